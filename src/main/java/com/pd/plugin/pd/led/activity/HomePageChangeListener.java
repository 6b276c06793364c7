/*
 * Keeps the home screen's two tab labels in step with the ViewPager: the selected page's label
 * turns color_ffd400 and the other label turns white.
 */
package com.pd.plugin.pd.led.activity;

import android.support.v4.view.ViewPager;
import android.view.View;

import com.pd.plugin.pd.led.R;

class HomePageChangeListener implements ViewPager.OnPageChangeListener {

    final HomeActivity activity;

    HomePageChangeListener(HomeActivity homeActivity) {
        this.activity = homeActivity;
    }

    /**
     * Scroll offsets and scroll state are not used; only the settled page matters.
     */
    @Override
    public void onPageScrolled(int i, float v, int i1) {

    }

    @Override
    public void onPageScrollStateChanged(int i) {

    }

    @Override
    public void onPageSelected(int i) {
        // Only pages 0 and 1 are handled, and any other index leaves the colors unchanged. Page 0
        // highlights tvMusic and page 1 highlights tvLampLight.
        if (i == 0) {
            activity.tvMusic.setTextColor(android.support.v4.content.ContextCompat.getColor(activity.activity, R.color.color_ffd400));
            activity.tvLampLight.setTextColor(android.support.v4.content.ContextCompat.getColor(activity.activity, android.R.color.white));
        } else if (i == 1) {
            // Moving to page 1 while the flChoose bar is visible leaves choose mode first, so
            // choose mode does not stay active on the other page.
            if (activity.flChoose.getVisibility() == View.VISIBLE) activity.exitChooseMode();
            activity.tvMusic.setTextColor(android.support.v4.content.ContextCompat.getColor(activity.activity, android.R.color.white));
            activity.tvLampLight.setTextColor(android.support.v4.content.ContextCompat.getColor(activity.activity, R.color.color_ffd400));
        }
    }
}
