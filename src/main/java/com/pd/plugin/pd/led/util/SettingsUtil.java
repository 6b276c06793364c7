/*
 * Reads the saved mode through SharedPrefs, falling back to AppConfig.defaultMode.
 */
package com.pd.plugin.pd.led.util;

import android.content.Context;

/**
 * 读取保存的设置
 */
public class SettingsUtil {

	/** 保存的模式的键 */
	public static final String savedModeKey = "savedMode";

	/**
	 * 保存的模式，未保存时为 AppConfig.defaultMode
	 */
	public static int getSavedMode(Context context) {
		// The stored value must be an Integer, or this cast throws.
		return (Integer) SharedPrefs.getSharedValue(context, savedModeKey, AppConfig.defaultMode);
	}
}
