/*
 * Stand-in for Tencent Bugly's CrashReport: its real SDK sends crash reports to Bugly's servers, so here crash
 * reporting is never set up and nothing is sent.
 */
package com.tencent.bugly.crashreport;

import android.content.Context;

public class CrashReport {

    public static void initCrashReport(Context context, String appId, boolean debug) {
    }
}
