package com.pd.plugin.pd.led.activity;

/**
 * Runs after the splash delay; both branches call the same method, so the first-launch flag has no
 * effect here.
 */
class SplashRunnable implements Runnable {
    final SplashActivity activity;

    SplashRunnable(SplashActivity splashActivity) {
        this.activity = splashActivity;
    }

    @Override
    public void run() {

        if(activity.firstOpen)
            activity.openNextScreen();
        else
            activity.openNextScreen();
    }
}
