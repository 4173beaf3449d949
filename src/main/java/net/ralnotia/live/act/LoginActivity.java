/*
 * Login screen that signs a user in by phone number and password, or through a QQ, WeChat or Sina
 * Weibo account obtained with ShareSDK. Both paths meet in startLogin, which shows the loading
 * dialog. If LiveApplication already holds a door-god key, startLogin posts the login at once;
 * otherwise it first requests that key through DoorGodListener. postLogin builds a parameter set
 * for each login type and hands the reply to LoginListener. Third-party logins start in onClick
 * and continue in onComplete, which maps the platform to a login type.
 */
package net.ralnotia.live.act;

import android.graphics.Color;
import android.media.AudioManager;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.wechat.friends.Wechat;

import com.facebook.drawee.view.SimpleDraweeView;

import java.util.HashMap;

import me.lxw.dtl.ui.UIBaseActivity;
import me.lxw.dtl.ui.views.BindView;
import me.lxw.dtl.ui.views.OnClick;
import me.lxw.dtl.util.DensityUtil;
import me.lxw.dtl.util.MainThreadHandler;
import me.lxw.dtl.util.PasswordEncoder;

import net.ralnotia.live.LiveApplication;
import net.ralnotia.live.R;
import net.ralnotia.live.utils.ActivityUtils;
import net.ralnotia.live.utils.ApiClient;
import net.ralnotia.live.utils.ApiConstants;
import net.ralnotia.live.utils.LoadingDialog;
import net.ralnotia.live.utils.RequestParam;

