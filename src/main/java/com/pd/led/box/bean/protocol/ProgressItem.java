/*
 * Progress of one item as parsed from JSON, found in ProgressList: an id, a status code and an
 * integer download progress.
 */
package com.pd.led.box.bean.protocol;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class ProgressItem {

    /**
     * 当前状态
     */
    @Expose
    @SerializedName("status")
    private int status;

    @Expose
    @SerializedName("id")
    private int id;

    /**
     * 下载进度
     */
    @Expose
    @SerializedName("progress")
    private int progress;

    /**
     * Raw status code; no mapping is made here.
     */
    public int getStatus() {
        return status;
    }

    public int getId() {
        return id;
    }

    public int getProgress() {
        return progress;
    }


}
