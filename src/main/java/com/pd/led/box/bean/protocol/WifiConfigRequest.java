/*
 * Wi-Fi configuration request sending a BSSID, network name, password and connection type as JSON
 * fields.
 */
package com.pd.led.box.bean.protocol;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.pd.led.box.common.EnumBox;

public class WifiConfigRequest extends BaseProtocol {
	@Expose
	@SerializedName(value = "bssid")
	private String bssid;
	@Expose
	@SerializedName(value = "wifiName")
	private String wifiName;
	@Expose
	@SerializedName(value = "wifiPwd")
	private String wifiPwd;
	/**
	 * Initialized to 0, so the request carries 0 when setNetConnectType is never called.
	 */
	@Expose
	@SerializedName(value = "netConnectType")
	private int netConnectType = 0;

	public void setNetConnectType(EnumBox.eNetConnectType type) {
		netConnectType = type.value();
	}

	public void setBssid(String bssid) {
		this.bssid = bssid;
	}

	public void setWifiName(String wifiName) {
		this.wifiName = wifiName;
	}

	public void setWifiPwd(String wifiPwd) {
		this.wifiPwd = wifiPwd;
	}
}
