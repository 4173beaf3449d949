/*
 * Playback controls for a PLDroid player, exposed through IMediaController: a pause button, a seek
 * bar, and elapsed and total time. When inflated from XML through the AttributeSet constructor,
 * showing and hiding toggle its own visibility. When built in code, it lives in a PopupWindow
 * placed at the bottom of the anchor's window. A Handler drives the once-per-second progress
 * refresh and the delayed auto-hide. setMediaPlayer must come before show or any key or click
 * handling, because those call into the player without a null check.
 */
package net.ralnotia.live.utils;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.media.AudioManager;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.pili.pldroid.player.IMediaController;

import java.util.Locale;

import me.lxw.dtl.util.DensityUtil;
import net.ralnotia.live.R;

public class MediaController extends RelativeLayout implements IMediaController {

    /**
     * Static, so it is shared by every instance. It is the hide delay in ms used by show() and by
     * input handlers. After setAnchorView(null) sets it to 0, those calls schedule no auto-hide.
     */
    static int defaultTimeout = 3000;

    private Context context;
    private PopupWindow popupWindow;
    private ImageView pauseButton;
    private TextView timeView;
    TextView currentTimeView;
    private ProgressBar progressBar;
    private View rootView;
    private View anchorView;
    AudioManager audioManager;
    IMediaController.MediaPlayerControl mediaPlayer;
    /**
     * Last duration read by updateProgress; the seek listener converts bar positions with it, so
     * it is 0 until the first refresh.
     */
    long duration;
    Runnable pendingRunnable;

    boolean showing;
    /**
     * True while the user drags the seek bar; it stops updateProgress writing to the bar and stops
     * the refresh loop from rescheduling.
     */
    boolean dragging;

    /**
     * When true the player seeks on each drag step; when false it seeks once, on release.
     */
    boolean instantSeeking = true;
    private int animationStyle;

    private boolean usingLayoutView = false;
    private boolean seekDisabled = false;
    private boolean initialized;

    public MediaController(Context context, boolean useFastForward) {
        this(context);
        initialized = useFastForward;
    }

    public MediaController(Context context, boolean useFastForward, boolean seekDisabled) {
        this(context);
        this.initialized = useFastForward;
        this.seekDisabled = seekDisabled;
    }

    public MediaController(Context context, AttributeSet attrs) {
        super(context, attrs);
        rootView = this;
        usingLayoutView = true;
        initContext(context);
    }

    /**
     * usingLayoutView is still false at this point and initContext always returns true, so this
     * path always creates a popup.
     */
    public MediaController(Context context) {
        super(context);
        if (!usingLayoutView) {
            if (initContext(context)) {
                initPopup();
            }
        }
    }

    private boolean initContext(Context context) {
        initialized = true;
        this.context = context;
        this.audioManager = (AudioManager) this.context.getSystemService(Context.AUDIO_SERVICE);
        return true;
    }

    /**
     * Looks up child views by id; a missing one stays null and is skipped by later null checks.
     * The seek bar gets a 42dp thumb and the 0..1000 range that updateProgress and the seek
     * listener both assume, and it stays disabled when seekDisabled was requested.
     */
    private void bindViews(View rootView) {
        pauseButton = (ImageView) rootView.findViewById(R.id.pause);
        if (pauseButton != null) {
            pauseButton.requestFocus();
            pauseButton.setOnClickListener(pauseListener);
        }
        progressBar = (SeekBar) rootView.findViewById(R.id.mediacontroller_progress);
        if (progressBar != null) {
            if (progressBar instanceof SeekBar) {
                SeekBar seeker = (SeekBar) progressBar;
                seeker.setThumb(createScaledDrawable(R.drawable.gd_bf_dq, DensityUtil.dip2px(42), DensityUtil.dip2px(42)));
                seeker.setOnSeekBarChangeListener(seekListener);
                seeker.setThumbOffset(DensityUtil.dip2px(21));
            }
            progressBar.setMax(1000);
            progressBar.setEnabled(!seekDisabled);
        }
        timeView = (TextView) rootView.findViewById(R.id.time);
        currentTimeView = (TextView) rootView.findViewById(R.id.time_current);
    }

