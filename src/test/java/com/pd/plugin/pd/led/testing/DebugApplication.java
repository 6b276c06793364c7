package com.pd.plugin.pd.led.testing;

import com.pd.plugin.pd.led.LedLightApplication;

/**
 * The app as a debug build starts it (LedLightApplication.debug true before onCreate): for
 * {@code @Config(application = DebugApplication.class)}. A debug build installs CustomActivityOnCrash's
 * handler as the JVM's default one; {@link #restoreCrashHandler()} in @After puts the earlier one back.
 */
public class DebugApplication extends LedLightApplication {

    /**
     * Null until a DebugApplication runs onCreate; restoreCrashHandler then sets null as the
     * default.
     */
    private static Thread.UncaughtExceptionHandler before;

    public DebugApplication() {
        debug = true;
    }

    @Override
    public void onCreate() {
        // Taken before super.onCreate(), which installs the debug crash handler.
        before = Thread.getDefaultUncaughtExceptionHandler();
        super.onCreate();
    }

    public static void restoreCrashHandler() {
        Thread.setDefaultUncaughtExceptionHandler(before);
    }
}
