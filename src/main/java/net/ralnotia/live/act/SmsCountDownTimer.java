/*
 * Counts down on RegisterActivity's get-code button, showing the whole seconds left on each tick.
 * When it ends, it restores the saved label, makes the button clickable again and gives it a red
 * rounded background.
 */
package net.ralnotia.live.act;

import android.os.CountDownTimer;

import me.lxw.dtl.util.DensityUtil;

/**
 * The get-code button shows the seconds left; at the end its text, colour and click come back.
 */
class SmsCountDownTimer extends CountDownTimer {
    private final RegisterActivity activity;

    SmsCountDownTimer(RegisterActivity activity, long millisInFuture, long countDownInterval) {
        super(millisInFuture, countDownInterval);
        this.activity = activity;
        // The label is saved here, before any tick overwrites it, so onFinish can put it back.
        activity.pendingText = activity.getCodeButton.getText().toString();
    }

    @Override
    public void onTick(long millisUntilFinished) {
        // Integer division rounds down: 59,400 ms left shows 59 seconds.
        activity.getCodeButton.setText(millisUntilFinished / 1000 + "秒");
    }

    @Override
    public void onFinish() {
        activity.getCodeButton.setText(activity.pendingText);
        activity.getCodeButton.setClickable(true);
        activity.getCodeButton.setBackgroundDrawable(DensityUtil.roundBackground(0xFFD65851, 0x00000000, 0, 10));
    }
}
