/*
 * Request for an operation on peripheral files. The operation kind is stored as the int value of
 * an EnumBox.eExtOperateType, and the uuid and ExtFile list say which UI refresh and which files
 * it applies to.
 */
package com.pd.led.box.bean.protocol;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.pd.led.box.common.EnumBox;

import java.util.List;

/**
 * 外设文件相关操作
 *
 */
public class ExtFileOperateRequest extends BaseProtocol {
    @Expose
    @SerializedName("type")
    private int type;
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
     * A null type throws a NullPointerException on value().
     */
    public void setType(EnumBox.eExtOperateType type) {
        this.type = type.value();
    }

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }

    public void setList(List<ExtFile> list) {
        this.list = list;
    }
}
