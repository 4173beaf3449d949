/*
 * Runs an anchor's live broadcast screen: it prepares the camera streaming manager with hardware
 * video and audio encoding and a watermark, shows a pre-live panel with beauty, camera and share
 * toggles, and on start asks the API to start the anchor, turns the returned JSON into a Stream
 * and starts streaming on a worker thread while the presenter joins the chat room. Presenter
 * callbacks are moved to the UI thread with runOnUiThread, append to the shared chats and users
 * lists, then post codes to a main-looper handler that refreshes adapters, counters and
 * animations. The fields mCurrency, count, time and isStart are shared between these callbacks and
 * the end-of-live summary. When live, stopping goes through the presenter, and its onStopAnchor
 * call switches the screen to the summary layout.
 */
package com.pili.pldroid.streaming.camera.demo;

import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.wechat.friends.Wechat;

import com.facebook.drawee.generic.GenericDraweeHierarchy;
import com.facebook.drawee.generic.RoundingParams;
import com.facebook.drawee.view.SimpleDraweeView;
import com.pili.pldroid.streaming.CameraStreamingManager;
import com.pili.pldroid.streaming.CameraStreamingSetting;
import com.pili.pldroid.streaming.FrameCapturedCallback;
import com.pili.pldroid.streaming.StreamingProfile.Stream;
import com.pili.pldroid.streaming.WatermarkSetting;
import com.pili.pldroid.streaming.WatermarkSetting.WATERMARK_LOCATION;
import com.pili.pldroid.streaming.camera.demo.presenter.ICameraStreamingView;
import com.pili.pldroid.streaming.widget.AspectFrameLayout;

import java.util.ArrayList;
import java.util.Random;
import java.util.UUID;

import me.lxw.dtl.util.DensityUtil;
import me.lxw.dtl.util.MainThreadHandler;
import me.lxw.dtl.ui.views.BindView;
import me.lxw.dtl.ui.views.OnClick;
import me.lxw.dtl.ui.views.ViewInjector;
import me.lxw.dtl.widget.NetworkImageView;

import net.ralnotia.live.LiveApplication;
import net.ralnotia.live.R;
import net.ralnotia.live.adapter.MessageAdapter;
import net.ralnotia.live.act.H5Activity;
import net.ralnotia.live.holder.UserHolder;
import net.ralnotia.live.model.BaseUser;
import net.ralnotia.live.model.EndLiveUser;
import net.ralnotia.live.model.ResultData;
import net.ralnotia.live.model.ResultError;
import net.ralnotia.live.model.ShareModel;
import net.ralnotia.live.model.User;
import net.ralnotia.live.model.message.BaseMessage;
import net.ralnotia.live.model.message.CMD;
import net.ralnotia.live.model.message.GiftMessage;
import net.ralnotia.live.model.message.GoodsMessage;
import net.ralnotia.live.model.message.KickedMessage;
import net.ralnotia.live.model.message.TipMessage;
import net.ralnotia.live.model.message.TxtMessage;
import net.ralnotia.live.utils.AlertDialog;
import net.ralnotia.live.utils.LoadingDialog;
import net.ralnotia.live.utils.ApiConstants;
import net.ralnotia.live.utils.KeyboardHelper;
import net.ralnotia.live.utils.ApiClient;
import net.ralnotia.live.utils.RequestParam;
import net.ralnotia.live.utils.ActivityUtils;
import net.ralnotia.live.utils.GiftMessageHelper;
import net.ralnotia.live.utils.GiftAnimHelper;
import net.ralnotia.live.utils.FullGiftAnimator;
import net.ralnotia.live.utils.OnAlertClickListener;
import net.ralnotia.live.utils.ResponseCallback;
import net.ralnotia.live.widget.GoodView;
import net.ralnotia.live.widget.ShareDialog;
import net.ralnotia.live.widget.UserCallback;
import net.ralnotia.live.widget.UserDialog;
import net.ralnotia.live.widget.BarrageAnimator;
import net.ralnotia.live.widget.UserOperation;

import okhttp3.Call;
import okhttp3.Request;

import org.json.JSONObject;

