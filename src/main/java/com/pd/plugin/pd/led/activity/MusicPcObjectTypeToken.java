package com.pd.plugin.pd.led.activity;

import com.google.gson.reflect.TypeToken;
import com.pd.led.box.bean.protocol.ApiResponse;

/**
 * Gson type token for an ApiResponse whose payload is left untyped.
 */
class MusicPcObjectTypeToken extends TypeToken<ApiResponse<Object>> {
	final MusicPcActivity activity;

	MusicPcObjectTypeToken(MusicPcActivity activity) {
		this.activity = activity;
	}
}
