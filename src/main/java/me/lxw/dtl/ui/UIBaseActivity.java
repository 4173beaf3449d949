package me.lxw.dtl.ui;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.os.Bundle;

import me.lxw.dtl.ui.views.ViewInjector;

/**
 * Base screen: setContentView binds the @BindView fields and @OnClick methods, and the screen
 * listens to the base broadcast while it exists.
 */
public class UIBaseActivity extends Activity {
    private BroadcastReceiver baseReceiver;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        baseReceiver = BaseBroadcast.register(this, new BaseBroadcast.Target() {
            @Override
            public void finish() {
                UIBaseActivity.this.finish();
            }

            @Override
            public void onBaseReceive(int what, Intent intent) {
                onReceive(what, intent);
            }
        });
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        ViewInjector.bind(this, getWindow().getDecorView());
    }

    /**
     * A base broadcast other than finish (-1) arrived.
     */
    protected void onReceive(int what, Intent intent) {
    }

    public void sendBroadcast(int what, Object data) {
        BaseBroadcast.send(this, what, data);
    }

    /**
     * Closes every screen that listens to the base broadcast.
     */
    public void sendFinish() {
        sendBroadcast(-1, null);
    }

    @Override
    protected void onDestroy() {
        unregisterReceiver(baseReceiver);
        super.onDestroy();
    }
}
