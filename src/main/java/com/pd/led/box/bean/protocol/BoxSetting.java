/*
 * Outgoing request for one box setting: the setting kind and a name, serialized as type and name.
 */
package com.pd.led.box.bean.protocol;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.pd.led.box.common.EnumBox;

/**
 * Box上设置相关的协议
 *
 */
public class BoxSetting {
    @Expose
    @SerializedName("type")
    private int type;
    @Expose
    @SerializedName("name")
    private String name;

    /**
     * Stores only the enum's value(); a null type throws a NullPointerException.
     */
    public void setType(EnumBox.eBoxSettingType type) {
        this.type = type.value();
    }

    public void setName(String name) {
        this.name = name;
    }
}
