/*
 * Draws a circle with a fixed 30 dp radius and an integer centred on it, in one of three looks:
 * outlined when enabled and unchecked, filled when enabled and checked, and filled with other
 * colours when disabled. The number and text size come from XML attributes at construction. The
 * checked and enabled flags are set from code, and each setter calls invalidate so that onDraw
 * repaints with the matching paints. While disabled, setIsChecked is ignored, so the checked flag
 * keeps its last value until the view is enabled again.
 */
package com.pd.plugin.pd.led.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.view.View;

import com.pd.plugin.pd.led.R;

/**
 * 灯光设置 序号View
 */
public class LightSetIndexView extends View {

	/**
	 * Style, stroke width and colour are set again in every onDraw from the checked and enabled
	 * flags, so nothing set on this paint elsewhere survives a draw.
	 */
	private Paint circlePaint;     
	private Paint textPaint;
	private int viewWidth,viewHeight;
	/**
	 * Fixed at 30 dp in initAttributes and not tied to the view size, so a view smaller than 60 dp
	 * clips part of the circle.
	 */
	private float radius;        
	private boolean checked;       
	private int number;
	private float textSize;
	/**
	 * This class's own enabled flag, read by setIsChecked and onDraw instead of View.isEnabled.
	 */
	private boolean enabled = true;

    public LightSetIndexView(Context context) {
		this(context, null);
	}

	public LightSetIndexView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public LightSetIndexView(Context context, AttributeSet attrs, int defStyle){
		super(context, attrs, defStyle);
		initAttributes(context, attrs);    
	}

	/**
	 * Does nothing while disabled, so a disabled marker cannot change its selection.
	 */
	public void setIsChecked(boolean checked){
		if(enabled) {
			this.checked = checked;
			invalidate();
		}
	}

	public boolean isChecked(){
		return checked;
	}

	private void initAttributes(Context context, AttributeSet attrs){
		TypedArray a = context.obtainStyledAttributes(attrs,
				R.styleable.LightSetIndexView);
		// index 4: number, index 3: text size
		this.number = a.getInteger(R.styleable.LightSetIndexView_number, 0);
		// The default of 14 is raw pixels and is not scaled by density.
		this.textSize = a.getDimensionPixelSize(R.styleable.LightSetIndexView_textSize, 14);
		a.recycle();

		circlePaint = new Paint();
		circlePaint.setAntiAlias(true);

        // Copies the anti-alias flag from circlePaint, so circlePaint must be configured before
        // this copy is made.
        textPaint = new Paint(circlePaint);
        textPaint.setTextSize(textSize);

		radius = dpToPx(30);
		setEnabled(this.enabled);
	}

    public void setCustomEnabled(boolean enabled) {
        this.enabled = enabled;
        // Keeps both flags in step: View.setEnabled for the framework, and the field for this
        // class's drawing and checked logic.
        setEnabled(enabled);
        invalidate();
    }

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh){
		super.onSizeChanged(w, h, oldw, oldh);
		this.viewWidth = w;
		this.viewHeight = h;
	}

	@Override
	protected void onDraw(Canvas canvas){
		// Both coordinates use the shorter side, so in a non-square view the circle sits in the
		// top-left square; for 120x80 the centre is (40,40).
		float centreX = Math.min(viewWidth,viewHeight)/2.0f;
		float centreY = Math.min(viewWidth,viewHeight)/2.0f;

		if(enabled) {
			if (!checked) {
				circlePaint.setStyle(Paint.Style.STROKE);//绘制空心圆
				circlePaint.setStrokeWidth(dpToPx(1));
				circlePaint.setColor(ContextCompat.getColor(getContext(), R.color.color_313131));

				textPaint.setColor(ContextCompat.getColor(getContext(), R.color.color_505050));
			} else {

				circlePaint.setStyle(Paint.Style.FILL);//绘制实心圆
				circlePaint.setColor(ContextCompat.getColor(getContext(), R.color.color_ffd400));

				textPaint.setColor(ContextCompat.getColor(getContext(), android.R.color.white));
			}
		}else{
            circlePaint.setStyle(Paint.Style.FILL);//绘制实心圆
            circlePaint.setColor(ContextCompat.getColor(getContext(), R.color.color_dbdbdb));
			textPaint.setColor(ContextCompat.getColor(getContext(), R.color.color_b4b4b4));
		}
		canvas.drawCircle(centreX,centreY,radius,circlePaint);

        Rect bounds = new Rect();
        // Centres the glyphs using their tight bounds: for text 20 px wide and 28 px tall at
        // centre (40,40), drawing starts at x 30 with the baseline at y 54.
        textPaint.getTextBounds(number + "", 0, (number + "").length(), bounds);
        int textWidth = bounds.width();
        int textHeight = bounds.height();
        canvas.drawText(number + "", centreX - textWidth / 2.0f, centreY + textHeight / 2.0f, textPaint);
	}

	public int dpToPx(float dp) {
		float scale = getContext().getResources().getDisplayMetrics().density;
		// Adds 0.5 before truncating, which rounds to the nearest pixel: 30 dp at density 1.5
		// gives 45.5, which becomes 45.
		return (int) (dp * scale + 0.5f);
	}
}
