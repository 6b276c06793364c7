package com.pd.plugin.pd.led.addcenter;

import com.google.gson.reflect.TypeToken;
import com.pd.led.box.bean.protocol.ApiResponse;

/**
 * Captures ApiResponse<Object> for parsing the reply to a scene setting.
 */
class SceneResponseTypeToken extends TypeToken<ApiResponse<Object>> {
    final SceneFragment outer;

    SceneResponseTypeToken(final SceneFragment fragment) {
        outer = fragment;
    }
}
