/*
 * Subclasses Gson's TypeToken to keep ApiResponse<Object> at runtime and stores the fragment it
 * was built with.
 */
package com.pd.plugin.pd.led.addcenter;

import com.google.gson.reflect.TypeToken;
import com.pd.led.box.bean.protocol.ApiResponse;

class OuterResponseTypeToken extends TypeToken<ApiResponse<Object>> {
    final MusicHallFragment outer;

    OuterResponseTypeToken(final MusicHallFragment fragment) {
        outer = fragment;
    }
}
