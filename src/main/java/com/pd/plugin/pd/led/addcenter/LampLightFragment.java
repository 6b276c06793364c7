/*
 * Hosts four tab labels above a ViewPager with three child pages: brightness, scene and manual.
 * Tab clicks and page swipes both end in selectPage, which recolors every tab and moves the pager.
 * When a click moves the pager to a different page, ViewPager reports it back through
 * LampPageChangeListener and selectPage runs again with the same index. That second call sets the
 * page already shown, which ViewPager does not report again, so the loop stops there. The adapter
 * is built from the child FragmentManager, so the pages belong to this fragment.
 */
package com.pd.plugin.pd.led.addcenter;

import android.graphics.drawable.Drawable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import com.pd.plugin.pd.led.R;

public class LampLightFragment extends BaseFragment implements View.OnClickListener{

    private TextView brightnessTab;
    private TextView sceneTab;
    private TextView effectsTab;
    private TextView manualTab;

    /**
     * Used for both the adapter count and the offscreen limit. With four tabs sharing three pages,
     * the effects and manual tabs both open page 2.
     */
    private final int pageCount = 3;

    private ViewPager viewPager;
    /**
     * 分页 ViewPager 的适配器
     */
    private LampPagerAdapter pagerAdapter;

    public static LampLightFragment newInstance() {
        return new LampLightFragment();
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_lamp_light;
    }

    @Override
    protected void initViews() {
        brightnessTab = (TextView) findView(R.id.tv_brightness);
        sceneTab = (TextView) findView(R.id.tv_scene);
        effectsTab = (TextView) findView(R.id.tv_special_effects);
        manualTab = (TextView) findView(R.id.tv_manual);
        viewPager = (ViewPager) findView(R.id.second_view_pager);
    }

    @Override
    protected void initData() {
        // The adapter is built from the FragmentManager that getChildFragmentManager() returns.
        pagerAdapter = new LampPagerAdapter(getChildFragmentManager());
        viewPager.setAdapter(pagerAdapter);
        // A limit of 3 with three pages keeps every page created, so pages keep their state and
        // any registrations while off screen.
        viewPager.setOffscreenPageLimit(pageCount);
        // Only the brightness tab is styled at start; the other tabs keep their layout defaults
        // until selectPage runs.
        setBrightnessTabSelected(true);
    }

    @Override
    protected void initListeners() {
        // Swipes route to selectPage, so the tab colors follow the page the user lands on.
        viewPager.setOnPageChangeListener(new LampPageChangeListener(this));

        brightnessTab.setOnClickListener(this);
        sceneTab.setOnClickListener(this);
        effectsTab.setOnClickListener(this);
        manualTab.setOnClickListener(this);
    }


    /**
     * setCompoundDrawables uses the drawable's own bounds, so setting them to the intrinsic size
     * is needed or the icon is drawn with no size. A selected tab gets the "_down" icon and
     * color_ffd400; an unselected tab gets the plain icon and white.
     */
    private void setBrightnessTabSelected(boolean selected){
        Drawable brightLeft = ContextCompat.getDrawable(activity, selected?R.drawable.light_icon_bright_down:R.drawable.light_icon_bright);
        brightLeft.setBounds(0, 0, brightLeft.getIntrinsicWidth(), brightLeft.getIntrinsicHeight());
        brightnessTab.setCompoundDrawables(null, brightLeft, null, null);
        int color = ContextCompat.getColor(activity, selected?R.color.color_ffd400: android.R.color.white);
        brightnessTab.setTextColor(color);
    }

    /**
     * Same icon-and-color pattern as the brightness tab, for the scene tab.
     */
    private void setSceneTabSelected(boolean selected){
        Drawable brightLeft;
        brightLeft = ContextCompat.getDrawable(activity, selected?R.drawable.light_icon_scene_down:R.drawable.light_icon_scene);
        brightLeft.setBounds(0, 0, brightLeft.getIntrinsicWidth(), brightLeft.getIntrinsicHeight());
        sceneTab.setCompoundDrawables(null, brightLeft, null, null);
        sceneTab.setTextColor(ContextCompat.getColor(activity, selected?R.color.color_ffd400:android.R.color.white));
    }

    /**
     * Same pattern for the effects tab.
     */
    private void setEffectsTabSelected(boolean selected){
        Drawable brightLeft;
        brightLeft = ContextCompat.getDrawable(activity, selected?R.drawable.light_icon_effects_down:R.drawable.light_icon_effects);
        brightLeft.setBounds(0, 0, brightLeft.getIntrinsicWidth(), brightLeft.getIntrinsicHeight());
        effectsTab.setCompoundDrawables(null, brightLeft, null, null);
        effectsTab.setTextColor(ContextCompat.getColor(activity, selected?R.color.color_ffd400:android.R.color.white));
    }

    /**
     * Same pattern for the manual tab.
     */
    private void setManualTabSelected(boolean selected){
        Drawable brightLeft;
        brightLeft = ContextCompat.getDrawable(activity, selected?R.drawable.light_icon_manual_down:R.drawable.light_icon_manual);
        brightLeft.setBounds(0, 0, brightLeft.getIntrinsicWidth(), brightLeft.getIntrinsicHeight());
        manualTab.setCompoundDrawables(null, brightLeft, null, null);
        manualTab.setTextColor(ContextCompat.getColor(activity, selected?R.color.color_ffd400:android.R.color.white));
    }

    /**
     * Indices 0 and 1 highlight and show their own tab and page. Indices 2 and 3 both highlight
     * the manual tab and show page 2. Any other index changes nothing.
     */
    void selectPage(int pageIndex){
        switch (pageIndex) {
            case 0:
                setBrightnessTabSelected(true);
                setSceneTabSelected(false);
                setEffectsTabSelected(false);
                setManualTabSelected(false);
                viewPager.setCurrentItem(0);
                break;
            case 1:
                setBrightnessTabSelected(false);
                setSceneTabSelected(true);
                setEffectsTabSelected(false);
                setManualTabSelected(false);
                viewPager.setCurrentItem(1);
                break;
            case 2:
                setBrightnessTabSelected(false);
                setSceneTabSelected(false);
                setEffectsTabSelected(false);
                setManualTabSelected(true);
                viewPager.setCurrentItem(2);
                break;
            // Reached from the manual tab click; the result is identical to case 2.
            case 3:
                setBrightnessTabSelected(false);
                setSceneTabSelected(false);
                setEffectsTabSelected(false);
                setManualTabSelected(true);
                viewPager.setCurrentItem(2);
                break;
            default:
                break;
        }
    }

    @Override
    public void onClick(View v) {
        // Maps each tab id to a selectPage index; ids not listed are ignored.
        switch (v.getId()){
            case R.id.tv_brightness:
                selectPage(0);
                break;
            case R.id.tv_scene:
                selectPage(1);
                break;
            case R.id.tv_special_effects:
                selectPage(2);
                break;
            case R.id.tv_manual:
                selectPage(3);
                break;
            default:
                break;
        }
    }


    /**
     * Builds each page on first request. Since getCount is 3, only positions 0 to 2 are asked for.
     */
    class LampPagerAdapter extends FragmentPagerAdapter {

        public LampPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            // Position 1 gives the scene page and position 2 the manual page.
            BaseFragment fragment = null;
            switch (position) {
                case 0:
                    fragment = BrightnessFragment.newInstance();
                    break;
                case 1:
                    fragment = SceneFragment.newInstance();
                    break;
                case 2:
                    fragment = ManualFragment.newInstance();
                    break;
                default:
                    break;
            }
            return fragment;
        }

        @Override
        public int getCount() {
            return pageCount;
        }
    }
}
