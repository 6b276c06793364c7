/*
 * Gson TypeToken for ApiResponse<RuntimeInfoHolder>, so a runtime-info response parses into its
 * generic type.
 */
package com.pd.plugin.pd.led.activity;

import com.google.gson.reflect.TypeToken;
import com.pd.led.box.bean.protocol.ApiResponse;
import com.pd.led.box.bean.protocol.RuntimeInfoHolder;

class PlayMusicTypeToken extends TypeToken<ApiResponse<RuntimeInfoHolder>> {
	final PlayMusicActivity activity;

	PlayMusicTypeToken(PlayMusicActivity activity) {
		this.activity = activity;
	}
}
