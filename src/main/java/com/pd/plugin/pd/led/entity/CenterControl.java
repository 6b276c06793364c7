/*
 * Holds one central-control device record stored in the LiteOrm table tb_center_control. Mac, ip,
 * name, type, identifier and port are persisted columns, while checked and online are marked
 * @Ignore and live only in memory. Every field is reached through plain getters and setters with
 * no checks, so null strings and any int values are kept as given.
 */
package com.pd.plugin.pd.led.entity;

import com.litesuits.orm.db.annotation.Column;
import com.litesuits.orm.db.annotation.Ignore;
import com.litesuits.orm.db.annotation.Table;
import com.pd.plugin.pd.led.model.BaseEntity;

@Table("tb_center_control")
public class CenterControl extends BaseEntity {
    @Column("mac")
    private String mac;
    @Column("ip")
    private String ip;
    @Column("deviceName")
    private String deviceName;
    @Column("deviceType")
    private int deviceType;
    @Column("deviceIdentify")
    private String deviceIdentify;//设备标识
    @Column("port")
    private int port;
    @Ignore
    private boolean checked;
    /**
     * Reachability flag, also never stored, so a record read back reports false until setOnline is
     * called.
     */
    @Ignore
    private boolean online;

    public int getPort() {
        return port;
    }

    public void setPort(int port) {
        this.port = port;
    }

    public void setOnline(boolean online) {
        this.online = online;
    }

    public boolean isOnline() {
        return online;
    }

    public String getDeviceName() {
        return deviceName;
    }

    public void setDeviceName(String deviceName) {
        this.deviceName = deviceName;
    }

    public void setDeviceType(int deviceType) {
        this.deviceType = deviceType;
    }

    public int getDeviceType() {
        return deviceType;
    }

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }

    public String getMac() {
        return mac;
    }

    public void setMac(String mac) {
        this.mac = mac;
    }

    public String getIp() {
        return ip;
    }

    public void setIp(String ip) {
        this.ip = ip;
    }

    public String getDeviceIdentify() {
        return deviceIdentify;
    }

    public void setDeviceIdentify(String deviceIdentify) {
        this.deviceIdentify = deviceIdentify;
    }

    /**
     * The output is labelled DeviceModel, the online flag appears as isOnLine, and port is not
     * included.
     */
    @Override
    public String toString() {
        return "DeviceModel{" +
                "mac='" + mac + '\'' +
                ", ip='" + ip + '\'' +
                ", deviceName='" + deviceName + '\'' +
                ", deviceType=" + deviceType +
                ", deviceIdentify='" + deviceIdentify + '\'' +
                ", checked=" + checked +
                ", isOnLine=" + online +
                '}';
    }
}
