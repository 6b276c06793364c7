/*
 * A Gson TypeToken subclass that captures ApiResponse<Object>, for responses whose data part is
 * read as a plain object.
 */
package com.pd.plugin.pd.led.activity;

import com.google.gson.reflect.TypeToken;
import com.pd.led.box.bean.protocol.ApiResponse;

class GenericResponseType extends TypeToken<ApiResponse<Object>> {
    final DeviceSetForInfoActivty activity;

    GenericResponseType(DeviceSetForInfoActivty activity) {
        this.activity = activity;
    }
}
