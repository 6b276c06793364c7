/*
 * Carries an app update request, serialized by Gson with an int update type, a URL, an int version
 * code and a version text under the JSON keys named in each @SerializedName.
 */
package com.pd.led.box.bean.protocol;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.pd.led.box.common.EnumBox;

public class AppUpdateRequest extends BaseProtocol {
	@Expose
	@SerializedName(value = "iUpdateType")
	private int updateType;
	@Expose
	@SerializedName(value = "url")
	private String url;
	@Expose
	@SerializedName(value = "verCode")
	private int verCode;
	@Expose
	@SerializedName(value = "verText")
	private String verText;

	/**
	 * Stores the enum's int value, so the JSON holds a number rather than the enum name; a null
	 * type throws NullPointerException.
	 */
	public void setUpdateType(EnumBox.eDeviceUpdateType type) {
		updateType = type.value();
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public void setVerCode(int verCode) {
		this.verCode = verCode;
	}

	public void setVerText(String verText) {
		this.verText = verText;
	}
}
