/*
 * A Gson TypeToken subclass that captures ApiResponse<Object> for timer list responses with no
 * typed data part.
 */
package com.pd.plugin.pd.led.activity;

import com.google.gson.reflect.TypeToken;
import com.pd.led.box.bean.protocol.ApiResponse;

class TimerListGenericResponseType extends TypeToken<ApiResponse<Object>> {
    final DeviceSetForTimerListActivty activity;

    TimerListGenericResponseType(DeviceSetForTimerListActivty activity) {
        this.activity = activity;
    }
}
