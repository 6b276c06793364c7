/*
 * Generic envelope for server API replies. Gson fills code, msg and data from the JSON keys of the
 * same names, and isSuccess tells a success reply apart by its code.
 */
package com.pd.led.box.bean.protocol;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.pd.led.box.common.EnumBox;

/**
 * 服务器Api响应协议
 *
 */
public class ApiResponse<T> {

    @Expose
    @SerializedName("code")
    private int code;

    @Expose
    @SerializedName("msg")
    private String msg;

    /**
     * Gson can build a real T here only when the reply is parsed with its full generic type, for
     * example through a TypeToken.
     */
    @Expose
    @SerializedName("data")
    private T data;


    /**
     * True only when code equals EnumBox.eStatus.Succ.value(); a missing code stays 0.
     */
    public boolean isSuccess() {
        return code == EnumBox.eStatus.Succ.value();
    }

    public int getCode() {
        return this.code;
    }

    public String getMsg() {
        return this.msg;
    }

    public T getData() {
        return this.data;
    }
}
