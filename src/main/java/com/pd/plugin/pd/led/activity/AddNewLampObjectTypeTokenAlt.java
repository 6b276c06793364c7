/*
 * Gson type token with the same ApiResponse<Object> type as AddNewLampObjectTypeToken, so either
 * one parses to the same type; it holds the creating activity.
 */
package com.pd.plugin.pd.led.activity;

import com.google.gson.reflect.TypeToken;
import com.pd.led.box.bean.protocol.ApiResponse;

class AddNewLampObjectTypeTokenAlt extends TypeToken<ApiResponse<Object>> {
    final AddNewLampActivity activity;

    AddNewLampObjectTypeTokenAlt(AddNewLampActivity addNewLampActivity) {
        this.activity = addNewLampActivity;
    }
}
