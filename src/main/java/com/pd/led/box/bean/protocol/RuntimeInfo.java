/*
 * Live state of a device as parsed from JSON, nested in DeviceStatus and RuntimeInfoHolder. Device
 * and lamp status, brightness, play mode, volume, colour mode, scene type and device type arrive
 * as raw numbers, alongside the current Music and Effect objects.
 */
package com.pd.led.box.bean.protocol;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * 设备运行状态信息
 *
 */
public class RuntimeInfo {
    //运行状态
    @Expose
    @SerializedName("deviceStatus")
    private long deviceStatus;
    /**
     * Raw lamp code; it is not converted to EnumBox.eLampStatus here.
     */
    @Expose
    @SerializedName("lampStatus")
    private int lampStatus;
    @Expose
    @SerializedName("brightness")
    private int brightness;
    @Expose
    @SerializedName("playMode")
    private int playMode;
    @Expose
    @SerializedName("volume")
    private int volume;
    @Expose
    @SerializedName("colorMode")
    private int colorMode;
    /**
     * A single nested object, null when the music key is missing.
     */
    @Expose
    @SerializedName("music")
    private Music music;
    @Expose
    @SerializedName("sceneType")
    private int sceneType;
    /**
     * One Effect object, not a list, despite the plural key; null when it is missing.
     */
    @Expose
    @SerializedName("effects")
    private Effect effects;
    @Expose
    @SerializedName("deviceType")
    private int deviceType;

    public int getDeviceType() {
        return deviceType;
    }

    public int getLampStatus() {
        return lampStatus;
    }

    /**
     * Returns a long because deviceStatus is the only long field here; narrowing it to int can
     * lose high bits.
     */
    public long getDeviceStatus() {
        return deviceStatus;
    }

    public int getBrightness() {
        return brightness;
    }

    public int getPlayMode() {
        return playMode;
    }

    public int getVolume() {
        return volume;
    }

    public int getColorMode() {
        return colorMode;
    }

    public Music getMusic() {
        return music;
    }

    public int getSceneType() {
        return sceneType;
    }

    public Effect getEffects() {
        return effects;
    }
}
