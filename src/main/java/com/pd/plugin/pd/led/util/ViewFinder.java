/*
 * Generic wrappers around findViewById that let the caller's variable type choose the view type,
 * so no cast is written at the call site. findView and findViewById call find.
 */
package com.pd.plugin.pd.led.util;

import android.app.Activity;
import android.view.View;

/**
 * 查找控件，省去强制类型转换
 */
public class ViewFinder {

	/**
	 * The cast is unchecked, so a wrong target type throws ClassCastException at the caller's
	 * assignment, not here.
	 */
	@SuppressWarnings("unchecked")
	public static <T extends View> T find(View parent, int id) {
		return (T) parent.findViewById(id);
	}

	@SuppressWarnings("unchecked")
	public static <T extends View> T find(Activity activity, int id) {
		return (T) activity.findViewById(id);
	}

	public static <T extends View> T findView(View parent, int id) {
		return find(parent, id);
	}

	public static <T extends View> T findView(Activity activity, int id) {
		return find(activity, id);
	}

	public static <T extends View> T findViewById(View parent, int id) {
		return find(parent, id);
	}
}
