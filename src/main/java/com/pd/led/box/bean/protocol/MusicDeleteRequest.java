/*
 * Request to delete music. The delete mode is stored as the int value of an EnumBox.eMusicDelType,
 * and delIds lists the Integer ids to remove.
 */
package com.pd.led.box.bean.protocol;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.pd.led.box.common.EnumBox;

import java.util.List;

/**
 * 音乐删除请求
 *
 */
public class MusicDeleteRequest {
    @Expose
    @SerializedName("type")
    private int type;
    @Expose
    @SerializedName("delIds")
    private List<Integer> delIds;

    public void setType(EnumBox.eMusicDelType type) {
        this.type = type.value();
    }

    /**
     * The list reference is stored as given, so later changes to that list show up in what is
     * serialized.
     */
    public void setDelIds(List<Integer> delIds) {
        this.delIds = delIds;
    }

}
