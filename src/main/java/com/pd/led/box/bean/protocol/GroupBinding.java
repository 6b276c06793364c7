/*
 * Outgoing request that binds devices into a group: one primary id in priId and a list of
 * subordinate ids in subIds, of the same Long type as DeviceSummary.id.
 */
package com.pd.led.box.bean.protocol;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * 群组绑定Bean
 */
public class GroupBinding {
    @Expose
    @SerializedName("priId")
    private Long priId;
    @Expose
    @SerializedName("subIds")
    private List<Long> subIds;

    public void setPriId(Long priId) {
        this.priId = priId;
    }

    public void setSubIds(List<Long> subIds) {
        this.subIds = subIds;
    }
}
