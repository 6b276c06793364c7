/*
 * Media setting request holding a setting type, a volume change type, a volume value and a play
 * mode, each sent as an int under its @SerializedName key.
 */
package com.pd.led.box.bean.protocol;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.pd.led.box.common.EnumBox;

public class MediaSettingRequest {
	@Expose
	@SerializedName(value = "type")
	private int type;
	@Expose
	@SerializedName(value = "volType")
	private int volType;
	@Expose
	@SerializedName(value = "volValue")
	private int volValue;
	@Expose
	@SerializedName(value = "playMode")
	private int playMode;

	public void setPlayMode(EnumBox.eMusicPlayMode mode) {
		playMode = mode.value();
	}

	public void setType(EnumBox.eMediaSettingType type) {
		this.type = type.value();
	}

	public void setVolType(EnumBox.eVolChangeType type) {
		volType = type.value();
	}

	/**
	 * volValue is stored as given, with no range check, unlike the three enum-backed fields that
	 * can only hold an enum's value().
	 */
	public void setVolValue(int volValue) {
		this.volValue = volValue;
	}
}
