/*
 * Wraps a list of LedControl items under JSON key "list"; the list is stored as passed.
 */
package com.pd.led.box.bean.protocol;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class SceneListRequest {
	@Expose
	@SerializedName("list")
	private List<LedControl> list;

	public void setList(List<LedControl> list) {
		this.list = list;
	}
}
