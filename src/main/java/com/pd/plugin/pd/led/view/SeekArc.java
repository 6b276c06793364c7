/*
 * Maps progress 0..100 onto a full circle that starts at twelve o'clock. onSizeChanged fits the
 * arc rectangle inside the padding, and onDraw paints the grey ring, the yellow progress sweep and
 * a white thumb at the end of the sweep. Touches are turned into an angle and then into a
 * progress. Both setProgress and touches go through updateProgress, which clamps the value and
 * notifies the listener. mLastChooseTime records the time of the latest touch event.
 */
package com.pd.plugin.pd.led.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * Circular slider: the arc starts at the top and runs clockwise, with progress 0..100 over the
 * full circle. Touching or dragging moves the thumb to the finger's angle; the listener hears of
 * every progress change (from the user or from setProgress) and of the start and end of a drag.
 */
public class SeekArc extends View {

    private static final int MAX = 100;
    /**
     * Canvas angles start at three o'clock and grow clockwise, so -90 puts zero at the top.
     */
    private static final int ANGLE_OFFSET = -90;

    public interface OnSeekArcChangeListener {
        void onProgressChanged(SeekArc seekArc, int progress, boolean fromUser);

        void onStartTrackingTouch(SeekArc seekArc);

        void onStopTrackingTouch(SeekArc seekArc);
    }

    private final Paint arcPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint progressPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint thumbPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF arcRect = new RectF();
    private float arcWidth;
    private float arcRadius;
    private int progress;
    private boolean tracking;
    private long mLastChooseTime;
    private OnSeekArcChangeListener listener;

    public SeekArc(Context context) {
        this(context, null);
    }

    public SeekArc(Context context, AttributeSet attrs) {
        super(context, attrs);
        arcWidth = 6 * getResources().getDisplayMetrics().density;
        arcPaint.setColor(Color.GRAY);
        arcPaint.setStyle(Paint.Style.STROKE);
        arcPaint.setStrokeWidth(arcWidth);
        progressPaint.setColor(Color.YELLOW);
        progressPaint.setStyle(Paint.Style.STROKE);
        progressPaint.setStrokeCap(Paint.Cap.ROUND);
        progressPaint.setStrokeWidth(arcWidth);
        thumbPaint.setColor(Color.WHITE);
    }

    public void setOnSeekArcChangeListener(OnSeekArcChangeListener listener) {
        this.listener = listener;
    }

    public int getProgress() {
        return progress;
    }

    public void setProgress(int progress) {
        updateProgress(progress, false);
    }

    public boolean isTracking() {
        return tracking;
    }

    /**
     * @return the time in ms of the user's last touch on the arc, 0 before the first one
     */
    public long getmLastChooseTime() {
        return mLastChooseTime;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        int width = w - getPaddingLeft() - getPaddingRight();
        int height = h - getPaddingTop() - getPaddingBottom();
        // Two stroke widths come off the smaller side before it is halved. Example: a 200x200 view
        // with no padding at density 2 gives arcWidth 12 and arcRadius (200 - 24) / 2 = 88.
        arcRadius = (Math.min(width, height) - 2 * arcWidth) / 2f;
        float centerX = getPaddingLeft() + width / 2f;
        float centerY = getPaddingTop() + height / 2f;
        arcRect.set(centerX - arcRadius, centerY - arcRadius, centerX + arcRadius, centerY + arcRadius);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Example: progress 25 gives a 90 degree sweep, and a thumb angle of -90 + 90 = 0 puts the
        // thumb at three o'clock.
        float sweep = 360f * progress / MAX;
        canvas.drawArc(arcRect, ANGLE_OFFSET, 360, false, arcPaint);
        canvas.drawArc(arcRect, ANGLE_OFFSET, sweep, false, progressPaint);
        double thumbAngle = Math.toRadians(ANGLE_OFFSET + sweep);
        float thumbX = arcRect.centerX() + (float) (arcRadius * Math.cos(thumbAngle));
        float thumbY = arcRect.centerY() + (float) (arcRadius * Math.sin(thumbAngle));
        canvas.drawCircle(thumbX, thumbY, arcWidth * 1.5f, thumbPaint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isEnabled()) {
            return false;
        }
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                tracking = true;
                mLastChooseTime = System.currentTimeMillis();
                // Keeps a scrolling parent from taking over the drag once it has started here.
                getParent().requestDisallowInterceptTouchEvent(true);
                if (listener != null) {
                    listener.onStartTrackingTouch(this);
                }
                updateOnTouch(event);
                break;
            case MotionEvent.ACTION_MOVE:
                updateOnTouch(event);
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                tracking = false;
                mLastChooseTime = System.currentTimeMillis();
                setPressed(false);
                if (listener != null) {
                    listener.onStopTrackingTouch(this);
                }
                break;
        }
        // Every event is consumed so that the move and up events of the gesture keep arriving.
        return true;
    }

    private void updateOnTouch(MotionEvent event) {
        setPressed(true);
        mLastChooseTime = System.currentTimeMillis();
        float x = event.getX() - arcRect.centerX();
        float y = event.getY() - arcRect.centerY();
        // With y pointing down, atan2 gives the clockwise angle from three o'clock in -180..180.
        // Subtracting the offset measures it from the top, and a negative result is wrapped into
        // 0..360. Example: a touch straight left of the centre gives 180 + 90 = 270 degrees, which
        // is progress 75. A touch just left of the top gives about 359, which rounds to progress
        // 100.
        double angle = Math.toDegrees(Math.atan2(y, x)) - ANGLE_OFFSET;
        if (angle < 0) {
            angle += 360;
        }
        updateProgress((int) Math.round(angle * MAX / 360), true);
    }

    private void updateProgress(int progress, boolean fromUser) {
        // The listener is called on every update, even when the clamped value has not changed.
        this.progress = Math.max(0, Math.min(MAX, progress));
        if (listener != null) {
            listener.onProgressChanged(this, this.progress, fromUser);
        }
        invalidate();
    }
}
