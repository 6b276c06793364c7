/*
 * Two-tab song screen: tab 0 shows MusicHallFragment and tab 1 shows LocalMusicFragment, both in
 * fl_content. switchTab hides one and shows the other rather than replacing it. A bottom bar
 * inflated from a ViewStub on first use serves the music hall's choose mode and the local tab's
 * edit mode. Its cancel and confirm buttons call the current tab's fragment and then hide the bar.
 * A second stub provides a back-step bar. The close row is visible only while these bars are
 * hidden.
 */
package com.pd.plugin.pd.led.activity;

import android.content.Intent;
import android.view.View;
import android.view.ViewStub;
import android.widget.TextView;

import com.statusbar.util.StatusBarUtils;
import com.pd.plugin.pd.led.R;
import com.pd.plugin.pd.led.fragment.LocalMusicFragment;
import com.pd.plugin.pd.led.addcenter.MusicHallFragment;
import com.pd.plugin.pd.led.util.ViewUtil;

public class MusicHallActivity extends BaseActivity implements View.OnClickListener {

    private View musicHallButton;
    private View localMusicButton;
    private View bottomView;
    private ViewStub bottomStub;

    private TextView totalNumText;
    private TextView cancelText;
    private TextView confirmText;

    private android.support.v4.app.FragmentManager fragmentManager;
    private MusicHallFragment musicHallFragment;
    private LocalMusicFragment localMusicFragment;

    /**
     * 0 for the music hall tab, 1 for the local tab.
     */
    private int currentTab;
    private View bottomBackView;
    private ViewStub bottomBackStub;
    private TextView backStepText;
    private View closeLayout;



    @Override
    public int getLayoutId() {
        return R.layout.activity_music_hall;
    }

    @Override
    protected void initViews() {
        musicHallButton = findView(R.id.btn_music_hall);
        localMusicButton = findView(R.id.btn_local_music);
        bottomStub = (ViewStub) findView(R.id.bottom_stub);
        bottomBackStub=(ViewStub) findView(R.id.bottom_back_stub);
        closeLayout=findView(R.id.ll_close);
        StatusBarUtils.init(activity);
    }

    @Override
    protected void initData() {
        fragmentManager = getSupportFragmentManager();
        // Fragments the manager already holds are reused by tag; new ones are only added in
        // switchTab.
        musicHallFragment = (MusicHallFragment) fragmentManager.findFragmentByTag("musicHallFragment");
        localMusicFragment = (LocalMusicFragment) fragmentManager.findFragmentByTag("localMusicFragment");
        if (musicHallFragment == null) {
            musicHallFragment = MusicHallFragment.newInstance();
        }
        if (localMusicFragment == null) {
            localMusicFragment = LocalMusicFragment.newInstance();
        }
        currentTab = 0;
        // force makes the first call run even though currentTab already equals 0.
        switchTab(currentTab, true);

    }
    public void  closeLLOnclick(View v){
        activity.finish();
    }
    /**
     * isCanceled true hides the bar and shows the close row, and it needs the bar to have been
     * inflated by an earlier false call. A ViewStub inflates only once, so later calls reuse
     * bottomView. The confirm label reads "delete" on tab 0 and "confirm" on tab 1.
     */
    public void setBottomBarVisible(boolean isCanceled) {
        closeLayout.setVisibility(isCanceled?View.VISIBLE:View.INVISIBLE);
        if (!isCanceled) {

            if (bottomView == null) {
                bottomView = bottomStub.inflate();
                cancelText = (TextView) findChildView(bottomView, R.id.tv_cancel);
                confirmText = (TextView) findChildView(bottomView, R.id.tv_confirm);
                totalNumText = (TextView) findChildView(bottomView, R.id.tv_total_num);
                cancelText.setOnClickListener(this);
                confirmText.setOnClickListener(this);
            } else {
                bottomView.setVisibility(View.VISIBLE);
            }
            confirmText.setText(resources.getString(currentTab == 0 ? R.string.delete : R.string.confirm));
        } else {
            bottomView.setVisibility(View.INVISIBLE);
        }

    }

