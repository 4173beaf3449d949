/*
 * Previews a recorded video and publishes it through the Aliyun VOD upload SDK. onCreate reads the
 * video path, thumbnail, ratio and description from the Intent, then starts playback on a
 * TextureView that loops the clip. It initializes the VOD client with a callback and starts
 * UploadImageTask, which puts the thumbnail on OSS. On success the task calls
 * ProfileRequest.uploadVideoInfo with the cover URL. An HTTP reply with status 16007 in
 * onHttpResponse stores UploadAuth and UploadAddress, queues the file and starts the upload. The
 * SDK callbacks report back only through uiHandler messages 1, 2 and 3, and a finished upload ends
 * in close(), which broadcasts and finishes.
 */
package com.veldania.souyue.aliyun.upload;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.SurfaceTexture;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.Surface;
import android.view.TextureView;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.sdk.android.vod.upload.VODUploadCallback;
import com.alibaba.sdk.android.vod.upload.VODUploadClient;
import com.alibaba.sdk.android.vod.upload.VODUploadClientImpl;
import com.alibaba.sdk.android.vod.upload.model.UploadFileInfo;
import com.alibaba.sdk.android.vod.upload.model.VodInfo;
import com.veldania.souyue.MainApplication;
import com.veldania.souyue.R;
import com.veldania.souyue.circle.ui.CircleDialogs;
import com.veldania.souyue.net.NetResponse;
import com.veldania.souyue.service.ZSAsyncTask;
import com.veldania.souyue.utils.AccountManager;
import com.veldania.souyue.utils.StringUtils;
import com.veldania.souyue.wrestle.fragment.WrestleDynamicFragment;

import oss.OssConfig;
import oss.OssUploadHelper;

import env.ServerEnvironment;

import http.HttpListener;
import http.HttpRequest;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * 分享界面
 */
public class ShareVideoActivity extends Activity implements HttpListener {

    /**
     * Intent extra keys a caller uses to pass the local video path, the local thumbnail path and
     * the description text into onCreate.
     */
    public static final String KEY_UPLOAD_VIDEO = "video_path";
    public static final String KEY_UPLOAD_THUMBNAIL = "video_thumbnail";
    public static final String KEY_UPLOAD_DESC = "video_desc";


    /**
     * Float extra for width divided by height; 0, the default when absent, means the ratio is
     * taken from the decoded video once it is prepared.
     */
    public static final String KEY_PARAM_VIDEO_RATIO = "key_param_video_ratio";
    /**
     * 视频长宽比例
     */
    private float videoRatio;
    public static final String KEY_PARAM_ENTRANCE = "entrance";

    TextView progressText;
    VODUploadClient uploadClient;

    public static final String TAG = ShareVideoActivity.class.getSimpleName();
    private TextureView textureView;
    /**
     * 视频播放
     */
    MediaPlayer mediaPlayer;
    private ImageView backButton;
    /**
     * 显示Progress
     */
    ProgressDialog progressDialog;
    /**
     * 上传视频的描述控件
     */
    private TextView descView;
    private String entrance;
    /**
     * 标题
     */
    private TextView titleView;
    /**
     * 上传的视频路径
     */
    private String videoPath;
    private String videoDesc;

    String videoSize;
    String videoName;
    /**
     * Gates playback in the wrapping prepared listener; onCreate sets it to false before the
     * surface can exist.
     */
    boolean paused = true;
    /**
     * 上传进度条
     */
    ProgressBar uploadProgressBar;

    private String coverUrl;

    /**
     * Filled from the 16007 response; an empty value means hasUploadAuth() is false and the
     * credential branches of init and addFile are used instead.
     */
    String uploadAuth = "";
    String uploadAddress = "";

    private String stsAccessKeyId = "";
    private String stsAccessKeySecret = "";

    private String accessKeyId = "";
    private String accessKeySecret = "";

    /**
     * Together with expireTime, this must be non-empty for hasStsCredentials() to hold.
     */
    private String securityToken = null;

    private String expireTime = null;

    private String thumbnailPath;

    private int status = 0;

    private String userToken;

    Handler uiHandler;


    /**
     * oss相关常量
     */
    private String sdcardDir = "/sdcard/";
    /**
     * Prefix for the object key in the non-auth addFile path, followed directly by videoName.
     */
    private String ossDirectory = "uploadtest/";
    private String ossEndpoint = "http://oss-cn-hangzhou.aliyuncs.com";
    private String ossBucket = "";


