/*
 * Response carrying the timer task list read from JSON key "task"; getTasks returns it as parsed,
 * or null if absent.
 */
package com.pd.led.box.bean.protocol;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class TimerTaskResponse extends BaseProtocol {
    @Expose
    @SerializedName(value = "task")
    private List<TimerTask> tasks;

    public List<TimerTask> getTasks() {
        return tasks;
    }
}
