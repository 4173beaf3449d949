package me.lxw.dtl.ui;

import android.content.BroadcastReceiver;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;

import me.lxw.dtl.Ids;
import me.lxw.dtl.ui.views.ViewInjector;

/**
 * Base screen holding fragments: binds like UIBaseActivity and closes on the base broadcast's
 * finish; showFragment puts a fragment into the layout's fragment_container; back goes to onBackKey.
 */
public class UIBaseFragmentActivity extends FragmentActivity {
    private BroadcastReceiver baseReceiver;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        baseReceiver = BaseBroadcast.register(this, new BaseBroadcast.Target() {
            @Override
            public void finish() {
                UIBaseFragmentActivity.this.finish();
            }

            @Override
            public void onBaseReceive(int what, Intent intent) {
            }
        });
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        ViewInjector.bind(this, getWindow().getDecorView());
    }

    /**
     * Replaces the fragment shown in the container with this one.
     */
    public void showFragment(Fragment fragment) {
        getSupportFragmentManager().beginTransaction()
                .replace(Ids.fragment_container, fragment)
                .commitAllowingStateLoss();
    }

    @Override
    public void onBackPressed() {
        onBackKey();
    }

    /**
     * Back was pressed; by default the screen goes back.
     */
    protected void onBackKey() {
        super.onBackPressed();
    }

    @Override
    protected void onDestroy() {
        unregisterReceiver(baseReceiver);
        super.onDestroy();
    }
}
