/*
 * Outlines text by drawing it eight times in strokePaint, each copy shifted by strokeWidth pixels
 * toward a neighbouring direction, before TextView draws the normal text on top. The outline and
 * the extra measured width apply only while strokeWidth is 1 to 3, and here it stays 1. setText
 * caches the string that onDraw repeats. initPaint copies the current text size into strokePaint
 * and derives the baseline metrics.
 */
package me.lxw.dtl.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * 支持描边的 TextView
 */
public class StrokeTextView extends TextView {
    private Paint strokePaint;
    private float textHeight, descent;
    private int strokeWidth = 1;
    private String text;


    public StrokeTextView(Context context) {
        super(context);
        initPaint();
    }

    public StrokeTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initPaint();
    }

    public StrokeTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initPaint();
    }

    private void initPaint() {
        strokePaint = new Paint();
        strokePaint.setAntiAlias(true);
        strokePaint.setTextSize(getTextSize());
        final Paint.FontMetrics fontMetrics = strokePaint.getFontMetrics();
        // Example: with top -30 and bottom 8, descent is 8 and textHeight 38, so onDraw's baseline
        // is paddingTop + 30.
        descent = fontMetrics.bottom;
        textHeight = fontMetrics.bottom - fontMetrics.top;
    }


    @Override
    protected void onDraw(Canvas canvas) {
        if (strokeWidth > 0 && strokeWidth < 4) {
            // The eight copies sit at every mix of -1, 0 and +1 strokeWidth on each axis except
            // (0, 0), around x 0 and the first line's baseline.
            float delta = getPaddingTop() + textHeight - descent;
            canvas.drawText(text, 0, delta - strokeWidth, strokePaint);
            canvas.drawText(text, 0, delta + strokeWidth, strokePaint);
            canvas.drawText(text, strokeWidth, delta, strokePaint);
            canvas.drawText(text, strokeWidth, delta + strokeWidth, strokePaint);
            canvas.drawText(text, strokeWidth, delta - strokeWidth, strokePaint);
            canvas.drawText(text, -strokeWidth, delta, strokePaint);
            canvas.drawText(text, -strokeWidth, delta + strokeWidth, strokePaint);
            canvas.drawText(text, -strokeWidth, delta - strokeWidth, strokePaint);
        }
        // Drawn last so the TextView's own text covers the centre of the shifted copies.
        super.onDraw(canvas);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        if (strokeWidth > 0 && strokeWidth < 4) {
            // Adds strokeWidth pixels to the width, e.g. 100 becomes 101, leaving room for copies
            // shifted right.
            setMeasuredDimension(getMeasuredWidth() + strokeWidth, getMeasuredHeight());
        }
    }

    /**
     * 设置描边颜色
     */
    public void setStrokeColor(int strokeColor) {
        // A new Paint is created first, so it picks up the current text size but drops any earlier
        // stroke colour; call this after changing the text size.
        initPaint();
        strokePaint.setColor(strokeColor);
    }

    @Override
    public void setText(CharSequence text, BufferType type) {
        super.setText(text, type);
        // getText() is never null: TextView keeps a null text as "".
        this.text = getText().toString();
        invalidate();
    }

}
