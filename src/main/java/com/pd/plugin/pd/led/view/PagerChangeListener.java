/*
 * Marker type that adds nothing to ViewPager's page change callbacks.
 */
package com.pd.plugin.pd.led.view;

import android.support.v4.view.ViewPager;

public interface PagerChangeListener extends ViewPager.OnPageChangeListener {
}
