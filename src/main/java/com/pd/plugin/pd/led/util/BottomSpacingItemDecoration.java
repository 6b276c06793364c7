/*
 * RecyclerView decoration that gives every item, the last one included, the same bottom offset in
 * pixels and no offset on the other sides.
 */
package com.pd.plugin.pd.led.util;

import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * 底部item之间得间隔设置
 */
public class BottomSpacingItemDecoration extends RecyclerView.ItemDecoration {

	private int bottomSpacing;

	public BottomSpacingItemDecoration(int bottomSpacing) {
		this.bottomSpacing = bottomSpacing;
	}

	@Override
	public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
		outRect.set(0, 0, 0, bottomSpacing);
	}
}
