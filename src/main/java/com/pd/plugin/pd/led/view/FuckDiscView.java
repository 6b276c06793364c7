/*
 * A color wheel of twelve equal sectors that the user turns by dragging or flinging; it reports
 * the RGB of the chosen sector to an RgbListener. Each touch event feeds a GestureDetector, whose
 * fling handler animates the angle property, and also drives drag rotation directly. The single
 * angle field is shared by drawing, dragging, animation and the color lookup.
 */
package com.pd.plugin.pd.led.view;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.RectF;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.DecelerateInterpolator;

import com.pd.plugin.pd.led.R;
import com.pd.plugin.pd.led.util.DensityUtil;

public class FuckDiscView extends View {

	public void setChooseRgbListener(RgbListener listener) {
		this.rgbListener = listener;
	}

	public interface RgbListener {
		public void onRgbChosen( int r, int g, int b);
	}
	
	private final int[] sectorColorIds = { R.color.color_f4e500, R.color.color_fdc60b,
			R.color.color_f18e1c, R.color.color_ea621f, R.color.color_e32322, R.color.color_c4037d,
			R.color.color_6d398b, R.color.color_444e99, R.color.color_2a71b0, R.color.color_0696bb,
			R.color.color_008e5b, R.color.color_8cbb26 };
	private Paint textPaint;
	private Paint[] sectorPaints = new Paint[sectorColorIds.length];
	private Path path;
	private float sectorOffset = 1;

	private int width;
	private int height;
	private float centerX;
	private float centerY;
	private float radius;

	private boolean dragging = false;
	private int speedFactor = 25;
	private ObjectAnimator rotateAnimator;
	private GestureDetector gestureDetector;
	private float angle;
	private double touchAngle;

	/**
	 * Indexed by quadrant 1 to 4, with index 0 unused. It records which quadrants the current
	 * gesture has touched and is cleared on each ACTION_DOWN.
	 */
	private boolean[] touchedSectors;
	private RgbListener rgbListener;

	public FuckDiscView(Context context) {
		this(context, null);
	}

