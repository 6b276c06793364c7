/*
 * Draws one filled, anti-aliased circle whose color and radius come from XML attributes or from
 * setColor. Size changes fix the center and clamp the radius, and onDraw paints the circle with
 * the shared paint.
 */
package com.pd.plugin.pd.led.view;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.pd.plugin.pd.led.R;

public class CirclePointView extends View{

    private int color;
    private Paint paint;
    private int viewWidth;
    private int viewHeight;
    private float radius;
    private float centerX;
    private float centerY;

    public CirclePointView(Context context) {
        this(context, null);
    }

    public CirclePointView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CirclePointView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        readAttributes(context, attrs);
    }

    @TargetApi(21)
    public CirclePointView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        readAttributes(context, attrs);
    }

    /**
     * Both attribute constructors call this, so the paint exists before any draw or setColor call.
     * A missing color falls back to yellow, and a missing radius falls back to 0, which means "as
     * large as fits".
     */
    private void readAttributes(Context context, AttributeSet attrs) {
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.CirclePointView);
        color = typedArray.getColor(R.styleable.CirclePointView_color, Color.YELLOW);
        radius = typedArray.getDimension(R.styleable.CirclePointView_radius, 0);
        typedArray.recycle();

        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(color);
    }

    /**
     * Takes a color resource id rather than a color value, and resolves it before repainting.
     */
    public void setColor(int color) {
        this.color = getResources().getColor(color);
        paint.setColor(this.color);
        invalidate();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        this.viewWidth = w;
        this.viewHeight = h;

        this.centerX = viewWidth / 2f;
        // The circle is centered horizontally, but its center sits at half the smaller side, so in
        // a view taller than wide it touches the top edge: a 100×300 view gives center (50, 50)
        // and a radius of at most 50.
        this.centerY = Math.min(viewWidth, viewHeight) / 2f;
        float maxRadius = centerY;
        // Because the result is written back into radius, each later size change clamps against
        // the stored radius, not the attribute value.
        if (radius == 0) {
            radius = maxRadius;
        } else {
            radius = Math.min(radius, maxRadius);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        canvas.drawCircle(centerX, centerY, radius, paint);
    }
}
