/*
 * Exercises the account screens (splash, phone login, registration, photo picker, registration
 * completion and WeChat login through ShareSDK) against a local ApiServer. The server's URL is
 * published through the api.url system property before any activity is built. Replies arrive off
 * the main looper, so awaitStarted and awaitToast poll for up to 15 seconds, idling the main
 * looper and sleeping between checks. Assertions read both the app's state (current user, Prefs)
 * and the user records the fake server stores. tearDown clears the current user and the door god
 * so each test starts logged out.
 */
package net.ralnotia.live.act;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Intent;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.KeyEvent;
import android.view.View;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;

import apiserver.ApiServer;
import cn.sharesdk.framework.PlatformDb;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.wechat.friends.Wechat;

import com.google.gson.Gson;
import com.google.gson.JsonObject;

import java.io.File;
import java.io.FileOutputStream;
import java.util.concurrent.TimeUnit;

import me.lxw.dtl.prefs.Prefs;

import net.ralnotia.live.LiveApplication;
import net.ralnotia.live.R;
import net.ralnotia.live.model.User;
import net.ralnotia.live.utils.ApiConstants;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class AccountTest {
    ApiServer server;

    @Before
    public void setUp() throws Exception {
        // Port 0 lets the system choose a free port; url() reports the one chosen.
        server = ApiServer.start(0);
        // Set before any activity is built so the app's requests reach this server.
        System.setProperty("api.url", server.url());
    }

    @After
    public void tearDown() {
        LiveApplication.setCurrentUser(null);
        LiveApplication.setDoorGod(null);
        server.stop();
    }

    /** Idles the main looper until the activity has started another screen; returns its class. */
    static String awaitStarted(Activity activity) throws InterruptedException {
        // A wall-clock deadline of 15 seconds; on timeout the method returns null and the caller's
        // assertion fails.
        long end = System.currentTimeMillis() + 15000;
        while (shadowOf(activity).peekNextStartedActivity() == null && System.currentTimeMillis() < end) {
            // idle runs callbacks posted so far, and the sleep gives background threads time to
            // post more.
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        // getNextStartedActivity consumes the intent, so a later call sees the next one.
        Intent next = shadowOf(activity).getNextStartedActivity();
        return next == null ? null : next.getComponent().getClassName();
    }

    static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    @Test
    public void splashShowsGuideOnFirstLaunchAndMainForSavedUser() throws Exception {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // Moves the looper clock 3 seconds ahead so any delayed navigation the splash posts can
        // run.
        shadowOf(Looper.getMainLooper()).idleFor(3, TimeUnit.SECONDS);
        assertEquals(GuideActivity.class.getName(), awaitStarted(splash));

        // With a stored user under the "user" key, the splash opens MainActivity and restores that
        // user as the current one.
        Prefs.putString("user", server.users.user("2").toString());
        splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(3, TimeUnit.SECONDS);
        assertEquals(MainActivity.class.getName(), awaitStarted(splash));
        assertEquals("观众小明", LiveApplication.getCurrentUser().getLastname());
    }

    @Test
    public void phoneLoginOpensMainAndEmptyFieldSendsNothing() throws Exception {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        login.findViewById(R.id.forgot_pwd_tv).performClick();
        // The forgot-password link opens a screen whose url extra is the FORGOT_PASSWORD_URL
        // constant.
        assertEquals(ApiConstants.FORGOT_PASSWORD_URL, shadowOf(login).getNextStartedActivity().getStringExtra("url"));
        type(login, R.id.user_name, "13800000002");
        // The password is still empty, so login stops with a toast before any request, and the
        // loading dialog stays hidden.
        login.findViewById(R.id.login_btn).performClick();
        assertEquals("请填写密码", ShadowToast.getTextOfLatestToast());
        assertFalse(login.loadingDialog.isShowing());
        // Pressing Enter in the password field submits like the button; exactly one more toast,
        // counted with shownToastCount, shows it ran once for the DOWN and UP pair.
        int toasts = ShadowToast.shownToastCount();
        View password = login.findViewById(R.id.user_pwd);
        password.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
        password.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_ENTER));
        assertEquals(toasts + 1, ShadowToast.shownToastCount());

        type(login, R.id.user_pwd, "wrong");
        login.findViewById(R.id.login_btn).performClick();
        // A wrong password gets the server's error toast and leaves no current user.
        assertEquals("手机号或密码错误", awaitToast("手机号或密码错误"));
        assertNull(LiveApplication.getCurrentUser());
        type(login, R.id.user_pwd, "123456");
        login.findViewById(R.id.login_btn).performClick();
        assertEquals(MainActivity.class.getName(), awaitStarted(login));
        assertEquals("2", LiveApplication.getCurrentUser().getId());
        // A successful login also saves the user as JSON under the "user" key in Prefs.
        assertEquals("2", new Gson().fromJson(Prefs.getString("user", null), User.class).getId());
    }

    /** Idles the main looper until the toast shows (or a timeout); returns the latest toast. */
    static String awaitToast(String text) throws InterruptedException {
        long end = System.currentTimeMillis() + 15000;
        while (!text.equals(ShadowToast.getTextOfLatestToast()) && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        return ShadowToast.getTextOfLatestToast();
    }

    @Test
    public void registrationSendsCodeCountsDownAndCreatesUser() throws Exception {
        RegisterActivity register = Robolectric.buildActivity(RegisterActivity.class).setup().get();
        register.findViewById(R.id.register_btn).performClick();
        assertEquals("请填写手机号", ShadowToast.getTextOfLatestToast());
        assertFalse(register.loadingDialog.isShowing());
        type(register, R.id.user_name, "13900000009");
        register.findViewById(R.id.get_code).performClick();
        // After 10 seconds the button reads 50 seconds, so the countdown starts at 60 and ticks
        // once a second.
        shadowOf(Looper.getMainLooper()).idleFor(10, TimeUnit.SECONDS);
        assertEquals("50秒", register.getCodeButton.getText().toString());
        assertEquals("验证码已发送", awaitToast("验证码已发送"));
        // The code from the server fills the verification field with 6 characters.
        assertEquals(6, register.verificationCodeInput.getText().length());
        // 51 more seconds take the total past 60, so the button gets back its default label and is
        // clickable again.
        shadowOf(Looper.getMainLooper()).idleFor(51, TimeUnit.SECONDS);
        assertEquals("获取验证码", register.getCodeButton.getText().toString());
        assertTrue(register.getCodeButton.isClickable());

        type(register, R.id.user_re_pwd, "secret");
        register.findViewById(R.id.register_btn).performClick();
        assertEquals(RegisterCompleteActivity.class.getName(), awaitStarted(register));
        User user = LiveApplication.getCurrentUser();
        assertEquals("13900000009", user.getPhone());
        // the same digest as login's, so the new account can log in
        assertEquals(me.lxw.dtl.util.PasswordEncoder.encode(LiveApplication.getDoorGod().getKey() + "secret"),
                server.users.user(user.getId()).get("passwd").getAsString());
    }

    @Test
    public void photoPickerReturnsTheTappedPhoto() {
        // Inserting one image row into the media store gives the picker exactly one photo, at
        // adapter position 0.
        ContentValues photo = new ContentValues();
        photo.put(MediaStore.Images.Media.DISPLAY_NAME, "a.jpg");
        photo.put(MediaStore.Images.Media.MIME_TYPE, "image/jpeg");
        RuntimeEnvironment.getApplication().getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, photo);
        PhotoActivity picker = Robolectric.buildActivity(PhotoActivity.class).setup().get();
        // Idling lets the grid load its rows before the first holder is looked up.
        shadowOf(Looper.getMainLooper()).idle();
        ((RecyclerView) picker.findViewById(R.id.photo_grid)).findViewHolderForAdapterPosition(0).itemView.performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(picker).getResultCode());
        // The returned path ends in the Pictures folder with a name starting "a" and ending in
        // .jpg.
        assertTrue(shadowOf(picker).getResultIntent().getStringExtra("imageUrl").matches(".*/Pictures/a.*\\.jpg"));
    }

    @Test
    public void completingRegistrationUploadsPhotoThenEditsProfile() throws Exception {
        LiveApplication.setCurrentUser(new Gson().fromJson(server.users.user("2"), User.class));
        RegisterCompleteActivity complete = Robolectric.buildActivity(RegisterCompleteActivity.class).setup().get();
        complete.findViewById(R.id.register_complete_btn).performClick();
        // With no photo chosen, the complete button only shows a toast and opens no dialog.
        assertEquals("请选择头像照片", ShadowToast.getTextOfLatestToast());
        assertNull(ShadowDialog.getLatestDialog());

        complete.findViewById(R.id.reg_complete_header).performClick();
        Intent pick = shadowOf(complete).getNextStartedActivity();
        assertEquals(PhotoActivity.class.getName(), pick.getComponent().getClassName());
        File photo = File.createTempFile("avatar", ".png");
        try (FileOutputStream out = new FileOutputStream(photo)) {
            // Three bytes are enough; only the stored file name is checked later.
            out.write(new byte[] {1, 2, 3});
        }
        // Delivers the picker's result as if PhotoActivity had returned the temp file's path as
        // imageUrl.
        shadowOf(complete).receiveResult(pick, Activity.RESULT_OK, new Intent().putExtra("imageUrl", photo.getPath()));
        type(complete, R.id.reg_complete_nick_name, "新昵称");
        // This tap is what the id_gender value of 2 asserted below depends on.
        complete.findViewById(R.id.reg_complete_nv).performClick();
        complete.findViewById(R.id.register_complete_btn).performClick();

        assertEquals(MainActivity.class.getName(), awaitStarted(complete));
        JsonObject saved = server.users.user("2");
        // The server stores the upload under a name ending in the temp file's name, and the
        // profile edit saves nickname and gender.
        assertTrue(saved.get("photo").getAsString().endsWith(photo.getName()));
        assertEquals("新昵称", saved.get("lastname").getAsString());
        assertEquals(2, saved.get("id_gender").getAsInt());
    }

    @Test
    public void socialLoginCompletesOnceThePlatformHoldsAUser() throws Exception {
        // The platform's db already holds a user id, nickname and icon, so the Weixin button can
        // complete login with no real authorization step.
        PlatformDb db = ShareSDK.getPlatform(Wechat.NAME).getDb();
        db.putUserId("wx-open-1");
        db.put(PlatformDb.NICKNAME, "微信用户");
        db.put(PlatformDb.ICON, "http://img.example/wx.png");
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        login.findViewById(R.id.weixin_login).performClick();
        assertEquals(MainActivity.class.getName(), awaitStarted(login));
        User user = LiveApplication.getCurrentUser();
        assertEquals("微信用户", user.getLastname());
        // The new account keeps the platform user id under openid_weixin.
        assertEquals("wx-open-1", server.users.user(user.getId()).get("openid_weixin").getAsString());
    }
}
