/*
 * Player screen for one on-demand or live item, showing a PLVideoTextureView, a title and a
 * WebView comment page that has a Js bridge named "app". handleIntent reads the id, type and
 * title, loads the comments and requests either the VOD or the live detail, where type 0 means
 * on-demand and any other value means live. playVideo, playReplay and onPageLoaded hand their work
 * to tasks posted on the main thread. startPlayback plays whatever videoPath holds at that moment.
 * The latest detail request is kept so onDestroy can cancel it.
 */
package net.ralnotia.live.act;

import android.app.Activity;
import android.content.Intent;
import android.media.AudioManager;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import com.pili.pldroid.player.AVOptions;
import com.pili.pldroid.player.widget.PLVideoTextureView;

import me.lxw.dtl.ui.views.BindView;
import me.lxw.dtl.util.DensityUtil;
import me.lxw.dtl.util.MainThreadHandler;

import net.ralnotia.live.JsActivity;
import net.ralnotia.live.R;
import net.ralnotia.live.js.Js;
import net.ralnotia.live.model.CategoryDetail;
import net.ralnotia.live.utils.ActivityUtils;
import net.ralnotia.live.utils.ApiClient;
import net.ralnotia.live.utils.MediaController;
import net.ralnotia.live.utils.RequestParam;

import okhttp3.Call;

public class PlayActivity extends JsActivity {

    @BindView(R.id.network_error_retry)
    View networkErrorRetry;
    private String title;
    private String videoId;
    int videoType;
    String videoPath;
    @BindView(R.id.back)
    private View backButton;
    @BindView(R.id.title)
    private TextView titleView;
    /**
     * Holds only the most recent detail call, because each load overwrites it.
     */
    private Call request;
    private MediaController mediaController;
    PLVideoTextureView videoView;
    int videoHeight = 0;
    CategoryDetail categoryDetail;

    private WebView commentView;

    /**
     * Type 0 selects the on-demand detail and comment page, and any other value selects the live
     * ones.
     */
    public static void start(Activity act, String title, String videoId, int type) {
        Intent it = new Intent(act, PlayActivity.class);
        it.putExtra("id", videoId);
        it.putExtra("type", type);
        it.putExtra("title", title);
        act.startActivity(it);
    }

    /**
     * Also run from onNewIntent, so a new id replaces the current item in the same activity.
     */
    private void handleIntent(Intent it) {
        title = it.getStringExtra("title");
        videoId = it.getStringExtra("id");
        videoType = it.getIntExtra("type", 0);
        showTitle(title);
        loadComments();
        if (videoType == 0) {
            loadVodDetail();
        } else {
            loadLiveDetail();
        }
    }

    private void initViews() {
        videoView = (PLVideoTextureView) findViewById(R.id.VideoView);
        View loadingView = findViewById(R.id.loadingView);
        videoView.setBufferingIndicator(loadingView);
        mediaController = (MediaController) findViewById(R.id.media_controller);
        videoView.setMediaController(mediaController);
        // 420 dp converted to pixels for the current screen density.
        videoHeight = DensityUtil.dip2px(420);
        ((ImageView) findViewById(R.id.rate)).setOnClickListener(new RateClickListener(this));
        commentView = (WebView) findViewById(R.id.comment);

        final WebSettings settings = commentView.getSettings();
        // JavaScript must be on for the comment page to reach the "app" interface registered
        // below; file access stays off.
        settings.setJavaScriptEnabled(true);
        settings.setCacheMode(WebSettings.LOAD_DEFAULT);
        settings.setDomStorageEnabled(true);
        settings.setDatabaseEnabled(true);
        settings.setAppCacheEnabled(true);
        settings.setAllowFileAccess(false);
        settings.setSavePassword(false);
        settings.setSupportZoom(false);
        settings.setBuiltInZoomControls(false);
        settings.setUseWideViewPort(true);
        // Images load automatically only on KitKat and later.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            commentView.getSettings().setLoadsImagesAutomatically(true);
        } else {
            commentView.getSettings().setLoadsImagesAutomatically(false);
        }

        commentView.setWebViewClient(new CommentWebViewClient(this));
        commentView.addJavascriptInterface(new Js(this), "app");

        // Retry reloads only the comment page, not the video detail.
        networkErrorRetry.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                loadComments();
            }
        });
    }

    final void showTitle(String title) {
        titleView.setText(title);
    }

    final void loadVodDetail() {
        request = ApiClient.request(new VodDetailListener(this),
                new RequestParam("module", "vod"), new RequestParam("action", "vodDetail"), new RequestParam("video_id", String.valueOf(videoId)));
    }

    final void loadLiveDetail() {
        request = ApiClient.request(new LiveDetailListener(this),
                new RequestParam("module", "live"), new RequestParam("action", "liveDetail"), new RequestParam("video_id", String.valueOf(videoId)));
    }

    final void loadComments() {
        if (videoType == 0) {
            commentView.loadUrl("https://www.app-portal.example/index.php/Home/Vod/info/video_id/" + videoId + ".html");
        } else {
            commentView.loadUrl("https://www.app-portal.example/index.php/Home/Live/info/video_id/" + videoId + ".html");
        }
    }

    private void configurePlayer() {
        AVOptions options = new AVOptions();
        // live-streaming is 1 only when videoType is exactly 1, and 0 for every other value.
        options.setInteger("get-av-frame-timeout", 10000);
        if (this.videoType == 1) {
            options.setInteger("live-streaming", 1);
        } else {
            options.setInteger("live-streaming", 0);
        }

        options.setInteger("mediacodec", 1);
        options.setInteger("start-on-prepared", 0);
        videoView.setAVOptions(options);
    }

    /**
     * Options are applied first and the previous stream is stopped before the new path is set, so
     * the same view can switch between items.
     */
    final void startPlayback() {
        configurePlayer();
        videoView.stopPlayback();
        videoView.setVideoPath(this.videoPath);
        videoView.start();
    }

    @Override
    public void playVideo(String text) {
        // String.split drops trailing empty strings, so text made only of commas, such as ",,",
        // gives zero parts and is ignored, while an empty string gives one empty part and goes on;
        // parts[0] becomes the new video id.
        String[] parts = text.split(",");
        if (parts.length == 0) {
            return;
        }
        videoId = parts[0];
        MainThreadHandler.post(new PlayVideoTask(this, parts));
    }

    @Override
    public void playReplay(String text) {
        final String[] parts = text.split(",");
        if (parts.length == 0) {
            return;
        }
        videoId = parts[0];

        MainThreadHandler.post(new PlayReplayTask(this, parts));
    }

    @Override
    public void onPageLoaded() {
        // categoryDetail must be filled by the time the comment page finishes loading; if not,
        // only a toast is shown.
        if (categoryDetail == null) {
            DensityUtil.showToast("数据错误");
        } else {
            MainThreadHandler.post(new ShowDetailTask(this));
        }
    }

    @Override
    public void onBackPressed() {
        // Playback is stopped explicitly after the default back handling, and then finish is
        // called.
        super.onBackPressed();
        videoView.stopPlayback();
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.act_play);
        ActivityUtils.initWindow(this);

        this.setVolumeControlStream(AudioManager.STREAM_MUSIC);
        this.backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        // Views are set up before handleIntent because loadComments needs commentView.
        initViews();
        handleIntent(this.getIntent());
    }

    @Override
    protected void onDestroy() {
        // Cancels the last detail call, if one was started.
        if (request != null) {
            request.cancel();
        }

        super.onDestroy();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        handleIntent(intent);
    }
}
