/*
 * Gson type token that captures ApiResponse<Object>, so a response can be parsed with its generic
 * argument kept; it holds the creating activity.
 */
package com.pd.plugin.pd.led.activity;

import com.google.gson.reflect.TypeToken;
import com.pd.led.box.bean.protocol.ApiResponse;

class AddNewLampObjectTypeToken extends TypeToken<ApiResponse<Object>> {
    final AddNewLampActivity activity;

    AddNewLampObjectTypeToken(AddNewLampActivity addNewLampActivity) {
        this.activity = addNewLampActivity;
    }
}
