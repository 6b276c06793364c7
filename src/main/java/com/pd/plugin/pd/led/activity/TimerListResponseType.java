/*
 * A Gson TypeToken subclass that captures ApiResponse<TimerTaskResponse>, so getType() keeps the
 * full generic type for fromJson.
 */
package com.pd.plugin.pd.led.activity;

import com.google.gson.reflect.TypeToken;
import com.pd.led.box.bean.protocol.ApiResponse;
import com.pd.led.box.bean.protocol.TimerTaskResponse;

class TimerListResponseType extends TypeToken<ApiResponse<TimerTaskResponse>> {
    final DeviceSetForTimerListActivty activity;

    TimerListResponseType(DeviceSetForTimerListActivty activity) {
        this.activity = activity;
    }
}
