/*
 * Drives a camera live stream through the activity's life. onCreate sets the anchor layout and
 * builds empty camera, microphone and profile settings, but the streaming manager itself is
 * assigned elsewhere and must exist before onResume. onResume and onPause resume and pause the
 * manager, and onPause notes whether a stream was live so that the next READY state starts it
 * again on a worker thread. State changes toast the anchor about broken or refused streams, a
 * broken stream is restarted, and taps on the preview place a focus indicator for one second.
 */
package com.pili.pldroid.streaming.camera.demo;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;

import com.pili.pldroid.streaming.CameraStreamingManager;
import com.pili.pldroid.streaming.CameraStreamingSetting;
import com.pili.pldroid.streaming.MicrophoneStreamingSetting;
import com.pili.pldroid.streaming.StreamStatusCallback;
import com.pili.pldroid.streaming.StreamingProfile;
import com.pili.pldroid.streaming.StreamingSessionListener;
import com.pili.pldroid.streaming.SurfaceTextureCallback;
import com.pili.pldroid.streaming.WatermarkSetting;
import com.pili.pldroid.streaming.camera.demo.presenter.CameraStreamingPresenter;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import me.lxw.dtl.ui.UIBaseActivity;
import me.lxw.dtl.util.DensityUtil;

import net.ralnotia.live.R;

import org.json.JSONObject;

/**
 * The anchor screen's camera side: sets the layout and the streaming settings, runs the streaming
 * manager with the activity's life (a live that the pause stopped goes on when the camera is ready
 * again), tells the anchor when the stream breaks, and shows the focus indicator where the preview
 * is tapped.
 */
public class StreamingBaseActivity extends UIBaseActivity implements CameraStreamingManager.StreamingStateListener,
    StreamingSessionListener, StreamStatusCallback, SurfaceTextureCallback, CameraPreviewFrameView.Listener {

  protected CameraStreamingManager mCameraStreamingManager;
  protected CameraStreamingSetting mCameraStreamingSetting;
  protected MicrophoneStreamingSetting mMicrophoneStreamingSetting;
  protected StreamingProfile mProfile;
  protected WatermarkSetting watermarksetting;
  protected JSONObject mJSONObject;
  protected CameraStreamingPresenter presenter;
  protected boolean mIsNeedMute;
  protected boolean mIsTorchOn;
  private View focusIndicator;
  /**
   * Set in onPause from isStreaming and consumed by the next READY, so only a stream that was live
   * at the pause is started again.
   */
  private boolean streamOnReady;

  private final Runnable hideFocus = new Runnable() {
    @Override public void run() {
      focusIndicator.setVisibility(View.GONE);
    }
  };

  @Override protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // Keeps the display from sleeping while the anchor is live.
    getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    setContentView(R.layout.act_anchor);
    mCameraStreamingSetting = new CameraStreamingSetting();
    mMicrophoneStreamingSetting = new MicrophoneStreamingSetting();
    mProfile = new StreamingProfile();
    presenter = new CameraStreamingPresenter();
  }

  @Override protected void onResume() {
    super.onResume();
    // The manager is not created in this class; it has to be set before this runs, because onPause
    // and onDestroy also call it directly.
    mCameraStreamingManager.resume();
  }

  @Override protected void onPause() {
    super.onPause();
    // Read before pause() so the flag reflects the state the anchor left the screen in.
    streamOnReady = mCameraStreamingManager.isStreaming();
    mCameraStreamingManager.pause();
  }

  @Override protected void onDestroy() {
    super.onDestroy();
    mCameraStreamingManager.destroy();
  }

  @Override public void onStateChanged(int state, Object extra) {
    switch (state) {
      case CameraStreamingManager.STATE.PREPARING:
        // The anchor screen starts with beauty on (its filter button selected): so does the camera.
        mCameraStreamingManager.setVideoFilterType(CameraStreamingSetting.VIDEO_FILTER_TYPE.VIDEO_FILTER_BEAUTY);
        break;
      case CameraStreamingManager.STATE.READY:
        if (streamOnReady) {
          // Cleared first so a later READY does not start the stream a second time.
          streamOnReady = false;
          // startStreaming runs on a fresh thread so this state callback returns without waiting
          // for it.
          new Thread(new Runnable() {
            @Override public void run() {
              mCameraStreamingManager.startStreaming();
            }
          }).start();
        }
        break;
      case CameraStreamingManager.STATE.IOERROR:
      // An I/O error and a disconnect give the same notice: the network dropped and the live is
      // paused.
      case CameraStreamingManager.STATE.DISCONNECTED:
        showStatus("网络连接中断，直播暂停");
        break;
      case CameraStreamingManager.STATE.UNAUTHORIZED_STREAMING_URL:
        showStatus("推流地址无效，无法直播");
        break;
      default:
        break;
    }
  }

  private void showStatus(final String text) {
    // The toast goes through the UI thread, so showStatus works from whichever thread reports the
    // state.
    runOnUiThread(new Runnable() {
      @Override public void run() {
        DensityUtil.showToast(text);
      }
    });
  }

  /**
   * Writes the bitmap as a PNG into the public Pictures folder and has the gallery pick it up.
   */
  protected void saveToSDCard(String name, Bitmap bitmap) throws IOException {
    File dir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
    dir.mkdirs();
    File file = new File(dir, name);
    FileOutputStream out = new FileOutputStream(file);
    try {
      // PNG is lossless, so the quality 100 has no effect.
      bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
    } finally {
      // Closing in finally releases the file even when compress throws; the IOException still
      // reaches the caller.
      out.close();
    }
    // The scan request is sent after close, so the gallery indexes the complete file.
    sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(file)));
  }

  protected void setFocusAreaIndicator() {
    // Must run before the first tap, since onSingleTapUp and hideFocus use focusIndicator
    // directly.
    focusIndicator = findViewById(R.id.focus_indicator);
  }

  /**
   * Centres the focus indicator on the tap and shows it for a second.
   */
  @Override public boolean onSingleTapUp(MotionEvent e) {
    // The cast needs a FrameLayout parent, and the margin maths below needs width and height set
    // in pixels.
    FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) focusIndicator.getLayoutParams();
    // Subtracting half the size centres the indicator on the tap: an 80-pixel-wide view tapped at
    // x 300 gets a left margin of 260.
    params.leftMargin = (int) e.getX() - params.width / 2;
    params.topMargin = (int) e.getY() - params.height / 2;
    focusIndicator.setLayoutParams(params);
    focusIndicator.setVisibility(View.VISIBLE);
    // Dropping the pending hide restarts the one-second timer, so taps at 0 s and 0.6 s keep the
    // indicator shown until 1.6 s.
    focusIndicator.removeCallbacks(hideFocus);
    focusIndicator.postDelayed(hideFocus, 1000);
    return true;
  }

  @Override public boolean onRecordAudioFailedHandled(int error) {
    // false leaves the failed audio recording to the manager's own handling.
    return false;
  }

  /**
   * The stream broke off: it is started again.
   */
  @Override public boolean onRestartStreamingHandled(int error) {
    // Reports the restart as handled only if startStreaming accepted it.
    return mCameraStreamingManager.startStreaming();
  }

  @Override public void notifyStreamStatusChanged(StreamingProfile.StreamStatus status) {
  }

  @Override public void onSurfaceCreated() {
  }

  @Override public void onSurfaceChanged(int width, int height) {
  }

  @Override public void onSurfaceDestroyed() {
  }

  @Override public int onDrawFrame(int texId, int width, int height, float[] transformMatrix) {
    // The camera texture is returned unchanged, so frames are streamed without extra processing.
    return texId;
  }
}
