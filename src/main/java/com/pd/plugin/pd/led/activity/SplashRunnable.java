package com.pd.plugin.pd.led.activity;

import android.content.Intent;

/**
 * Runs after the splash delay; the first launch shows the welcome guide, later ones the next screen.
 */
class SplashRunnable implements Runnable {
    final SplashActivity activity;

    SplashRunnable(SplashActivity splashActivity) {
        this.activity = splashActivity;
    }

    @Override
    public void run() {

        if(activity.firstOpen) {
            activity.startActivity(new Intent(activity, WelcomeGuideActivity.class));
            activity.finish();
        } else
            activity.openNextScreen();
    }
}
