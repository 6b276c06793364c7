/*
 * Thin wrappers over the MobclickAgent analytics calls. Count-style events go through onEventValue
 * after their number is capped. Category-style events put one number, as a string, into a
 * single-entry attribute map. Plain events send only the event id.
 */
package com.pd.plugin.pd.led.util;

import android.content.Context;

import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;

/**
 * 友盟统计日志分析工具类
 */
public class AnalyticsUtil {

    /**
     * Numeric variant: the value is reported alongside the attributes, and the capping helpers
     * below pass a null map.
     */
    public static void recordEvent(Context context, String eventId, HashMap<String, String> map, int value){
        MobclickAgent.onEventValue(context, eventId, map, value);
    }

    public static void recordEvent(Context context, String eventId, HashMap<String, String> map){
        MobclickAgent.onEvent(context, eventId, map);
    }

    public static void recordEvent(Context context, String eventId){
        MobclickAgent.onEvent(context, eventId);
    }

    public static void recordAddDevice(Context context, int time){
        // Caps the reported time, e.g. 200 becomes 150 while 90 passes through. Negative values
        // are not clamped.
        if (time > 150) time = 150;
        recordEvent(context, "add_device", null, time);
    }

    public static void recordSearchLampTime(Context context, int time){
        // Same cap at 300: 450 becomes 300.
        if (time > 300) time = 300;
        recordEvent(context, "search_lamp_time", null, time);
    }

    public static void recordAddLamp(Context context, int lamps){
        // Lamp count is capped at 300 before reporting.
        if (lamps > 300) lamps = 300;
        recordEvent(context, "add_lamp", null, lamps);
    }

    public static void recordFirstLampCount(Context context, int count){
        HashMap<String, String> map = new HashMap<>();
        // The count goes as an attribute string, e.g. 7 becomes count=7, rather than as a numeric
        // value, so no cap applies.
        map.put("count", String.valueOf(count));
        recordEvent(context, "first_lamp_count", map);
    }

    public static void recordAddMusicType(Context context, int type){
        HashMap<String, String> map = new HashMap<>();
        map.put("type", String.valueOf(type));
        recordEvent(context, "add_music_type", map);
    }

    public static void recordWheelColor(Context context){
        recordEvent(context, "wheel_color");
    }

    public static void recordFavorEffect(Context context, int mode){
        HashMap<String, String> map = new HashMap<>();
        // favor_effect and scene both report the mode under the key type, as add_music_type does.
        map.put("type", String.valueOf(mode));
        recordEvent(context, "favor_effect", map);
    }

    public static void recordBrightness(Context context, int brightness){
        HashMap<String, String> map = new HashMap<>();
        map.put("value", String.valueOf(brightness));
        recordEvent(context, "brightness", map);
    }

    public static void recordScene(Context context, int mode){
        HashMap<String, String> map = new HashMap<>();
        map.put("type", String.valueOf(mode));
        recordEvent(context, "scene", map);
    }

    public static void recordDeviceFollow(Context context){
        recordEvent(context, "device_follow");
    }

    public static void recordManual(Context context){
        recordEvent(context, "manual");
    }


}
