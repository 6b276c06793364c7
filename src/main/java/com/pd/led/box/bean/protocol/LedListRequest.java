/*
 * Request body with one int type, set from an EnumBox.eLEDListType constant's value() and written
 * to JSON under key "type".
 */
package com.pd.led.box.bean.protocol;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.pd.led.box.common.EnumBox;

public class LedListRequest {
	@Expose
	@SerializedName(value = "type")
	private int type;

	public void setType(EnumBox.eLEDListType type1) {
		this.type = type1.value();
	}
}
