/*
 * Gson type token for ApiResponse<Object>; subclassing TypeToken keeps the generic argument
 * available at runtime for parsing.
 */
package com.pd.plugin.pd.led.activity;

import com.google.gson.reflect.TypeToken;
import com.pd.led.box.bean.protocol.ApiResponse;

class AddFollowCentrolTypeToken extends TypeToken<ApiResponse<Object>> {

    final AddFollowCentrolActivity activity;

    AddFollowCentrolTypeToken(AddFollowCentrolActivity activity) {
        this.activity = activity;
    }
}
