/*
 * Wrapper holding the ProgressItem entries under the key data; null when the key is missing.
 */
package com.pd.led.box.bean.protocol;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class ProgressList {

    @Expose
    @SerializedName("data")
    private List<ProgressItem> data;

    public List<ProgressItem> getData() {
        return data;
    }
}
