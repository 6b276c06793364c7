/*
 * File server parameters as parsed from JSON: an ipv4 address string, a port and a URL, read-only
 * through getters.
 */
package com.pd.led.box.bean.protocol;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * 文件服务器参数信息
 *
 */
public class ServerAddress {
    @Expose
    @SerializedName("ipv4")
    private String ipv4;
    @Expose
    @SerializedName("port")
    private int port;
    @Expose
    @SerializedName("url")
    private String url;

    public String getIpv4() {
        return ipv4;
    }

    /**
     * 0 when the port key is missing.
     */
    public int getPort() {
        return port;
    }

    public String getUrl() {
        return url;
    }
}
