/*
 * Forwards swipe selections to LampLightFragment.selectPage so the tab highlight follows the
 * visible page; scroll callbacks are ignored.
 */
package com.pd.plugin.pd.led.addcenter;

import android.support.v4.view.ViewPager;

class LampPageChangeListener implements ViewPager.OnPageChangeListener{

    final LampLightFragment lampFragment;

    LampPageChangeListener(LampLightFragment lampLightFragment){
        lampFragment = lampLightFragment;
    }

    @Override
    public void onPageScrolled(int i, float v, int i2) {

    }

    @Override
    public void onPageSelected(int i) {
        // Also fires after selectPage moves to a different page, so selectPage runs a second time
        // with the same index.
        lampFragment.selectPage(i);
    }

    @Override
    public void onPageScrollStateChanged(int i) {
    }
}
