/*
 * Gson type token describing ApiResponse<LedListResponse>, so a generic reply can be decoded with
 * its LedListResponse payload type intact.
 */
package com.pd.plugin.pd.led.addcenter;

import com.google.gson.reflect.TypeToken;
import com.pd.led.box.bean.protocol.ApiResponse;
import com.pd.led.box.bean.protocol.LedListResponse;

class LedListTypeToken extends TypeToken<ApiResponse<LedListResponse>> {

    final ManualFragment outer;

    LedListTypeToken(ManualFragment outerClass) {
        super();
        outer = outerClass;
    }
}
