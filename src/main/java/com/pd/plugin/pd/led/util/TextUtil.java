/*
 * Text helpers: a blank check that also treats the word null as blank, an mm:ss or hh:mm:ss
 * formatter for millisecond durations, Base64 and URL encoders that return an empty string for
 * empty input or on failure, and a comparison against the current Wi-Fi BSSID.
 */
package com.pd.plugin.pd.led.util;

import android.content.Context;
import android.text.TextUtils;
import android.util.Base64;

import java.net.URLEncoder;

public class TextUtil {
	/**
	 * wifi bssid 跟配置的是否一样
	 * @param context 上下文对象
	 * @param bssid 配置的 bssid
	 * @return 是否一样
	 */
	public static boolean isSameAccount(Context context, String bssid) {
		String deviceBssid = WifiHelper.getBssid(context);
		// A blank current BSSID never matches, even when the given bssid is blank too.
		if(!isBlank(deviceBssid) && deviceBssid.equals(bssid)) {
			return true;
		}
		return false;
	}

	public static boolean isBlank(String text) {
		return text == null || text.trim().equals("") || text.trim().equalsIgnoreCase("null");
	}

	public static String formatDuration(long duration) {

		// Milliseconds are truncated to whole seconds: 3725000 gives 3725 s, which is at least
		// 3600 and formats as 01:02:05, while 125000 gives 02:05.
		int totalSeconds = (int) (duration / 1000);
		if (totalSeconds >= 3600) {
			int hours = totalSeconds / 3600;
			int minutes = totalSeconds % 3600 / 60;       // 分
			int seconds = totalSeconds % 3600 % 60;         //  秒
			return String.format("%02d:%02d:%02d", hours, minutes, seconds);
		} else {
			int minutes = totalSeconds / 60;       // 分
			int seconds = totalSeconds % 60;         //  秒
			return String.format("%02d:%02d", minutes, seconds);
		}
	}

    /**
     * 使用base64编码
     * @param str 原文
     * @return 编码结果，失败时为空串
     */
	public static String encodeBase64(String str) {
		String result = "";

		if (TextUtils.isEmpty(str)) {
			return result;
		}

		try {
			byte[] bt = str.getBytes("UTF-8");
			// The DEFAULT flags wrap the output into lines and end it with a newline, so the
			// result contains line breaks.
			bt = Base64.encode(bt, Base64.DEFAULT);
			result = new String(bt, "UTF-8");
		} catch (Exception e) {
			e.printStackTrace();
		}

		return result;
	}

	public static String urlEncode(String url) {
		String result = "";
		if (TextUtils.isEmpty(url)) {
			return result;
		}

		try {
			result = URLEncoder.encode(url, "UTF-8");
		} catch (Exception e) {
			e.printStackTrace();
		}

		return result;
	}

}
