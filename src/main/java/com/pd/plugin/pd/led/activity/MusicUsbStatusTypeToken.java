/*
 * Gson TypeToken for ApiResponse<ExtUploadProgress>, giving Gson the full generic type it needs to
 * parse the payload.
 */
package com.pd.plugin.pd.led.activity;

import com.google.gson.reflect.TypeToken;
import com.pd.led.box.bean.protocol.ApiResponse;
import com.pd.led.box.bean.protocol.ExtUploadProgress;

class MusicUsbStatusTypeToken extends TypeToken<ApiResponse<ExtUploadProgress>> {
	final MusicUSBActivity activity;

	MusicUsbStatusTypeToken(MusicUSBActivity activity) {
		this.activity = activity;
	}
}