    /**
     * Same inflate-once pattern as setBottomBarVisible, for the back-step bar.
     */
    public void setBackBarVisible(boolean isCanceled) {
        closeLayout.setVisibility(isCanceled?View.VISIBLE:View.INVISIBLE);
        if (!isCanceled) {

            if (bottomBackView == null) {
                bottomBackView = bottomBackStub.inflate();
                backStepText = (TextView) findChildView(bottomBackView, R.id.tv_back_step);
                backStepText.setOnClickListener(this);
            } else {
                bottomBackView.setVisibility(View.VISIBLE);
            }
        } else {
            bottomBackView.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * The music hall tab's choose mode (addcenter.MusicHallFragment) uses the same bottom bar as the
     * local tab's edit mode.
     */
    @Override
    public void enterChooseMode() {
        setBottomBarVisible(false);
    }

    /**
     * True exactly when the bottom bar exists and is visible.
     */
    @Override
    public boolean isTopBarHidden() {
        return bottomView != null && bottomView.getVisibility() == View.VISIBLE;
    }

    /**
     * The count is shown only while the bar is visible, which also means totalNumText has been
     * inflated.
     */
    @Override
    public void setChooseCount(int count) {
        if (isTopBarHidden()) {
            updateSelectedCount(count);
        }
    }

    /**
     * The count is formatted into the string resource, for example 3 for three chosen songs.
     */
    public void updateSelectedCount(int count) {

        String totalNumStr = resources.getString(R.string.total_what_num_choose_song);
        totalNumText.setText(String.format(totalNumStr,count));

    }

    /**
     * Choose mode on tab 0 is cancelled before switching. Tab 1's edit mode is ended inside
     * switchTab.
     */
    public void musicHallOnclick(View view) {
        ViewUtil.setBackground(musicHallButton, resources.getDrawable(R.drawable.shape_music_hall_down));
        ViewUtil.setBackground(localMusicButton, resources.getDrawable(R.color.color_4c5d13b2));
        exitEditModeIfShown();

        switchTab(0, false);
    }

    public void localMusicOnclick(View view) {

        ViewUtil.setBackground(musicHallButton, resources.getDrawable(R.drawable.shape_music_hall_normal));
        ViewUtil.setBackground(localMusicButton, resources.getDrawable(R.color.color_cc5d13b2));
        exitEditModeIfShown();
        switchTab(1, false);
    }



    /**
     * Acts only on tab 0 with the bottom bar showing.
     */
    public void exitEditModeIfShown() {
        if (bottomView != null && bottomView.getVisibility() == View.VISIBLE&&currentTab==0) {
            cancelSelection();
        }
    }

    public void searchOnclick(View view) {
        startActivity(new Intent(activity, SearchSongActivity.class));
    }


    /**
     * A visible back bar is hidden.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if(bottomBackView != null && bottomBackView.getVisibility() == View.VISIBLE){
            setBackBarVisible(true);
        }
    }
    /**
     * tv_cancel and tv_confirm belong to the bottom bar, and tv_back_step to the back bar.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_cancel:
                cancelSelection();
                break;
            case R.id.tv_confirm:
                confirmSelection();
                break;
            case R.id.tv_back_step:
                setBackBarVisible(true);
                break;
        }
    }
    /**
     * Tab 0 clears its selection and tab 1 cancels its edit; either way the bar is hidden after.
     */
    private void cancelSelection(){
        if (currentTab == 0) {
            musicHallFragment.clearSelection();
        } else {
            localMusicFragment.cancelEdit();

        }
        setBottomBarVisible(true);
    }
    /**
     * Tab 0 deletes the selected songs and tab 1 confirms its edit; then the bar is hidden.
     */
    private void confirmSelection(){
        if (currentTab == 0) {
            musicHallFragment.deleteSelected();
        } else {
            localMusicFragment.confirmEdit();

        }
        setBottomBarVisible(true);
    }

    /**
     * Without force, choosing the current tab does nothing. Each fragment is added to the manager
     * the first time its tab is shown. Leaving a tab ends its edit or choose mode and hides the
     * bottom bar. Switching to tab 1 also hides the back-step bar.
     */
    private void switchTab(int index, boolean force) {
        if(!force&&index==currentTab){
            return;
        }
        currentTab = index;
        android.support.v4.app.FragmentTransaction transaction = fragmentManager.beginTransaction();
        switch (index) {
            case 0:
                if (!musicHallFragment.isAdded()) {
                    transaction.add(R.id.fl_content, musicHallFragment, "musicHallFragment");
                }

                if (localMusicFragment != null) {
                    if(localMusicFragment.isEditMode()){
                        localMusicFragment.cancelEdit();
                        setBottomBarVisible(true);
                    }
                    transaction.hide(localMusicFragment);
                }
                transaction.show(musicHallFragment);
                break;
            case 1:
              if (!localMusicFragment.isAdded()) {
                    transaction.add(R.id.fl_content, localMusicFragment, "localMusicFragment");
                }
                if (musicHallFragment.isEditMode()) {
                    musicHallFragment.clearSelection();
                    setBottomBarVisible(true);
                }
                if(bottomBackView != null && bottomBackView.getVisibility() == View.VISIBLE){
                    setBackBarVisible(true);
                }
                transaction.hide(musicHallFragment).show(localMusicFragment);
                break;
        }
        transaction.commit();

    }



    /**
     * No enter animation (0); the screen leaves with activity_up_to_down.
     */
    @Override
    public void finish() {
        super.finish();
        overridePendingTransition(0, R.anim.activity_up_to_down);
    }

}
