/*
 * A Gson TypeToken subclass that captures ApiResponse<Object> for the rename response, so
 * getType() keeps the type argument.
 */
package com.pd.plugin.pd.led.activity;

import com.google.gson.reflect.TypeToken;
import com.pd.led.box.bean.protocol.ApiResponse;

class RenameResponseType extends TypeToken<ApiResponse<Object>> {
    final DeviceSetForRenameActivty activity;

    RenameResponseType(DeviceSetForRenameActivty activity) {
        this.activity = activity;
    }
}
