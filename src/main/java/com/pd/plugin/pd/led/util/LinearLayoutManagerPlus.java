/*
 * A LinearLayoutManager that computes its own size by measuring every adapter item. onMeasure has
 * measureChild size each position with margins included. It sums the sizes along the orientation
 * and takes the cross size from the first item. An EXACTLY spec on an axis replaces the sum with
 * the spec size; otherwise the content size is used, so the list can wrap its items. measureChild
 * writes into the shared measuredSize array, which onMeasure reads right after each call.
 */
package com.pd.plugin.pd.led.util;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;

public class LinearLayoutManagerPlus extends LinearLayoutManager {
    private static final String TAG = LinearLayoutManagerPlus.class.getSimpleName();

    /**
     * Scratch output of measureChild. Index 0 is width plus left and right margins, and index 1 is
     * height plus top and bottom margins.
     */
    private int[] measuredSize = new int[2];

    public LinearLayoutManagerPlus(Context context) {
        super(context);
    }

    public LinearLayoutManagerPlus(Context context, int orientation, boolean reverseLayout) {
        super(context, orientation, reverseLayout);
    }

    @Override
    public void onMeasure(RecyclerView.Recycler recycler, RecyclerView.State state, int widthSpec, int heightSpec) {
        int widthMode = View.MeasureSpec.getMode(widthSpec);
        int heightMode = View.MeasureSpec.getMode(heightSpec);
        int widthSize = View.MeasureSpec.getSize(widthSpec);
        int heightSize = View.MeasureSpec.getSize(heightSpec);
        int width = 0;
        int height = 0;

        Log.i(TAG, "onMeasure called. \nwidthMode " + widthMode + " \n" +
                "heightMode " + heightMode + " \n" +
                "widthSize " + widthSize + " \n" +
                "heightSize " + heightSize + " \n" +
                "getItemCount() " + getItemCount());

        // Each pass measures every item, so the cost grows with item count. Example, vertical:
        // items 40, 60 and 50 tall, with the first 300 wide, give height 150 and width 300.
        for (int i = 0; i < getItemCount(); i++) {
            measureChild(recycler, i,
                    View.MeasureSpec.makeMeasureSpec(i, View.MeasureSpec.UNSPECIFIED),
                    View.MeasureSpec.makeMeasureSpec(i, View.MeasureSpec.UNSPECIFIED),
                    measuredSize);
            if (getOrientation() == HORIZONTAL) {
                width = width + measuredSize[0];
                if (i == 0) {
                    height = measuredSize[1];
                }
            } else {
                height = height + measuredSize[1];
                if (i == 0) {
                    width = measuredSize[0];
                }
            }
        }

        // The fall-through from EXACTLY reaches only empty cases. AT_MOST and UNSPECIFIED keep the
        // summed content size unchanged.
        switch (widthMode) {
            case View.MeasureSpec.EXACTLY:
                width = widthSize;
            case View.MeasureSpec.AT_MOST:
            case View.MeasureSpec.UNSPECIFIED:
        }

        switch (heightMode) {
            case View.MeasureSpec.EXACTLY:
                height = heightSize;
            case View.MeasureSpec.AT_MOST:
            case View.MeasureSpec.UNSPECIFIED:

        }

        // The RecyclerView takes these values as its own measured size.
        setMeasuredDimension(width, height);

    }

    /**
     * @param recycler     找recycler要view
     * @param position     要哪一个位置的view，position就是view在数据源的位置
     * @param widthSpec    宽度
     * @param heightSpec   高度
     * @param measuredSize 测量尺寸
     */
    private void measureChild(RecyclerView.Recycler recycler, int position, int widthSpec, int heightSpec, int[] measuredSize) {

        // 找recycler要一个child
        try {
            // The recycler hands out a view bound to this position, creating one if needed. It is
            // measured while detached and given back afterwards.
            View view = recycler.getViewForPosition(position);

            if (view != null) {
                RecyclerView.LayoutParams p = (RecyclerView.LayoutParams) view.getLayoutParams();
                // getChildMeasureSpec combines the parent spec, the padding and the item's layout
                // width (pixels, MATCH_PARENT or WRAP_CONTENT) into the spec used to measure the
                // item.
                final int childWidthSpec = ViewGroup.getChildMeasureSpec(
                        widthSpec,
                        getPaddingLeft() + getPaddingRight(),
                        p.width);

                final int childHeightSpec = ViewGroup.getChildMeasureSpec(
                        heightSpec,
                        getPaddingTop() + getPaddingBottom(),
                        p.height);


                view.measure(childWidthSpec, childHeightSpec);

                // Get decorated measurements
                measuredSize[0] = view.getMeasuredWidth() + p.leftMargin + p.rightMargin;
                measuredSize[1] = view.getMeasuredHeight() + p.bottomMargin;
                measuredSize[1] = measuredSize[1] + p.topMargin;


                // Return the view to the recycler
                recycler.recycleView(view);
            }
        } catch (Exception e) {
            // Failures are only printed, and measuredSize then keeps the previous call's values,
            // which onMeasure uses again.
            e.printStackTrace();
        }
    }
}
