/*
 * Draws one rounded bar per adapter page, the selected page three times as wide. setViewPager
 * registers the view as the pager's page-change listener, and onPageSelected stores the selected
 * index and redraws. onMeasure and onDraw both read the page count from the pager's adapter again
 * on each pass.
 */
package com.pd.plugin.pd.led.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;

/**
 * Page indicator for a ViewPager: one rounded bar per page, the current page drawn wider and
 * opaque. It follows the pager once setViewPager has been called.
 */
public class RoundCornerIndicator extends View implements ViewPager.OnPageChangeListener {

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF rect = new RectF();
    private ViewPager viewPager;
    private int current;

    public RoundCornerIndicator(Context context) {
        this(context, null);
    }

    public RoundCornerIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setStyle(Paint.Style.FILL);
    }

    public void setViewPager(ViewPager viewPager) {
        // Detaches from any earlier pager so that the old pager can no longer move the highlight.
        if (this.viewPager != null) {
            this.viewPager.removeOnPageChangeListener(this);
        }
        this.viewPager = viewPager;
        viewPager.addOnPageChangeListener(this);
        current = viewPager.getCurrentItem();
        // The page count may have changed, and the wanted width with it.
        requestLayout();
        invalidate();
    }

    private int getCount() {
        if (viewPager == null || viewPager.getAdapter() == null) {
            return 0;
        }
        return viewPager.getAdapter().getCount();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Without an exact size the bars are 6dp high: count dots, a triple-width current one and
        // the gaps between them.
        float dot = 6 * getResources().getDisplayMetrics().density;
        // With no pager or no adapter the count is 0, but the view still measures room for one
        // selected bar. Example at density 2: dot is 12px, and four pages give 12*3*2 + 12*3 =
        // 108px wide, plus padding.
        int count = Math.max(getCount(), 1);
        int width = (int) (dot * (count - 1) * 2 + dot * 3) + getPaddingLeft() + getPaddingRight();
        int height = (int) dot + getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int count = getCount();
        if (count == 0) {
            return;
        }
        float height = getHeight() - getPaddingTop() - getPaddingBottom();
        // Sizes come from the laid-out height, not from dp, so the bars scale with whatever height
        // the parent grants. A corner radius of half the height gives round ends.
        float dot = height;
        float selected = height * 3;
        float gap = height;
        float total = dot * (count - 1) + selected + gap * (count - 1);
        // The row is centred horizontally within the view's full width.
        float left = (getWidth() - total) / 2;
        float top = getPaddingTop();
        for (int i = 0; i < count; i++) {
            float width = i == current ? selected : dot;
            rect.set(left, top, left + width, top + height);
            paint.setColor(i == current ? Color.WHITE : 0x80FFFFFF);
            canvas.drawRoundRect(rect, height / 2, height / 2, paint);
            left += width + gap;
        }
    }

    /**
     * Only a completed selection moves the highlight; the highlight does not follow the finger
     * during a swipe.
     */
    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
        current = position;
        invalidate();
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }
}
