/*
 * Command body for a LED light. Callers set the control type, target id and MAC, switch state,
 * colour, brightness and mode through setters, and Gson serializes the stored ints. Enum-typed
 * setters keep only the enum's value(), and the numeric setters clamp their input so that
 * out-of-range numbers never reach the JSON.
 */
package com.pd.led.box.bean.protocol;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.pd.led.box.common.EnumBox;

/**
 * Led灯控制协议Bean
 *
 */
public class LedControl {
    /**
     * 控制类型
     */
    @Expose
    @SerializedName("type")
    private int type;
    /**
     * 设备id
     */
    @Expose
    @SerializedName("ledId")
    private int ledId;
    /**
     * Mac地址
     */
    @Expose
    @SerializedName("macAddr")
    private String macAddr;
    /**
     * 开关状态
     */
    @Expose
    @SerializedName("ledSwitch")
    private int ledSwitch;
    /**
     * 红色
     */
    @Expose
    @SerializedName("red")
    private int red;
    /**
     * 绿色
     */
    @Expose
    @SerializedName("green")
    private int green;
    /**
     * 蓝色
     */
    @Expose
    @SerializedName("blue")
    private int blue;
    /**
     * 亮度
     */
    @Expose
    @SerializedName("brightness")
    private int brightness;
    /**
     * 灯模式
     */
    @Expose
    @SerializedName("mode")
    private int mode;

    public LedControl() {
        super();
    }

    /**
     * Stores the enum's value(); a null type throws a NullPointerException.
     */
    public void setType(EnumBox.eLEDControlType type) {
        this.type = type.value();
    }

    public void setLedId(int ledId) {
        this.ledId = ledId;
    }

    public void setMacAddr(String macAddr) {
        this.macAddr = macAddr;
    }

    /**
     * Lamp_Offline is skipped: the call returns early and ledSwitch keeps its previous value,
     * which is 0 if it was never set.
     */
    public void setLedSwitch(EnumBox.eLampStatus status) {
        if (status == EnumBox.eLampStatus.Lamp_Offline) return;
        this.ledSwitch = status.value();
    }

    /**
     * Clamps to 0..255, so -5 becomes 0 and 300 becomes 255; setGreen and setBlue follow the same
     * rule.
     */
    public void setRed(int red) {
        if (red < 0) {
            red = 0;
        } else if (red > 255) {
            red = 255;
        }
        this.red = red;
    }

    public void setGreen(int green) {
        if (green < 0) {
            green = 0;
        } else if (green > 255) {
            green = 255;
        }
        this.green = green;
    }

    public void setBlue(int blue) {
        if (blue < 0) {
            blue = 0;
        } else if (blue > 255) {
            blue = 255;
        }
        this.blue = blue;
    }

    /**
     * Clamps to 0..100 rather than the 0..255 colour range, so 150 becomes 100 and -1 becomes 0.
     */
    public void setBrightness(int brightness) {
        if (brightness < 0) {
            brightness = 0;
        } else if (brightness > 100) {
            brightness = 100;
        }
        this.brightness = brightness;
    }

    /**
     * Stores the enum's value(); a null mode throws a NullPointerException.
     */
    public void setMode(EnumBox.eLampMode mode) {
        this.mode = mode.value();
    }
}
