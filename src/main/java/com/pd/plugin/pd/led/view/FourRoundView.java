/*
 * Draws corner brackets: at each of the four corners, an L of two lines, each arm padding long and
 * strokeWidth thick, in one color. The sizes come from XML attributes with 10 dp defaults, and
 * onSizeChanged stores the view size that onDraw uses to reach the right and bottom corners.
 */
package com.pd.plugin.pd.led.view;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.pd.plugin.pd.led.R;

public  class FourRoundView extends  View{

    private float padding;
    private float strokeWidth;
    private int color;
    private float cornerX;
    private float cornerY;
    private Paint paint;
    private Paint strokePaint;

    private int width;
    private int height;
    private RectF rect;

    public FourRoundView(Context context) {
        this(context, null);
    }

    public FourRoundView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public FourRoundView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        readAttributes(context, attrs);
    }

    @TargetApi(21)
    public FourRoundView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        readAttributes(context, attrs);
    }

    private void readAttributes(Context context, AttributeSet attrs) {
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.FourRoundView);
        // padding is this view's own attribute, the length of a bracket arm, not the View padding.
        padding = typedArray.getDimension(R.styleable.FourRoundView_padding, dpToPx(10));
        strokeWidth = typedArray.getDimension(R.styleable.FourRoundView_strokeWidth, dpToPx(10));
        // The default color is opaque black.
        color= typedArray.getColor(R.styleable.FourRoundView_color, 0xff000000);
        typedArray.recycle();
        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(color);
        paint.setStrokeWidth(strokeWidth);


        strokePaint = new Paint(paint);

        // 设置线性连接
        strokePaint.setStrokeJoin(Paint.Join.ROUND);

        // 只是描边。
        strokePaint.setStyle(Paint.Style.STROKE);

        // Stroke width.
        strokePaint.setStrokeWidth(strokeWidth/2);
        cornerX = 10;
        cornerY = 10;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        width = w;
        height = h;
        rect = new RectF(width/2f-50,height/2f-50,width/2f+50,height/2f+50);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Each line is inset by half the stroke so its full thickness stays inside the view. For
        // the top-left corner, with padding 30 and strokeWidth 10, this draws a horizontal line
        // from (0, 5) to (30, 5) and a vertical one from (5, 5) to (5, 30).
        canvas.drawLine(0, strokeWidth /2, padding, strokeWidth /2, paint);
        canvas.drawLine(strokeWidth /2, strokeWidth /2, strokeWidth /2, padding, paint);

        // The other three corners mirror the first against height and width, with one pair of
        // lines each for bottom-left, top-right and bottom-right.
        canvas.drawLine(strokeWidth /2, height - padding, strokeWidth /2, height, paint);
        canvas.drawLine(strokeWidth /2, height - strokeWidth /2, padding, height - strokeWidth /2, paint);

        canvas.drawLine(width - padding, strokeWidth /2, width, strokeWidth /2, paint);
        canvas.drawLine(width - strokeWidth /2, strokeWidth /2, width - strokeWidth /2, padding, paint);

        canvas.drawLine(width - strokeWidth /2, height - padding, width - strokeWidth /2, height, paint);
        canvas.drawLine(width - padding, height - strokeWidth /2, width, height - strokeWidth /2, paint);
    }

    /**
     * 使用像素密度来进行dp转换为px
     */
    public  int dpToPx(float dpValue) {
        // Adding 0.5 before truncating rounds to the nearest pixel: 10 dp at density 2.75 gives
        // 27.5 + 0.5, which becomes 28 px.
        float scale = getContext().getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }
}
