/*
 * Reply listing files on a peripheral: ExtFile entries, the total list length and the peripheral
 * type, tagged with the same kind of uuid that ExtFileOperateRequest sets.
 */
package com.pd.led.box.bean.protocol;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * 外设上所有的文件列表
 *
 */
public class ExtFileListResponse extends BaseProtocol {
    /**
     * 界面刷新的唯一标识
     */
    @Expose
    @SerializedName("uuid")
    private String uuid;
    @Expose
    @SerializedName("list")
    private List<ExtFile> list;
    /**
     * 列表的总长度
     */
    @Expose
    @SerializedName("totalSize")
    private int totalSize;
    /**
     * 外设类型标识
     */
    @Expose
    @SerializedName("extDeviceType")
    private int extDeviceType;

    public String getUuid() {
        return uuid;
    }

    /**
     * Null when the reply has no list key, so check it before iterating.
     */
    public List<ExtFile> getList() {
        return list;
    }

    /**
     * Comes from the sender as is; it is not computed from the list.
     */
    public int getTotalSize() {
        return totalSize;
    }

    public int getExtDeviceType() {
        return extDeviceType;
    }
}
