/*
 * Gson type token for ApiResponse<Object>, used to parse the manual-mode reply; it also keeps the
 * fragment that created it.
 */
package com.pd.plugin.pd.led.addcenter;

import com.google.gson.reflect.TypeToken;
import com.pd.led.box.bean.protocol.ApiResponse;

class ManualResponseCallback extends TypeToken<ApiResponse<Object>> {

    final ManualFragment fragment;

    ManualResponseCallback(ManualFragment fragment) {
        this.fragment = fragment;
    }
}
