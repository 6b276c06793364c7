/*
 * Lets the user spin the displayed image with a finger and reports the colour at a fixed sample
 * point once a drag ends. onSizeChanged stores the centre. Each touch position is turned into an
 * angle around that centre, and the change since the previous event is added to the accumulated
 * rotation. onDraw rotates the canvas by that rotation before the image is drawn. On release or
 * cancel after a move, sampleColor builds a rotated copy of the bitmap and passes that pixel's
 * red, green and blue values to the registered listener.
 */
package com.pd.plugin.pd.led.view;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.drawable.BitmapDrawable;
import android.os.Build;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ImageView;

public class RotateView extends ImageView {

    /**
     * angle is the total canvas rotation in degrees and is never wrapped; lastAngle is the touch
     * angle from the previous event.
     */
    private float centerX, centerY, angle;
    private double lastAngle;

    private int viewWidth,viewHeight;
    private float radius;         
    private boolean dragging = false;
    /**
     * The pixel to read in the rotated bitmap; sampleColor does nothing while sampleX is 0.
     */
    private int sampleX,sampleY;
    private ColorSampleListener listener;
    public interface ColorSampleListener{
        public void onColorSampled(int r, int g, int b);
    }

    public void setChooseRgbListener(ColorSampleListener listener){
        this.listener = listener;
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public RotateView(Context context, AttributeSet attrs, int defStyleAttr,
                      int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    public RotateView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public RotateView(Context context) {
        this(context, null);
    }

    public RotateView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh){
        super.onSizeChanged(w, h, oldw, oldh);
        this.viewWidth = w;
        this.viewHeight = h;
        radius = Math.min(w, h)/2.0f;
        centerX = viewWidth / 2.0f;
        centerY = viewHeight / 2.0f;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        double currentAngle = 0;
        // Returning true below keeps this view receiving the move and up events of the same
        // gesture.
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                lastAngle = touchAngle(event.getX(), event.getY());
                // A tap with no move leaves this false, so no colour is sampled on release.
                dragging = false;
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if(dragging){
                    sampleColor();
                }
                break;
            case MotionEvent.ACTION_MOVE:
                currentAngle = touchAngle(event.getX(), event.getY());
                // On screen, positive canvas degrees turn clockwise while touch angles grow
                // counter-clockwise, so last minus current makes the image follow the finger:
                // moving from 90 to 80 rotates by +10.
                rotateBy((float) (lastAngle - currentAngle));
                lastAngle = currentAngle;
                dragging = true;
                break;
        }
        return true;
    }

    public void sampleColor(){
        if(sampleX!=0){

            // Requires the drawable to be a BitmapDrawable; otherwise the cast throws.
            Bitmap bitMap = ((BitmapDrawable) this.getDrawable()).getBitmap();

            Matrix matrix = new Matrix();
            matrix.postRotate(angle, centerX, centerY);

            // The rotated copy is sized to the bounding box of the rotated image, so sampleX and
            // sampleY index into that copy, not into the view.
            Bitmap rotatedBitmap = Bitmap.createBitmap(bitMap,0,0,bitMap.getWidth(),bitMap.getHeight(),matrix,false);

            int pixel = rotatedBitmap.getPixel(sampleX, sampleY);

            int redValue = Color.red(pixel);
            int greenValue = Color.green(pixel);
            int blueValue = Color.blue(pixel);
            if(listener!=null) {
                listener.onColorSampled(redValue, greenValue, blueValue);
            }
        }
    }

    private void rotateBy(float degrees) {
        this.angle += degrees;
        invalidate();
    }

    private double touchAngle(double x, double y) {
        double newX, newY;
        newX = x - this.centerX;
        // Flips y so that up is positive from the centre: in a 200x200 view, a touch at (100,0)
        // gives (0,100) and 90 degrees, (0,100) gives 180 and (100,200) gives 270, so angles run
        // counter-clockwise from 0 to just under 360.
        newY = this.viewHeight - y - centerY;
        switch (quadrant(newX, newY)) {
            case 1:
                return Math.asin(newY / Math.hypot(newX, newY)) * 180 / Math.PI;
            case 2:
            case 3:
                // asin only covers -90 to 90, so left-half points are mirrored through 180:
                // (-100,-100) gives 180 minus -45, which is 225.
                return 180 - Math.asin(newY / Math.hypot(newX, newY)) * 180 / Math.PI;
            case 4:
                // Adding 360 keeps lower-right angles positive: (100,-100) gives 360 minus 45,
                // which is 315.
                return 360 + Math.asin(newY / Math.hypot(newX, newY)) * 180 / Math.PI;
            default:
                return 0;
        }

    }
    /**
     * Because the tests use >=, points on an axis fall into quadrant 1, 2 or 4; for example,
     * (0,-5) is quadrant 4.
     */
    private static int quadrant(double x, double y) {
        if (x >= 0) {
            return y >= 0 ? 1 : 4;
        } else {
            return y >= 0 ? 2 : 3;
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Rotates about the stored centre before the ImageView draws, so the image turns inside
        // fixed view bounds.
        canvas.rotate(angle, centerX, centerY);
        super.onDraw(canvas);
    }
}