public class HWCodecCameraStreamingActivity extends StreamingBaseActivity implements View.OnClickListener,
    ICameraStreamingView {
  private static final String TAG = "HWCodecCameraStreaming";

  /**
   * These what-codes are dispatched by the handler below. Each value is distinct so each message
   * reaches a single branch, and msg_time_update is the only code ever removed with
   * removeMessages.
   */
  private static final int msg_user_joined = 0;
  private static final int msg_user_update = 1;
  private static final int msg_msg_update = 2;
  private static final int msg_time_update = 3;
  private static final int msg_good_receiver = 4;
  private static final int msg_msg_barrage = 5;
  private static final int msg_join_room_fail = 6;

  @BindView(R.id.capture_sdv_save) TextView capture_sdv_save;
  @BindView(R.id.camera_opt_layout) View camera_opt_layout;
  @BindView(R.id.camera_opt) ImageView camera_opt;
  @BindView(R.id.capture_sdv_bg_layout) View capture_sdv_bg_layout;
  @BindView(R.id.liveing_layout) RelativeLayout liveing_layout;
  @BindView(R.id.camera_switch_before) ImageView camera_switch_before;
  @BindView(R.id.face_filter_before) ImageView face_filter_before;
  @BindView(R.id.qq_share_before) ImageView qq_share_before;
  @BindView(R.id.wechat_share_before) ImageView wechat_share_before;
  @BindView(R.id.start_live) ImageView start_live;
  /**
   * The pre-live panel bound from ready_live_layout: start_live hides it, and a failed start
   * request shows it again.
   */
  @BindView(R.id.ready_live_layout) View start_before_layout;

  @BindView(R.id.gift_gif_animation) NetworkImageView gift_gif_animation;
  @BindView(R.id.full_gift_out) ImageView full_gift_out;
  @BindView(R.id.full_gift_in) ImageView full_gift_in;
  @BindView(R.id.end_layout) View end_layout;
  /**
   * Holds the summary views inside end_layout; it is created at the end of onCreate and filled in
   * onStopAnchor.
   */
  private EndLive endLive;
  @BindView(R.id.person_count_tv) TextView person_count_tv;
  @BindView(R.id.chat_list) ListView chat_list;
  @BindView(R.id.capture_sdv_layout) View capture_sdv_layout;
  @BindView(R.id.zb_et) EditText zb_et;
  @BindView(R.id.exit_room) View exit_room;
  @BindView(R.id.user_list) RecyclerView user_list;
  @BindView(R.id.user_come) TextView user_come;
  @BindView(R.id.camera_filter) ImageView camera_filter;
  @BindView(R.id.camera_capture) ImageView camera_capture;
  @BindView(R.id.torch_iv) ImageView torch_iv;
  @BindView(R.id.send_txt_tv) TextView send_txt_tv;
  @BindView(R.id.camera_switch_iv) ImageView camera_switch_iv;
  @BindView(R.id.mute_iv) ImageView mute_iv;
  @BindView(R.id.live_time_layout) View live_time_layout;
  @BindView(R.id.live_time) TextView live_time;
  @BindView(R.id.barrage_layout) RelativeLayout barrage_layout;
  @BindView(R.id.doubi_count_tv) TextView doubi_count_tv;
  @BindView(R.id.good) GoodView good;
  @BindView(R.id.doubi_count_layout) View doubi_count_layout;
  @BindView(R.id.capture_sdv) SimpleDraweeView capture_sdv;
  @BindView(R.id.point) View point;
  @BindView(R.id.user_layout) View user_layout;

  /**
   * The frame callback stores the bitmap in the shared field before switching to the UI thread, so
   * the preview, the save thread and the recycle on close all work on that same bitmap.
   */
  private void capture() {
    mCameraStreamingManager.captureFrame(0, 0, new FrameCapturedCallback() {
      @Override public void onFrameCaptured(Bitmap bmp) {
        bitmap = bmp;
        runOnUiThread(new Runnable() {
          @Override public void run() {
            // Shows the captured frame in the rounded preview set up by initBG; tapping the
            // preview layout or pressing back hides it again.
            capture_sdv.getHierarchy().setImage(new BitmapDrawable(bitmap), 100, false);
            capture_sdv_layout.setVisibility(View.VISIBLE);
          }
        });
      }
    });
  }

  /**
   * Last captured frame. It is set by capture, read by the save thread and recycled when the
   * preview is closed or after a successful save.
   */
  Bitmap bitmap;

  /**
   * Broadcasts a live_stop command carrying the current user's base info through the presenter. It
   * is called only from onStopAnchor, when a summary arrives while the broadcast is live.
   */
  private void endLive() {
    BaseMessage baseMessage = new BaseMessage();
    baseMessage.setCmd(CMD.live_stop.getCmd());
    baseMessage.setUser(LiveApplication.getCurrentUser().toBase());
    presenter.sendCmdMessage(baseMessage);
  }

  /**
   * The pending startAnchor request. onDestroy cancels it so its callbacks do not touch views
   * after the activity is gone.
   */
  private Call call;

  private GiftAnimHelper giftAnimHelper;
  /**
   * Used only while waiting for presenter.stopAnchor. The start request uses the separate dialog
   * field.
   */
  private LoadingDialog loadingDialog;
  @BindView(R.id.gift_animation_layout_out) LinearLayout gift_animation_layout_out;
  private GiftMessageHelper giftMessageHelper;
  private FullGiftAnimator fullGiftAnimator;
  private KeyboardHelper keyboardHelper;

  /**
   * Must run before any gift arrives, because onGiftReceiver calls giftAnimHelper.addGift
   * directly.
   */
  private void initAnimation() {
    giftAnimHelper = new GiftAnimHelper(gift_animation_layout_out);
    giftAnimHelper.init();
  }

  /**
   * Radii are converted from 10 dp to pixels, and colours are ARGB ints, so 0x7f000000 is black at
   * roughly half opacity and 0xffffffff is opaque white.
   */
  private void initBG() {
    GenericDraweeHierarchy hierarchy = capture_sdv.getHierarchy();
    RoundingParams roundingParams = new RoundingParams();
    roundingParams.setCornersRadii(DensityUtil.dp2px(10), DensityUtil.dp2px(10), DensityUtil.dp2px(10),
        DensityUtil.dp2px(10));
    hierarchy.setRoundingParams(roundingParams);
    capture_sdv_bg_layout.setBackgroundDrawable(DensityUtil.createRoundDrawable(0xffffffff, 0, 0, 10));
    capture_sdv_save.setBackgroundDrawable(DensityUtil.createRoundDrawable(0xffe85252, 0, 0, 10));
    send_txt_tv.setBackgroundDrawable(DensityUtil.createRoundDrawable(0xffef534e, 0, 0, 10));
    person_count_tv.setBackgroundDrawable(DensityUtil.createRoundDrawable(0x7f000000, 0, 0, 50));
    zb_et.setBackgroundDrawable(DensityUtil.createRoundDrawable(0xaaffffff, 0, 0, 10));
    live_time_layout.setBackgroundDrawable(DensityUtil.createRoundDrawable(0x66000000, 0, 0, 10));
    point.setBackgroundDrawable(DensityUtil.createRoundDrawable(0xffff0000, 0, 0, 15));
    user_come.setBackgroundDrawable(DensityUtil.createRoundDrawable(0x6600aeff, 0, 0, 10));
    doubi_count_layout.setBackgroundDrawable(
        DensityUtil.createCornerDrawable(0x66000000, 0, 0, 0, 50, 0, 50));
  }

  /**
   * The fixed tip is added before the adapter is attached, so the chat list always starts with it.
   * Only TxtMessage rows open a user dialog, and choosing black there sends a KickedMessage with
   * the target id and the current user as sender.
   */
  private void initListView() {
    TipMessage tipMessage = new TipMessage();
    tipMessage.setTip("系统消息：拒绝黄赌毒，一经发现立马封号，永不开号");
    chats.add(tipMessage);
    chat_list.setDividerHeight(DensityUtil.dp2px(10));
    chat_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
      @Override public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The click position indexes chats directly because the adapter is built on that same
        // list.
        BaseMessage baseMessage = chats.get(position);
        if (baseMessage instanceof TxtMessage) {
          UserDialog userDialog = new UserDialog(HWCodecCameraStreamingActivity.this);
          userDialog.setCallback(new UserCallback() {
            @Override public void onChange(UserOperation status, String id) {
              if (status == UserOperation.black) {
                KickedMessage kickedMessage = new KickedMessage();
                kickedMessage.setUser_id(id);
                kickedMessage.setUser(LiveApplication.getCurrentUser());
                presenter.sendCmdMessage(kickedMessage);
              }
            }
          });
          userDialog.setUserId(baseMessage.getUser().getId());
          userDialog.show();
        }
      }
    });
    chat_list.setAdapter(adapter);
    // The horizontal avatar strip reads users on every bind, so changes show once msg_user_update
    // calls notifyDataSetChanged.
    user_list.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
    user_list.setAdapter(new RecyclerView.Adapter<RecyclerView.ViewHolder>() {
      @Override public int getItemCount() {
        return users.size();
      }

      @Override public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        UserHolder userHolder = (UserHolder) holder;
        userHolder.bind(users.get(position));
        userHolder.itemView.setOnClickListener(new View.OnClickListener() {
          @Override public void onClick(View v) {
            UserDialog userDialog = new UserDialog(HWCodecCameraStreamingActivity.this);
            // The user is looked up by the bound position when the avatar is clicked, not when it
            // is bound.
            userDialog.setUserId(users.get(position).getId());
            userDialog.setCallback(new UserCallback() {
              @Override public void onChange(UserOperation status, String id) {
                if (status == UserOperation.black) {
                  KickedMessage kickedMessage = new KickedMessage();
                  kickedMessage.setUser_id(id);
                  kickedMessage.setUser(LiveApplication.getCurrentUser());
                  presenter.sendCmdMessage(kickedMessage);
                }
              }
            });
            userDialog.show();
          }
        });
      }

      @Override public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new UserHolder(DensityUtil.inflate(R.layout.zb_user, null));
      }
    });
  }

  private void initListener() {
    mute_iv.setOnClickListener(this);
    camera_switch_iv.setOnClickListener(this);
    camera_capture.setOnClickListener(this);
    torch_iv.setOnClickListener(this);
    user_come.setOnClickListener(this);
    exit_room.setOnClickListener(this);
  }

  /**
   * TextUtils.isEmpty only rejects null or zero-length text, so whitespace-only input is still
   * sent. The field is cleared only after a send.
   */
  final void sendMsg() {
    String str = zb_et.getText().toString();
    if (!TextUtils.isEmpty(str)) {
      presenter.sendMessage(str);
      zb_et.setText("");
    }
  }

  private void initViews() {
  }

  /**
   * Pre-live controls. face_filter_before starts selected to match mIsNeedFB, which starts true.
   */
  private void setClick() {
    camera_switch_before.setOnClickListener(this);
    face_filter_before.setOnClickListener(this);
    face_filter_before.setSelected(true);
    wechat_share_before.setOnClickListener(this);
    qq_share_before.setOnClickListener(this);
    start_live.setOnClickListener(this);
    start_before_layout.setOnClickListener(this);
  }

  /**
   * Before the broadcast has started there is nothing to summarise, so onStopAnchor(null) is
   * called to stop the stream, destroy the manager and finish. When live, it shows a loading
   * dialog and waits for the presenter to call onStopAnchor with a summary.
   */
  final void stopAnchor() {
    if (!isStart) {
      onStopAnchor(null);
    } else {
      if (loadingDialog == null) {
        loadingDialog = new LoadingDialog(this);
      }
      loadingDialog.show();
      presenter.stopAnchor();
    }
  }

  /**
   * Confirmation dialog whose single listener calls stopAnchor; it is reached from exit_room and
   * the back key.
   */
  private void sureStop() {
    AlertDialog alertDialog = new AlertDialog(this);
    alertDialog.setMessage("确定结束主播吗？");
    alertDialog.setButtons("取消", "确定");
    alertDialog.setListeners(new OnAlertClickListener() {
      @Override public void onClicked(Dialog dialog) {
        stopAnchor();
      }
    });
    alertDialog.show();
  }

  /**
   * Running currency total shown by updateCurrency. It is replaced by the server value in
   * onUserDetail and increased locally by gifts and barrages.
   */
  int mCurrency;

  @Override
  @OnClick({R.id.doubi_count_layout, R.id.send_txt_tv, R.id.camera_filter, R.id.capture_sdv_layout,
      R.id.capture_sdv_save, R.id.end_ok, R.id.camera_opt, R.id.zb_share_btn})
  public void onClick(View v) {
    switch (v.getId()) {
      case R.id.end_ok:
        finish();
        break;
      case R.id.camera_capture:
        capture();
        break;
      case R.id.doubi_count_layout:
        H5Activity.start(HWCodecCameraStreamingActivity.this,
            String.format(ApiConstants.CURRENCY_URL, LiveApplication.getCurrentUser().getId()));
        break;
      case R.id.camera_filter:
      case R.id.face_filter_before:
        // One flag drives both the pre-live selector and the live filter icon, and
        // updateCameraFilter then applies it to the stream.
        mIsNeedFB = mIsNeedFB ? false : true;
        face_filter_before.setSelected(mIsNeedFB);
        if (mIsNeedFB) {
          camera_filter.setImageResource(R.drawable.gd_zb_my_k);
        } else {
          camera_filter.setImageResource(R.drawable.gd_zb_my_g);
        }
        updateCameraFilter();
        break;
      case R.id.torch_iv:
        // mIsTorchOn tracks the light locally, and the icon is chosen after the toggle, so turning
        // it on shows gd_zb_sgd_g.
        if (!mIsTorchOn) {
          mIsTorchOn = true;
          mCameraStreamingManager.turnLightOn();
        } else {
          mIsTorchOn = false;
          mCameraStreamingManager.turnLightOff();
        }
        if (mIsTorchOn) {
          torch_iv.setImageResource(R.drawable.gd_zb_sgd_g);
        } else {
          torch_iv.setImageResource(R.drawable.gd_zb_sgd_k);
        }
        break;
      case R.id.camera_switch_before:
      case R.id.camera_switch_iv:
        mCameraStreamingManager.switchCamera();
        break;
      case R.id.mute_iv:
        mIsNeedMute = mIsNeedMute ? false : true;
        mCameraStreamingManager.mute(mIsNeedMute);
        if (mIsNeedMute) {
          mute_iv.setImageResource(R.drawable.gd_zb_yuyin_g);
        } else {
          mute_iv.setImageResource(R.drawable.gd_zb_yuyin_k);
        }
        break;
      case R.id.camera_opt:
        // Toggles the camera options panel; the back key also hides it when it closes the capture
        // preview.
        if (camera_opt_layout.getVisibility() == View.GONE) {
          camera_opt_layout.setVisibility(View.VISIBLE);
        } else {
          camera_opt_layout.setVisibility(View.GONE);
        }
        break;
      case R.id.capture_sdv_layout:
        // Closing the preview recycles the bitmap, and any exception from recycle is swallowed.
        capture_sdv_layout.setVisibility(View.GONE);
        try {
          if (bitmap != null && !bitmap.isRecycled()) {
            bitmap.recycle();
          }
        } catch (Exception e) {
        }
        break;
      case R.id.capture_sdv_save:
        // Saving runs off the main thread. Each save gets a random UUID plus .png as its file
        // name, so files never overwrite each other, and the dialog is dismissed on the main
        // thread in both outcomes. On failure the preview stays open.
        final LoadingDialog dialog = new LoadingDialog(this);
        dialog.setMessage(DensityUtil.getString(R.string.zzbc));
        dialog.show();
        new Thread(new Runnable() {
          @Override public void run() {
            try {
              saveToSDCard(UUID.randomUUID().toString() + ".png", bitmap);
              MainThreadHandler.post(new Runnable() {
                @Override public void run() {
                  dialog.dismiss();
                  capture_sdv_layout.setVisibility(View.GONE);
                  try {
                    if (bitmap != null && !bitmap.isRecycled()) {
                      bitmap.recycle();
                    }
                  } catch (Exception e) {
                  }
                }
              });
            } catch (Exception e) {
              e.printStackTrace();
              MainThreadHandler.post(new Runnable() {
                @Override public void run() {
                  dialog.dismiss();
                }
              });
            }
          }
        }).start();
        break;
      case R.id.zb_share_btn:
        ShareDialog shareDialog = new ShareDialog(HWCodecCameraStreamingActivity.this);
        ShareModel shareModel = new ShareModel();
        // The share card uses the user's last name for title and text, the photo as image and
        // video_id inside the page address.
        shareModel.setTitle(LiveApplication.getCurrentUser().getLastname());
        shareModel.setText(LiveApplication.getCurrentUser().getLastname());
        shareModel.setImage(LiveApplication.getCurrentUser().getPhoto());
        shareModel.setUrl("http://www.streamhub.example/index.php/Home/Anchor/info/video_id/"
            + LiveApplication.getCurrentUser().getVideo_id() + ".html");
        shareModel.setType(1);
        shareDialog.setShareModel(shareModel);
        shareDialog.show();
        break;
      case R.id.exit_room:
        sureStop();
        break;
      case R.id.send_txt_tv:
        sendMsg();
        break;
      case R.id.wechat_share_before:
        // The WeChat and QQ toggles exclude each other: turning one on clears the other, and both
        // may be off.
        wechat_share_before.setSelected(!wechat_share_before.isSelected());
        qq_share_before.setSelected(false);
        break;
      case R.id.qq_share_before:
        qq_share_before.setSelected(!qq_share_before.isSelected());
        wechat_share_before.setSelected(false);
        break;
      case R.id.start_live:
        // A share happens only if a toggle is on; the platform is Wechat when its toggle is
        // selected, otherwise QQ. Streaming starts either way.
        if (wechat_share_before.isSelected() || qq_share_before.isSelected()) {
          ShareModel shareModel1 = new ShareModel();
          shareModel1.setTitle(LiveApplication.getCurrentUser().getLastname());
          shareModel1.setText(LiveApplication.getCurrentUser().getLastname());
          shareModel1.setImage(LiveApplication.getCurrentUser().getPhoto());
          shareModel1.setUrl("http://www.streamhub.example/index.php/Home/Anchor/info/video_id/"
              + LiveApplication.getCurrentUser().getVideo_id() + ".html");
          shareModel1.setType(1);
          ActivityUtils.share(ShareSDK.getPlatform(wechat_share_before.isSelected() ? Wechat.NAME : QQ.NAME), shareModel1, null);
        }
        start_before_layout.setVisibility(View.GONE);
        startAnchor();
        break;
      default:
        break;
    }
  }

  /**
   * Formats with %1$d, so mCurrency 25 renders the yellow label, two non-breaking spaces and a
   * white 25.
   */
  final void updateCurrency() {
    doubi_count_tv.setText(Html.fromHtml(String.format(db_string, mCurrency)));
  }

  private static String person_string = "<font color=#ffe600>人气</font><font color=#ffffff>&nbsp;&nbsp;%1$d</font>";
  private static String db_string = "<font color=#ffe600>斗币</font><font color=#ffffff>&nbsp;&nbsp;%1$d</font>";
  /**
   * Audience count. It grows by one per joining user and by each count passed to onRoomUserList,
   * and it is shown in the end summary.
   */
  private int count = 0;

  final void updatePerson() {
    person_count_tv.setText(Html.fromHtml(String.format(person_string, count)));
  }

  /**
   * users backs the avatar strip, and chats backs adapter, so callbacks only add to the lists and
   * then post an update code.
   */
  ArrayList<BaseUser> users = new ArrayList<>();
  ArrayList<BaseMessage> chats = new ArrayList<>();
  MessageAdapter adapter = new MessageAdapter(chats);

  @Override protected void onCreate(Bundle bundle) {
    super.onCreate(bundle);
    giftMessageHelper = new GiftMessageHelper(gift_gif_animation);
    giftMessageHelper.init();
    fullGiftAnimator = new FullGiftAnimator(full_gift_in);
    fullGiftAnimator.init();
    presenter.setiCameraStreamingView(this);
    // FULL makes the preview fill the frame layout.
    AspectFrameLayout afl = (AspectFrameLayout) findViewById(R.id.cameraPreview_afl);
    afl.setShowMode(AspectFrameLayout.SHOW_MODE.FULL);
    CameraPreviewFrameView cameraPreviewFrameView =
        (CameraPreviewFrameView) findViewById(R.id.cameraPreview_surfaceView);
    cameraPreviewFrameView.setListener(this);
    keyboardHelper = new KeyboardHelper(this);
    // An open keyboard passes true to viewHideOrShow, which hides the controls and shows the send
    // button.
    keyboardHelper.setListener(new KeyboardHelper.OnKeyboardChangeListener() {
      @Override public void onKeyboardChange(boolean open) {
        viewHideOrShow(open);
      }
    });

    mCameraStreamingManager = new CameraStreamingManager(this, afl, cameraPreviewFrameView,
        CameraStreamingManager.EncodingType.HW_VIDEO_WITH_HW_AUDIO_CODEC);

    // Places the gd_shuiyin drawable at the north-west corner of the stream.
    watermarksetting =
        new WatermarkSetting(getApplicationContext(), R.drawable.gd_shuiyin,
            WATERMARK_LOCATION.NORTH_WEST, 0);
    mCameraStreamingManager.setStreamingStateListener(this);
    mCameraStreamingManager.setStreamingSessionListener(this);
    mCameraStreamingManager.setNativeLoggingEnabled(false);
    mCameraStreamingManager.setStreamStatusCallback(this);
    mCameraStreamingManager.setSurfaceTextureCallback(this);
    mCameraStreamingManager.prepare(mCameraStreamingSetting, mMicrophoneStreamingSetting,
        watermarksetting, mProfile);

    setFocusAreaIndicator();
    setClick();

    // Enter on key-down sends the text. Returning false lets the EditText still handle the key.
    zb_et.setOnKeyListener(new View.OnKeyListener() {
      @Override public boolean onKey(View v, int keyCode, KeyEvent event) {
        if ((event.getAction() == KeyEvent.ACTION_DOWN) && (keyCode == KeyEvent.KEYCODE_ENTER)) {
          sendMsg();
        }
        return false;
      }
    });

    initListView();

    initListener();
    initBG();
    initAnimation();
    updatePerson();
    initViews();
    // Created last because it binds views inside end_layout.
    endLive = new EndLive(this);
  }

  /**
   * show is true while the keyboard is open. For example, opening it makes send_txt_tv VISIBLE and
   * hides mute, options, users, currency and exit.
   */
  final void viewHideOrShow(boolean show) {
    mute_iv.setVisibility(show ? View.GONE : View.VISIBLE);
    camera_opt.setVisibility(show ? View.GONE : View.VISIBLE);
    user_layout.setVisibility(show ? View.GONE : View.VISIBLE);
    doubi_count_layout.setVisibility(show ? View.GONE : View.VISIBLE);
    exit_room.setVisibility(show ? View.GONE : View.VISIBLE);

    send_txt_tv.setVisibility(show ? View.VISIBLE : View.GONE);
  }

  /**
   * Cancels the pending request, releases the presenter and removes the clock chain before
   * releasing the animators, and calls super last.
   */
  @Override protected void onDestroy() {
    if (call != null) {
      call.cancel();
    }
    if (presenter != null) {
      presenter.destroy();
    }
    handler.removeMessages(msg_time_update);
    fullGiftAnimator.release();
    giftMessageHelper.release();
    super.onDestroy();
  }

  /**
   * Each received like picks one of these eight drawables at random, indexes 0 to 7.
   */
  int[] goodsRes = new int[] {
      R.drawable.live_im_good_type1, R.drawable.live_im_good_type2,
      R.drawable.live_im_good_type3, R.drawable.live_im_good_type4,
      R.drawable.live_im_good_type7, R.drawable.live_im_good_type8, R.drawable.live_im_good_type9,
      R.drawable.live_im_good_type10
  };
  Random random = new Random();

  /**
   * Reloads the server currency and plays the gift header, then adds one chat row and one
   * animation per unit. For serialCount 3 and gift_count 2, the rows get serial counts 3 and 4.
   * The local total rises by count times amount, so 2 times 10 adds 20. For gift id "12" the
   * full-screen animator plays once per unit.
   */
  @Override public void onGiftReceiver(final GiftMessage giftMessage) {
    runOnUiThread(new Runnable() {
      @Override public void run() {
        presenter.getUserDetail(LiveApplication.getCurrentUser().getId());
        giftMessageHelper.play(giftMessage);
        for (int i = 0; i < giftMessage.getGift_count(); i++) {
          if ("12".equals(giftMessage.getGift_id())) {
            fullGiftAnimator.play();
          }
          GiftMessage giftMessage1 = new GiftMessage();
          giftMessage1.setUser(giftMessage.getUser());
          giftMessage1.setGift_image(giftMessage.getGift_image());
          giftMessage1.setSerialCount(giftMessage.getSerialCount() + i);
          giftMessage1.setUuid(giftMessage.getUuid());
          giftMessage1.setGift_name(giftMessage.getGift_name());
          giftMessage1.setGift_id(giftMessage.getGift_id());
          chats.add(giftMessage1);
          giftAnimHelper.addGift(giftMessage1);
        }
        mCurrency += giftMessage.getGift_count() * giftMessage.getCurrency_amount();
        // The handler ignores msg.obj for msg_msg_update and just refreshes the chat adapter.
        handler.sendMessage(handler.obtainMessage(msg_msg_update, giftMessage));
      }
    });
  }

  /**
   * Only a user's first like adds a tip row, but every like floats a random icon.
   */
  @Override public void onGoodReceiver(final GoodsMessage goodsMessage) {
    runOnUiThread(new Runnable() {
      @Override public void run() {
        if (goodsMessage.isFirst()) {
          TipMessage tipMessage = new TipMessage();
          tipMessage.setTip(goodsMessage.getUser().getLastname() + "为我点赞");
          chats.add(tipMessage);
          handler.sendEmptyMessage(msg_msg_update);
        }
        handler.sendEmptyMessage(msg_good_receiver);
      }
    });
  }

  /**
   * The handler runs on the main looper, so this may be called from any thread.
   */
  @Override public void onJoinRoomFail() {
    handler.sendEmptyMessage(msg_join_room_fail);
  }

  /**
   * Elapsed broadcast time in milliseconds. It is reset to 0 when the start request succeeds and
   * is shown again in the summary.
   */
  long time;
  /**
   * Defaults to true, so the beauty filter is on until toggled.
   */
  private boolean mIsNeedFB = true;

  /**
   * Maps the flag to the beauty filter or to no filter.
   */
  private void updateCameraFilter() {
    mCameraStreamingManager.setVideoFilterType(mIsNeedFB ? CameraStreamingSetting.VIDEO_FILTER_TYPE.VIDEO_FILTER_BEAUTY : CameraStreamingSetting.VIDEO_FILTER_TYPE.VIDEO_FILTER_NONE);
  }

  /**
   * Bound to the main looper, so every branch can touch views whichever thread sent the message.
   */
  Handler handler = new Handler(Looper.getMainLooper()) {
    @Override public void handleMessage(Message msg) {
      super.handleMessage(msg);
      switch (msg.what) {
        // The live clock: it shows the current value, adds 1000 ms and schedules itself again one
        // second later. After three ticks time is 3000. The chain runs until onStopAnchor or
        // onDestroy removes msg_time_update.
        case msg_time_update:
          live_time.setText(ActivityUtils.formatTime(time));
          time += 1000;
          handler.sendEmptyMessageDelayed(msg_time_update, 1000);
          break;
        case msg_user_update:
          updatePerson();
          user_list.getAdapter().notifyDataSetChanged();
          break;
        case msg_msg_update:
          adapter.notifyDataSetChanged();
          break;
        case msg_user_joined:
          // The banner shows only the latest joiner, and its tag holds that user.
          if (user_come.getVisibility() == View.GONE
              ){
            user_come.setVisibility(View.VISIBLE);
          }

          BaseUser baseUser = (BaseUser) msg.obj;
          user_come.setText(baseUser.getLastname() + "来了");
          user_come.setTag(baseUser);
          break;
        case msg_good_receiver:
          good.setGoodsUiTouch(goodsRes[random.nextInt(goodsRes.length)]);
          break;
        case msg_msg_barrage:
          TxtMessage barrage = (TxtMessage) msg.obj;
          // Each barrage adds exactly 1 to the local currency, and a fresh BarrageAnimator is
          // created over barrage_layout for each one.
          mCurrency++;
          updateCurrency();
          BarrageAnimator barrageUtils = new BarrageAnimator(barrage_layout);
          barrageUtils.show(barrage);
          break;
        case msg_join_room_fail:
          DensityUtil.showToast("加入聊天室失败，无法与粉丝互动");
          break;
        default:
          break;
      }
    }
  };

  @Override public void onMessageReceiver(final TipMessage tipMessage) {
    runOnUiThread(new Runnable() {
      @Override public void run() {
        chats.add(tipMessage);
        handler.sendEmptyMessage(msg_msg_update);
      }
    });
  }

  /**
   * A barrage is both animated and appended to the chat list.
   */
  @Override public void onMessageReceiver(final TxtMessage txtMessage) {
    runOnUiThread(new Runnable() {
      @Override public void run() {
        if (txtMessage.isBarrage()) {
          handler.sendMessage(handler.obtainMessage(msg_msg_barrage, txtMessage));
        }
        chats.add(txtMessage);
        handler.sendEmptyMessage(msg_msg_update);
      }
    });
  }

  /**
   * Removing and then re-adding moves a user already present to the end, which depends on BaseUser
   * equality. count is added to, not replaced, so calls with 5 and then 3 give 8.
   */
  @Override public void onRoomUserList(int count, ArrayList<BaseUser> roomUsers) {
    for (BaseUser user : roomUsers) {
      users.remove(user);
      users.add(user);
    }
    this.count = this.count + count;
    updatePerson();
    handler.sendEmptyMessage(msg_user_update);
  }

  /**
   * super runs first. TORCH_INFO shows or hides the torch button, and the four listed states end
   * the wait for streaming to start, so they close the start dialog.
   */
  @Override public void onStateChanged(int state, Object extra) {
    super.onStateChanged(state, extra);
    switch (state) {
      case CameraStreamingManager.STATE.TORCH_INFO:
        // extra tells whether the torch is supported
        if (extra != null) {
          final boolean hasFlash = (Boolean) extra;
          runOnUiThread(new Runnable() {
            @Override public void run() {
              // Guards against the torch view being unbound when this posted runnable runs.
              if (torch_iv == null) {
                return;
              }
              if (hasFlash) {
                torch_iv.setVisibility(View.VISIBLE);
              } else {
                torch_iv.setVisibility(View.GONE);
              }
            }
          });
        }
        break;
      case CameraStreamingManager.STATE.STREAMING:
      case CameraStreamingManager.STATE.IOERROR:
      case CameraStreamingManager.STATE.DISCONNECTED:
      case CameraStreamingManager.STATE.UNAUTHORIZED_STREAMING_URL:
        runOnUiThread(new Runnable() {
          @Override public void run() {
            if (dialog != null) {
              dialog.dismiss();
            }
          }
        });
        break;
      default:
        break;
    }
  }

  /**
   * The start request's loading dialog, created once and reused across attempts.
   */
  LoadingDialog dialog;

  /**
   * Back is always consumed: it closes the capture preview and options panel if the preview is
   * visible, and otherwise asks to end the broadcast. Other keys use the default handling.
   */
  @Override public boolean onKeyDown(int keyCode, KeyEvent event) {
    boolean result;
    if (keyCode == KeyEvent.KEYCODE_BACK) {
      if (capture_sdv_layout.getVisibility() == View.VISIBLE) {
        capture_sdv_layout.setVisibility(View.GONE);
        camera_opt_layout.setVisibility(View.GONE);
      } else {
        sureStop();
      }
      result = true;
    } else {
      result = super.onKeyDown(keyCode, event);
    }
    return result;
  }

  /**
   * Posts module anchor, action startAnchor and the current customer_id. On success the clock
   * chain is removed, then restarted so only one chain runs, the data string is parsed for
   * chatroom_id, streaming is stopped, the new Stream is set into the profile and streaming
   * restarts on a worker thread.
   */
  protected void startAnchor() {
    if (dialog == null) {
      dialog = new LoadingDialog(this);
    }
    // This dialog is not dismissed in onResponse. It is closed in onStateChanged on states STREAMING,
    // IOERROR, DISCONNECTED or UNAUTHORIZED_STREAMING_URL, or in onError.
    dialog.show();
    call = ApiClient.request(new ResponseCallback<ResultData<String>>() {
          @Override public void onResponse(ResultData<String> response) {
            isStart = true;
            time = 0;
            handler.removeMessages(msg_time_update);
            handler.sendEmptyMessage(msg_time_update);
            try {
              LiveApplication.setToken(LiveApplication.getCurrentUser().getId());
              presenter.getUserDetail(LiveApplication.getCurrentUser().getId());
              mJSONObject = new JSONObject(response.getData());
              presenter.joinRoom(mJSONObject.getString("chatroom_id"));
            } catch (Exception e) {
              e.printStackTrace();
            }
            mCameraStreamingManager.stopStreaming();
            Stream stream = new Stream(mJSONObject);
            mProfile.setStream(stream);
            mCameraStreamingManager.setStreamingProfile(mProfile);
            new Thread(new Runnable() {
              @Override public void run() {
                mCameraStreamingManager.startStreaming();
              }
            }).start();
            liveing_layout.setVisibility(View.VISIBLE);
          }

          // Restores the pre-live panel. rc 1 shows the exception text and any other code shows
          // the error text.
          @Override public void onError(Request error, ResultError resultError) {
            start_before_layout.setVisibility(View.VISIBLE);
            dialog.dismiss();
            if (resultError.getRc() == 1) {
              DensityUtil.showToast(resultError.getExceptionInfo());
            } else {
              DensityUtil.showToast(resultError.getErrorInfo());
            }
          }
        }, new RequestParam("module", "anchor"), new RequestParam("action", "startAnchor"),
        new RequestParam("customer_id", LiveApplication.getCurrentUser().getId()));
  }

  /**
   * Binds its fields within end_layout rather than within the whole activity.
   */
  class EndLive {
    @BindView(R.id.end_user_header_iv) SimpleDraweeView end_user_header_iv;
    @BindView(R.id.end_user_name_tv) TextView end_user_name_tv;
    @BindView(R.id.end_watch_count_tv) TextView end_watch_count_tv;
    @BindView(R.id.end_live_time_tv) TextView end_live_time_tv;
    @BindView(R.id.end_goods_tv) TextView end_goods_tv;
    @BindView(R.id.end_doubi_tv) TextView end_doubi_tv;

    public EndLive(HWCodecCameraStreamingActivity activity) {
      ViewInjector.bind(this, activity.end_layout);
    }
  }

  /**
   * True from a successful start request until onStopAnchor. It decides whether stopping needs the
   * presenter and whether the summary is filled.
   */
  boolean isStart;

  /**
   * A null summary means a full teardown and finish. Otherwise the clock stops, and if the
   * broadcast was live, streaming stops, live_stop is broadcast and the end layout shows the
   * server figures with the local time and count. isStart is cleared so a repeated call does not
   * redo this.
   */
  @Override public void onStopAnchor(EndLiveUser endLiveUser) {
    if (loadingDialog != null) {
      loadingDialog.dismiss();
    }
    if (endLiveUser == null) {
      mCameraStreamingManager.stopStreaming();
      mCameraStreamingManager.destroy();
      finish();
    } else {
      handler.removeMessages(msg_time_update);
      if (isStart) {
        mCameraStreamingManager.stopStreaming();
        endLive();
        liveing_layout.setVisibility(View.GONE);
        start_before_layout.setVisibility(View.GONE);
        exit_room.setVisibility(View.GONE);
        end_layout.setVisibility(View.VISIBLE);
        endLive.end_user_header_iv.setImageURI(Uri.parse(endLiveUser.getPhoto()));
        endLive.end_user_name_tv.setText(endLiveUser.getLastname());
        endLive.end_doubi_tv.setText(String.valueOf(endLiveUser.getThis_currency()));
        endLive.end_goods_tv.setText(String.valueOf(endLiveUser.getThis_like_num()));
        endLive.end_live_time_tv.setText(ActivityUtils.formatTime(time));
        endLive.end_watch_count_tv.setText(String.valueOf(count));
      }
      isStart = false;
    }
  }

  /**
   * Overwrites the local total with the server value, discarding local increments made since the
   * last fetch.
   */
  @Override public void onUserDetail(User user) {
    mCurrency = user.getCurrency();
    updateCurrency();
  }

  /**
   * A type of 1 removes the user. Any other type moves the user to the front, adds one to count
   * and shows the join banner, and both paths refresh the strip. Removing a user does not lower
   * count.
   */
  @Override public void onUserReceiver(final BaseUser user, final int type) {
    runOnUiThread(new Runnable() {
      @Override public void run() {
        if (user != null) {
          // 先删除 再添加
          if (users.contains(user)) {
            users.remove(user);
          }
          if (type == 1) {
            users.remove(user);
          } else {
            users.add(0, user);
            count++;
            handler.sendMessage(handler.obtainMessage(msg_user_joined, user));
          }
          handler.sendMessage(handler.obtainMessage(msg_user_update));
        }
      }
    });
  }
}
