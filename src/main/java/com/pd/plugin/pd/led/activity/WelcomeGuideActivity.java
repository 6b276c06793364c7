/*
 * First-run guide. Three layouts are inflated once into pageViews and shown by a ViewPager whose
 * adapter adds and removes those same views, with a RoundCornerIndicator bound to the pager. The
 * last page's start button gets a WelcomeGuideClickListener. finishGuide records firstOpen as
 * false and replaces the guide with AddCenterControlActivity.
 */
package com.pd.plugin.pd.led.activity;

import android.content.Context;
import android.content.Intent;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.pd.plugin.pd.led.R;
import com.pd.plugin.pd.led.util.SharedPrefs;
import com.pd.plugin.pd.led.view.RoundCornerIndicator;

import java.util.ArrayList;
import java.util.List;

public class WelcomeGuideActivity extends BaseActivity {

    /**
     * Sets the page order. getCount returns this length, so adding a layout adds a page, and the
     * last entry must contain btn_start_to_use.
     */
    private final static int[] guideLayouts = new int[]{R.layout.layout_guid_view1, R.layout.layout_guid_view2, R.layout.layout_guid_view3};
    private List<View> pageViews;
    private RoundCornerIndicator indicator;
    private Button startButton;
    private ViewPager viewPager;
    private LayoutInflater inflater;
    private GuidePagerAdapter pagerAdapter;
    
    @Override
    public int getLayoutId() {
        return R.layout.activity_welcome_guide;
    }

    @Override
    protected void beforeInit() {
        viewPager = (ViewPager)findView(R.id.guide_viewpager);
        indicator = (RoundCornerIndicator)findView(R.id.indicator_circle);

    }

    @Override
    protected void initData() {
        pageViews = new ArrayList<View>();
        inflater = (LayoutInflater)getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        for (int i = 0; i < guideLayouts.length; i++) {
            // Inflated with a null parent because the adapter attaches each page to the pager
            // itself.
            View pageView = inflater.inflate(guideLayouts[i], null);
            // Only the last page is searched for the start button, and afterInit needs it to be
            // non-null.
            if (i == guideLayouts.length - 1) {
                startButton = (Button)findViewInActivity(pageView, R.id.btn_start_to_use);
            }
            pageViews.add(pageView);
        }

        pagerAdapter = new GuidePagerAdapter();
        viewPager.setAdapter(pagerAdapter);
        indicator.setViewPager(viewPager);
    }

    @Override
    protected void afterInit() {
        startButton.setOnClickListener(new WelcomeGuideClickListener(this));
    }

    final void finishGuide() {
        // Stores false under firstOpen, the flag SplashActivity reads with a default of true.
        SharedPrefs.putSharedValue(app, "firstOpen", false);
        Intent addCenterControlActivityIntent = new Intent(activity, AddCenterControlActivity.class);
        startActivity(addCenterControlActivityIntent);
        finish();
    }

    class GuidePagerAdapter extends PagerAdapter {

        @Override
        public int getCount() {
            return guideLayouts.length;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // Pages are prebuilt and reused, and destroyItem only detaches them, so a page keeps
            // its view state after it leaves the offscreen range.
            View view = pageViews.get(position);
            container.addView(view);
            return view;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View)object);
        }

        @Override
        public boolean isViewFromObject(View arg0, Object arg1) {
            // instantiateItem returns the view itself as the key, so an identity comparison is
            // enough.
            return arg0 == arg1;
        }
    }
}
