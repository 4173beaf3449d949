/*
 * Implements the JsCallbacks bridge that web pages call into. Most methods take a comma-separated
 * or JSON string from the page and open the matching screen. Login and logout swap the current
 * user in LiveApplication, then restart the task at MainActivity or LoginActivity. Picking a head
 * photo returns through onActivityResult into uploadAvatar. Refresh requests go out as broadcasts
 * with code 1 or 2.
 */
package net.ralnotia.live;

import android.content.Intent;

import com.google.gson.Gson;

import java.io.File;
import java.lang.reflect.Type;
import java.net.URLDecoder;

import me.lxw.dtl.prefs.Prefs;
import me.lxw.dtl.ui.UIBaseActivity;

import net.ralnotia.live.act.H5Activity;
import net.ralnotia.live.act.LiveActivity;
import net.ralnotia.live.act.LoginActivity;
import net.ralnotia.live.act.MainActivity;
import net.ralnotia.live.act.PhotoActivity;
import net.ralnotia.live.act.PlayActivity;
import net.ralnotia.live.js.JsCallbacks;
import net.ralnotia.live.model.NewsModel;
import net.ralnotia.live.model.SearchNewsModel;
import net.ralnotia.live.model.User;
import net.ralnotia.live.utils.ApiClient;
import net.ralnotia.live.utils.RequestParam;

import org.json.JSONException;
import org.json.JSONObject;

public class JsActivity extends UIBaseActivity implements JsCallbacks {
    @Override
    public void closeActivity() {
        finish();
    }

    @Override
    public void openLiveRoom(String params) {
        // The params string is read as "roomTag,<unused>,channelId". Only the first and third
        // fields are passed on.
        String[] paramList = params.split(",");
        if (paramList.length != 0) {
            String roomTag = paramList[0];
            String channelIdStr = paramList[2];
            LiveActivity.start(JsActivity.this, roomTag, channelIdStr);
        }
    }

    @Override
    public void loginFromStorage() {
        Type type;
        try {
            // Wraps the "uinfo" cookie in braces and URL-decodes the text twice. cacheUserInfo
            // writes that cookie as "think:<user json>", so the text parses as an object whose
            // "think" entry holds the user JSON.
            JSONObject user = new JSONObject(URLDecoder.decode(URLDecoder.decode("{" + ApiClient.getCookie(ApiClient.baseUrl, "uinfo") + "}")));
            type = new UserTypeToken(this).getType();
            // Gson turns the "think" text into a User, using the type from UserTypeToken. Setting
            // it as the current user also caches the user and sets the push alias.
            LiveApplication.setCurrentUser(new Gson().<User>fromJson(user.getString("think"), type));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // This code runs even when the JSON parse fails and no user is set. CLEAR_TOP removes any
        // activities above MainActivity.
        Intent intent = new Intent(this, MainActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
        finish();
    }

    @Override
    public void playVideo(String params) {
        // Fields are "name,row_id". For example, "Match,42" opens PlayActivity with row_id "42",
        // name "Match" and mode 0. playLive does the same; playReplay and playRecord pass mode 1.
        String[] paramList = params.split(",");
        if (paramList.length != 0) {
            String row_id = paramList[1];
            String name = paramList[0];
            PlayActivity.start(JsActivity.this, row_id, name, 0);
        }

    }

    @Override
    public void onHomeReady() {

    }

    @Override
    public void logout() {
        // Stores an empty string rather than removing the key. initialize treats an empty value as
        // no saved user.
        Prefs.putString("user", "");
        LiveApplication.setCurrentUser(null);
        sendFinish();
        Intent intent = new Intent(this, LoginActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
        finish();
    }

    @Override
    public void playLive(String params) {
        String[] paramList = params.split(",");
        if (paramList.length != 0) {
            String row_id = paramList[1];
            String name = paramList[0];
            PlayActivity.start(JsActivity.this, row_id, name, 0);
        }
    }

    @Override
    public void playReplay(String params) {
        String[] paramList = params.split(",");
        if (paramList.length != 0) {
            String row_id = paramList[1];
            String name = paramList[0];
            PlayActivity.start(JsActivity.this, row_id, name, 1);
        }
    }

    @Override
    public void playRecord(String params) {
        String[] paramList = params.split(",");
        if (paramList.length != 0) {
            String row_id = paramList[1];
            String name = paramList[0];
            PlayActivity.start(JsActivity.this, row_id, name, 1);
        }
    }

    @Override
    public void refreshMainPage() {
        // Code 2 asks for a main-page refresh, while refreshHome and refreshAfterUpdate send code
        // 1. H5Activity handles code 1 by reloading its page.
        sendBroadcast(2, null);
    }

    @Override
    public void onPageLoaded() {

    }

    @Override
    public void openWebPage(String url) {
        Intent intent = new Intent(this, H5Activity.class);
        intent.putExtra("url", url);
        startActivity(intent);
    }

    /**
     * Request code for the head-photo picker. It must differ from 1 and 2, which H5Activity uses
     * for its file chooser results.
     */
    static final int REQUEST_EDIT_HEAD_PHOTO = 1000;

    @Override
    public void openPhotoPicker() {
        PhotoActivity.start(this, REQUEST_EDIT_HEAD_PHOTO);
    }

    @Override
    public void openNews(String params) {
        Gson gson = new Gson();
        // Only content, title and images are copied into the NewsModel. The link becomes the page
        // URL, and the model travels to H5Activity as its "data" extra.
        SearchNewsModel searchNewsModel = gson.fromJson(params, SearchNewsModel.class);
        NewsModel model = new NewsModel();
        model.setContent(searchNewsModel.getContent());
        model.setTitle(searchNewsModel.getTitle());
        model.setImages(searchNewsModel.getImages());
        H5Activity.start(JsActivity.this, searchNewsModel.getLink(), searchNewsModel.getTitle(), model);
    }

    /**
     * Refreshes the user from the server and broadcasts code 1. H5Activity overrides this to also
     * notify its page.
     */
    protected void refreshHome() {
        LiveApplication.refreshUserInfo();
        sendBroadcast(1, null);
    }

    @Override
    public void refreshAfterUpdate(String info) {
        LiveApplication.refreshUserInfo();
        sendBroadcast(1, null);
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled picker is ignored. A missing result intent or path throws inside the try
        // block and is only logged.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case REQUEST_EDIT_HEAD_PHOTO:
                    try {
                        String imageUrl = data.getStringExtra("imageUrl");
                        uploadAvatar(imageUrl);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;

            }
        }
    }

    /**
     * Sends the picked file as a multipart upload tagged with the current user's id. A user must
     * be logged in at this point. UploadCallback receives the server reply.
     */
    private void uploadAvatar(final String url) {
        ApiClient.upload(new UploadCallback(this), new File[] { new File(url) }, new String[] { "multipart/form-data" }
                , new RequestParam("module", "user")
                , new RequestParam("action", "userUpload")
                , new RequestParam("customer_id", LiveApplication.getCurrentUser().getId())
                );
    }
}
