/*
 * Runs a single live-room screen: it plays the room's video stream, shows chat, tip, gift and like
 * events, lists viewers, and lets the user chat, send barrage text, follow the anchor, share and
 * send gifts. LiveController drives it. onCreate attaches this activity as the controller's view
 * and starts it for the room id from the intent, and the controller answers through the LiveView
 * callbacks. Those callbacks update the shared messages and userList collections and counters,
 * then post numbered messages to handler for the visible refresh. Gift sending keeps combo state
 * (selectedGift, giftUuid, serialCount) across clicks on the send button, the serial circle and
 * onTimeout. onNewIntent resets that state and restarts the controller when a different room is
 * opened.
 */
package net.ralnotia.live.act;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.media.AudioManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.OrientationHelper;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.text.InputFilter;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.drawee.generic.GenericDraweeHierarchyBuilder;
import com.facebook.drawee.generic.RoundingParams;
import com.facebook.drawee.view.SimpleDraweeView;
import com.pili.pldroid.player.AVOptions;
import com.pili.pldroid.player.widget.PLVideoTextureView;

import java.util.ArrayList;
import java.util.Random;
import java.util.UUID;

import me.lxw.dtl.ui.UIBaseActivity;
import me.lxw.dtl.ui.views.BindView;
import me.lxw.dtl.ui.views.OnClick;
import me.lxw.dtl.util.DensityUtil;
import me.lxw.dtl.util.MainThreadHandler;
import me.lxw.dtl.widget.CircleView;
import me.lxw.dtl.widget.NetworkImageView;
import me.lxw.dtl.widget.TimeoutListener;

import net.ralnotia.live.LiveApplication;
import net.ralnotia.live.R;
import net.ralnotia.live.adapter.MessageAdapter;
import net.ralnotia.live.model.AnchorModel;
import net.ralnotia.live.model.BaseUser;
import net.ralnotia.live.model.GiftModel;
import net.ralnotia.live.model.ResultError;
import net.ralnotia.live.model.ShareModel;
import net.ralnotia.live.model.User;
import net.ralnotia.live.model.message.BaseMessage;
import net.ralnotia.live.model.message.GiftMessage;
import net.ralnotia.live.model.message.GoodsMessage;
import net.ralnotia.live.model.message.TipMessage;
import net.ralnotia.live.model.message.TxtMessage;
import net.ralnotia.live.presenter.LiveView;
import net.ralnotia.live.presenter.impl.LiveController;
import net.ralnotia.live.utils.ActivityUtils;
import net.ralnotia.live.utils.ApiConstants;
import net.ralnotia.live.utils.AlertDialog;
import net.ralnotia.live.utils.FullGiftAnimator;
import net.ralnotia.live.utils.GiftAnimHelper;
import net.ralnotia.live.utils.GiftMessageHelper;
import net.ralnotia.live.utils.KeyboardHelper;
import net.ralnotia.live.widget.GoodView;
import net.ralnotia.live.widget.ShareDialog;
import net.ralnotia.live.widget.UserDialog;

/**
 * Screen for one live room, acting as LiveController's view, as the timeout listener of the
 * serial-gift circle and as the click handler for bound views.
 */
