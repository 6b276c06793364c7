/*
 * Click handler for WelcomeGuideActivity that calls finishGuide on any click; the clicked view is
 * not inspected.
 */
package com.pd.plugin.pd.led.activity;

import android.view.View;

class WelcomeGuideClickListener implements View.OnClickListener {
    final WelcomeGuideActivity activity;

    WelcomeGuideClickListener(WelcomeGuideActivity welcomeGuideActivity) {
        this.activity = welcomeGuideActivity;
    }

    @Override
    public void onClick(View view) {
        activity.finishGuide();
    }
}
