/*
 * Pairs a music id with an effect id, both plain ints sent under the keys musicId and effectId.
 */
package com.pd.led.box.bean.protocol;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class MusicEffectRequest {
	@Expose
	@SerializedName(value = "musicId")
	private int musicId;
	@Expose
	@SerializedName(value = "effectId")
	private int effectId;

	public void setMusicId(int musicId) {
		this.musicId = musicId;
	}

	public void setEffectId(int effectId) {
		this.effectId = effectId;
	}
}
