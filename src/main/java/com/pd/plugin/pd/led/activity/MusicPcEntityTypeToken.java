package com.pd.plugin.pd.led.activity;

import com.google.gson.reflect.TypeToken;
import com.pd.led.box.bean.protocol.ApiResponse;
import com.pd.led.box.bean.protocol.ServerAddress;

/**
 * Gson type token so the generic ApiResponse of ServerAddress survives type erasure.
 */
class MusicPcEntityTypeToken extends TypeToken<ApiResponse<ServerAddress>> {
	final MusicPcActivity activity;

	MusicPcEntityTypeToken(MusicPcActivity activity) {
		this.activity = activity;
	}
}
