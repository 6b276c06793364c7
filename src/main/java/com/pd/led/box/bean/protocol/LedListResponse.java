/*
 * Response parsed by Gson into an int type and a list of MeshNode entries; the getters return the
 * fields as parsed, with the list null when the key is absent.
 */
package com.pd.led.box.bean.protocol;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class LedListResponse {
	@Expose
	@SerializedName("type")
	private int type;
	@Expose
	@SerializedName("list")
	private List<MeshNode> list;

	public List<MeshNode> getList() {
		return list;
	}

	public int getType() {
		return type;
	}
}
