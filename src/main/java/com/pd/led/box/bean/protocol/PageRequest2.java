/*
 * Paging parameters, page number and page size, sent as ints with no bounds checks.
 */
package com.pd.led.box.bean.protocol;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class PageRequest2 {
	@Expose
	@SerializedName(value = "pageNum")
	private int pageNum;
	@Expose
	@SerializedName(value = "pageSize")
	private int pageSize;

	public void setPageNum(int pageNum) {
		this.pageNum = pageNum;
	}

	public void setPageSize(int pageSize) {
		this.pageSize = pageSize;
	}
}
