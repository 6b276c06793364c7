/*
 * Settings menu for the device: each row goes to a shared click listener, an info row is shown
 * only in debug, and red dots flag updates. On each resume it compares version codes from the
 * app's scene, lamp and music info with installed or current values. Shared preferences remember
 * which value was already flagged, so a dot appears once per new value. The feedback entry checks
 * storage-read and camera permissions before opening the feedback screen.
 */
package com.pd.plugin.pd.led.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.sdk.android.feedback.impl.FeedbackAPI;
import com.pd.plugin.pd.led.R;
import com.pd.plugin.pd.led.util.ApiUrl;
import com.pd.plugin.pd.led.util.AppConfig;
import com.pd.plugin.pd.led.util.SharedPrefs;

import java.util.List;

import permissions.helper.lib.PermissionHelper;
import permissions.helper.lib.PermissionRequest;

public class DeviceSettingActivity extends BaseActivity implements PermissionHelper.PermissionCallbacks {
    ImageView appRedView = null;
    ImageView boxRedView = null;
    @Override
    public int getLayoutId() {
        return R.layout.activity_device_setting;
    }

    @Override
    protected void beforeInit() {
        ((TextView)findView(R.id.tv_title)).setText(getResources().getString(R.string.device_set_title));
        findView(R.id.rl_timer_btn).setOnClickListener(clickListener);
        findView(R.id.rl_light_manager_btn).setOnClickListener(clickListener);
        findView(R.id.rl_multiple_lamp).setOnClickListener(clickListener);
        findView(R.id.rl_feedback_btn).setOnClickListener(clickListener);
        findView(R.id.rl_information_btn).setOnClickListener(clickListener);
        findView(R.id.rl_guide_btn).setOnClickListener(clickListener);
        findView(R.id.rl_connect_manager_btn).setOnClickListener(clickListener);
        findView(R.id.rl_about_btn).setOnClickListener(clickListener);

        appRedView = (ImageView)findView(R.id.ivAppRed);
        boxRedView = (ImageView)findView(R.id.ivBoxRed);

        // The info row is wired and made visible only when app.debug is set; otherwise it keeps
        // its layout visibility.
        if(app.debug) {
            findView(R.id.rl_showInfo_btn).setOnClickListener(clickListener);
            findView(R.id.rl_showInfo_btn).setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected void initData() {
        com.statusbar.util.StatusBarUtil.setDefault(activity);
        enableEventBusOnResume();
    }


    View.OnClickListener clickListener = new DeviceSettingClickListener(this);

    public void onBackClick(View view) {
        finish();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // App dot: shown when the scene info's version code differs from ApiUrl.getVersionCode and
        // that code was not stored before. Example: scene 12, installed 10 and stored 0 store 12
        // and show the dot; the next resume finds 12 stored and skips it.
        if((app.getSceneInfo() != null) && (app.getSceneInfo().getVerCode() != ApiUrl.getVersionCode(app))){
            int appShowType = (Integer)SharedPrefs.getSharedValue(activity, AppConfig.appRedClickKey, 0);
            if(appShowType != app.getSceneInfo().getVerCode()){
                SharedPrefs.putSharedValue(activity, AppConfig.appRedClickKey, app.getSceneInfo().getVerCode());
                appRedView.setVisibility(View.VISIBLE);
            }

        }

        // showBoxType is the sum of the lamp and music version codes, each 0 when its info is
        // missing; for example, lamp 5 and music 3 give 8. Both checks below compare this sum
        // against one shared stored key, so once the first stores it the second does nothing.
        int showBoxType = 0;
        int boxShowType = 0;
        if(app.getLampInfo()!=null){
            showBoxType = app.getLampInfo().getVerCode();
        }
        if(app.getMusicInfo()!=null) {
            showBoxType += app.getMusicInfo().getVerCode();
        }
        // The lamp check applies only when the current position is above 0 and differs from the
        // lamp version code; the music check below does the same with the current sub index.
        if((app.getLampInfo()!=null) && (app.getLampInfo().getVerCode() != app.getCurrentPosition()) && (app.getCurrentPosition() > 0)){
            boxShowType = (Integer)SharedPrefs.getSharedValue(activity, AppConfig.boxRedClickKey, 0);
            if (boxShowType != showBoxType) {
                SharedPrefs.putSharedValue(activity, AppConfig.boxRedClickKey, showBoxType);
                boxRedView.setVisibility(View.VISIBLE);
            }

        }
        if((app.getMusicInfo()!=null) && (app.getMusicInfo().getVerCode() != app.getCurrentSubIndex()) && (app.getCurrentSubIndex() > 0)){
            boxShowType = (Integer)SharedPrefs.getSharedValue(activity, AppConfig.boxRedClickKey, 0);
            if (boxShowType != showBoxType) {
                SharedPrefs.putSharedValue(activity, AppConfig.boxRedClickKey, showBoxType);
                boxRedView.setVisibility(View.VISIBLE);
            }
        }


    }


    /**
     * Request code 123 links this method to the helper's result handling. With both permissions
     * held the feedback screen opens at once; otherwise the request is shown and nothing opens in
     * this call.
     */
    @PermissionRequest(requestCode = 123)
    public void openFeedback() {
        String[] perms = {"android.permission.READ_EXTERNAL_STORAGE", "android.permission.CAMERA"};
        if (!PermissionHelper.hasPermissions(activity, perms)) {
            PermissionHelper.requestPermissions(this, "Apply CAMERA Permissions", 123, perms);
        }else {
            FeedbackAPI.openFeedbackActivity();
        }
    }

    @Override
    public void onRequestPermissionsResult(int i, String[] strings, int[] ints) {
        super.onRequestPermissionsResult(i, strings, ints);
        // Forwards the result to PermissionHelper, which reports back through the two callbacks
        // below; both are empty.
        PermissionHelper.onRequestPermissionsResult(i, strings, ints, this);
    }


    @Override
    public void onPermissionsGranted(int i, List<String> list) {

    }

    @Override
    public void onPermissionsDenied(int i, List<String> list) {

    }
}
