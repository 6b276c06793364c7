/*
 * Gson type token that captures ApiResponse<TypeStatus>, so the response body is parsed as a
 * TypeStatus instead of a generic map; it holds the creating activity.
 */
package com.pd.plugin.pd.led.activity;

import com.google.gson.reflect.TypeToken;
import com.pd.led.box.bean.protocol.ApiResponse;
import com.pd.led.box.bean.protocol.TypeStatus;

class AddNewLampProtocolTypeToken extends TypeToken<ApiResponse<TypeStatus>> {
    final AddNewLampActivity activity;

    AddNewLampProtocolTypeToken(AddNewLampActivity addNewLampActivity) {
        this.activity = addNewLampActivity;
    }
}
