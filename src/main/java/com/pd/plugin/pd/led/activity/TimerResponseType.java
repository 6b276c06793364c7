/*
 * A Gson TypeToken subclass that captures ApiResponse<Object> for the timer save response.
 */
package com.pd.plugin.pd.led.activity;

import com.google.gson.reflect.TypeToken;
import com.pd.led.box.bean.protocol.ApiResponse;

class TimerResponseType extends TypeToken<ApiResponse<Object>> {
    final DeviceSetForTimerActivty activity;

    TimerResponseType(DeviceSetForTimerActivty activity) {
        this.activity = activity;
    }
}
