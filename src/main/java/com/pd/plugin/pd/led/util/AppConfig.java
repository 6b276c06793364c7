/*
 * Mutable static defaults read across the app: the device port, name and MAC, the LAN search
 * broadcast address, a 60000 ms data timeout, a default mode, and preference key names.
 */
package com.pd.plugin.pd.led.util;

/**
 * App上下文信息配置
 */
public class AppConfig {
    public static int port = 9006;              //默认端口
    public static String defaultName=null;      //默认设备名字
    public static String defaultMac = "a0:00:00:4f:78:4b";
    // 局域网搜索的广播地址；运行与测试时可指向本机
    public static String broadcastAddress = "255.255.255.255";
    public static long timeoutMillis = 60 * 1000;    //1分钟数据超时
    public static int defaultMode = 1;
    public static String cancelUpdateKey = "user_cancel_app_update";
    public static String appRedClickKey = "user_click_app_red";
    public static String boxRedClickKey = "user_click_box_red";
    // app下载的id
    public static String downloadIdKey = "app_download_id";
}
