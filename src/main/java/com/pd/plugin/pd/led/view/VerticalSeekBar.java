/*
 * Draws a vertical track with a thumb as wide as the content, maps progress 0..100 to the span
 * between the top and bottom insets, and turns the y of a touch into progress through trackTouch.
 * setProgress only clamps and redraws, so the listener fires only when a finger lifts, with the
 * final value. A cancelled gesture ends dragging without calling the listener.
 */
package com.pd.plugin.pd.led.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * Vertical slider from 0 at the bottom to 100 at the top. The value follows the finger while it
 * is dragged, and the listener is told the value when the finger lifts.
 */
public class VerticalSeekBar extends View {

    private static final int MAX = 100;

    public interface OnValueChangeListener {
        void onValueChange(int value);
    }

    private final Paint trackPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint progressPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint thumbPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int progress;
    private boolean dragging;
    private OnValueChangeListener listener;

    public VerticalSeekBar(Context context) {
        this(context, null);
    }

    public VerticalSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        trackPaint.setColor(Color.GRAY);
        trackPaint.setStrokeCap(Paint.Cap.ROUND);
        progressPaint.setColor(Color.WHITE);
        progressPaint.setStrokeCap(Paint.Cap.ROUND);
        thumbPaint.setColor(Color.WHITE);
    }

    public void setProgress(int progress) {
        this.progress = Math.max(0, Math.min(MAX, progress));
        invalidate();
    }

    public void setProgressListener(OnValueChangeListener listener) {
        this.listener = listener;
    }

    public boolean isDragging() {
        return dragging;
    }

    /**
     * The thumb spans the full content width, so its radius is half that width; the insets and
     * stroke widths are all derived from it.
     */
    private float thumbRadius() {
        return (getWidth() - getPaddingLeft() - getPaddingRight()) / 2f;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float radius = thumbRadius();
        float x = getPaddingLeft() + radius;
        // The track is inset by one radius at each end so the thumb circle stays inside the view
        // at both 0 and 100.
        float top = getPaddingTop() + radius;
        float bottom = getHeight() - getPaddingBottom() - radius;
        // Example: height 300, width 40 and no padding give radius 20, top 20 and bottom 280;
        // progress 50 puts the thumb at y = 280 - 260 * 50 / 100 = 150.
        float y = bottom - (bottom - top) * progress / MAX;
        trackPaint.setStrokeWidth(radius / 2);
        progressPaint.setStrokeWidth(radius / 2);
        canvas.drawLine(x, top, x, bottom, trackPaint);
        canvas.drawLine(x, y, x, bottom, progressPaint);
        canvas.drawCircle(x, y, radius, thumbPaint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isEnabled()) {
            return false;
        }
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                dragging = true;
                // Stops a scrolling parent from intercepting the vertical drag.
                getParent().requestDisallowInterceptTouchEvent(true);
                trackTouch(event.getY());
                break;
            case MotionEvent.ACTION_MOVE:
                trackTouch(event.getY());
                break;
            case MotionEvent.ACTION_UP:
                // The lift position is applied first so the listener receives the value where the
                // finger left.
                trackTouch(event.getY());
                dragging = false;
                if (listener != null) {
                    listener.onValueChange(progress);
                }
                break;
            case MotionEvent.ACTION_CANCEL:
                dragging = false;
                break;
        }
        return true;
    }

    private void trackTouch(float y) {
        float radius = thumbRadius();
        float top = getPaddingTop() + radius;
        float bottom = getHeight() - getPaddingBottom() - radius;
        // A view too short for its thumb has no track span; returning early avoids a zero or
        // negative divisor.
        if (bottom <= top) {
            return;
        }
        // This is the inverse of the mapping in onDraw. With the numbers used there, y = 150 gives
        // (280 - 150) * 100 / 260 = 50. Touches above top or below bottom fall outside 0..100 and
        // are clamped by setProgress.
        setProgress(Math.round((bottom - y) * MAX / (bottom - top)));
    }
}
