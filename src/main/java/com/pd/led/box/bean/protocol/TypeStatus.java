/*
 * Holds a single int status read from key "type".
 */
package com.pd.led.box.bean.protocol;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class TypeStatus {
	@Expose
	@SerializedName(value = "type")
	private int type;

	public int getType() {
		return type;
	}
}