    // what 1 hides the controller, what 2 refreshes the progress
    @SuppressLint("HandlerLeak")
    Handler handler = new Handler() {
        // Message 2 re-posts itself so the next refresh lands on the next whole second: at
        // position 12345 ms the delay is 1000 - 345 = 655 ms. The loop ends once dragging, hidden
        // or paused, and show or the end of a drag restarts it.
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    hide();
                    break;
                case 2:
                    long pos = updateProgress();
                    if (!dragging && showing && mediaPlayer.isPlaying()) {
                        msg = obtainMessage(2);
                        sendMessageDelayed(msg, 1000 - (pos % 1000));
                    }
                    break;
            }
        }
    };

    /**
     * Drops milliseconds and converts the rest: 3725000 ms gives 3725 s, shown as 01:02:05. Hours
     * do not wrap, so 100 hours prints 100:00:00.
     */
    static String formatTime(long time) {
        int totalSeconds = (int) (time / 1000);
        int seconds = totalSeconds % 60;
        int minutes = (totalSeconds / 60) % 60;
        int hours = totalSeconds / 3600;
        return String.format(Locale.US, "%02d:%02d:%02d", hours, minutes, seconds);
    }

    private void initPopup() {
        popupWindow = new PopupWindow(context);
        popupWindow.setFocusable(false);
        popupWindow.setBackgroundDrawable(null);
        popupWindow.setOutsideTouchable(true);
        animationStyle = android.R.style.Animation;
    }

    /**
     * Only ever disables the button, and only when the player cannot pause; nothing here
     * re-enables it. An IncompatibleClassChangeError from the call is swallowed and leaves the
     * button as it was.
     */
    private void updatePauseEnabled() {
        try {
            if (pauseButton != null && !mediaPlayer.canPause()) {
                pauseButton.setEnabled(false);
            }
        } catch (IncompatibleClassChangeError ex) {
        }
    }

    /**
     * Returns 0 without touching any view when no player is set or a drag is in progress.
     * Otherwise progress is scaled to 0..1000: a position of 30000 ms out of 120000 ms gives 250.
     * The buffer percent is multiplied by 10 onto the same scale, so 40 gives 400. A non-positive
     * duration leaves the progress untouched but still updates both time texts.
     */
    final long updateProgress() {
        if (mediaPlayer == null || dragging) {
            return 0;
        }
        long position = mediaPlayer.getCurrentPosition();
        long duration = mediaPlayer.getDuration();
        if (progressBar != null) {
            if (duration > 0) {
                long pos = 1000L * position / duration;
                progressBar.setProgress((int) pos);
            }
            int percent = mediaPlayer.getBufferPercentage();
            progressBar.setSecondaryProgress(percent * 10);
        }
        this.duration = duration;
        if (timeView != null)
            timeView.setText(formatTime(this.duration));
        if (currentTimeView != null)
            currentTimeView.setText(formatTime(position));
        return position;
    }

    final void updatePauseIcon() {
        if (rootView != null && pauseButton != null) {
            if (mediaPlayer.isPlaying()) {
                pauseButton.setImageResource(R.drawable.gd_db_zt);
            } else {
                pauseButton.setImageResource(R.drawable.gd_db_ks);
            }
        }
    }

    final void doPauseResume() {
        if (mediaPlayer.isPlaying()) {
            mediaPlayer.pause();
        } else {
            mediaPlayer.start();
        }
        updatePauseIcon();
    }

    private final OnClickListener pauseListener = new OnClickListener() {
        @Override
        public void onClick(View v) {
            doPauseResume();
            show(defaultTimeout);
        }
    };

    /**
     * Decodes the resource at full size, then scales it with filtering to exactly width by height
     * pixels, ignoring aspect ratio.
     */
    public BitmapDrawable createScaledDrawable(int resId, int width, int height) {
        Bitmap src = BitmapFactory.decodeResource(getResources(), resId);
        Bitmap dst = Bitmap.createScaledBitmap(src, width, height, true);
        return new BitmapDrawable(getResources(), dst);
    }

    private final SeekBar.OnSeekBarChangeListener seekListener = new SeekBar.OnSeekBarChangeListener() {
        // Keeps the controller up for 3600000 ms, one hour, during the drag, and stops the refresh
        // loop so it cannot move the thumb under the finger.
        public void onStartTrackingTouch(SeekBar bar) {
            show(3600000);
            dragging = true;
            handler.removeMessages(2);
        }

        public void onProgressChanged(SeekBar bar, int progress, boolean fromuser) {
            // Progress that updateProgress sets from code also arrives here, and it must not
            // trigger a seek.
            if (!fromuser) {
                return;
            }
            // Maps the 0..1000 bar back to time: progress 500 of a 120000 ms duration gives 60000
            // ms. The time text follows the finger even when seeking is deferred.
            long newPosition = (duration * progress) / 1000L;
            if (instantSeeking) {
                mediaPlayer.seekTo((int) newPosition);
            }
            if (currentTimeView != null) {
                currentTimeView.setText(formatTime(newPosition));
            }
        }

        // Seeks once here when instant seeking is off. Pending message 2 is removed before the
        // single delayed one is posted, so two refresh loops never run at once.
        public void onStopTrackingTouch(SeekBar bar) {
            if (!instantSeeking) {
                long newPosition = (duration * bar.getProgress()) / 1000;
                mediaPlayer.seekTo((int) newPosition);
            }
            show(defaultTimeout);
            handler.removeMessages(2);
            dragging = false;
            handler.sendEmptyMessageDelayed(2, 1000);
        }
    };

    private OnClickListener fullscreenListener = new OnClickListener() {
        @Override
        public void onClick(View v) {
        }
    };

    private OnClickListener fastForwardListener = new OnClickListener() {
        @Override
        public void onClick(View v) {
        }
    };

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        int keyCode = event.getKeyCode();
        // Only the first event of a held key toggles playback, so auto-repeat does not flip it
        // back and forth.
        if (event.getRepeatCount() == 0 && (keyCode == KeyEvent.KEYCODE_HEADSETHOOK || keyCode == KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE || keyCode == KeyEvent.KEYCODE_SPACE)) {
            doPauseResume();
            show(defaultTimeout);
            if (pauseButton != null) {
                pauseButton.requestFocus();
            }
            return true;
        } else if (keyCode == KeyEvent.KEYCODE_MEDIA_STOP) {
            if (mediaPlayer.isPlaying()) {
                mediaPlayer.pause();
                updatePauseIcon();
            }
            return true;
        } else if (keyCode == KeyEvent.KEYCODE_BACK || keyCode == KeyEvent.KEYCODE_MENU) {
            hide();
            return true;
        } else {
            show(defaultTimeout);
            return super.dispatchKeyEvent(event);
        }
    }

    /**
     * Stops the refresh loop and removes the controller in the way its mode requires. An
     * IllegalArgumentException from that step is logged and ignored; showing is then cleared and
     * the hidden listener called either way.
     */
    @Override
    public void hide() {
        if (showing) {
            if (anchorView != null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
            }

            try {
                handler.removeMessages(2);
                if (usingLayoutView) {
                    setVisibility(GONE);
                } else {
                    popupWindow.dismiss();
                }
            } catch (IllegalArgumentException ex) {
                Log.d("PLMediaController", "MediaController already removed");
            }
            showing = false;
            if (onHiddenListener != null) {
                onHiddenListener.onHidden();
            }
        }
    }

    public boolean isShowing() {
        return showing;
    }

    /**
     * Only the inflated mode has rootView set by now, so only it binds its children here; the
     * popup mode binds them in setAnchorView.
     */
    @Override
    public void onFinishInflate() {
        if (rootView != null) {
            bindViews(rootView);
        }
        super.onFinishInflate();
    }

    /**
     * Any touch restarts the auto-hide countdown and is consumed; trackball events do the same but
     * are not consumed.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        show(defaultTimeout);
        return true;
    }

    @Override
    public boolean onTrackballEvent(MotionEvent ev) {
        show(defaultTimeout);
        return false;
    }

    /**
     * Must run before show. In popup mode it clears this layout's own children and makes rootView
     * the full-width, wrap-height popup content; bindViews then runs in both modes.
     */
    @Override
    public void setAnchorView(View view) {
        anchorView = view;
        if (anchorView == null) {
            defaultTimeout = 0;
        }
        if (!usingLayoutView) {
            removeAllViews();
            popupWindow.setContentView(rootView);
            popupWindow.setWidth(LayoutParams.FILL_PARENT);
            popupWindow.setHeight(LayoutParams.WRAP_CONTENT);
        }
        bindViews(rootView);
    }

    public void setAnimationStyle(int animationStyle) {
        this.animationStyle = animationStyle;
    }

    /**
     * The seek bar is left alone when seekDisabled is set, so enabling the controller cannot turn
     * seeking back on.
     */
    @Override
    public void setEnabled(boolean enabled) {
        if (pauseButton != null) {
            pauseButton.setEnabled(enabled);
        }
        if (progressBar != null && !seekDisabled) {
            progressBar.setEnabled(enabled);
        }
        updatePauseEnabled();
        super.setEnabled(enabled);
    }

    public void setInstantSeeking(boolean seekWhenDragging) {
        instantSeeking = seekWhenDragging;
    }

    @Override
    public void setMediaPlayer(MediaPlayerControl player) {
        mediaPlayer = player;
        updatePauseIcon();
    }

    public interface OnHiddenListener {
        void onHidden();
    }

    public interface OnShownListener {
        void onShown();
    }

    private OnHiddenListener onHiddenListener;

    public void setOnHiddenListener(OnHiddenListener l) {
        onHiddenListener = l;
    }

    private OnShownListener onShownListener;

    public void setOnShownListener(OnShownListener l) {
        onShownListener = l;
    }

    public void show() {
        show(defaultTimeout);
    }

    /**
     * Only a call made while hidden shows the controller and fires the shown listener. Every call
     * refreshes the icon and starts the refresh loop. A nonzero timeout also replaces any pending
     * hide, so the countdown starts again; a timeout of 0 keeps the controller up until hide is
     * called.
     */
    public void show(int timeout) {
        if (!showing) {
            if (anchorView != null && anchorView.getWindowToken() != null) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
                    anchorView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_VISIBLE);
                }
            }
            if (pauseButton != null) {
                pauseButton.requestFocus();
            }
            updatePauseEnabled();

            if (usingLayoutView) {
                setVisibility(VISIBLE);
            } else {
                int[] location = new int[2];
                if (anchorView != null) {
                    anchorView.getLocationOnScreen(location);
                    Rect anchorRect = new Rect(location[0], location[1], location[0] + anchorView.getWidth(), location[1] + anchorView.getHeight());
                    popupWindow.setAnimationStyle(animationStyle);
                    // Placed at the bottom of the anchor's window and shifted right by the
                    // anchor's left edge on screen; of the rect, only left is used.
                    popupWindow.showAtLocation(anchorView, Gravity.BOTTOM, anchorRect.left, 0);
                } else {
                    Rect anchorRect = new Rect(location[0], location[1], location[0] + rootView.getWidth(), location[1] + rootView.getHeight());
                    popupWindow.setAnimationStyle(animationStyle);
                    popupWindow.showAtLocation(rootView, Gravity.BOTTOM, anchorRect.left, 0);
                }
            }
            showing = true;
            if (onShownListener != null) {
                onShownListener.onShown();
            }
        }
        updatePauseIcon();
        // Sent even when the controller is already shown, so a player resumed while the controls
        // are visible gets its refresh loop back.
        handler.sendEmptyMessage(2);
        if (timeout != 0) {
            handler.removeMessages(1);
            handler.sendMessageDelayed(handler.obtainMessage(1), timeout);
        }
    }
}
