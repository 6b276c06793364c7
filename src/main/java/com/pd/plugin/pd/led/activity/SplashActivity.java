/*
 * Splash screen that waits one second on a Handler and then routes the user. With no remembered
 * control device it opens AddCenterControlActivity. Otherwise it loads the stored control devices,
 * passes each to setDeviceState with false, and targets the remembered one. It then starts
 * ConnectCheckService and opens HomeActivity or LightGroupMangerActivity, depending on
 * hasLightGroup.
 */
package com.pd.plugin.pd.led.activity;

import android.content.Intent;
import android.os.Handler;
import android.text.TextUtils;

import com.pd.plugin.pd.led.R;
import com.pd.plugin.pd.led.entity.CenterControl;
import com.pd.plugin.pd.led.service.ConnectCheckService;
import com.pd.plugin.pd.led.util.SharedPrefs;

import java.util.List;

public class SplashActivity extends BaseActivity {

    private Handler handler = new Handler();

    @Override
    public int getLayoutId() {
        return R.layout.activity_splash;
    }


    /**
     * Read from shared prefs, defaulting to true on first launch; WelcomeGuideActivity stores
     * false when its guide finishes.
     */
    boolean firstOpen;
    @Override
    protected void initData() {
        firstOpen = (boolean) SharedPrefs.getSharedValue(app, "firstOpen", true);

        handler.postDelayed(new SplashRunnable(SplashActivity.this), 1000);
    }

    /**
     * 如果最后一次操作的《中控》未选择，则进行《中控》选择页
     * 否则
     * 如果最后一次操作的《中控》有链接的《蓝牙》，则进入到Home页
     * 如果最后一次操作的《中控》没有设置《蓝牙》，则进入灯光分组设置页
     *
     */
    final void openNextScreen() {
        String lastOperateDeviceIdentify = (String) SharedPrefs.getSharedValue(app, "lastOperateDeviceIdentify", "");
        Class<?> clazz = AddCenterControlActivity.class;
        boolean hasConnectBlueTeeth = false;
        if (!TextUtils.isEmpty(lastOperateDeviceIdentify)) {
            List<CenterControl> centerControlList = app.getDbHelper().queryAll(CenterControl.class);
            int size = centerControlList.size();
            app.getCenterControl();
            // With a saved id but no stored devices, the target stays AddCenterControlActivity and
            // the service is not started.
            if (!TextUtils.isEmpty(lastOperateDeviceIdentify) && centerControlList != null && size > 0) {
                for (int i = 0; i < size; i++) {
                    CenterControl centerControl = centerControlList.get(i);
                    app.setDeviceState(centerControl, false);
                    // If several entries match, the last match sets the target and the light-group
                    // result.
                    if (centerControl.getDeviceIdentify().equals(lastOperateDeviceIdentify)) {
                        app.setCenterControlTarget(centerControl.getDeviceIdentify(), centerControl.getIp(), centerControl.getPort(), centerControl.getMac());
                        hasConnectBlueTeeth = app.hasLightGroup();
                    }
                }
                startConnectService();
                if (hasConnectBlueTeeth) {
                    clazz = HomeActivity.class;
                } else {
                    clazz = LightGroupMangerActivity.class;
                }
            }
        }
        Intent intent = new Intent(activity, clazz);
        startActivity(intent);
        finish();
    }


    /**
     * 启动连接检测服务
     */
    private void startConnectService() {
        Intent intent = new Intent(activity, ConnectCheckService.class);
        intent.putExtra("deviceShouldFirstQuery", true);
        startService(intent);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // A null token removes every pending callback, including SplashRunnable, so leaving within
        // one second cancels the redirect.
        handler.removeCallbacksAndMessages(null);
    }
}
