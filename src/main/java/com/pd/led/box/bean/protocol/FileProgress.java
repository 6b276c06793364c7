/*
 * Progress of one file, nested in ExtUploadProgress: an integer progress, the file name and a
 * code, all read-only as parsed by Gson.
 */
package com.pd.led.box.bean.protocol;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * 单个文件的进度实体
 *
 */
public class FileProgress {
    @Expose
    @SerializedName("progress")
    private int progress;
    @Expose
    @SerializedName("name")
    private String name;
    /**
     * Raw result code; no meaning is assigned to it in this class.
     */
    @Expose
    @SerializedName("code")
    private int code;

    public int getProgress() {
        return progress;
    }

    public String getName() {
        return name;
    }

    public int getCode() {
        return code;
    }
}