	public FuckDiscView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public FuckDiscView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		initPaints(context);
	}

	@TargetApi(21)
	public FuckDiscView(Context context, AttributeSet attrs, int defStyleAttr,
						int defStyleRes) {
		super(context, attrs, defStyleAttr, defStyleRes);
		initPaints(context);
	}

	private void initPaints(Context context) {
		for (int i = 0; i < sectorColorIds.length; ++i) {
			sectorPaints[i] = new Paint(Paint.ANTI_ALIAS_FLAG);
			sectorPaints[i]
					.setColor(ContextCompat.getColor(context, sectorColorIds[i]));
		}
		path = new Path();
		textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		textPaint.setColor(Color.BLACK);
		textPaint.setTextSize(50);
		touchedSectors = new boolean[] { false, false, false, false, false };
		this.gestureDetector = new GestureDetector(context, new FlingHandler());
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		this.width = w;
		this.height = h;
		this.centerX = width / 2f;
		this.centerY = height / 2f;
		this.radius = Math.min(centerX, centerY);
	}

	public float getAngle() {
		return angle;
	}

	/**
	 * The rotate animator calls this through the property name "angle", so it must stay public
	 * under this name. The remainder keeps the angle within (-360, 360) and can be negative.
	 */
	public void setAngle(float angle) {
		this.angle = angle % 360;
		invalidate();
	}

	private void animateTo(float destAngle, long duration) {
		if (rotateAnimator != null && rotateAnimator.isRunning()) {
			return;
		}
		// A new spin is ignored while one is running, or when the target is within one degree.
		if (Math.abs(angle - destAngle) < 1) {
			return;
		}
		rotateAnimator = ObjectAnimator.ofFloat(this, "angle", angle, destAngle);
		rotateAnimator.setDuration(duration);
		rotateAnimator.setInterpolator(new DecelerateInterpolator());
		// Android also calls onAnimationEnd after cancel, so a spin stopped by a new touch still
		// reports the color where it stopped.
		rotateAnimator.addListener(new AnimatorListenerAdapter() {
			@Override
			public void onAnimationEnd(Animator animation) {
				notifyColorChosen();
			}
		});
		rotateAnimator.start();
	}

	private void cancelAnimation() {
		if (rotateAnimator != null && rotateAnimator.isRunning()) {
			rotateAnimator.cancel();
			rotateAnimator = null;
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (!isEnabled()) {
			return false;
		}
		gestureDetector.onTouchEvent(event);
		switch (event.getAction()) {
			case MotionEvent.ACTION_DOWN:
				for (int i = 0; i < touchedSectors.length; ++i) {
					touchedSectors[i] = false;
				}
				cancelAnimation();
				touchAngle = angleAt(event.getX(), event.getY());
				dragging = false;
				break;
			case MotionEvent.ACTION_MOVE:
				double newAngle = angleAt(event.getX(), event.getY());
				// angleAt measures counterclockwise while canvas rotation is clockwise, so
				// subtracting makes the disc follow the finger: moving from 90 to 80 degrees
				// rotates by +10.
				rotateBy((float) (touchAngle - newAngle));
				touchAngle = newAngle;
				dragging = true;
				break;
			case MotionEvent.ACTION_UP:
			case MotionEvent.ACTION_CANCEL:
				// A color is reported only after a drag, not for a tap or a fling alone. If a fling
				// started a spin, the color is reported when the spin ends.
				if (dragging && (rotateAnimator == null || !rotateAnimator.isRunning())) {
					notifyColorChosen();
				}
				break;
			default:
				break;
		}

		int quadrant = quadrantOf(event.getX() - width / 2, height - event.getY() - height / 2);
		touchedSectors[quadrant] = true;
		return true;
	}

	final void notifyColorChosen() {
		// Trace at angle 90: 1 - 90/360 = 0.75, times 12 is 9, plus sectorOffset gives 10, so
		// sector 10 is chosen; at angle 0 the result is 13 % 12 = 1. Since angle % 360 lies in
		// (-360, 360), the factor stays in (0, 2) and the index is never negative.
		int chosenAreaIndex = (int) (Math.round(sectorColorIds.length * (1 - (angle % 360) / 360))
				+ sectorOffset)
				% sectorColorIds.length;
		if (rgbListener != null) {
			int color = ContextCompat.getColor(getContext(),
					sectorColorIds[chosenAreaIndex]);

            int red = Color.red(color);
            int green = Color.green(color);
            int blue = Color.blue(color);

			rgbListener.onRgbChosen( red, green, blue);
		}
	}

	private void rotateBy(float degree) {
		angle += degree;
		invalidate();
	}

	/**
	 * Returns degrees counterclockwise from the positive x axis through the center, in [0, 360).
	 * asin gives quadrant 1 directly, 180 minus it covers quadrants 2 and 3, and 360 plus it
	 * covers quadrant 4. A point straight left of center gives 180.
	 */
	private double angleAt(double x, double y) {
		x -= centerX;
		y = height - y;
		y -= centerY;
		double angle = 0;
		switch (quadrantOf(x, y)) {
			case 1:
				angle = 180.0 * Math.asin(y / Math.hypot(x, y)) / Math.PI;
				break;
			case 2:
			case 3:
				angle = 180.0 - 180.0 * Math.asin(y / Math.hypot(x, y)) / Math.PI;
				break;
			case 4:
				angle = 360.0 + 180.0 * Math.asin(y / Math.hypot(x, y)) / Math.PI;
				break;
			default:
		}
		return angle;
	}

	/**
	 * Quadrants run counterclockwise in y-up coordinates: 1 upper right, 2 upper left, 3 lower
	 * left, 4 lower right. A point on an axis counts on the non-negative side.
	 */
	private static int quadrantOf(double x, double y) {
		if (x >= 0) {
			return (y >= 0) ? 1 : 4;
		} else {
			return (y >= 0) ? 2 : 3;
		}
	}

	@Override
	protected void onDraw(Canvas canvas) {
		canvas.rotate(angle, centerX, centerY);

		RectF oval = new RectF(0, 0, width, height);
		// With twelve sectors the integer divisions give exactly 15 and 30, so before rotation
		// sector 0 is centered on -90, straight up. A count that does not divide 360 evenly would
		// leave a gap.
		float startAngle = -90 - 180 / sectorColorIds.length;
		float sweepAngle = 360 / sectorColorIds.length;
		for (int i = 0; i < sectorColorIds.length; ++i) {
			canvas.drawArc(oval, (startAngle + i * sweepAngle), sweepAngle, true, sectorPaints[i]);

			path.reset();
			path.addArc(oval, (i * sweepAngle + startAngle), sweepAngle);

			String text = ""+ i;
			Rect rect = new Rect();
			textPaint.getTextBounds(text, 0, text.length(), rect);
			float x = (float) ((sweepAngle / 180f) * Math.PI * radius - rect
					.width()) / 2f;
			float y = ((radius - DensityUtil.dpToPx( getContext() , 64f) - DensityUtil
					.dpToPx(getContext(), 10f)) / 2f)
					+ rect.height() / 2;
		}
	}

	class FlingHandler extends GestureDetector.SimpleOnGestureListener {
		@Override
		public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
			int q1 = quadrantOf(e1.getX() - width / 2, height - e1.getY() - height / 2);
			int q2 = quadrantOf(e2.getX() - width / 2, height - e2.getY() - height / 2);

			if (q1 == 2 && q2 == 2 && Math.abs(velocityX) < Math.abs(velocityY)
					|| q1 == 3 && q2 == 3 || q1 == 1 && q2 == 3 || q1 == 4 && q2 == 4
					&& Math.abs(velocityX) > Math.abs(velocityY) || q1 == 2 && q2 == 3 || q1 == 3
					&& q2 == 2 || q1 == 3 && q2 == 4 || q1 == 4 && q2 == 3 || q1 == 2 && q2 == 4
					&& touchedSectors[3] || q1 == 4 && q2 == 2 && touchedSectors[3]) {
				// The target moves by the velocity sum divided by 25, over 25000 / 25 = 1000 ms;
				// velocities of 2000 and 500 give 100 degrees. The listed start and end quadrant
				// pairs subtract, some only when one velocity component is larger or quadrant 3
				// was touched, so a rightward swipe below center (3 to 4) turns counterclockwise.
				// Other swipes, such as rightward above center (2 to 1), add.
				animateTo(limitVelocity(angle - (velocityX + velocityY) / 25f), 25000L / speedFactor);
			} else {
				animateTo(limitVelocity(angle + (velocityX + velocityY) / 25f), 25000L / speedFactor);
			}
			return true;
		}

		private float limitVelocity(float vel) {
			return vel;
		}
	}
}
