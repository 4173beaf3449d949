/*
 * Dialog showing a grid of share targets (QQ, QZone, Sina Weibo, WeChat, WeChat Moments) that
 * sends the current ShareModel to the tapped target through ShareSDK. The constructor sets the
 * layout and uses outLayout and shareGrid right away, so the base dialog must fill the BindView
 * fields during setContentView. A tap on the outer layout goes to a dismiss listener, and the grid
 * gets an adapter built over this dialog. onItemClick maps the tapped position through iconIds to
 * a platform, then shareTo builds the parameters from shareModel. setShareModel must be called
 * before any item is tapped.
 */
package net.ralnotia.live.widget;

import android.content.Context;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.tencent.qzone.QZone;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

import me.lxw.dtl.util.DensityUtil;
import me.lxw.dtl.ui.UIBaseDialog;
import me.lxw.dtl.ui.views.BindView;

import net.ralnotia.live.R;
import net.ralnotia.live.model.ShareModel;

public class ShareDialog extends UIBaseDialog implements AdapterView.OnItemClickListener {
  ShareModel shareModel;
  @BindView(R.id.out_layout)
  View outLayout;
  @BindView(R.id.share_gv)
  GridView shareGrid;

  /**
   * onItemClick resolves a tap by comparing iconIds[position] against each drawable, so this order
   * decides which platform each grid position opens.
   */
  int[] iconIds = new int[] { R.drawable.gd_fx_qq, R.drawable.gd_fx_qqpy, R.drawable.gd_fx_wb, R.drawable.gd_fx_wx,
      R.drawable.gd_fx_wxpy };

  String[] shareNames;

  public ShareDialog(Context context) {
    super(context, R.style.dialog);
    setContentView(R.layout.share_dialog);
    outLayout.setOnClickListener(new ShareDismissListener(this));
    shareNames = getContext().getResources().getStringArray(R.array.share_name);
    shareGrid.setOnItemClickListener(this);
    shareGrid.setAdapter(new ShareGridAdapter(this));
  }

  private void shareTo(Platform platform) {
    Platform.ShareParams shareParams = new Platform.ShareParams();
    // WeChat Moments gets the model's own title and text. Every other platform gets a fixed app
    // title with the model title as its text.
    if (WechatMoments.NAME.equals(platform.getName())) {
      shareParams.setTitle(shareModel.getTitle());
      shareParams.setText(shareModel.getText());
    } else {
      shareParams.setTitle("格斗视界");
      shareParams.setText(shareModel.getTitle());
    }
    shareParams.setTitleUrl(shareModel.getUrl()); // 标题的超链接
    shareParams.setUrl(shareModel.getUrl());
    shareParams.setImageUrl(shareModel.getImage());
    // Weibo's text is overwritten after the common fields, becoming the title, a space, the URL
    // and a trailing space.
    if (SinaWeibo.NAME.equals(platform.getName())) {
      shareParams.setText(shareModel.getTitle() + " " + shareModel.getUrl() + " ");
    }
    // A model type of 1 selects ShareSDK share type 6, and any other type selects 4.
    if (shareModel.getType() == 1) {
      shareParams.setShareType(6);
    } else {
      shareParams.setShareType(4);
    }
    platform.share(shareParams);
  }

  public void setShareModel(ShareModel model) {
    shareModel = model;
  }

  @Override
  public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
    Platform platform = null;
    if (iconIds[position] == R.drawable.gd_fx_qq) {
      platform = ShareSDK.getPlatform(QQ.NAME);
    } else if (iconIds[position] == R.drawable.gd_fx_qqpy) {
      platform = ShareSDK.getPlatform(QZone.NAME);
    } else if (iconIds[position] == R.drawable.gd_fx_wb) {
      platform = ShareSDK.getPlatform(SinaWeibo.NAME);
      // Without valid Weibo authorization, this starts authorization and returns without sharing,
      // so the user has to tap again afterwards.
      if (!platform.isAuthValid()) {
        platform.authorize();
        return;
      }
    } else if (iconIds[position] == R.drawable.gd_fx_wx) {
      platform = ShareSDK.getPlatform(Wechat.NAME);
      // When the WeChat client is not installed, this shows a toast and stops. The Moments branch
      // does not make this check.
      if (!platform.isClientValid()) {
        DensityUtil.showToast("请安装微信再分享");
        return;
      }
    } else if (iconIds[position] == R.drawable.gd_fx_wxpy) {
      platform = ShareSDK.getPlatform(WechatMoments.NAME);
    }
    shareTo(platform);
  }
}