public class LiveActivity extends UIBaseActivity implements View.OnClickListener,
		TimeoutListener, LiveView {

	@BindView(R.id.VideoView)
	PLVideoTextureView videoView;
	@BindView(R.id.gift_gif_animation)
	NetworkImageView giftGifView;
	@BindView(R.id.point_layout)
	ViewGroup pointLayout;
	@BindView(R.id.gift_out_layout)
	View giftOutLayout;
	@BindView(R.id.gift_count_lv)
	ListView giftCountList;
	@BindView(R.id.point)
	View pointView;
	@BindView(R.id.gift_vp)
	ViewPager giftViewPager;
	@BindView(R.id.zb_et)
	EditText inputEdit;
	@BindView(R.id.to_recharge_tv)
	TextView rechargeView;
	@BindView(R.id.zhubo_follow)
	TextView followButton;
	@BindView(R.id.send_gift_iv)
	View sendGiftIv;
	@BindView(R.id.send_gift_tv)
	View sendGiftButton;
	@BindView(R.id.loadingView)
	View loadingView;
	@BindView(R.id.exit_room)
	ImageView exitRoomView;
	@BindView(R.id.chat_list)
	ListView chatListView;
	@BindView(R.id.barrage_layout)
	RelativeLayout barrageLayout;
	@BindView(R.id.liveing_layout)
	RelativeLayout livingLayout;
	@BindView(R.id.user_come)
	TextView userComeView;
	@BindView(R.id.user_list)
	RecyclerView userListView;
	@BindView(R.id.bottom_controller_layout)
	View bottomControllerLayout;
	@BindView(R.id.bottom_time_usercome_layout)
	View bottomTimeUserComeLayout;
	@BindView(R.id.good)
	GoodView goodView;
	@BindView(R.id.gift_count)
	TextView giftCountView;
	@BindView(R.id.doubi_count_layout)
	View doubiCountLayout;
	@BindView(R.id.zb_share_btn)
	ImageView shareButton;
	@BindView(R.id.live_time)
	TextView liveTimeView;
	@BindView(R.id.full_gift_in)
	ImageView fullGiftIn;
	@BindView(R.id.live_time_layout)
	View liveTimeLayout;
	@BindView(R.id.zhubo_name)
	TextView anchorNameView;
	@BindView(R.id.zhubo_header)
	SimpleDraweeView zhuboHeaderView;
	@BindView(R.id.zhubo_layout)
	View zhuboLayout;
	@BindView(R.id.doubi_count_tv)
	TextView doubiCountView;
	@BindView(R.id.person_count_tv)
	TextView personCountView;
	@BindView(R.id.loading_cover)
	SimpleDraweeView loadingCover;
	@BindView(R.id.serial_cv)
	CircleView serialCircle;
	@BindView(R.id.send_txt_tv)
	TextView sendTxtView;
	@BindView(R.id.is_barrage)
	RelativeLayout barrageToggle;
	@BindView(R.id.barrage_open)
	TextView barrageOpenView;
	@BindView(R.id.barrage_close)
	TextView barrageCloseView;
	@BindView(R.id.gift_animation_layout_out)
	LinearLayout giftAnimationLayoutOut;
	GiftAnimHelper giftAnimHelper;
	/**
	 * Received 斗币 total shown by refreshDoubi; set from the anchor user in onUserLoaded and
	 * increased by each gift message.
	 */
	int doubiCount;
	LiveController liveController;
	AnchorModel anchor;
	/**
	 * Milliseconds between now and the anchor's last start time, computed in onAnchorLoaded; for
	 * example, a start 90 seconds earlier gives 90000.
	 */
	long anchorTimeOffset;
	User currentUser;
	/**
	 * The viewer's own diamond balance, set only when onUserLoaded is called with self true.
	 */
	int diamondCount;
	AlertDialog alertDialog;
	/**
	 * Set once startPlay has run, so onResume resumes playback only for a stream that was actually
	 * started.
	 */
	private boolean videoStarted;
	/**
	 * Gift of the current combo; a send of the same gift reuses giftUuid, while null forces a new
	 * uuid on the next send.
	 */
	private GiftModel selectedGift;
	/**
	 * Id shared by every send in one combo, so the single send and the later serial-circle sends
	 * carry the same value.
	 */
	private String giftUuid;
	private KeyboardHelper keyboardHelper;
	private int popularity;
	private ArrayList<GiftModel> giftList;
	private String roomId;
	private GiftMessageHelper giftMessageHelper;
	private FullGiftAnimator fullGiftAnimator;

	/**
	 * Page-indicator dots: pink marks the selected gift page and white marks the others.
	 */
	Drawable pinkRoundSmall = DensityUtil.createDrawable(0xFFEF534E, 0, 0, 5);
	Drawable whiteRoundSmall = DensityUtil.createDrawable(0xFFFFFFFF, 0, 0, 5);

	Random random = new Random();
	int[] giftPrices = {1314, 999, 666, 520, 100};
	String[] slogans = {"一生一世", "九九九", "扭扭扭", "我爱你", "十全十美"};

	/**
	 * The same list instance backs messageAdapter, so adds and clears here are what the chat list
	 * shows once it is told to refresh.
	 */
	ArrayList<BaseMessage> messages = new ArrayList<>();

	MessageAdapter messageAdapter = new MessageAdapter(messages);
	/**
	 * Viewer avatars for the horizontal user list; its adapter reads size and items from this list
	 * directly.
	 */
	ArrayList<BaseUser> userList = new ArrayList<>();

	int[] goodIcons = {R.drawable.live_im_good_type1,
			R.drawable.live_im_good_type2, R.drawable.live_im_good_type3,
			R.drawable.live_im_good_type4, R.drawable.live_im_good_type7,
			R.drawable.live_im_good_type8, R.drawable.live_im_good_type9,
			R.drawable.live_im_good_type10};
	/**
	 * Backgrounds of the barrage toggle: pink while barrage is on and gray while it is off.
	 */
	Drawable pinkRound = DensityUtil.createDrawable(0xFFEF534E, 0, 0, 10);
	Drawable grayRound = DensityUtil.createDrawable(0xFFCCCCCC, 0, 0, 10);

	/**
	 * One grid per gift page, appended in onGiftsLoaded.
	 */
	ArrayList<GridView> gridViews = new ArrayList<>();

	Handler handler = new LiveHandler(this);
	/**
	 * Serial number of the next combo send; it starts at 1, each serial-circle click increments it
	 * first, and onTimeout sets it back to 1.
	 */
	private int serialCount = 1;

	/**
	 * Opens the room; the "id" and "cover" extras set here are the keys read by onCreate and
	 * onNewIntent.
	 */
	public static void start(Activity context, String roomId, String roomCover) {
		Intent intent = new Intent(context, LiveActivity.class);
		intent.putExtra("id", roomId);
		intent.putExtra("cover", roomCover);
		context.startActivity(intent);
	}

	/**
	 * Called by the keyboard listener so the 斗币 and viewer rows are hidden while the keyboard is
	 * up and shown again when it closes.
	 */
	private void setPanelHidden(boolean hidden) {
		int vs = hidden ? View.GONE : View.VISIBLE;
		doubiCountLayout.setVisibility(vs);
		userLayout.setVisibility(vs);
	}

	/**
	 * Ignores empty input; otherwise it hands the text to the controller and clears the box, so a
	 * second Enter or tap does not resend it.
	 */
	final void sendText() {
		String text = inputEdit.getText().toString();
		if (!TextUtils.isEmpty(text)) {
			liveController.sendText(text);
			inputEdit.setText("");
		}
	}

	private void initGiftAnimation() {
		giftAnimHelper = new GiftAnimHelper(giftAnimationLayoutOut);
		giftAnimHelper.init();
	}

	/**
	 * These four views get listeners here directly; the rest are routed to onClick through the
	 * annotation list.
	 */
	private void bindListeners() {
		serialCircle.setListener(this);
		userComeView.setOnClickListener(this);
		livingLayout.setOnClickListener(this);
		exitRoomView.setOnClickListener(this);
	}

	@BindView(R.id.user_layout)
	View userLayout;

	/**
	 * Builds the rounded backgrounds in code; the barrage toggle starts gray because barrage
	 * starts off.
	 */
	private void setupBackgrounds() {
		zhuboLayout.setBackgroundDrawable(DensityUtil.createDrawable(0x55000000, 0, 0, 37));
		followButton.setBackgroundDrawable(DensityUtil.createDrawable(0xFF00AEFF, 0, 0, 25));
		sendTxtView.setBackgroundDrawable(DensityUtil.createDrawable(0xFFEF534E, 0, 0, 10));
		inputEdit.setBackgroundDrawable(DensityUtil.createDrawable(0xAAFFFFFF, 0, 0, 10));
		liveTimeLayout
				.setBackgroundDrawable(DensityUtil.createDrawable(0x66000000, 0, 0, 10));
		pointView.setBackgroundDrawable(DensityUtil
				.createDrawable(0xFFFF0000, 0, 0, 15));
		userComeView
				.setBackgroundDrawable(DensityUtil.createDrawable(0x6600AEFF, 0, 0, 10));
		doubiCountLayout.setBackgroundDrawable(DensityUtil.createCornerDrawable(0x66000000, 0, 0,
				0, 50, 0, 50));
		barrageToggle.setBackgroundDrawable(grayRound);
		barrageOpenView.setBackgroundDrawable(DensityUtil.createDrawable(0xFFFFFFFF, 0, 0,
				10));
		barrageCloseView.setBackgroundDrawable(DensityUtil.createDrawable(0xFFFFFFFF, 0, 0,
				10));
	}

	/**
	 * Renders the popularity label with colored HTML, so it must be called again after every
	 * change to popularity.
	 */
	final void refreshPopularity() {
		personCountView.setText(Html.fromHtml(String.format(
				"<font color=#ffe600>人气</font><font color=#ffffff>&nbsp;&nbsp;%1$d</font>",
				popularity)));
	}

	/**
	 * Wires the gift count list, gift pager, chat list and viewer list, and seeds the chat with a
	 * fixed system tip before any server message arrives.
	 */
	private void setupLists() {
		giftCountList.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
		giftCountList.setOnItemClickListener(new GiftCountClickListener(this));
		giftCountList.setAdapter(new GiftCountAdapter(this));
		giftViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			@Override
			public void onPageScrollStateChanged(int state) {
			}

			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
			}

			@Override
			public void onPageSelected(int position) {
				// Exactly one dot turns pink, the one whose index equals the page just selected;
				// this relies on onGiftsLoaded adding one dot per page in page order.
				for (int i = 0; i < pointLayout.getChildCount(); i++) {
					View view = pointLayout.getChildAt(i);
					if (i == position) {
						view.setBackgroundDrawable(pinkRoundSmall);
					} else {
						view.setBackgroundDrawable(whiteRoundSmall);
					}
				}
			}
		});
		TipMessage message = new TipMessage();
		message.setTip("系统消息：拒绝黄赌毒，一经发现立马封号，永不开号");
		messages.add(message);
		chatListView.setDividerHeight(DensityUtil.dip2px(10));
		chatListView.setOnItemClickListener(new ChatItemClickListener(this));
		chatListView.setAdapter(messageAdapter);
		userListView.setLayoutManager(new LinearLayoutManager(this, OrientationHelper.HORIZONTAL, false));
		// Anonymous adapter over userList; each item is a circular avatar image that opens the
		// user dialog on tap.
		userListView.setAdapter(new RecyclerView.Adapter() {

			@Override
			public int getItemCount() {
				return userList.size();
			}

			@Override
			public void onAttachedToRecyclerView(RecyclerView recyclerView) {
				super.onAttachedToRecyclerView(recyclerView);
			}

			@Override
			public void onDetachedFromRecyclerView(RecyclerView recyclerView) {
				super.onDetachedFromRecyclerView(recyclerView);
			}

			@Override
			public void onViewAttachedToWindow(RecyclerView.ViewHolder holder) {
				super.onViewAttachedToWindow(holder);
			}

			@Override
			public void onViewDetachedFromWindow(RecyclerView.ViewHolder holder) {
				super.onViewDetachedFromWindow(holder);
			}

			@Override
			public RecyclerView.ViewHolder onCreateViewHolder(
					ViewGroup viewGroup, int viewType) {
				final SimpleDraweeView simpleDraweeView = new SimpleDraweeView(
						viewGroup.getContext());
				simpleDraweeView.setHierarchy(new GenericDraweeHierarchyBuilder(
						getResources()).setRoundingParams(RoundingParams
						.asCircle()).build());
				RecyclerView.LayoutParams layoutParams = new RecyclerView.LayoutParams(
						ViewGroup.LayoutParams.WRAP_CONTENT,
						ViewGroup.LayoutParams.MATCH_PARENT);
				layoutParams.leftMargin = DensityUtil.dip2px(5);
				simpleDraweeView.setLayoutParams(layoutParams);
				// An empty anonymous ViewHolder is enough because the item view is the avatar view
				// itself.
				return new RecyclerView.ViewHolder(simpleDraweeView) {
				};
			}

			@Override
			public void onBindViewHolder(RecyclerView.ViewHolder holder,
										 final int position) {
				SimpleDraweeView simpleDraweeView = (SimpleDraweeView) holder.itemView;
				// Loads the avatar from the photo URL of the user at this position.
				simpleDraweeView.setImageURI(Uri.parse(userList.get(position)
						.getPhoto()));
				// The listener captures the position at bind time and looks the user up in
				// userList when tapped.
				simpleDraweeView.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						UserDialog userDialog = new UserDialog(LiveActivity.this);
						userDialog.setUserId(userList.get(position).getId());
						userDialog.show();
					}
				});
			}
		});
	}

	/**
	 * Same HTML pattern as refreshPopularity, for doubiCount; call it after each change to
	 * doubiCount.
	 */
	final void refreshDoubi() {
		doubiCountView.setText(Html.fromHtml(String.format(
				"<font color=#ffe600>斗币</font><font color=#ffffff>&nbsp;&nbsp;%1$d</font>",
				doubiCount)));
	}

	/**
	 * Returns the count selector to its default of 1, clears the chosen row, hides the list and
	 * restores white text; runs after every gift send.
	 */
	final void resetGiftCount() {
		giftCountView.setText("1");
		giftCountList.clearChoices();
		giftCountList.setVisibility(View.GONE);
		giftCountView.setTextColor(0xffffffff);
	}

	private void showExitDialog() {
		AlertDialog alertDialog = new AlertDialog(this);
		alertDialog.setListeners(new ExitDialogListener(this));
		alertDialog.setMessage("确定退出房间吗？");
		alertDialog.show();
	}

	/**
	 * Fired by the serial circle when the combo window ends: it ends the combo so the next send
	 * starts a new uuid, resets serialCount to 1 and shows the send button again.
	 */
	@Override
	public void onTimeout() {
		selectedGift = null;
		serialCount = 1;
		sendGiftButton.setVisibility(View.VISIBLE);
	}

	@Override
	public void onUsersAdded(int num, ArrayList<BaseUser> users) {
		// Removing before adding moves a user that is already listed, by equals, to the end
		// instead of listing it twice.
		for (BaseUser user : users) {
			userList.remove(user);
			userList.add(user);
		}
		// Popularity grows by the reported num, not by the size of users.
		popularity += num;
		refreshPopularity();
		handler.sendEmptyMessage(1);
	}

	@Override
	public void setAVOptions(AVOptions avOptions) {
		videoView.setAVOptions(avOptions);
	}

	@Override
	public void setVideoPath(String rtmp) {
		videoView.setVideoPath(rtmp);
	}

	/**
	 * Splits the gifts into pages of 8 and builds one indicator dot and one grid per page; for
	 * example, 17 gifts give (17+7)/8 = 3 pages, and an empty list gives none.
	 */
	@Override
	public void onGiftsLoaded(ArrayList<GiftModel> giftList) {
		this.giftList = giftList;
		final int pageSize = 8;
		int page = (giftList.size() + pageSize - 1) / pageSize;
		for (int i = 0; i < page; i++) {
			View view = new View(this);
			// Page 0 starts selected, so its dot is pink and has no left margin; every later dot
			// is white and spaced 5dp from the one before.
			if (i == 0) {
				view.setBackgroundDrawable(pinkRoundSmall);
			} else {
				view.setBackgroundDrawable(whiteRoundSmall);
			}
			LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
					DensityUtil.dip2px(10), DensityUtil.dip2px(10));
			if (i != 0) {
				layoutParams.leftMargin = DensityUtil.dip2px(5);
			}
			pointLayout.addView(view, layoutParams);
		}
		for (int i = 0; i < page; i++) {
			GridView gridView = (GridView) DensityUtil.inflate(
					R.layout.gift_page, null);
			gridViews.add(gridView);
			gridView.setAdapter(new GiftGridAdapter(this, i, page, giftList));
		}
		giftViewPager.setAdapter(new GiftPagerAdapter(this));
	}

	/**
	 * Clears every pending handler message and callback before queuing what=3, so only the refresh
	 * based on the new anchor data stays queued.
	 */
	@Override
	public void onAnchorLoaded(AnchorModel anchorModel) {
		handler.removeCallbacksAndMessages(null);
		anchor = anchorModel;
		// Parses the anchor's last start time in the given pattern and stores its distance from
		// the local clock.
		anchorTimeOffset = System.currentTimeMillis()
				- ActivityUtils.parseTime(anchor
				.getLast_anchor_time(), "yyyy-MM-dd HH:mm:ss");
		handler.sendEmptyMessage(3);
	}

	@Override
	public void onUserChanged(BaseUser user, int type) {
		// A null user is ignored. An existing entry is always removed first; type 0 then puts the
		// user at the front, counts them in popularity and posts what=0 with the user, while any
		// other type only removes them. what=1 is posted in both cases.
		if (user != null) {
			userList.remove(user);
			if (type == 0) {
				userList.add(0, user);
				popularity++;
				handler.sendMessage(handler.obtainMessage(0, user));
			}
			handler.sendMessage(handler.obtainMessage(1));
		}
	}

	@Override
	public void onResultError(final ResultError error) {
		// Only result code 20005 gets a response here, a recharge prompt; every other error code
		// is dropped silently.
		if (error.getRc() == 20005) {
			AlertDialog alertDialog = new AlertDialog(this);
			alertDialog.setListeners(new RechargeDialogListener(this));
			alertDialog.setMessage("钻石不足，请前往充值钻石");
			alertDialog.setButtons("取消", "充值");
			alertDialog.show();
		}
	}

	@Override
	public void onUserLoaded(User user, boolean self) {
		// self selects whose data arrived: true updates the viewer's diamond balance in the
		// recharge label, false updates the anchor panel.
		if (self) {
			diamondCount = user.getDiamond();
			rechargeView.setText("充值   " + diamondCount);
		} else {
			currentUser = user;
			// A follow status of 1 hides the follow button; any other value shows it with the
			// follow label.
			if (user.getFollow_status() == 1) {
				followButton.setText("已关注");
				followButton.setVisibility(View.GONE);
			} else {
				followButton.setText("关注");
				followButton.setVisibility(View.VISIBLE);
			}
			doubiCount = user.getCurrency();
			refreshDoubi();
			anchorNameView.setText(user.getLastname());
			zhuboHeaderView.setImageURI(Uri.parse(user.getPhoto()));
		}
	}

	/**
	 * Synchronized, so two gift messages cannot interleave their additions to messages and
	 * doubiCount.
	 */
	@Override
	public synchronized void onGiftMessage(GiftMessage giftMessage) {
		giftMessageHelper.addMessage(giftMessage);
		// Adds one chat entry per gift unit with consecutive serial numbers; for example,
		// gift_count 3 with serialCount 5 adds entries numbered 5, 6 and 7, all with the same
		// uuid.
		for (int i = 0; i < giftMessage.getGift_count(); i++) {
			// Gift id "12" plays the full-screen animation once for each unit in the loop.
			if ("12".equals(giftMessage.getGift_id())) {
				fullGiftAnimator.play();
			}
			GiftMessage temp = new GiftMessage();
			temp.setUser(giftMessage.getUser());
			temp.setGift_image(giftMessage.getGift_image());
			temp.setSerialCount(giftMessage.getSerialCount() + i);
			temp.setUuid(giftMessage.getUuid());
			temp.setGift_name(giftMessage.getGift_name());
			temp.setGift_id(giftMessage.getGift_id());
			messages.add(temp);
		}
		// For example, 3 gifts at 10 each add 30.
		doubiCount += giftMessage.getGift_count()
				* giftMessage.getCurrency_amount();
		giftAnimHelper.addGift(giftMessage);
		handler.sendEmptyMessage(2);
	}

	@Override
	public void onGoodsMessage(GoodsMessage goodsMessage) {
		// Only the first like from a user adds a chat tip; every like, first or not, posts what=4.
		if (goodsMessage.isFirst()) {
			TipMessage tipMessage = new TipMessage();
			tipMessage.setTip(goodsMessage.getUser().getLastname() + "为主播点赞");
			messages.add(tipMessage);
			handler.sendEmptyMessage(2);
		}
		handler.sendEmptyMessage(4);
	}

	@Override
	public void onTipMessage(TipMessage tipMessage) {
		messages.add(tipMessage);
		handler.sendEmptyMessage(2);
	}

	@Override
	public void onTxtMessage(TxtMessage textMessage) {
		// Barrage text is posted as what=5 with the message, and it also joins the chat list like
		// any other text.
		if (textMessage.isBarrage()) {
			handler.sendMessage(handler.obtainMessage(5, textMessage));
		}
		messages.add(textMessage);
		handler.sendEmptyMessage(2);
	}

	/**
	 * Reached only after a follow request; currentUser was set when the anchor loaded, since the
	 * follow click requires it to be non-null.
	 */
	@Override
	public void onFollowResult(boolean success) {
		if (success) {
			currentUser.setFollow_status(1);
			// Runs the anchor branch of onUserLoaded again so the follow button reflects the new
			// status; the 斗币 count keeps the gifts received since entering.
			currentUser.setCurrency(doubiCount);
			onUserLoaded(currentUser, false);
		}
	}

	@Override
	public void startPlay() {
		videoStarted = true;
		videoView.start();
	}

	/**
	 * Acts only when the kicked id equals the signed-in user's id; a null id is ignored. The kick
	 * notice is posted to the main thread and the room is closed.
	 */
	@Override
	public void onKicked(String who) {
		if (who != null
				&& who.equals(LiveApplication.getCurrentUser().getId())) {
			MainThreadHandler.post(new KickOutRunnable(this));
			finish();
		}
	}

	@Override
	public void onLiveEnd() {
		handler.sendEmptyMessage(8);
	}

	@Override
	public void onAnchorLeave() {
		handler.sendEmptyMessage(6);
	}

	@Override
	public void onAnchorBack() {
		handler.sendEmptyMessage(7);
	}

	/**
	 * Views in this list reach onClick through the annotation; the room layout, the exit icon and
	 * the user-come label get this listener from bindListeners instead.
	 */
	@OnClick({R.id.gift_out_layout, R.id.send_gift_iv, R.id.zhubo_follow, R.id.gift_count, R.id.exit_room1,
			R.id.send_gift_tv, R.id.doubi_count_layout, R.id.to_recharge, R.id.zb_share_btn, R.id.send_txt_tv,
			R.id.serial_cv, R.id.zhubo_header, R.id.is_barrage})
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.zhubo_header:
				if (currentUser != null) {
					UserDialog userDialog = new UserDialog(this);
					userDialog.setUserId(currentUser.getId());
					userDialog.show();
				}
				break;
			case R.id.liveing_layout:
				// A tap on the room background sends one like and hides the keyboard.
				liveController.sendGoods(1);
				KeyboardHelper.hideKeyboard(inputEdit);
				break;
			case R.id.zhubo_follow:
				if (currentUser != null) {
					liveController.follow(currentUser.getId());
				}
				break;
			case R.id.doubi_count_layout:
				if (currentUser != null) {
					H5Activity.start(this, String.format(ApiConstants.CONTRIBUTION_URL,
							currentUser.getId()));
				}
				break;
			case R.id.zb_share_btn:
				// anchor is set only by onAnchorLoaded; before that callback there is nothing to
				// share.
				if (anchor == null) {
					break;
				}
				ShareDialog shareDialog = new ShareDialog(this);
				ShareModel shareModel = new ShareModel();
				shareModel.setTitle(anchor.getTitle());
				shareModel.setText(anchor.getUser_name());
				shareModel.setImage(anchor.getUser_avatar());
				shareModel.setUrl("http://www.live-share.example/index.php/Home/Anchor/info/video_id/"
						+ anchor.getVideo_id() + ".html");
				shareModel.setType(1);
				shareDialog.setShareModel(shareModel);
				shareDialog.show();
				break;
			case R.id.is_barrage:
				// Flips the controller's barrage flag, then reads it back to style the toggle;
				// barrage input is capped at 25 characters and normal chat at 100.
				liveController.setBarrage(!liveController.isBarrage());
				if (liveController.isBarrage()) {
					barrageOpenView.setVisibility(View.VISIBLE);
					barrageCloseView.setVisibility(View.GONE);
					barrageToggle.setBackgroundDrawable(pinkRound);
					inputEdit.setHint("开启弹幕，1钻石/条");
					inputEdit.setFilters(new InputFilter[]{new InputFilter.LengthFilter(25)});
				} else {
					barrageToggle.setBackgroundDrawable(grayRound);
					barrageOpenView.setVisibility(View.GONE);
					barrageCloseView.setVisibility(View.VISIBLE);
					inputEdit.setFilters(new InputFilter[]{new InputFilter.LengthFilter(100)});
					inputEdit.setHint("说的什么吧");
				}
				break;
			case R.id.send_gift_iv:
				// With no gifts loaded yet, the first tap only requests them, and the panel opens
				// on a later tap once gifts are loaded.
				if (giftList == null || giftList.size() == 0) {
					liveController.loadGifts();
				} else {
					giftOutLayout.setVisibility(View.VISIBLE);
					chatListView.setVisibility(View.GONE);
					bottomTimeUserComeLayout.setVisibility(View.GONE);
					bottomControllerLayout.setVisibility(View.GONE);
				}
				break;
			case R.id.exit_room1:
			case R.id.exit_room:
				showExitDialog();
				break;
			case R.id.send_txt_tv:
				sendText();
				break;
			// Closing the gift panel stops the serial circle and brings back the chat list and
			// both bottom bars.
			case R.id.gift_out_layout:
				serialCircle.stop();
				giftOutLayout.setVisibility(View.GONE);
				giftCountList.setVisibility(View.GONE);
				chatListView.setVisibility(View.VISIBLE);
				bottomTimeUserComeLayout.setVisibility(View.VISIBLE);
				bottomControllerLayout.setVisibility(View.VISIBLE);
				break;
			case R.id.to_recharge:
				H5Activity.start(this, ApiConstants.RECHARGE_URL);
				break;
			case R.id.gift_count:
				if (giftCountList.getVisibility() == View.VISIBLE) {
					giftCountList.setVisibility(View.GONE);
				} else {
					giftCountList.setVisibility(View.VISIBLE);
				}
				// Opening or closing the count list also stops the serial circle.
				serialCircle.stop();
				break;
			// Sends the first selected gift, or shows a toast if none is selected. The count comes
			// from the count label, which resetGiftCount sets back to 1 after each send.
			case R.id.send_gift_tv:
				boolean selected = false;
				for (GiftModel gift : giftList) {
					if (gift.isSelect()) {
						selected = true;
						boolean sameGift = false;
						// The same gift selected again keeps the current uuid so its sends join
						// one combo; a different gift, or no previous gift, gets a fresh uuid.
						if (selectedGift != null) {
							if (gift.equals(selectedGift)) {
								sameGift = true;
							}
						}
						int giftCount = Integer.parseInt(giftCountView.getText()
								.toString());
						if (!sameGift) {
							selectedGift = gift;
							giftUuid = UUID.randomUUID().toString();
						}
						// A single gift starts the combo circle and hides the send button until
						// onTimeout. A multi-gift send clears selectedGift, so the next send
						// always gets a new uuid. In both cases this send goes out with serial
						// number 1.
						if (giftCount == 1) {
							serialCircle.start();
							sendGiftButton.setVisibility(View.INVISIBLE);
						} else {
							selectedGift = null;
						}
						liveController.sendGift(gift, giftCount, 1, giftUuid);
						resetGiftCount();
						break;
					}
				}
				if (!selected) {
					DensityUtil.toast("未选中礼物！");
				}
				break;
			case R.id.serial_cv:
				// Each circle tap sends one more unit of the selected gift with the next serial
				// number under the current uuid; for example, serials 2 and 3 after two taps.
				for (GiftModel gift : giftList) {
					if (gift.isSelect()) {
						serialCount++;
						serialCircle.start();
						liveController.sendGift(gift, 1, serialCount, giftUuid);
						resetGiftCount();
						break;
					}
				}
				break;
		}
	}

	/**
	 * Views are touched only after setContentView, and the controller is created and started last,
	 * so its callbacks find the helpers and lists already set up.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setVolumeControlStream(AudioManager.STREAM_MUSIC);
		ActivityUtils.initWindow(this);
		setContentView(R.layout.act_live);
		fullGiftAnimator = new FullGiftAnimator(fullGiftIn);
		fullGiftAnimator.init();
		giftMessageHelper = new GiftMessageHelper(giftGifView);
		giftMessageHelper.init();
		// The id and cover come from the extras set by start.
		roomId = getIntent().getStringExtra("id");
		loadingCover.setImageURI(Uri
				.parse(getIntent().getStringExtra("cover")));
		keyboardHelper = new KeyboardHelper(this);
		keyboardHelper.setListener(new KeyboardHelper.OnKeyboardChangeListener() {
			@Override
			public void onKeyboardChange(boolean showed) {
				setPanelHidden(showed);
			}
		});
		inputEdit.setOnKeyListener(new View.OnKeyListener() {
			@Override
			public boolean onKey(View v, int keyCode, KeyEvent event) {
				// Only the key-down half of Enter sends, so one press does not send twice.
				if (keyCode == KeyEvent.KEYCODE_ENTER
						&& event.getAction() == KeyEvent.ACTION_DOWN) {
					sendText();
					return true;
				}
				return false;
			}
		});
		bindListeners();
		setupBackgrounds();
		setupLists();
		refreshPopularity();
		initGiftAnimation();
		videoView.setBufferingIndicator(loadingView);
		videoView.setOnErrorListener(new VideoErrorListener(this));
		videoView.setOnInfoListener(new VideoInfoListener(this));
		videoView.setOnCompletionListener(new VideoCompletionListener(this));
		videoView.setDisplayAspectRatio(2);
		handler.sendEmptyMessage(3);
		liveController = new LiveController();
		liveController.attachView(this);
		liveController.setRoomId(roomId);
		liveController.start();
	}

	/**
	 * Pending handler messages are removed before playback and the controller are torn down, so
	 * queued refreshes do not run after destruction.
	 */
	@Override
	protected void onDestroy() {
		fullGiftAnimator.release();
		handler.removeCallbacksAndMessages(null);
		videoView.stopPlayback();
		keyboardHelper.release();
		liveController.destroy();
		giftMessageHelper.release();
		super.onDestroy();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean handled = true;
		switch (keyCode) {
			// Back never closes the room directly; it asks for confirmation through the exit
			// dialog and reports the key as handled.
			case KeyEvent.KEYCODE_BACK:
				showExitDialog();
				break;
			default:
				handled = super.onKeyDown(keyCode, event);
				break;
		}
		return handled;
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		String newRoomId = intent.getStringExtra("id");
		// An empty id or the room that is already open is ignored; otherwise all per-room state is
		// cleared before the controller restarts with the new id.
		if (!TextUtils.isEmpty(newRoomId) && !newRoomId.equals(roomId)) {
			loadingCover.setImageURI(Uri.parse(intent.getStringExtra("cover")));
			userList.clear();
			messages.clear();
			popularity = 0;
			refreshPopularity();
			doubiCount = 0;
			refreshDoubi();
			videoView.stopPlayback();
			// what=1 and what=2 are posted after userList and messages are cleared, so the emptied
			// lists get refreshed.
			handler.sendEmptyMessage(1);
			handler.sendEmptyMessage(2);
			loadingView.setVisibility(View.VISIBLE);
			// roomId is updated before the controller restarts, so a later intent for this same
			// room is ignored.
			roomId = newRoomId;
			liveController.setRoomId(newRoomId);
			liveController.restart();
		}
	}

	@Override
	protected void onReceive(int what, Intent intent) {
		super.onReceive(what, intent);
		// Only broadcast code 2 matters here; it asks the controller to recheck the live status.
		if (what == 2) {
			liveController.refreshLiveStatus();
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Resumes only a stream that startPlay has started, so a stream that never started playing
		// is not started here.
		if (videoStarted) {
			videoView.start();
		}
	}
}
