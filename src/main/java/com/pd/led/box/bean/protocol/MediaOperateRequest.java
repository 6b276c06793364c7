/*
 * Request body with one int type, set from an EnumBox.eMediaOperateType constant's value() and
 * sent under key "type".
 */
package com.pd.led.box.bean.protocol;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.pd.led.box.common.EnumBox;

public class MediaOperateRequest {
	@Expose
	@SerializedName(value = "type")
	private int type;

	public void setType(EnumBox.eMediaOperateType type1) {
		this.type = type1.value();
	}
}
