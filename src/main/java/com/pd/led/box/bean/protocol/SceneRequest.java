/*
 * Scene request combining a list of LedControl items, a scene type taken from an
 * EnumBox.eSceneType value() and a flag serialized as bSame.
 */
package com.pd.led.box.bean.protocol;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.pd.led.box.common.EnumBox;

import java.util.List;

public class SceneRequest {
	@Expose
	@SerializedName("list")
	List<LedControl> list;
	@Expose
	@SerializedName("type")
	private int type;
	@Expose
	@SerializedName("bSame")
	private boolean bSame;

	public void setType(EnumBox.eSceneType type) {
		this.type = type.value();
	}

	/**
	 * The Java field is bSame, and Gson writes it under the same key, so setSame(true) sends
	 * "bSame": true.
	 */
	public void setSame(boolean same) {
		bSame = same;
	}

	public void setList(List<LedControl> list) {
		this.list = list;
	}
}
