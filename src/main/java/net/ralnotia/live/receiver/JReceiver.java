/*
 * Handles push broadcasts delivered through JPush. For a tapped notification, the JSON extra is
 * parsed once as BaseMessage just to read cmd, then again as the matching subtype to launch
 * PlayActivity or LiveActivity. A received custom message is only checked for the jpush_yuyue cmd
 * and is then forwarded unparsed as an app-wide broadcast. Exceptions from parsing or launching
 * are swallowed, so a malformed payload is ignored.
 */
package net.ralnotia.live.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import cn.jpush.android.api.JPushInterface;

import com.google.gson.Gson;

import net.ralnotia.live.act.LiveActivity;
import net.ralnotia.live.act.PlayActivity;
import net.ralnotia.live.model.message.BaseMessage;
import net.ralnotia.live.model.message.CMD;
import net.ralnotia.live.model.message.JPushYuYueMessage;
import net.ralnotia.live.model.message.ZhuboMessage;

public class JReceiver extends BroadcastReceiver {
    private Gson gson = new Gson();

    @Override
    public void onReceive(Context context, Intent intent) {
        if (JPushInterface.ACTION_NOTIFICATION_OPENED.equals(intent.getAction())) {
            String msg = intent.getExtras().getString(JPushInterface.EXTRA_EXTRA);
            try {
                // Gson returns null for a null string, so a missing extra throws on getCmd and
                // lands in the empty catch. JSON without a cmd keeps BaseMessage's member_joined
                // default and matches neither branch.
                BaseMessage m = gson.fromJson(msg, BaseMessage.class);
                if (m.getCmd() == CMD.jpush_yuyue.getCmd()) {
                    JPushYuYueMessage message = gson.fromJson(msg, JPushYuYueMessage.class);
                    if (message.getPlay_state() != 0) {
                        Intent i = new Intent(context, PlayActivity.class);
                        // Required because the activity is started from a receiver's context
                        // rather than from an Activity.
                        i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        i.putExtra("id", message.getVideo_id());
                        i.putExtra("type", 1);
                        i.putExtra("title", message.getTitle());
                        context.startActivity(i);
                    }
                } else if (m.getCmd() == CMD.jpush_zhubo.getCmd()) {
                    ZhuboMessage message = gson.fromJson(msg, ZhuboMessage.class);
                    if (!TextUtils.isEmpty(message.getVideo_id())) {
                        Intent i = new Intent(context, LiveActivity.class);
                        i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        i.putExtra("id", message.getVideo_id());
                        i.putExtra("cover", message.getCover());
                        context.startActivity(i);
                    }
                }
            } catch (Exception ignored) {
            }
        } else if (JPushInterface.ACTION_MESSAGE_RECEIVED.equals(intent.getAction())) {
            String msg = intent.getExtras().getString(JPushInterface.EXTRA_MESSAGE);
            try {
                BaseMessage m = gson.fromJson(msg, BaseMessage.class);
                if (m.getCmd() == CMD.jpush_yuyue.getCmd()) {
                    // The raw JSON string is forwarded, not the parsed object, so listeners on
                    // base_broadcast_action must parse data themselves; what is set to 110 for
                    // this case.
                    Intent i = new Intent("base_broadcast_action");
                    i.putExtra("what", 110);
                    i.putExtra("data", msg);
                    context.sendBroadcast(i);
                }
            } catch (Exception ignored) {
            }
        }
    }
}
