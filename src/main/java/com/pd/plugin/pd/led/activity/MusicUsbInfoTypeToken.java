/*
 * Gson TypeToken for ApiResponse<ExtTypeResponse>; subclassing lets Gson read the full generic
 * type.
 */
package com.pd.plugin.pd.led.activity;

import com.google.gson.reflect.TypeToken;
import com.pd.led.box.bean.protocol.ApiResponse;
import com.pd.led.box.bean.protocol.ExtTypeResponse;

class MusicUsbInfoTypeToken extends TypeToken<ApiResponse<ExtTypeResponse>> {
	final MusicUSBActivity activity;

	MusicUsbInfoTypeToken(MusicUSBActivity activity) {
		this.activity = activity;
	}
}
