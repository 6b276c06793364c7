/*
 * Upload progress for files sent to a peripheral: overall completeSize against totalSize, plus a
 * FileProgress for the file being sent, all tagged with the uuid used for UI refresh.
 */
package com.pd.led.box.bean.protocol;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * 外设上传文件的进度
 *
 */
public class ExtUploadProgress extends BaseProtocol {
    /**
     * 界面刷新的唯一标识
     */
    @Expose
    @SerializedName("uuid")
    private String uuid;
    /**
     * 已经上传的文件总大小
     */
    @Expose
    @SerializedName("completeSize")
    private int completeSize;
    /**
     * 待上传的总大小
     */
    @Expose
    @SerializedName("totalSize")
    private int totalSize;

    /**
     * 正在上传的一个文件
     */
    @Expose
    @SerializedName("file")
    private FileProgress file;

    public String getUuid() {
        return uuid;
    }

    /**
     * Both sizes are int, so a ratio needs a cast to avoid integer division: 50/200 gives 0 rather
     * than 0.25, and totalSize can be 0.
     */
    public int getCompleteSize() {
        return completeSize;
    }

    public int getTotalSize() {
        return totalSize;
    }

    public FileProgress getFile() {
        return file;
    }
}
