/*
 * Gson TypeToken capturing ApiResponse<ExtDeviceTypeInfo>, so the generic response is deserialised
 * with its payload type intact.
 */
package com.pd.plugin.pd.led.activity;

import com.google.gson.reflect.TypeToken;
import com.pd.led.box.bean.protocol.ApiResponse;
import com.pd.led.box.bean.protocol.ExtDeviceTypeInfo;

class MusicUsbEntityTypeToken extends TypeToken<ApiResponse<ExtDeviceTypeInfo>> {
	final MusicUSBActivity activity;

	MusicUsbEntityTypeToken(MusicUSBActivity activity) {
		this.activity = activity;
	}
}
