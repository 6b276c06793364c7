/*
 * Server description as parsed from JSON: a numeric type, a name, a string id and a TCP port.
 */
package com.pd.led.box.bean.protocol;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * 服务器信息协议Bean
 *
 */
public class ServerInfo extends BaseProtocol {

    /**
     * 服务器类型
     */
    @Expose
    @SerializedName("type")
    private int type;

    @Expose
    @SerializedName("name")
    private String name;

    /**
     * 服务器id
     */
    @Expose
    @SerializedName("id")
    private String id;

    /**
     * 服务器端口
     */
    @Expose
    @SerializedName("tcpPort")
    private int tcpPort;

    public int getType() {
        return type;
    }

    public String getName() {
        return name;
    }

    /**
     * A String here, unlike the numeric ids in DeviceSummary and MeshNode.
     */
    public String getId() {
        return id;
    }

    /**
     * 0 when tcpPort is missing from the message.
     */
    public int getTcpPort() {
        return tcpPort;
    }
}
