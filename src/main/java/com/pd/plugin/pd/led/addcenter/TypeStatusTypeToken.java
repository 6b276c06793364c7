/*
 * Gson type token describing ApiResponse<TypeStatus>, which keeps the generic payload type
 * available at runtime for decoding a TypeStatus reply.
 */
package com.pd.plugin.pd.led.addcenter;

import com.google.gson.reflect.TypeToken;
import com.pd.led.box.bean.protocol.ApiResponse;
import com.pd.led.box.bean.protocol.TypeStatus;

class TypeStatusTypeToken extends TypeToken<ApiResponse<TypeStatus>> {

    final ManualFragment outer;

    TypeStatusTypeToken(ManualFragment outerClass) {
        super();
        outer = outerClass;
    }

}
