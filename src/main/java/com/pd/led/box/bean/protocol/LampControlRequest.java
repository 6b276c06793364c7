/*
 * Builds a lamp control request from a MAC address, an index and two enum-backed ints, sent by
 * Gson under the keys type, macAddr, index and onOff.
 */
package com.pd.led.box.bean.protocol;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.pd.led.box.common.EnumBox;

public class LampControlRequest {
	@Expose
	@SerializedName(value = "type")
	private int type;
	@Expose
	@SerializedName(value = "macAddr")
	private String macAddr;
	@Expose
	@SerializedName(value = "index")
	private int index;
	@Expose
	@SerializedName(value = "onOff")
	private int onOff;

	public void setMacAddr(String macAddr) {
		this.macAddr = macAddr;
	}

	/**
	 * Clamps the index into 1..6 before storing it: 0 or -4 becomes 1, 9 becomes 6, and 3 stays 3,
	 * so no other value ever reaches the JSON.
	 */
	public void setIndex(final int index) {
		int tIndex = index;
		if (tIndex < 1) {
			tIndex = 1;
		} else if (tIndex > 6) {
			tIndex = 6;
		}
		this.index = tIndex;
	}

	/**
	 * Both enum setters keep only value(), so the field holds whatever int that enum constant maps
	 * to.
	 */
	public void setType(EnumBox.eLampNoIdOperateType type) {
		this.type = type.value();
	}

	public void setOnOff(EnumBox.eLampStatus onOff) {
		this.onOff = onOff.value();
	}
}
