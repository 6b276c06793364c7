/*
 * Fills the largest circle that fits the view, centred, in a colour that starts as red and can be
 * replaced by a colour resource id.
 */
package com.pd.plugin.pd.led.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * 正圆形的View，颜色可用颜色资源设置
 */
public class ManualView extends View {

	private Paint paint;
	private int viewWidth,viewHeight;
	private float radius;
	private int color;

    public ManualView(Context context) {
		this(context, null);
	}

	public ManualView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public ManualView(Context context, AttributeSet attrs, int defStyle){
		super(context, attrs, defStyle);

		this.color = Color.RED;

		initPaint();
	}

	private void initPaint(){
		paint = new Paint();
		paint.setAntiAlias(true);
		paint.setColor(color);
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh){
		super.onSizeChanged(w, h, oldw, oldh);
		// The radius is half the shorter side, so a 200x100 view gets a 50 px circle centred at
		// (100,50).
		radius = Math.min(w, h)/2.0f;
		this.viewWidth = w;
		this.viewHeight = h;
	}

	public void setColorResId(int colorResId){
		// Resolves the resource through the view's Resources, updates the paint and repaints.
		color = getResources().getColor(colorResId);
		paint.setColor(color);
		invalidate();
	}

	@Override
	protected void onDraw(Canvas canvas){
		canvas.drawCircle(viewWidth / 2.0f, viewHeight / 2.0f, radius, paint);
	}
}
