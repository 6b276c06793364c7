/*
 * Stands for the status-bar helper the app calls under the obfuscated name com.b.a.a_2 (its library is unknown and
 * has no plain name in the code; no registry serves it): sets the colour of the activity window's status bar, through
 * com.statusbar.util.StatusBarUtil. a(Activity) gives it the theme's colour; a(Activity, int) and b(Activity, int)
 * give it the colour passed (their callers show no difference between the two).
 */
package com.b.a;

import android.app.Activity;

import com.statusbar.util.StatusBarUtil;

public class a_2 {

    public static void a(Activity activity) {
        StatusBarUtil.setDefault(activity);
    }

    public static void a(Activity activity, int color) {
        StatusBarUtil.setStatusBarColor(activity, color);
    }

    public static void b(Activity activity, int color) {
        StatusBarUtil.setStatusBarColor(activity, color);
    }
}
