/*
 * Registers and sends the one in-app broadcast that the base screens listen to. register wraps a
 * Target in a receiver that reads the "what" extra, defaulting to 0, and either finishes the
 * target on -1 or forwards the code. send addresses this package, so only the app's own receivers
 * get the broadcast.
 */
package me.lxw.dtl.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;

/**
 * The app-wide "base_broadcast_action" broadcast shared by the base screens: extra "what" -1
 * closes every screen, other values reach the screen's onReceive (the callers send no data).
 */
final class BaseBroadcast {
    static final String ACTION = "base_broadcast_action";

    interface Target {
        void finish();

        void onBaseReceive(int what, Intent intent);
    }

    static BroadcastReceiver register(Context context, final Target target) {
        BroadcastReceiver receiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                int what = intent.getIntExtra("what", 0);
                if (what == -1) {
                    target.finish();
                } else {
                    target.onBaseReceive(what, intent);
                }
            }
        };
        IntentFilter filter = new IntentFilter(ACTION);
        // Android 13 and later take an export flag here; RECEIVER_NOT_EXPORTED keeps other apps'
        // broadcasts out.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            context.registerReceiver(receiver, filter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            context.registerReceiver(receiver, filter);
        }
        // The caller has to unregister the returned receiver, as UIBaseActivity does in onDestroy.
        return receiver;
    }

    static void send(Context context, int what, Object data) {
        Intent intent = new Intent(ACTION);
        // Limiting the broadcast to this package keeps it inside the app, which is also what lets
        // the not-exported receivers get it.
        intent.setPackage(context.getPackageName());
        intent.putExtra("what", what);
        context.sendBroadcast(intent);
    }
}
