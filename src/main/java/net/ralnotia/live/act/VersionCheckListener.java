/*
 * Handles the reply of the server's version check. When the JSON data has update set to true, it
 * shows an alert with the version name and description and two buttons. The second button asks
 * MainActivity to download the apk at the reply's url. A reply with update false, or an error
 * reply, shows nothing.
 */
package net.ralnotia.live.act;

import android.app.Dialog;

import com.google.gson.JsonObject;

import net.ralnotia.live.model.ResultData;
import net.ralnotia.live.model.ResultError;
import net.ralnotia.live.utils.AlertDialog;
import net.ralnotia.live.utils.OnAlertClickListener;
import net.ralnotia.live.utils.ResponseCallback;

import okhttp3.Request;

/**
 * appVer/versioncode: when the server has a newer version, offers it; taking it downloads the apk.
 * A failed check says nothing.
 */
class VersionCheckListener extends ResponseCallback<ResultData<JsonObject>> {
    final MainActivity activity;

    VersionCheckListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResponse(ResultData<JsonObject> result) {
        final JsonObject version = result.getData();
        if (!version.get("update").getAsBoolean()) {
            return;
        }
        AlertDialog dialog = new AlertDialog(activity);
        dialog.setMessage("发现新版本 " + version.get("versionName").getAsString() + "\n"
                + version.get("description").getAsString());
        dialog.setButtons("以后再说", "立即更新");
        dialog.setListeners(null, new OnAlertClickListener() {
            @Override
            public void onClicked(Dialog dialog) {
                // version is a final local, so this click, which can come long after onResponse
                // returned, still reads the url of this reply.
                activity.downloadApk(version.get("url").getAsString());
            }
        });
        dialog.show();
    }

    @Override
    public void onError(Request request, ResultError error) {
    }
}
