/*
 * Timer sync request sending the app's timer tasks together with the app's current time and a zone
 * value, each under its @SerializedName key.
 */
package com.pd.led.box.bean.protocol;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class TimerSyncRequest extends BaseProtocol {
    /**
     * The list field is named tasks but is serialized under the singular key "task", the same key
     * TimerTaskResponse reads back.
     */
    @Expose
    @SerializedName(value = "task")
    private List<TimerTask> tasks;
    @Expose
    @SerializedName(value = "appCurrentTime")
    private long appCurrentTime;
    /**
     * zone is a plain int passed through unchanged; nothing here converts or checks it.
     */
    @Expose
    @SerializedName(value = "zone")
    private int zone;

    public void setTasks(List<TimerTask> tasks) {
        this.tasks = tasks;
    }

    public void setAppCurrentTime(long appCurrentTime) {
        this.appCurrentTime = appCurrentTime;
    }

    public void setZone(int zone) {
        this.zone = zone;
    }
}
