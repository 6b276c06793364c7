/*
 * Stands for IndexBar (com.mcxtzhang:indexlib, which no registry serves): a vertical strip of index letters beside a
 * list. Given the list's items (BaseIndexPinyinBean) it sorts them by index letter and text; touching a letter
 * scrolls the list's LinearLayoutManager to the first item under that letter.
 */
package com.mcxtzhang.indexlib.IndexBar.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.v7.widget.LinearLayoutManager;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;

import com.mcxtzhang.indexlib.IndexBar.bean.BaseIndexPinyinBean;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * Keeps the items, the letters it shows and a layout manager, all set by chained setters.
 * setmSourceDatas recomputes each item's letter, sorts the list in place with nulls and "#" last,
 * then rebuilds the letters; setNeedRealIndex rebuilds them too. onDraw splits the padded height
 * evenly among the letters. A down or move touch maps its y to a letter, clamped to the first or
 * last one, and scrolls to the first item with that tag.
 */
public class IndexBar extends View {
    private static final List<String> ALL_INDEXES = Arrays.asList("A", "B", "C", "D", "E", "F", "G", "H", "I", "J",
            "K", "L", "M", "N", "O", "P", "Q", "R", "S", "T", "U", "V", "W", "X", "Y", "Z",
            BaseIndexPinyinBean.OTHER_TAG);

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private List<String> indexes = ALL_INDEXES;
    private boolean needRealIndex;
    private LinearLayoutManager layoutManager;
    private List<? extends BaseIndexPinyinBean> sourceDatas = new ArrayList<>();

    public IndexBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public IndexBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        paint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 12,
                context.getResources().getDisplayMetrics()));
        paint.setColor(0xFF999999);
        paint.setTextAlign(Paint.Align.CENTER);
    }

    /**
     * true: only the letters the items have are shown; false: A to Z and "#".
     */
    public IndexBar setNeedRealIndex(boolean needRealIndex) {
        this.needRealIndex = needRealIndex;
        updateIndexes();
        return this;
    }

    /** The layout manager of the list that touching a letter scrolls. */
    public IndexBar setmLayoutManager(LinearLayoutManager layoutManager) {
        this.layoutManager = layoutManager;
        return this;
    }

    /**
     * The list's items: they are sorted in place by index letter ("#" last) and then by text.
     */
    public IndexBar setmSourceDatas(List<? extends BaseIndexPinyinBean> sourceDatas) {
        this.sourceDatas = sourceDatas;
        if (sourceDatas != null) {
            for (BaseIndexPinyinBean bean : sourceDatas) {
                if (bean != null) {
                    bean.updateIndex();
                }
            }
            Collections.sort(sourceDatas, new Comparator<BaseIndexPinyinBean>() {
                @Override
                public int compare(BaseIndexPinyinBean a, BaseIndexPinyinBean b) {
                    if (a == null || b == null) {
                        return a == b ? 0 : (a == null ? 1 : -1);
                    }
                    boolean aOther = BaseIndexPinyinBean.OTHER_TAG.equals(a.getBaseIndexTag());
                    boolean bOther = BaseIndexPinyinBean.OTHER_TAG.equals(b.getBaseIndexTag());
                    if (aOther != bOther) {
                        return aOther ? 1 : -1;
                    }
                    return a.getBaseIndexPinyin().compareTo(b.getBaseIndexPinyin());
                }
            });
        }
        updateIndexes();
        return this;
    }

    private void updateIndexes() {
        if (!needRealIndex) {
            indexes = ALL_INDEXES;
            return;
        }
        List<String> real = new ArrayList<>();
        if (sourceDatas != null) {
            for (BaseIndexPinyinBean bean : sourceDatas) {
                if (bean != null && !real.contains(bean.getBaseIndexTag())) {
                    real.add(bean.getBaseIndexTag());
                }
            }
        }
        indexes = real;
    }

    private float letterHeight() {
        return (getHeight() - getPaddingTop() - getPaddingBottom()) / (float) Math.max(indexes.size(), 1);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float letterHeight = letterHeight();
        float x = getPaddingLeft() + (getWidth() - getPaddingLeft() - getPaddingRight()) / 2f;
        Paint.FontMetrics metrics = paint.getFontMetrics();
        float baselineOffset = (letterHeight - metrics.bottom - metrics.top) / 2;
        for (int i = 0; i < indexes.size(); i++) {
            canvas.drawText(indexes.get(i), x, getPaddingTop() + letterHeight * i + baselineOffset, paint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
            case MotionEvent.ACTION_MOVE:
                if (indexes.isEmpty()) {
                    return true;
                }
                int index = (int) ((event.getY() - getPaddingTop()) / letterHeight());
                index = Math.max(0, Math.min(indexes.size() - 1, index));
                scrollTo(indexes.get(index));
                return true;
            case MotionEvent.ACTION_UP:
                performClick();
                return true;
            default:
                return true;
        }
    }

    private void scrollTo(String tag) {
        if (layoutManager == null || sourceDatas == null) {
            return;
        }
        for (int i = 0; i < sourceDatas.size(); i++) {
            BaseIndexPinyinBean bean = sourceDatas.get(i);
            if (bean != null && tag.equals(bean.getBaseIndexTag())) {
                layoutManager.scrollToPositionWithOffset(i, 0);
                return;
            }
        }
    }
}
