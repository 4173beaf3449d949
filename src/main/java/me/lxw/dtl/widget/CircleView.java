/*
 * Draws a circular countdown: a red disc, a yellow ring arc whose sweep follows progress, the
 * label 连击, and the time left as part of a 2.5-second span. start() resets progress to 100, shows
 * the view and posts tickRunnable through MainThreadHandler. stop() hides the view, removes
 * pending ticks and calls the TimeoutListener, so setListener must run before stop().
 */
package me.lxw.dtl.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import java.text.DecimalFormat;

import me.lxw.dtl.util.DensityUtil;
import me.lxw.dtl.util.MainThreadHandler;

public class CircleView extends View {

    private Paint timePaint;
    private Paint comboTextPaint;
    /**
     * Read by onDraw as a percentage for both the arc sweep and the time text; start() resets it
     * to 100.
     */
    int progress = 100;
    private RectF progressBounds;
    private RectF trackBounds;
    /**
     * Side length in pixels, taken from the width on the first draw; 0 means the bounds are not
     * built yet.
     */
    private int size = 0;
    private Paint trackPaint;
    private TimeoutListener listener;
    private DecimalFormat timeFormat = new DecimalFormat("0.0s");

    public CircleView(Context context) {
        super(context);
        initPaints();
    }

    public CircleView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initPaints();
    }

    public CircleView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initPaints();
    }

    /**
     * Built at field initialisation with this view; start() and stop() post and remove this same
     * instance.
     */
    Runnable tickRunnable = new ProgressTicker(this);

    public void start() {
        progress = 100;
        strokePaint.setColor(0xffffff00);
        setVisibility(VISIBLE);
        // Removing before posting keeps a restart from leaving an earlier queued tick alongside
        // the new one.
        MainThreadHandler.removeCallbacks(tickRunnable);
        MainThreadHandler.post(tickRunnable);
    }

    public void stop() {
        setVisibility(GONE);
        strokePaint.setColor(0xffffff00);
        MainThreadHandler.removeCallbacks(tickRunnable);
        listener.onTimeout();
    }

    Paint strokePaint;

    public void initPaints() {
        strokePaint = new Paint();
        strokePaint.setStrokeWidth(DensityUtil.dpToPx(5));
        strokePaint.setColor(0xffffff00);

        strokePaint.setStyle(Paint.Style.STROKE);
        strokePaint.setAntiAlias(true);

        trackPaint = new Paint();
        trackPaint.setAntiAlias(true);
        trackPaint.setColor(0xffef534e);

        timePaint = new Paint();
        timePaint.setTextSize(DensityUtil.dpToPx(30));
        timePaint.setColor(0xffffffff);
        timePaint.setAntiAlias(true);

        comboTextPaint = new Paint();
        comboTextPaint.setTextSize(DensityUtil.dpToPx(35));
        comboTextPaint.setColor(0xffffffff);
        comboTextPaint.setAntiAlias(true);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Bounds are built once, from the width alone, so the view is drawn as a square of that
        // width and later size changes do not rebuild them.
        if (size == 0) {
            size = getWidth();
            float stroke = DensityUtil.dpToPx(15.0F);
            // The arc is inset 15dp on each side inside the full-size track disc.
            progressBounds = new RectF(stroke, stroke, size - stroke, size - stroke);
            trackBounds = new RectF(0, 0, size, size);
        }

        canvas.drawArc(trackBounds, 0, 360, false, trackPaint);
        // Starts at the top (-90 degrees) and sweeps counter-clockwise; progress 50 gives
        // -360*50/100 = -180, a half ring.
        canvas.drawArc(progressBounds, -90, -360 * progress / 100, false, strokePaint);
        // Integer math runs first: progress 100 gives 2500*100/100 = 2500, then /1000f = 2.5,
        // shown as 2.5s; progress 40 gives 1.0s.
        String timeLeftStr = timeFormat.format(2500 * progress / 100 / 1000f);
        float timeWidth = timePaint.measureText(timeLeftStr);
        float timeLeft = size - timeWidth;

        String comboText = "连击";
        float comboTextWidth = comboTextPaint.measureText(comboText);
        float comboTextLeft = (size - comboTextWidth) / 2;
        final Paint.FontMetricsInt comboFontMetrics = comboTextPaint.getFontMetricsInt();
        // Baseline that centres the text vertically: top is negative, so (height - bottom + top)/2
        // - top puts the glyph box midway.
        int comboBaseline = (getMeasuredHeight() - comboFontMetrics.bottom + comboFontMetrics.top) / 2 - comboFontMetrics.top;

        final Paint.FontMetricsInt timeFontMetrics = timePaint.getFontMetricsInt();
        int baseline = (getMeasuredHeight() - timeFontMetrics.bottom + timeFontMetrics.top) / 2 - timeFontMetrics.top;

        // The label sits a quarter of the time baseline above its centred position and the time a
        // quarter below, stacking the two lines around the middle; the time is centred
        // horizontally by halving the leftover width.
        canvas.drawText(comboText, comboTextLeft, comboBaseline - baseline / 4, comboTextPaint);
        canvas.drawText(timeLeftStr, timeLeft / 2, baseline / 4 + baseline, timePaint);
    }

    public void setListener(TimeoutListener listener) {
        this.listener = listener;
    }

}
