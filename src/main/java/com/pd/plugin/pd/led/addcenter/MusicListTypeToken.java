/*
 * Gson type token that MusicHallFragment passes to JsonUtil.fromBytesResponse, so music list
 * replies decode as ApiResponse<MusicListResponse>.
 */
package com.pd.plugin.pd.led.addcenter;

import com.google.gson.reflect.TypeToken;
import com.pd.led.box.bean.protocol.ApiResponse;
import com.pd.led.box.bean.protocol.MusicListResponse;

class MusicListTypeToken extends TypeToken<ApiResponse<MusicListResponse>> {
    final MusicHallFragment outer;

    MusicListTypeToken(MusicHallFragment outerClass) {
        super();
        outer = outerClass;
    }

}
