/*
 * Runs the phone-number sign-up screen, where the user asks for an SMS code and then submits
 * phone, code and password. Asking for a code starts a 60-second countdown that locks the get-code
 * button and sends an sms request. Submitting checks the phone and code fields in that order. If
 * LiveApplication has no doorGod value yet, it requests one first; otherwise it goes straight to
 * userCreate. The password sent with userCreate is encoded after the doorGod key is put in front
 * of it, so userCreate must not run while getDoorGod() returns null.
 */
package net.ralnotia.live.act;

import android.app.Activity;
import android.content.Intent;
import android.media.AudioManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;

import me.lxw.dtl.util.DensityUtil;
import me.lxw.dtl.util.PasswordEncoder;
import me.lxw.dtl.ui.UIBaseActivity;
import me.lxw.dtl.ui.views.BindView;
import me.lxw.dtl.ui.views.OnClick;

import net.ralnotia.live.LiveApplication;
import net.ralnotia.live.R;
import net.ralnotia.live.utils.ApiClient;
import net.ralnotia.live.utils.LoadingDialog;
import net.ralnotia.live.utils.RequestParam;

public class RegisterActivity extends UIBaseActivity implements View.OnClickListener{

    @BindView(R.id.user_name) EditText userNameInput;
    @BindView(R.id.user_verification_code) EditText verificationCodeInput;
    @BindView(R.id.user_re_pwd) EditText rePwdInput;
    @BindView(R.id.register_btn) TextView registerButton;
    @BindView(R.id.background_iv) SimpleDraweeView backgroundImage;

    @BindView(R.id.phone_layout) View phoneLayout;
    @BindView(R.id.pwd_layout) View pwdLayout;
    @BindView(R.id.re_pwd_layout) View rePwdLayout;
    @BindView(R.id.get_code) TextView getCodeButton;

    CountDownTimer countDownTimer;

    String pendingText;

    /**
     * Makes the get-code button unclickable and grey, then starts a 60000 ms timer that ticks
     * every 1000 ms, about sixty ticks. The timer is kept in countDownTimer so onDestroy can
     * cancel it.
     */
    private void startCountDown(){
        getCodeButton.setClickable(false);
        getCodeButton.setBackgroundDrawable(DensityUtil.roundBackground(0xFF999999, 0x00000000, 0, 10));
        countDownTimer = new SmsCountDownTimer(this, 60000L, 1000L).start();
    }

    public static void launch(Activity activity){
        Intent intent = new Intent(activity, RegisterActivity.class);
        activity.startActivity(intent);
    }

    // 发送短信
    private void requestSmsCode(){
        // The countdown starts before the request is sent, so the button stays locked even if the
        // SMS request then fails.
        startCountDown();
        // The phone number is trimmed before it is sent, and mb_debug is the isDebug boolean
        // resource as the text "true" or "false".
        ApiClient.request(new SmsCodeCallback(this),
                new RequestParam("module", "user"),
                new RequestParam("action", "sms"),
                new RequestParam("template", "sms004"),
                new RequestParam("phone", userNameInput.getText().toString().trim()),
                new RequestParam("mb_debug", String.valueOf(getResources().getBoolean(R.bool.isDebug)))
        );
    }

    // 注册
    private void submitRegistration(){
        // The dialog is made on first use and reused on later taps.
        if (loadingDialog == null){
            loadingDialog = new LoadingDialog(this);
        }

        loadingDialog.show();

        // It is shown before validation, so each failed check must dismiss it again. On the two
        // request paths it is left showing, and nothing in this method dismisses it there.
        if (TextUtils.isEmpty(userNameInput.getText().toString().trim())){
            DensityUtil.showToast("请填写手机号");
            loadingDialog.dismiss();
        } else if (TextUtils.isEmpty(verificationCodeInput.getText().toString().trim())){
            DensityUtil.showToast("请填写验证码");
            loadingDialog.dismiss();
        } else if (LiveApplication.getDoorGod() == null){
            // the key used to hash the password has to be fetched first
            requestDoorGod();
        } else {
            // Reached only when phone and code are both non-blank and a doorGod value is already
            // present.
            requestUserCreate();
        }
    }

    private void requestDoorGod(){
        ApiClient.request(new DoorGodCallback(this),
                new RequestParam("module", "user"),
                new RequestParam("action", "doorGod")
        );
    }

    // 注册
    final void requestUserCreate(){
        // Not private, so code outside this class can start account creation. getDoorGod() must be
        // non-null here or the password line throws. Phone and code are trimmed but the password
        // text is not. The key comes first, so key "k" and password "abc" give
        // PasswordEncoder.encode("kabc").
        ApiClient.request(new UserCreateCallback(this),
                new RequestParam("module", "user"),
                new RequestParam("action", "userCreate"),
                new RequestParam("phone", userNameInput.getText().toString().trim()),
                new RequestParam("password", PasswordEncoder.encode(LiveApplication.getDoorGod().getKey() + rePwdInput.getText().toString())),
                new RequestParam("code", verificationCodeInput.getText().toString().trim())
        );
    }

    LoadingDialog loadingDialog;

    @Override
    @OnClick({R.id.back_layout, R.id.register_btn, R.id.get_code})
    public void onClick(View v) {
        // The back area closes the screen, and the register button runs the validation chain. The
        // get-code button sends a request only when the trimmed phone field is non-empty.
        switch (v.getId()){
            case R.id.back_layout:
                finish();
                break;

            case R.id.register_btn:
                submitRegistration();
                break;

            case R.id.get_code:
                if (TextUtils.isEmpty(userNameInput.getText().toString().trim())) {
                    DensityUtil.showToast("请输入手机号");
                } else {
                    requestSmsCode();
                }
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Makes the hardware volume keys adjust the media stream while this screen is in front.
        setVolumeControlStream(AudioManager.STREAM_MUSIC);
        setContentView(R.layout.act_register);
        // The three input rows get the same translucent white rounded background, and both buttons
        // get a solid red one.
        phoneLayout.setBackgroundDrawable(DensityUtil.roundBackground(0x55FFFFFF, 0x00000000, 0, 10));
        pwdLayout.setBackgroundDrawable(DensityUtil.roundBackground(0x55FFFFFF, 0x00000000, 0, 10));
        rePwdLayout.setBackgroundDrawable(DensityUtil.roundBackground(0x55FFFFFF, 0x00000000, 0, 10));

        getCodeButton.setBackgroundDrawable(DensityUtil.roundBackground(0xFFD65851, 0x00000000, 0, 10));
        registerButton.setBackgroundDrawable(DensityUtil.roundBackground(0xFFD65851, 0x00000000, 0, 10));

        // Builds a res: URI whose path is the drawable's numeric id, so the Fresco view can load a
        // local resource through setImageURI.
        Uri uri = new Uri.Builder().scheme("res").path(String.valueOf(R.drawable.gd_zb_denglu_bg)).build();
        backgroundImage.setImageURI(uri);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The timer is null until a code has been requested. Cancelling it stops further ticks
        // once the screen is destroyed.
        if (countDownTimer != null){
            countDownTimer.cancel();
        }
    }
}