public class LoginActivity extends UIBaseActivity implements
		View.OnClickListener, PlatformActionListener {
	@BindView(R.id.user_name)
	EditText userName;
	@BindView(R.id.user_pwd)
	EditText userPwd;
	@BindView(R.id.login_btn)
	TextView loginBtn;
	@BindView(R.id.background_iv)
	SimpleDraweeView backgroundIv;
	@BindView(R.id.phone_layout)
	View phoneLayout;
	@BindView(R.id.pwd_layout)
	View pwdLayout;
	/**
	 * Created in onCreate and shown by startLogin, so every login entry point relies on onCreate
	 * having run; cancelling it is handled by LoginCancelListener.
	 */
	LoadingDialog loadingDialog;

	/**
	 * Only checks that both fields are filled, testing the password after trimming, and stops with
	 * a toast at the first empty one; postLogin reads the values again, and type "mobile" ignores
	 * the empty openid.
	 */
	final void attemptLogin() {
		String phone = this.userName.getText().toString();
		if (TextUtils.isEmpty(phone)) {
			DensityUtil.showToast("请填写手机号");
			return;
		}

		String password = this.userPwd.getText().toString().trim();
		if (TextUtils.isEmpty(password)) {
			DensityUtil.showToast("请填写密码");
			return;
		}

		this.startLogin("mobile", "");
	}

	/**
	 * Used when no key is cached; DoorGodListener is given the login type and id.
	 */
	private void doorGodLogin(final String platform, final String id) {
		ApiClient.request(new DoorGodListener(this, platform, id),
				new RequestParam("module", "user"),
				new RequestParam("action", "doorGod"));
	}

	/**
	 * The key is used only by the phone branch, where it is prefixed to the trimmed password
	 * before encoding; the third-party branches send the platform's stored nickname and avatar
	 * instead.
	 */
	final void postLogin(String key, final String type,
			final String openid) {
		RequestParam[] params;
		if (type.equals("qq")) {
			// Every "/40" in the icon URL becomes "/240", so an icon path ending in "/40" is sent
			// ending in "/240", and a URL without "/40" is sent unchanged.
			Platform plat = ShareSDK.getPlatform(QQ.NAME);
			// ask for the larger QQ avatar
			params = new RequestParam[] {
					new RequestParam("module", "user"),
					new RequestParam("action", "login"),
					new RequestParam("type", type),
					new RequestParam("openid", openid),
					new RequestParam("nickname", plat.getDb().getUserName()),
					new RequestParam(
							"photo",
							plat.getDb().getUserIcon()
									.replace("/40", "/240")) };
		} else if (type.equals("weixin")) {
			Platform plat = ShareSDK.getPlatform(Wechat.NAME);
			params = new RequestParam[] {
					new RequestParam("module", "user"),
					new RequestParam("action", "login"),
					new RequestParam("type", type),
					new RequestParam("openid", openid),
					new RequestParam("nickname", plat.getDb().getUserName()),
					new RequestParam("photo", plat.getDb().getUserIcon()) };
		} else if (type.equals("sina")) {
			// Weibo sends the account id under "uid" rather than "openid".
			Platform plat = ShareSDK.getPlatform(SinaWeibo.NAME);
			params = new RequestParam[] {
					new RequestParam("module", "user"),
					new RequestParam("action", "login"),
					new RequestParam("type", type),
					new RequestParam("uid", openid),
					new RequestParam("nickname", plat.getDb().getUserName()),
					new RequestParam("photo", plat.getDb().getUserIcon()) };
		} else {
			// Any type other than qq, weixin or sina lands here, including "mobile" from
			// attemptLogin; the phone is sent untrimmed while the password is trimmed.
			params = new RequestParam[] {
					new RequestParam("module", "user"),
					new RequestParam("action", "login"),
					new RequestParam("type", type),
					new RequestParam("phone", userName.getText().toString()),
					new RequestParam("password", PasswordEncoder.encode(key
							+ userPwd.getText().toString().trim())) };
		}
		ApiClient.request(new LoginListener(this), params);
	}

	final void startLogin(String type, String openid) {
		loadingDialog.show();
		if (LiveApplication.getDoorGod() != null) {
			postLogin(LiveApplication.getDoorGod().getKey(), type, openid);
		} else {
			doorGodLogin(type, openid);
		}
	}

	@Override
	@OnClick({ R.id.register_tv, R.id.forgot_pwd_tv, R.id.weibo_login,
			R.id.weixin_login, R.id.qq_login })
	public void onClick(View view) {
		// Each social button sets this activity as the platform listener before showUser, so the
		// result arrives in onComplete.
		switch (view.getId()) {
		case R.id.weixin_login: {
			Platform wx = ShareSDK.getPlatform(Wechat.NAME);
			wx.setPlatformActionListener(LoginActivity.this);
			wx.showUser(null);
			break;
		}
		case R.id.weibo_login: {
			Platform sina = ShareSDK.getPlatform(SinaWeibo.NAME);
			sina.setPlatformActionListener(LoginActivity.this);
			sina.showUser(null);
			break;
		}
		case R.id.qq_login: {
			Platform qq = ShareSDK.getPlatform(QQ.NAME);
			qq.setPlatformActionListener(LoginActivity.this);
			qq.showUser(null);
			break;
		}
		case R.id.forgot_pwd_tv: {
			H5Activity.start(this, ApiConstants.FORGOT_PASSWORD_URL);
			break;
		}
		case R.id.register_tv: {
			RegisterActivity.launch(this);
			break;
		}
		}
	}

	@Override
	public void onError(Platform platform, int action,
			Throwable throwable) {

	}

	@Override
	public void onCancel(Platform platform, int action) {

	}

	@Override
	public void onComplete(final Platform platform, int status,
			HashMap<String, Object> userInfo) {
		// Only the user-info action goes on; the type starts as "sina", and any platform other
		// than Weibo or QQ is treated as "weixin".
		if (status == Platform.ACTION_USER_INFOR) {
			String type = "sina";
			if (platform.getName().equals(SinaWeibo.NAME)) {
				type = "sina";
			} else if (platform.getName().equals(QQ.NAME)) {
				type = "qq";
			} else {
				type = "weixin";
			}
			final String loginType = type;
			// Posting through MainThreadHandler makes startLogin, which shows a dialog, run on the
			// main thread whichever thread delivers this callback.
			MainThreadHandler.post(new Runnable() {
				@Override
				public void run() {
					startLogin(loginType,
							platform.getDb().getUserId());
				}
			});
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		this.setVolumeControlStream(AudioManager.STREAM_MUSIC);

		this.setContentView(R.layout.act_login);
		// Both input rows get a white fill at alpha 0x55, that is 85 of 255, about a third opaque.
		phoneLayout.setBackgroundDrawable(DensityUtil.createRoundDrawable(Color
				.argb(0x55, 0xFF, 0xFF, 0xFF), 0, 0, 10));
		pwdLayout.setBackgroundDrawable(DensityUtil.createRoundDrawable(Color.argb(0x55,
				0xFF, 0xFF, 0xFF), 0, 0, 10));
		this.loginBtn.setBackgroundDrawable(DensityUtil.createRoundDrawable(
				0xFFD65851, 0, 0, 10));
		// A res-scheme URI whose path is the drawable's resource id lets the Fresco view load the
		// local background image.
		Uri uri = new Uri.Builder().scheme("res")
				.path(String.valueOf(R.drawable.gd_zb_denglu_bg))
				.build();
		backgroundIv.setImageURI(uri);
		loadingDialog = new LoadingDialog(this);
		loadingDialog
				.setOnCancelListener(new LoginCancelListener(this));
		this.loginBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				attemptLogin();
			}
		});
		// Enter triggers a login only on ACTION_DOWN, so one press sends one attempt; other keys
		// return false and keep their default handling.
		this.userPwd.setOnKeyListener(new View.OnKeyListener() {
			@Override
			public boolean onKey(View view, int keyCode, KeyEvent event) {
				if (keyCode == KeyEvent.KEYCODE_ENTER && event.getAction() == KeyEvent.ACTION_DOWN) {
					attemptLogin();
					return true;
				}
				return false;
			}
		});
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back is consumed and passed to ActivityUtils.handleBack instead of the default finish.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			ActivityUtils.handleBack(this);
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
}