    /**
     * The other handleMessage codes are literals: 2 means upload finished and 3 carries a
     * percentage string.
     */
    public static final int MESSAGE_WHAT_DISMISS_PROGRESS_DIALOG = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Colors the status bar before the layout is inflated; see setStateBarColor for the API
        // level check.
        setStateBarColor(getResources().getColor(R.color.aliyun_color_bg));
        setContentView(R.layout.alivc_editor_activity_upload);
        paused = false;
        uploadClient = new VODUploadClientImpl(getApplicationContext());

        /**
         * 设置标题
         */
        titleView = (TextView) findViewById(R.id.tv_center);
        /**
         * 设置标题栏为可见
         */
        titleView.setVisibility(View.VISIBLE);
        titleView.setText(R.string.alivc_editor_publish_my_video);
        descView = (TextView) findViewById(R.id.video_desc);
        textureView = (TextureView) findViewById(R.id.texture);
        /**
         * 设置左边取消按钮
         */
        backButton = (ImageView) findViewById(R.id.iv_left);
        /**
         *设置左边取消按钮为可见
         */
        backButton.setVisibility(View.VISIBLE);
        backButton.setImageResource(R.mipmap.aliyun_svideo_crop_icon_cancel);

        uploadProgressBar = (ProgressBar) findViewById(R.id.upload_progress);

