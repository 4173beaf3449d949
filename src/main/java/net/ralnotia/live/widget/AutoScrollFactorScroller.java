/*
 * Wraps the platform Scroller so that every startScroll call runs for the requested duration times
 * a settable factor. Values above 1 slow scrolls down and values below 1 speed them up.
 */
package net.ralnotia.live.widget;

import android.content.Context;
import android.view.animation.Interpolator;
import android.widget.Scroller;

public class AutoScrollFactorScroller extends Scroller {
	
	private double factor = 1;
	
	public AutoScrollFactorScroller(Context context) {
		super(context);
	}
	
	public AutoScrollFactorScroller(Context context, Interpolator interpolator) {
		super(context, interpolator);
	}
	
	public double getFactor() {
		return factor;
	}
	
	public void setFactor(double factor) {
		this.factor = factor;
	}
	
	@Override
	public void startScroll(int startX, int startY, int dx, int dy, int duration) {
		// The product is cast back to int, which truncates. For example, duration 333 with factor
		// 0.5 gives 166.5, and the scroll runs 166 ms.
		super.startScroll(startX, startY, dx, dy, (int) (duration * factor));
	}
	
	
	
}
