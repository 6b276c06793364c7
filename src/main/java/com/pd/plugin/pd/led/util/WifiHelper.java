/*
 * Reads the current Wi-Fi connection's BSSID or SSID through WifiManager. Each static getter
 * builds a helper and runs scan. The helper's constructor stores the connection info in a static
 * field. scan turns Wi-Fi on if it is off, starts a scan and stores the latest scan results and
 * configured networks.
 */
package com.pd.plugin.pd.led.util;

import android.content.Context;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;

import java.util.List;

public class WifiHelper {
	
	private WifiManager wifiManager;
	private List<WifiConfiguration> configuredNetworks;
	/**
	 * Static, so scan results from the latest helper are shared across all instances.
	 */
	private static List<ScanResult> scanResults;
	private static WifiInfo connectionInfo;

	public WifiHelper(Context context) {
		wifiManager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
		// Captured before scan may turn Wi-Fi on, so the getters return the state at construction.
		connectionInfo = wifiManager.getConnectionInfo();
	}
	
	void enableWifi() {
		if (!wifiManager.isWifiEnabled()) {
			wifiManager.setWifiEnabled(true);
		}
	}
	
	public void scan() {
		enableWifi();
		wifiManager.startScan();
		scanResults = wifiManager.getScanResults();
		configuredNetworks = wifiManager.getConfiguredNetworks();
	}
	
	public static String getBssid(Context context) {
		WifiHelper helper = new WifiHelper(context);
		helper.scan();
		// A missing info object maps to the string "NULL". getBSSID itself can still return null
		// when not connected.
		return connectionInfo == null ? "NULL" : connectionInfo.getBSSID();
	}
	
	public static String getSsid(Context context) {
		WifiHelper helper = new WifiHelper(context);
		helper.scan();
		return connectionInfo == null ? "NULL" : connectionInfo.getSSID();
	}
	
}
