/*
 * Spins its image continuously while attached to a window: each draw rotates the canvas by the
 * current rotation and posts a RotationTask to the handler 10 ms later. The handler is created on
 * attach, and attaching also resets the rotation to 0. Detaching removes every pending callback,
 * so no posted task runs after the view leaves the window.
 */
package com.pd.plugin.pd.led.view;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Canvas;
import android.os.Build;
import android.os.Handler;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * 旋转loading图片，提供onAttachedToWindow以及onDetachedFromWindow逻辑。
 */
public class RotationLoadingView extends ImageView {
    private float centerX;                  //View中心点x坐标
    private float centerY;                  //View中心点y坐标

    private final float step = 6f;         //旋转角度间隔
    /**
     * Has package access, unlike the other fields, so classes in the same package such as
     * RotationTask can read and change it.
     */
    float rotation;                         //右旋转角度
    private Handler handler;

    public RotationLoadingView(Context context) {
        super(context);
    }

    public RotationLoadingView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public RotationLoadingView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public RotationLoadingView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        this.centerX = w / 2f;
        this.centerY = h / 2f;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // A new handler is created on each attach; onDraw posts to it, so it must exist before the
        // first draw.
        this.handler = new Handler();
        this.rotation = 0;
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Passing null removes every posted callback and message, which ends the redraw loop.
        handler.removeCallbacksAndMessages(null);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        canvas.rotate(this.rotation, this.centerX, this.centerY);
        super.onDraw(canvas);
        // Each draw schedules the next task, so the loop runs only as long as draws keep
        // happening.
        handler.postDelayed(new RotationTask(this), 10);
    }
}
