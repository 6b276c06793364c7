/*
 * Holds public fields for server connection, user identity and locale settings, with no logic of
 * its own.
 */
package com.pd.plugin.pd.led.entity;

/**
 * 保存在 share_data 中的设备与服务器设置
 */
public class DeviceSettings {
    public String tcpServerIp;
    public int tcpServerPort;
    public int tcpServerId;
    public String userId;
    public String authorCode;
    public String gps;
    public int language;
    public int groupId;
    public int appId;
    public String httpPro;
    public String phoneMac;
}
