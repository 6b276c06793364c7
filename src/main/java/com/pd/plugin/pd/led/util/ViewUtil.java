/*
 * Thin wrappers over the support library's compat helpers for setting a view background and for
 * loading drawables and colours, so callers use the same calls on every Android version the
 * library covers.
 */
package com.pd.plugin.pd.led.util;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.res.ResourcesCompat;
import android.support.v4.view.ViewCompat;
import android.view.View;

/**
 * 控件背景、颜色、图片的取用
 */
public class ViewUtil {

	public static void setBackground(View view, Drawable drawable) {
		ViewCompat.setBackground(view, drawable);
	}

	public static Drawable getDrawable(Resources resources, int resId) {
		// A null theme resolves the drawable without theme attributes; getBackground gives the
		// same drawable.
		return ResourcesCompat.getDrawable(resources, resId, null);
	}

	public static Drawable getDrawable(Context context, int resId) {
		// This version resolves the drawable through the context, so it uses the context's theme.
		return ContextCompat.getDrawable(context, resId);
	}

	public static Drawable getBackground(Resources resources, int resId) {
		return getDrawable(resources, resId);
	}

	public static int getColor(Resources resources, int resId) {
		// Also resolved without a theme; the colour comes back as a packed ARGB int.
		return ResourcesCompat.getColor(resources, resId, null);
	}
}
