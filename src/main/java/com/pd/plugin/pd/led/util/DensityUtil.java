/*
 * Converts dp to pixels.
 */
package com.pd.plugin.pd.led.util;

import android.content.Context;

/**
 * dp 与 px 的换算
 */
public class DensityUtil {

	/**
	 * dp 转为 px，四舍五入
	 */
	public static int dpToPx(Context context, float dp) {
		float density = context.getResources().getDisplayMetrics().density;
		// Adding 0.5 before truncating rounds the result: 3 dp at density 1.5 gives 4.5 + 0.5,
		// which is 5.
		return (int) (dp * density + 0.5f);
	}

	/**
	 * dp2px and dip2px give the same result as dpToPx.
	 */
	public static int dp2px(Context context, float dp) {
		return dpToPx(context, dp);
	}

	public static int dip2px(Context context, float dp) {
		return dpToPx(context, dp);
	}
}
