/*
 * Stands for the status-bar helper the app calls com.ui.statusbar.StatusBarUtil (no registry serves it): sets the
 * colour of the activity window's status bar, through com.statusbar.util.StatusBarUtil.
 */
package com.ui.statusbar;

import android.app.Activity;

public class StatusBarUtil {

    /**
     * Gives the status bar the colour the activity's theme sets for it.
     */
    public static void setStatusBar(Activity activity) {
        com.statusbar.util.StatusBarUtil.setDefault(activity);
    }

    /**
     * Colours the status bar with color.
     */
    public static void setColor(Activity activity, int color) {
        com.statusbar.util.StatusBarUtil.setStatusBarColor(activity, color);
    }

    /**
     * Colours the status bar with color darkened by alpha (0: the colour itself, 255: black).
     */
    public static void setColorWithAlpha(Activity activity, int color, int alpha) {
        com.statusbar.util.StatusBarUtil.setColor(activity, color, alpha);
    }
}
