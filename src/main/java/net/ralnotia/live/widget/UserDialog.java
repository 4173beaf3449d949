/*
 * Dialog showing a user's profile card, with follow, report or block actions and a link to the
 * user's home page. setUserId stores the id, decides canBlock and sends a getUserInfo request
 * whose callback is given this dialog. bindUser then fills the views from the user field, so it
 * must run only after user is set. Every request sends the current user's id as customer_id.
 * Report and block calls are kept in request so that dismiss can cancel them. Tapping report
 * either asks to confirm a block or reveals a menu of five reasons, which the constructor builds.
 */
package net.ralnotia.live.widget;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.net.Uri;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;

import java.text.DecimalFormat;

import me.lxw.dtl.util.DensityUtil;
import me.lxw.dtl.ui.UIBaseDialog;
import me.lxw.dtl.ui.views.BindView;
import me.lxw.dtl.ui.views.OnClick;

import net.ralnotia.live.LiveApplication;
import net.ralnotia.live.R;
import net.ralnotia.live.act.H5Activity;
import net.ralnotia.live.model.User;
import net.ralnotia.live.utils.AlertDialog;
import net.ralnotia.live.utils.ApiClient;
import net.ralnotia.live.utils.ApiConstants;
import net.ralnotia.live.utils.LoadingDialog;
import net.ralnotia.live.utils.RequestParam;

import okhttp3.Call;

public class UserDialog extends UIBaseDialog implements View.OnClickListener {

  @BindView(R.id.user_nick_name)
  TextView nickNameTv;
  @BindView(R.id.user_level_tv)
  TextView levelTv;
  @BindView(R.id.user_level_sdv)
  SimpleDraweeView levelIconView;
  @BindView(R.id.user_id_tv)
  TextView userIdTv;
  @BindView(R.id.receive_tv)
  TextView receiveTv;
  @BindView(R.id.send_tv)
  TextView sendTv;
  @BindView(R.id.user_desc_tv)
  TextView descTv;
  @BindView(R.id.user_head)
  SimpleDraweeView headView;
  @BindView(R.id.user_sex)
  ImageView sexView;
  @BindView(R.id.report_tv)
  TextView reportTv;
  @BindView(R.id.bottom_btn_layout)
  View bottomBtnLayout;
  @BindView(R.id.line)
  View line;
  @BindView(R.id.follow_tv)
  TextView followTv;
  @BindView(R.id.loading)
  View loadingView;
  @BindView(R.id.content_layout)
  View contentLayout;
  @BindView(R.id.bottom_report_menu)
  LinearLayout reportMenu;
  @BindView(R.id.bottom_report_menu_layout)
  View reportMenuLayout;

  User user;
  String userId;

  UserCallback callback;

  boolean canBlock;

  Call request = null;
  /**
   * The pattern keeps one decimal place and appends the literal 万 (ten thousand) suffix.
   */
  DecimalFormat formatter = new DecimalFormat("0.0万");
  private String[] reportReasons = new String[] { "广告欺诈", "淫秽色情", "骚扰谩骂", "反动政治", "其他内容" };

  /**
   * Counts of 10000 or more are shown in units of ten thousand: 25300 gives 2.53 and prints as
   * "2.5万", while 9999 stays "9999". Any negative count takes the plain branch, because the
   * integer quotient is never positive.
   */
  private String formatCount(int count) {
    if (count / 10000 > 0) {
      return formatter.format(count / 10000f);
    }
    return String.valueOf(count);
  }

  public UserDialog(Context context) {
    super(context, R.style.dialog);
    // The home-page link later starts H5Activity from getOwnerActivity(), so with a non-Activity
    // context the owner stays unset.
    if (context instanceof Activity) {
      setOwnerActivity((Activity) context);
    }
    setContentView(R.layout.user_dialog);
    // levelTv is used straight after setContentView, so the bound fields must already be filled by
    // that call.
    levelTv.setBackgroundDrawable(DensityUtil.createRoundDrawable(0xffe83c3d, 0, 0, 10));
    initReportMenu();
  }

  private void initReportMenu() {
    // Builds one rounded, bordered button per reason, with height and top margin converted through
    // DensityUtil.toPx. Every button shares a ReportMenuItemListener over this dialog.
    for (int i = 0; i < reportReasons.length; i++) {
      TextView reportTv = new TextView(getContext());
      reportTv.setText(reportReasons[i]);
      reportTv.setBackgroundDrawable(DensityUtil.createRoundDrawable(-1, 1, 0xffe85252, 10));
      reportTv.setTextColor(Color.BLACK);
      reportTv.setGravity(Gravity.CENTER);
      DensityUtil.setTextSize(reportTv, 32);
      LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
          DensityUtil.toPx(80));
      params.topMargin = DensityUtil.toPx(15);
      reportMenu.addView(reportTv, params);
      reportTv.setOnClickListener(new ReportMenuItemListener(this));
    }

