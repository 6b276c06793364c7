/*
 * Stands for the status-bar helper the app calls com.statusbar.util.StatusBarUtils (no registry serves it): sets the
 * colour of the activity window's status bar, through StatusBarUtil.
 */
package com.statusbar.util;

import android.app.Activity;

public class StatusBarUtils {

    /**
     * Gives the status bar the colour the activity's theme sets for it.
     */
    public static void init(Activity activity) {
        StatusBarUtil.setDefault(activity);
    }

    /**
     * Colours the status bar with color darkened by alpha (0: the colour itself, 255: black).
     */
    public static void setColor(Activity activity, int color, int alpha) {
        StatusBarUtil.setColor(activity, color, alpha);
    }
}
