/*
 * Paged request carrying pageNum and pageSize. Both start at 0 and the setters store any int
 * without a range check, so callers must set them before sending.
 */
package com.pd.led.box.bean.protocol;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * 分页请求
 *
 */
public class PageRequest extends BaseProtocol {
    @Expose
    @SerializedName("pageNum")
    private int pageNum;
    @Expose
    @SerializedName("pageSize")
    private int pageSize;


    public void setPageNum(int pageNum) {
        this.pageNum = pageNum;
    }

    public void setPageSize(int pageSize) {
        this.pageSize = pageSize;
    }
}
