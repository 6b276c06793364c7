/*
 * Gson TypeToken for ApiResponse<ExtFileListResponse>, which keeps the generic payload type
 * available to Gson at runtime when parsing.
 */
package com.pd.plugin.pd.led.activity;

import com.google.gson.reflect.TypeToken;
import com.pd.led.box.bean.protocol.ApiResponse;
import com.pd.led.box.bean.protocol.ExtFileListResponse;

class MusicUsbFileTypeToken extends TypeToken<ApiResponse<ExtFileListResponse>> {
	final MusicUSBActivity activity;

	MusicUsbFileTypeToken(MusicUSBActivity activity) {
		this.activity = activity;
	}
}
