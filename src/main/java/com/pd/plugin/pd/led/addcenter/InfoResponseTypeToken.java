/*
 * Subclasses Gson's TypeToken to capture ApiResponse<RuntimeInfoHolder>, so the generic type
 * survives erasure for deserialization, and keeps the given fragment.
 */
package com.pd.plugin.pd.led.addcenter;

import com.google.gson.reflect.TypeToken;
import com.pd.led.box.bean.protocol.ApiResponse;
import com.pd.led.box.bean.protocol.RuntimeInfoHolder;

class InfoResponseTypeToken extends TypeToken<ApiResponse<RuntimeInfoHolder>> {
    final MusicHallFragment outer;

    InfoResponseTypeToken(final MusicHallFragment fragment) {
        outer = fragment;
    }
}
