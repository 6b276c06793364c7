/*
 * One file on a peripheral, read from file list replies and sent back inside
 * ExtFileOperateRequest. Key and id are settable so the caller can fill them before sending.
 */
package com.pd.led.box.bean.protocol;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * 外设上的文件信息
 *
 */
public class ExtFile {
    /**
     * 列表的KEY
     */
    @Expose
    @SerializedName("key")
    private String key;
    /**
     * 文件序号
     */
    @Expose
    @SerializedName("id")
    private int id;
    @Expose
    @SerializedName("name")
    private String name;
    @Expose
    @SerializedName("path")
    private String path;

    /**
     * Starts as false; Gson keeps that value when the key is absent, because the class has a
     * no-argument constructor.
     */
    @Expose
    @SerializedName("isHadTransed")
    private boolean isHadTransed = false;

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public int getId() {
        return id;
    }

    /**
     * Prints id under the label index and leaves out isHadTransed, so log lines show index= for
     * the id field.
     */
    @Override
    public String toString() {
        return "ExtFile{" +
                "key='" + key + '\'' +
                ", index=" + id +
                ", name='" + name + '\'' +
                ", path='" + path + '\'' +
                '}';
    }
}
