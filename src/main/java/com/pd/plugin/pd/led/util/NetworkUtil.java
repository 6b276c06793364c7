/*
 * Reports connectivity from the active network. getNetworkType sorts it into none, Wi-Fi or other,
 * and every boolean and int helper here is built on that one check, several under more than one
 * name. getLocalIpAddress reads the Wi-Fi address separately, from WifiManager.
 */
package com.pd.plugin.pd.led.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;

/**
 * 网络状态工具类
 */
public class NetworkUtil {

	/** 无网络 */
	public static final int TYPE_NONE = 0;
	/** WIFI */
	public static final int TYPE_WIFI = 1;
	/** 其它网络（移动数据等） */
	public static final int TYPE_OTHER = 2;

	private static NetworkInfo getActiveInfo(Context context) {
		ConnectivityManager cm = (ConnectivityManager) context.getApplicationContext()
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		// A missing service and a missing active network both give null, which getNetworkType
		// treats as no network.
		return cm == null ? null : cm.getActiveNetworkInfo();
	}

	/**
	 * 当前网络类型：0 无网络，1 WIFI，2 其它
	 */
	public static int getNetworkType(Context context) {
		NetworkInfo info = getActiveInfo(context);
		// A network that exists but is not yet connected counts as none.
		if (info == null || !info.isConnected()) {
			return TYPE_NONE;
		}
		// Mobile data and every other non-Wi-Fi type count as other.
		return info.getType() == ConnectivityManager.TYPE_WIFI ? TYPE_WIFI : TYPE_OTHER;
	}

	/**
	 * WIFI 状态：1 已连接，0 未连接
	 */
	public static int getWifiState(Context context) {
		// Returns 1 only when getNetworkType reports Wi-Fi; any other type, including mobile data,
		// returns 0.
		return isWifiConnected(context) ? 1 : 0;
	}

	/** WIFI 是否已连接 */
	public static boolean isWifiConnected(Context context) {
		return getNetworkType(context) == TYPE_WIFI;
	}

	public static boolean isWifi(Context context) {
		return isWifiConnected(context);
	}

	/** 是否有可用的网络连接 */
	public static boolean isConnected(Context context) {
		return getNetworkType(context) != TYPE_NONE;
	}

	public static boolean isNetworkAvailable(Context context) {
		return isConnected(context);
	}

	public static boolean isNetworkConnected(Context context) {
		return isConnected(context);
	}

	/**
	 * 本机 WIFI 的 IPv4 地址，形如 192.168.1.5；未连接时为 0.0.0.0
	 */
	public static String getLocalIpAddress(Context context) {
		WifiManager wifiManager = (WifiManager) context.getApplicationContext()
				.getSystemService(Context.WIFI_SERVICE);
		WifiInfo wifiInfo = wifiManager == null ? null : wifiManager.getConnectionInfo();
		int ip = wifiInfo == null ? 0 : wifiInfo.getIpAddress();
		// The first octet sits in the lowest byte, so the bytes are printed from low to high.
		// Masking with 0xFF after each shift drops sign bits, so a top byte of 200 still prints as
		// 200. With no Wi-Fi info, ip is 0 and every octet prints 0.
		return (ip & 0xFF) + "." + ((ip >> 8) & 0xFF) + "." + ((ip >> 16) & 0xFF) + "." + ((ip >> 24) & 0xFF);
	}
}