    // The cancel button is added last, so it sits below the five reasons.
    TextView cancelTv = new TextView(getContext());
    cancelTv.setText("取消");
    cancelTv.setBackgroundDrawable(DensityUtil.createRoundDrawable(0xffe85252, 0, 0, 10));
    cancelTv.setTextColor(Color.WHITE);
    cancelTv.setGravity(Gravity.CENTER);
    DensityUtil.setTextSize(cancelTv, 32);
    LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
        DensityUtil.toPx(80));
    params.topMargin = DensityUtil.toPx(15);
    reportMenu.addView(cancelTv, params);
    cancelTv.setOnClickListener(new ReportCancelListener(this));
  }

  /**
   * Shows a loading dialog, then posts anchorReported with the chosen reason as content and user's
   * id as the reported user. The callback is given both this dialog and the loading dialog. If
   * building the request throws, only the stack trace is printed.
   */
  final void reportUser(String type) {
    final LoadingDialog loadingDialog = new LoadingDialog(getContext());
    loadingDialog.show();
    try {
      request = ApiClient.request(new ReportCallback(this, loadingDialog),
          new RequestParam("module", "user"), new RequestParam("action", "anchorReported"), new RequestParam(
              "content", type), new RequestParam("customer_id", LiveApplication.getCurrentUser().getId()), new RequestParam(
              "reported_user_id", user.getId()));
    } catch (Exception ex) {
      ex.printStackTrace();
    }
  }

  /**
   * This call's handle is not kept in request, so dismiss does not cancel it.
   */
  private void loadUserInfo() {
    ApiClient.request(new UserInfoCallback(this), new RequestParam("module", "user"),
        new RequestParam("action", "getUserInfo"), new RequestParam("customer_id", LiveApplication.getCurrentUser().getId()),
        new RequestParam("user_id", userId));
  }

  private void followUser() {
    ApiClient.request(new FollowCallback(this), new RequestParam("module", "follow"),
        new RequestParam("action", "followUser"), new RequestParam("customer_id", LiveApplication.getCurrentUser().getId()),
        new RequestParam("follow_user_id", user.getId()));
  }

  /**
   * Storing the call replaces any earlier report handle, so only the latest call can be cancelled.
   */
  final void blockUser() {
    request = ApiClient.request(new BlacklistCallback(this), new RequestParam("module", "black"), new RequestParam("action",
        "addBlackUser"), new RequestParam("customer_id", LiveApplication.getCurrentUser().getId()), new RequestParam(
        "black_user_id", user.getId()));
  }

  /**
   * When viewing oneself, this hides the bottom buttons, the divider and the report button.
   * Otherwise, when canBlock holds, the report button is relabelled for blocking, and onClick
   * takes the block path for it.
   */
  void bindUser() {
    if (user.getId().equals(LiveApplication.getCurrentUser().getId())) {
      bottomBtnLayout.setVisibility(View.GONE);
      line.setVisibility(View.GONE);
      reportTv.setVisibility(View.GONE);
    } else if (canBlock) {
      reportTv.setText("拉黑");
    }
    headView.setImageURI(Uri.parse(user.getPhoto()));
    nickNameTv.setText(user.getLastname());
    levelIconView.setImageURI(Uri.parse(user.getLevel_icon()));
    descTv.setText(user.getDescription());
    sendTv.setText("送出的   " + formatCount(user.getSend_diamond_num()));
    receiveTv.setText("收到的   " + formatCount(user.getLike_num()));
    userIdTv.setText("ID:" + user.getId());
    // The first image is replaced at once by the gender icon: gender 0 shows one drawable, and any
    // other value shows the other.
    sexView.setImageResource(R.drawable.gd_yh_gb);
    sexView.setImageResource(0 == user.getId_gender() ? R.drawable.gd_nv_icon : R.drawable.gd_nan_icon);
    // Only follow_status 1 shows the followed label. Any other value offers the follow action.
    if (user.getFollow_status() == 1) {
      followTv.setText("已关注");
    } else {
      followTv.setText("+关注");
    }
  }

  /**
   * canBlock is set before loadUserInfo sends its request, so it is already in place when any
   * response is handled.
   */
  public void setUserId(String userId) {
    this.userId = userId;
    // the current user may block viewers only in their own room
    canBlock = LiveApplication.getCurrentUser().getId().equals(LiveApplication.getToken());
    loadUserInfo();
  }

  public void setCallback(UserCallback callback) {
    this.callback = callback;
  }

  /**
   * Cancels only the latest report or block call before closing.
   */
  @Override
  public void dismiss() {
    if (request != null) {
      request.cancel();
    }
    super.dismiss();
  }

  @Override
  @OnClick({ R.id.exit_layout, R.id.report_tv, R.id.follow_tv, R.id.user_home_tv, R.id.bottom_report_menu_layout,
      R.id.out_layout })
  public void onClick(View v) {
    switch (v.getId()) {
    case R.id.user_home_tv:
      // USER_HOME_URL is a format string filled with the user's id. This needs user to be loaded
      // and an owner activity to be set.
      H5Activity.start(getOwnerActivity(), String.format(ApiConstants.USER_HOME_URL, user.getId()));
      break;
    case R.id.report_tv:
      AlertDialog dialog1 = new AlertDialog(getContext());
      // When canBlock holds, a confirm dialog is shown whose listener is given this dialog.
      // Otherwise the reason menu is revealed.
      if (canBlock) {
        dialog1.setMessage("确定将 " + user.getLastname() + " 加入黑名单吗？");
        dialog1.setListeners(new BlacklistConfirmListener(this));
        dialog1.setButtons("取消", "确定");
        dialog1.show();
      } else {
        reportMenuLayout.setVisibility(View.VISIBLE);
      }
      break;
    case R.id.out_layout:
    case R.id.exit_layout:
      this.dismiss();
      break;
    case R.id.follow_tv:
      // Ignored while user is still null.
      if (user != null) {
        followUser();
      }
      break;
    case R.id.bottom_report_menu_layout:
      // Tapping the report menu's container hides the menu again.
      reportMenuLayout.setVisibility(View.GONE);
      break;
    }
  }

}