        /**
         * 设置左边取消按钮响应
         */
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });
        progressText = (TextView) findViewById(R.id.progress_text);
        Intent data = getIntent();
        videoPath = data.getStringExtra(KEY_UPLOAD_VIDEO);
        thumbnailPath = data.getStringExtra(KEY_UPLOAD_THUMBNAIL);
        videoRatio = data.getFloatExtra(KEY_PARAM_VIDEO_RATIO, 0);
        entrance = data.getStringExtra(KEY_PARAM_ENTRANCE);
        videoDesc = data.getStringExtra(KEY_UPLOAD_DESC);
        /**
         * 设置上传视频的描述
         */
        descView.setText(videoDesc);
        /**
         * 设置视频预览界面监听
         */
        textureView.setSurfaceTextureListener(surfaceListener);
        videoSize = data.getStringExtra("video_size");
        videoName = data.getStringExtra("video_name");
        /**
         * 设置预览窗口大小和视频长宽比例一致
         */
        if (videoRatio != 0) {
            adjustTextureAspect(videoRatio);
        }
        userToken = AccountManager.getInstance().getUserToken();
        // Created in onCreate on the main thread, so handleMessage runs there and is the only
        // place the upload callbacks touch widgets and the dialog.
        uiHandler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                Log.i("life", "刷新上传进度或者上传状态");
                if (msg.what == MESSAGE_WHAT_DISMISS_PROGRESS_DIALOG) {
                    // Skips dismissal when the dialog was never created, is already hidden, or the
                    // activity is finishing and its window may be gone.
                    if(progressDialog != null && progressDialog.isShowing() && !isFinishing()){
                        progressDialog.dismiss();
                    }
                } else if (msg.what == 2) {
                    Toast.makeText(ShareVideoActivity.this, "                  上传成功！\n" +
                            "转码中，稍后请刷新页面查看", Toast.LENGTH_SHORT).show();
                    // Raises a static flag so the dynamic list reloads, then close() broadcasts
                    // and finishes this screen.
                    WrestleDynamicFragment.needRefresh=true;
                    close();
                } else if (msg.what == 3) {
                    String prog = (String) msg.obj;
                    Log.i("life", prog + "=========prog");
                    Log.i("life", Integer.valueOf(prog) + "=========Integer.valueOf(prog)");
                    // The percentage arrives as a String in msg.obj and is parsed back, for
                    // example "25" becomes 25.
                    uploadProgressBar.setProgress(Integer.valueOf(prog));
                    progressText.setText("");
                }
            }
        };

        VODUploadCallback callback = new VODUploadCallback() {
            @Override
            public void onUploadSucceed(UploadFileInfo info) {
                dismissProcessDialog();
                // Success is routed through the handler so the toast, flag and finish happen on
                // the main thread.
                uiHandler.sendEmptyMessage(2);
                Log.i("life", "onUploadSucceed" + info.getStatus().toString());
            }

            @Override
            public void onUploadFailed(UploadFileInfo info, String code, String message) {
                uiHandler.sendEmptyMessage(0);
                Log.i("life", "onUploadFailed" + info.getStatus().toString());
                dismissProcessDialog();
                Toast.makeText(ShareVideoActivity.this, "", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onUploadProgress(UploadFileInfo info, long uploadedSize, long totalSize) {
                // Multiplies before dividing so integer division keeps the percent; for 512 of
                // 2048 bytes, 51200 / 2048 = 25, and the long math avoids int overflow for large
                // files.
                uiHandler.obtainMessage(3, String.valueOf(uploadedSize * 100 / totalSize)).sendToTarget();
                Log.i("life", "onUploadProgress" + info.getStatus().toString());
                Log.i("life", "onUploadProgress" + uploadedSize * 100 / totalSize);
            }

            @Override
            public void onUploadTokenExpired() {
                Log.i("life", "onExpired ------------- ");
                if (!hasUploadAuth()) {
                    hasStsCredentials();
                }
            }

            @Override
            public void onUploadRetry(String code, String message) {
                Log.i("life", "onUploadRetry ------------- ");
            }

            @Override
            public void onUploadRetryResume() {

            }

            @Override
            public void onUploadStarted(UploadFileInfo uploadFileInfo) {
                if (hasUploadAuth()) {
                    // With auth-based init(callback) the client has no keys of its own, so each
                    // file gets the stored auth and address as it starts.
                    uploadClient.setUploadAuthAndAddress(uploadFileInfo, uploadAuth, uploadAddress);
                }
            }
        };

        //初始化OSS3种方式根据ServerEnvironment进行区分
        if (hasUploadAuth()) {
            uploadClient.init(callback);
        } else if (hasStsCredentials()) {
            if (ServerEnvironment.usesStsCredentials()) {
                uploadClient.init(stsAccessKeyId, stsAccessKeySecret, securityToken, expireTime, callback);
            } else if(ServerEnvironment.usesAccessKeyCredentials()){
                uploadClient.init(accessKeyId, accessKeySecret, securityToken, expireTime, callback);
            }
        } else {
            if (ServerEnvironment.usesStsCredentials()) {
                uploadClient.init(stsAccessKeyId, stsAccessKeySecret, callback);
            } else if(ServerEnvironment.usesAccessKeyCredentials()){
                uploadClient.init(accessKeyId, accessKeySecret, callback);
            }
        }
        ArrayList<String> waitImage = new ArrayList<String>();
        waitImage.add(thumbnailPath);
        // Only the thumbnail goes to OSS first; the video upload waits for the cover URL and the
        // 16007 response that follow.
        new UploadImageTask().execute(waitImage);
    }

    /**
     * 设置系统状态栏颜色
     * @param color
     */
    public void setStateBarColor(int color) {
        // The status bar color API needs Lollipop; on older devices the window keeps its theme
        // colors.
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = this.getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.setStatusBarColor(color);
            window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // A finishing screen has already broadcast its success through close(), or had none.
        if (!isFinishing()) {
            close();
        }
    }

    /**
     * Fills the screen width and derives height from the ratio; for a 1080 px wide screen and
     * ratio 0.5625 (9:16) the height is 1080 / 0.5625 = 1920 px.
     */
    private void adjustTextureAspect(float videoRatio) {
        int width = getResources().getDisplayMetrics().widthPixels;
        textureView.getLayoutParams().width = width;
        textureView.getLayoutParams().height = (int) (width / videoRatio);
    }

    /**
     * 视频的播放控件事件监听
     */
    private final TextureView.SurfaceTextureListener surfaceListener = new TextureView.SurfaceTextureListener() {
        @Override
        public void onSurfaceTextureAvailable(SurfaceTexture surfaceTexture, int width, int height) {
            // Builds the player only once; a later surface after destruction gets a new one,
            // because onSurfaceTextureDestroyed nulls the field.
            if (null == mediaPlayer) {
                mediaPlayer = new MediaPlayer();
                mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
                mediaPlayer.setScreenOnWhilePlaying(true);
                mediaPlayer.setOnPreparedListener(preparedListener);
                mediaPlayer.setLooping(true);
                // Replaces the listener set two lines above, so preparedListener runs only through
                // this wrapper and only while paused is false.
                mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                    @Override
                    public void onPrepared(MediaPlayer mp) {
                        if (!paused) {
                            preparedListener.onPrepared(mp);
                        }
                    }
                });
            }
            try {
                mediaPlayer.setDataSource(videoPath);
                mediaPlayer.setSurface(new Surface(surfaceTexture));
                // Preparation is asynchronous, so playback and any aspect fix happen later in the
                // prepared callback.
                mediaPlayer.prepareAsync();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        @Override
        public void onSurfaceTextureSizeChanged(SurfaceTexture surfaceTexture, int width, int height) {

        }

        @Override
        public boolean onSurfaceTextureDestroyed(SurfaceTexture surfaceTexture) {
            mediaPlayer.stop();
            mediaPlayer.release();
            mediaPlayer = null;
            // Returning false tells the TextureView not to release the SurfaceTexture itself.
            return false;
        }

        @Override
        public void onSurfaceTextureUpdated(SurfaceTexture surfaceTexture) {

        }
    };

    /**
     * 视频的加载事件监听
     */
    private final MediaPlayer.OnPreparedListener preparedListener = new MediaPlayer.OnPreparedListener() {
        @Override
        public void onPrepared(MediaPlayer mediaPlayer) {
            mediaPlayer.start();
            int videoWidth = mediaPlayer.getVideoWidth();
            int videoHeight = mediaPlayer.getVideoHeight();
            // The local variable shadows the field, so the field stays 0 and the ratio is
            // recomputed on each prepare; a 720x1280 video gives 0.5625.
            if (videoRatio == 0.0f) {
                float videoRatio = (float) videoWidth / (float) videoHeight;
                adjustTextureAspect(videoRatio);
            }
        }
    };

    final boolean hasUploadAuth() {
        return uploadAuth != null && uploadAuth.length() > 0;
    }

    /**
     * Mutually exclusive with hasUploadAuth(): true only when no upload auth exists and both the
     * token and the expiry are non-empty.
     */
    final boolean hasStsCredentials() {
        return !hasUploadAuth() &&
                securityToken != null && securityToken.length() > 0 && expireTime != null && expireTime.length() > 0;
    }


    /**
     * 封装一个VodInfo的信息类，需要录入视频的点播信息
     */
    private VodInfo buildVodInfo() {
        VodInfo vodInfo = new VodInfo();
        if (StringUtils.isNotEmpty(videoDesc)) {
            String desc = StringUtils.nullToEmpty(videoDesc);
            // Title and description both come from the same text with every '+' removed, so "a+b"
            // becomes "ab".
            vodInfo.setTitle(desc.replace("+", ""));
            vodInfo.setDesc(desc.replace("+", ""));
        }
        vodInfo.setCateId(1);
        vodInfo.setIsProcess(true);
        // coverUrl is assigned in onPostExecute from the first uploaded image URL.
        vodInfo.setCoverUrl(coverUrl);
        List<String> tags = new ArrayList<String>();
        tags.add("");
        vodInfo.setTags(tags);//标签信息

        // 使用上传凭证时不显示水印
        if (hasUploadAuth()) {
            vodInfo.setIsShowWaterMark(false); //是否显示水印
            vodInfo.setPriority(7);//上传优先级
        } else {
            vodInfo.setUserData(""); //为自定义数据预留字段
        }

        return vodInfo;
    }

    @Override
    public void onHttpError(HttpRequest request) {
        switch (request.getStatusCode()) {
            // A failed 16007 request ends the flow: the dialog is dismissed and no upload is
            // started.
            case 16007:
                dismissProcessDialog();
                Toast.makeText(ShareVideoActivity.this, "", Toast.LENGTH_SHORT).show();
                break;
        }
    }

    @Override
    public void onHttpStart(HttpRequest request) {
    }

    public void showProcessDialog() {
        if (progressDialog == null) {
            progressDialog = new ProgressDialog(this);
            progressDialog.setIndeterminate(true);
            progressDialog.setMessage("");
            progressDialog.setCancelable(false);
            progressDialog.setCanceledOnTouchOutside(false);
        }
        progressDialog.show();
    }

    public void onBackPressClick() {
        finish();
    }

    /**
     * Hides the keyboard, then posts message 1 so the dialog is dismissed on the handler thread
     * even when this is called from an SDK callback.
     */
    public void dismissProcessDialog() {

        //关闭键盘
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        View v = getCurrentFocus();
        if (v != null) {
            imm.hideSoftInputFromWindow(v.getWindowToken(),
                    InputMethodManager.HIDE_NOT_ALWAYS);
        }
        uiHandler.sendEmptyMessage(MESSAGE_WHAT_DISMISS_PROGRESS_DIALOG);
    }

    @Override
    public void onHttpResponse(HttpRequest request) {
        switch (request.getStatusCode()) {
            case 16007:
                NetResponse res = (NetResponse) request.getResponse();
                // Only UploadAddress and UploadAuth are kept; the other keys are read but their
                // values are discarded.
                uploadAddress = res.getJsonData().get("UploadAddress").getAsString();
                res.getJsonData().get("VideoId").getAsString();
                res.getJsonData().get("RequestId").getAsString();
                uploadAuth = res.getJsonData().get("UploadAuth").getAsString();
                res.getJsonData().get("HttpCode").getAsString();
                // For example, "uploadtest/" plus a videoName of "clip.mp4" gives
                // "uploadtest/clip.mp4", which is used only when there is no upload auth.
                String objectKey = ossDirectory + videoName;
                if (hasUploadAuth()) {
                    // Once uploadAuth is stored, hasUploadAuth() is true here, and onUploadStarted
                    // later attaches the auth and address to this file.
                    uploadClient.addFile(videoPath, buildVodInfo());
                } else {
                    uploadClient.addFile(videoPath, ossEndpoint, ossBucket, objectKey, buildVodInfo());
                }

                // The file must be queued with addFile before start(), otherwise the client has
                // nothing to upload.
                uploadClient.start();
                break;
        }
    }


    /**
     * Used both for a finished upload and for an empty image list, so listeners of the broadcast
     * cannot tell these cases apart.
     */
    public void close() {
     Intent intent = new Intent();
        intent.setAction("aliyunUploadSuccess");
        sendBroadcast(intent);
        finish();
    }


    /**
     * Uploads local image paths to OSS off the main thread and, on the main thread, hands the
     * first resulting URL to uploadVideoInfo.
     */
    final class UploadImageTask extends ZSAsyncTask {
        private List<String> strList = null;

        OssImageUploader uploader;
        private ArrayList<String> resultStr = null;

        @Override
        protected void onPreExecute() {
            uploader = new OssImageUploader();
            resultStr = new ArrayList<String>();
            super.onPreExecute();
        }

        @Override
        protected Object doInBackground(Object[] p) {
            // The single argument is the path list built in onCreate; a null list makes the task
            // report failure.
            strList = (List<String>) p[0];
            if (strList == null)
                return false;
            Log.i("life","upload image...");
            for (int pos = 0; pos < strList.size(); pos++) {
                File file = new File(strList.get(pos));
                // Unreadable files are skipped silently; they add no entry and do not cause a
                // failure.
                if (file.canRead()) {
                    String uploadResult = null;
                    // A path containing "http:" is not uploaded, so uploadResult stays null and
                    // the whole task returns false.
                    if (!file.getAbsolutePath().toLowerCase().contains("http:")) {
                        uploadResult = OssImageUploader.uploadToOss(file);
                    }
                    if (StringUtils.isEmpty(uploadResult))
                        return false;
                    resultStr.add(pos, uploadResult);
                }
            }
            // 返回图片列表是否全是远程URL
            return allImagesRemote();
        }

        /**
         * Returns true only if every collected entry contains "http:"; an empty list also yields
         * true, because the loop never fails.
         */
        private boolean allImagesRemote() {
            if (resultStr != null) {
                for (String s : resultStr) {
                    if (!s.toLowerCase().contains("http:")) {
                        return false;
                    }
                }
                return true;
            }
            return false;
        }

        @Override
        protected void onPostExecute(Object obj) {
            Boolean isSuccess = (Boolean) obj;
            // Example: an unreadable thumbnail leaves resultStr empty, allImagesRemote() gives
            // true, and the empty picList leads straight to close().
            if (isSuccess) {

                ArrayList<String> picList = new ArrayList<String>();

                if (resultStr != null) {
                    picList.addAll(resultStr);
                }

                if (picList.size() == 0) {
                    // 图片列表长度为零
                    close();
                } else {
                    // The first URL is both sent with the video metadata and saved as coverUrl for
                    // buildVodInfo.
                    ProfileRequest.uploadVideoInfo(ShareVideoActivity.this, videoDesc, videoName, videoSize, videoDesc, picList.get(0));
                    coverUrl = picList.get(0);
                }
            } else {
                // 上传至第三方失败弹框
                dismissProcessDialog();
                CircleDialogs.showMessage(ShareVideoActivity.this, "");
            }
            super.onPostExecute(obj);
        }
    }



    final static class OssImageUploader {

        /**
         * Builds a fresh object key, uploads the file, and returns a URL assembled from endpoint,
         * key and bucket only when the helper reports a non-empty result; any exception yields
         * null.
         */
        public static String uploadToOss(File file) {
            try {
                String objectPath = OssConfig.buildObjectKey(MainApplication.getInstance());
                String result = OssUploadHelper.upload(file, OssConfig.getEndpoint(), objectPath, OssConfig.getBucket());
                if (!StringUtils.isEmpty(result)) {
                    return OssUploadHelper.buildUrl(OssConfig.getEndpoint(), objectPath, OssConfig.getBucket());
                }
            } catch (Exception e) {
            }
            return null;
        }
    }


}
