package com.pd.plugin.pd.led.activity;

import com.google.gson.reflect.TypeToken;
import com.pd.led.box.bean.protocol.ApiResponse;
import com.pd.led.box.bean.protocol.LedListResponse;

/**
 * Captures ApiResponse<LedListResponse> for Gson parsing of the lamp list reply.
 */
class AddNewLampStatusTypeToken extends TypeToken<ApiResponse<LedListResponse>> {
    final AddNewLampActivity activity;

    AddNewLampStatusTypeToken(AddNewLampActivity addNewLampActivity) {
        this.activity = addNewLampActivity;
    }
}
