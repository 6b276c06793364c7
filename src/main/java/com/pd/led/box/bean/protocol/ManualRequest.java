/*
 * Request holding only a manual type, stored as the int value of the EnumBox.eManualType passed to
 * setType.
 */
package com.pd.led.box.bean.protocol;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.pd.led.box.common.EnumBox;

public class ManualRequest {
    @Expose
    @SerializedName("type")
    private int type;

    public void setType(EnumBox.eManualType type) {
        this.type = type.value();
    }
}
