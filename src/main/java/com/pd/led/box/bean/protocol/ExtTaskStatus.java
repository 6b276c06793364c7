/*
 * Progress report for a peripheral task: status and task type as raw integers and progress as a
 * float; Gson leaves any missing value at 0.
 */
package com.pd.led.box.bean.protocol;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class ExtTaskStatus extends BaseProtocol {
    /**
     * 设备状态
     */
    @Expose
    @SerializedName("status")
    private int status;
    /**
     * 任务类型
     */
    @Expose
    @SerializedName("type")
    private int type;
    /**
     * 任务进度
     */
    @Expose
    @SerializedName("progress")
    private float progress;

    public int getStatus() {
        return status;
    }

    public int getType() {
        return type;
    }

    /**
     * A float, whereas FileProgress and ProgressItem report progress as an int.
     */
    public float getProgress() {
        return progress;
    }
}
