/*
 * IP address and port of a device reached over the network.
 */
package com.pd.plugin.pd.led.protocol.net;

/**
 * 局域网设备地址（UDP）
 */
public class UdpKeyObject {
    public String deviceIp;
    public int port;
}
