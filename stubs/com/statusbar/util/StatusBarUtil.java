/*
 * Stands for the status-bar helper the app calls com.statusbar.util.StatusBarUtil (no registry serves it): sets the
 * colour of the activity window's status bar (Window.setStatusBarColor). The other status-bar helpers
 * (com.statusbar.util.StatusBarUtils, com.ui.statusbar.StatusBarUtil) do their work through this one.
 */
package com.statusbar.util;

import android.app.Activity;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.view.Window;
import android.view.WindowManager;

public class StatusBarUtil {

    /**
     * Colours the status bar with color darkened by alpha (0: the colour itself, 255: black).
     */
    public static void setColor(Activity activity, int color, int alpha) {
        setStatusBarColor(activity, darken(color, alpha));
    }

    /**
     * Colours the status bar with color.
     */
    public static void setStatusBarColor(Activity activity, int color) {
        Window window = activity.getWindow();
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(color);
    }

    /**
     * Gives the status bar the colour the activity's theme sets for it (android:statusBarColor).
     */
    public static void setDefault(Activity activity) {
        setStatusBarColor(activity, themeColor(activity));
    }

    /**
     * Gives the status bar the colour of the activity's theme.
     */
    public static void setStatusBar(Activity activity) {
        setDefault(activity);
    }

    static int themeColor(Activity activity) {
        TypedArray values = activity.getTheme().obtainStyledAttributes(new int[]{android.R.attr.statusBarColor});
        try {
            return values.getColor(0, Color.BLACK);
        } finally {
            values.recycle();
        }
    }

    static int darken(int color, int alpha) {
        float keep = 1 - alpha / 255f;
        return Color.argb(Color.alpha(color), (int) (Color.red(color) * keep + 0.5f),
                (int) (Color.green(color) * keep + 0.5f), (int) (Color.blue(color) * keep + 0.5f));
    }
}
