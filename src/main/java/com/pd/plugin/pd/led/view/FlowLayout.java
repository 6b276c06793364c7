/*
 * Lays children out left to right and wraps them onto new lines when the next one would not fit
 * the width inside the padding. onMeasure rebuilds the list of lines and sums their heights, and
 * onLayout places those stored lines, so layout relies on measure having run first. Only the first
 * maxLinesCount lines count toward the height and are laid out.
 */
package com.pd.plugin.pd.led.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

public class FlowLayout extends ViewGroup {
    private int lineWidth = 0;
    private Line currentLine = null;
    private int horizontalSpacing = 20;
    private int verticalSpacing = 20;
    private final List<Line> lines = new ArrayList<Line>();
    private int maxLinesCount = Integer.MAX_VALUE;
    private boolean fillLine = false;

    public FlowLayout(Context context) {
        super(context);
    }

    public FlowLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Unlike the spacing setters, this method and setMaxLinesCount do not request a layout, so the
     * change appears on the next layout pass.
     */
    public void setFillLine(boolean fillLine) {
        this.fillLine = fillLine;
    }

    public void setHorizontalSpacing(int horizontalSpacing) {
        if (this.horizontalSpacing != horizontalSpacing) {
            this.horizontalSpacing = horizontalSpacing;
            requestLayout();
        }
    }

    public void setVerticalSpacing(int verticalSpacing) {
        if (this.verticalSpacing != verticalSpacing) {
            this.verticalSpacing = verticalSpacing;
            requestLayout();
        }
    }

    public void setMaxLinesCount(int maxLinesCount) {
        this.maxLinesCount = maxLinesCount;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        final int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        final int heightMode = MeasureSpec.getMode(heightMeasureSpec);

        final int height = MeasureSpec.getSize(heightMeasureSpec) - getPaddingBottom() - getPaddingTop();
        final int width= MeasureSpec.getSize(widthMeasureSpec) - getPaddingLeft() - getPaddingRight();

        resetLines();

        final int count = getChildCount();
        for (int index = 0; index < count; index++) {
            View child = getChildAt(index);

            // EXACTLY is turned into AT_MOST so a child may be narrower than the full line while
            // still being capped by it.
            child.measure(
                    MeasureSpec.makeMeasureSpec(width, widthMode == MeasureSpec.EXACTLY ? MeasureSpec.AT_MOST : widthMode),
                    MeasureSpec.makeMeasureSpec(height, heightMode == MeasureSpec.EXACTLY ? MeasureSpec.AT_MOST : heightMode)
            );

            if (currentLine == null) {
                currentLine = new Line();
            }

            final int childWidth = child.getMeasuredWidth();
            // lineWidth counts each placed child plus one spacing after it. Trace with width 300,
            // spacing 20 and three children 100 wide: 100 fits (total 120), 220 fits (total 240),
            // 340 does not, so a new line starts with the third child at 120.
            lineWidth += childWidth;
            if (lineWidth < width) {
                currentLine.addView(child);

                lineWidth += horizontalSpacing;
            } else { // it's too wide
                // A child that does not fit an empty line is placed alone, even when it is wider
                // than the line.
                if (currentLine.getViewCount() == 0) {
                    // a particular item is wider than the line. Put one item per line
                    currentLine.addView(child);
                } else {
                    startNewLine();
                    currentLine.addView(child);

                    lineWidth += childWidth + horizontalSpacing;
                }
            }
        }

        // startNewLine never stores the last line, so it is added here when it holds any child.
        if (currentLine != null && currentLine.getViewCount() > 0 && !lines.contains(currentLine)) {
            lines.add(currentLine);
        }

        int totalHeight = 0;
        int heightLinesCount = Math.min(lines.size(), maxLinesCount);
        for (int i=0; i<heightLinesCount; i++) {
            totalHeight += lines.get(i).height;
        }
        // The height is the sum of the counted line heights, plus spacing between lines, plus
        // vertical padding. For example, lines of 40 and 50 with spacing 20 and no padding give
        // 110.
        totalHeight += (heightLinesCount-1) * verticalSpacing + (getPaddingBottom() + getPaddingTop());
        totalHeight = resolveSize(totalHeight, heightMeasureSpec);

        // The width always takes the full spec size, whatever its mode.
        setMeasuredDimension(MeasureSpec.getSize(widthMeasureSpec), totalHeight);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        final int count = Math.min(lines.size(), maxLinesCount);

        // The local names are swapped: y holds the left edge and x the running top, so passing (y,
        // x) gives layoutChildren (left, top).
        int y = getPaddingLeft();
        int x = getPaddingTop();

        for (int i=0; i<count; i++) {
            Line line = lines.get(i);
            line.layoutChildren(y, x);
            x += line.height + verticalSpacing;
        }
    }

    private void resetLines() {
        lines.clear();
        currentLine = new Line();
        lineWidth = 0;
    }

    /**
     * Stores the current line and opens an empty one only while fewer than maxLinesCount lines are
     * stored, and reports whether it did.
     */
    private boolean startNewLine() {
        boolean success = false;
        if (lines.size() < maxLinesCount) {
            lines.add(currentLine);
            currentLine = new Line();
            lineWidth = 0;
            success = true;
        }
        return success;
    }

    /**
     * One row of children. width sums their measured widths without spacing, and height is the
     * tallest child's height.
     */
    public class Line {
        int width = 0;
        int height = 0;

        List<View> children = new ArrayList<View>();

        public void addView(View view) {
            children.add(view);
            width += view.getMeasuredWidth();
            final int childHeight = view.getMeasuredHeight();
            height = height >= childHeight ? height : childHeight;
        }

        public void layoutChildren(int x, int y) {
            final int horizontalSpaceAvailable = getMeasuredWidth() - (getPaddingLeft() + getPaddingRight());
            final int childCount = getViewCount();
            // The free width is shared equally among the children. With 300 available, widths 100
            // and 80 and spacing 20, each gets (300 - 180 - 20) / 2 = 50, so 150 and 130 fill the
            // row exactly; integer division can leave a few pixels over.
            final int individualItemWidthExtra = (horizontalSpaceAvailable - width - (childCount - 1) * horizontalSpacing) / childCount;

            for (int index = 0; index < childCount; index++) {
                View child = children.get(index);

                int newHeight = child.getMeasuredHeight();
                int newWidth = child.getMeasuredWidth();

                if (fillLine) {
                    newWidth += individualItemWidthExtra;
                    child.getLayoutParams().width = newWidth;

                    child.measure(
                            MeasureSpec.makeMeasureSpec(newWidth, MeasureSpec.EXACTLY),
                            MeasureSpec.makeMeasureSpec(newHeight, MeasureSpec.EXACTLY)
                    );
                }

                // Children sit top-aligned at y and keep their measured height.
                child.layout(x, y, x + newWidth, y + newHeight);
                x += newWidth + horizontalSpacing;
            }
        }

        public int getViewCount() {
            return children.size();
        }
    }
}
