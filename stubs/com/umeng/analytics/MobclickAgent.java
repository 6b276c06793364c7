/*
 * Stand-in for Umeng's analytics SDK entry point MobclickAgent: its real SDK sends usage data to Umeng's servers, so
 * here every call is accepted and nothing is recorded or sent.
 */
package com.umeng.analytics;

import android.content.Context;

import java.util.Map;

public class MobclickAgent {

    public static void setDebugMode(boolean debug) {
    }

    public static void setCatchUncaughtExceptions(boolean catchExceptions) {
    }

    public static void onResume(Context context) {
    }

    public static void onPause(Context context) {
    }

    public static void onPageStart(String page) {
    }

    public static void onPageEnd(String page) {
    }

    public static void onEvent(Context context, String eventId) {
    }

    public static void onEvent(Context context, String eventId, Map<String, String> attributes) {
    }

    public static void onEventValue(Context context, String eventId, Map<String, String> attributes, int value) {
    }
}
