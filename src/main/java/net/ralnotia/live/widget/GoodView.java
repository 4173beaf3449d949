/*
 * Relative layout that keeps a pool of 25 image views, shrunk to a tenth of their size and
 * anchored bottom-centre, and plays a "good" animation on one of them each time setGoodsUiTouch is
 * called. A view is taken from the pool only while its tag's used flag is false. setGoodsUiTouch
 * marks the view used, stamps the time, sets the image, attaches it and starts an animation built
 * by ViewAnimations, whose listener is given this layout and the view. When all 25 are in use,
 * further touches do nothing.
 */
package net.ralnotia.live.widget;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.Animation;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import java.util.ArrayList;
import java.util.List;

import net.ralnotia.live.utils.ViewAnimations;

public class GoodView extends RelativeLayout {
	Handler handler = new GoodViewHandler(this);
	
	private List<ImageView> goodViews = new ArrayList<ImageView>();
	
	public GoodView(Context context) {
		super(context);
		initViews();
	}
	
	public GoodView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		initViews();
	}
	
	public GoodView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initViews();
	}
	
	@SuppressWarnings("deprecation")
  private void initViews() {
	  // The pool is filled once, from whichever constructor ran, but the views are only attached
	  // when setGoodsUiTouch picks one.
	  for (int i = 0; i < 25; i++) {
	  	ImageView iv = new ImageView(getContext());
	  	LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
	  	params.addRule(ALIGN_PARENT_BOTTOM);
	  	params.addRule(CENTER_HORIZONTAL);
	  	iv.setLayoutParams(params);
	  	GoodViewTag tag = new GoodViewTag(this);
	  	tag.time = System.currentTimeMillis();
	  	iv.setTag(tag);
	  	iv.setScaleX(0.1f);
	  	iv.setScaleY(0.1f);
	  	goodViews.add(iv);
    }
  }
	
	/**
	 * Linear scan from index 0 that returns the first view whose tag is not marked used, or null
	 * when every view is busy.
	 */
	private ImageView getGoodImageView() {
		ImageView iv = null;
		for(int i = 0; i < goodViews.size(); i++) {
			iv = goodViews.get(i);
			GoodViewTag tag = (GoodViewTag) iv.getTag();
			if(!tag.used) {
				return iv;
			}
		}
		return null;
	}
	
	public void setGoodsUiTouch(int resId){
		final ImageView iv = getGoodImageView();
		if(iv != null) {
			((GoodViewTag)iv.getTag()).used = true;
			((GoodViewTag)iv.getTag()).time = System.currentTimeMillis();
			iv.setImageResource(resId);
			addView(iv);
			// The view is attached and then made invisible before its animation is started.
			iv.setVisibility(View.INVISIBLE);
			Animation anim = ViewAnimations.createGoodAnimation(getContext());
			anim.setAnimationListener(new GoodAnimationListener(this, iv));
			iv.startAnimation(anim);
		}
	}
	
    
}
