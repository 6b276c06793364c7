/*
 * Outgoing address pair, serialized as ipStr and port and used as the entries of DeviceInfoList;
 * it has setters only.
 */
package com.pd.led.box.bean.protocol;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class IpPort {
    @Expose
    @SerializedName("ipStr")
    private String ipStr;
    @Expose
    @SerializedName("port")
    private int port;

    public void setIpStr(String ipStr) {
        this.ipStr = ipStr;
    }

    public void setPort(int port) {
        this.port = port;
    }
}
