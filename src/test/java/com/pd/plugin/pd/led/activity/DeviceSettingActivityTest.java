/*
 * Checks the settings screen built directly through Robolectric. Each row must start its own
 * screen, the feedback row must ask for permissions before acting, and the box row's red dot must
 * follow the version data set on the application. Intents are read off the activity shadow's queue
 * one per tap, so each tap is followed by exactly one read.
 */
package com.pd.plugin.pd.led.activity;

import static com.pd.plugin.pd.led.testing.BoxTesting.app;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.view.View;

import com.pd.plugin.pd.led.R;
import com.pd.plugin.pd.led.entity.UpgradeResponse;
import com.pd.plugin.pd.led.util.JsonUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

/** The settings screen's rows open their screens; the box row's red dot shows once per new version. */
@RunWith(RobolectricTestRunner.class)
public class DeviceSettingActivityTest {

    @Test
    public void eachRowOpensItsScreen() {
        ActivityController<DeviceSettingActivity> controller = Robolectric.buildActivity(DeviceSettingActivity.class).setup();
        DeviceSettingActivity screen = controller.get();
        int[] rows = {R.id.rl_timer_btn, R.id.rl_light_manager_btn, R.id.rl_multiple_lamp, R.id.rl_information_btn,
                R.id.rl_guide_btn, R.id.rl_connect_manager_btn, R.id.rl_about_btn};
        Class<?>[] screens = {DeviceSetForTimerListActivty.class, LightGroupMangerActivity.class,
                MultipleLampFollowActivity.class, DeviceSetForInfoActivty.class, DeviceSetForGuideActivity.class,
                DeviceSetForConnectActivity.class, DeviceSetForAboutActivity.class};
        // Rows and screens are matched by index. A row that started no screen, or two, would shift
        // every later check.
        for (int i = 0; i < rows.length; i++) {
            screen.findViewById(rows[i]).performClick();
            Intent next = shadowOf(screen).getNextStartedActivity();
            assertEquals(screens[i].getName(), next.getComponent().getClassName());
            // Only the light group row also marks its intent as coming from settings.
            if (rows[i] == R.id.rl_light_manager_btn) {
                assertTrue(next.getBooleanExtra("isFromSetting", false));
            }
        }
        // Not a debug build: no show-info row.
        assertEquals(View.GONE, screen.findViewById(R.id.rl_showInfo_btn).getVisibility());

        // Feedback: storage and camera asked first (request 123); once granted, the feedback SDK opens (a stand-in).
        screen.findViewById(R.id.rl_feedback_btn).performClick();
        // The last permission request carries code 123, with storage read and camera in that
        // order.
        ShadowActivity.PermissionsRequest asked = shadowOf(screen).getLastRequestedPermission();
        assertEquals(123, asked.requestCode);
        assertArrayEquals(new String[]{"android.permission.READ_EXTERNAL_STORAGE", "android.permission.CAMERA"},
                asked.requestedPermissions);
        shadowOf(screen).getNextStartedActivity();     // the system's permission dialog
        // The permissions are granted in the shadow application first and the result is then
        // delivered by hand, because no dialog answers it here.
        shadowOf(app()).grantPermissions(asked.requestedPermissions);
        screen.onRequestPermissionsResult(123, asked.requestedPermissions,
                new int[]{PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_GRANTED});
        // After the grant the queue is empty: no further activity intent was recorded.
        assertNull(shadowOf(screen).getNextStartedActivity());
        controller.pause().stop().destroy();
    }

    @Test
    public void boxRedDotShownOncePerNewVersion() {
        // Position 1 and update data with version code 2 make the box row's red dot show.
        app().setCurrentPosition(1);
        app().setLampInfo(JsonUtil.getInstance().fromJson("{\"verCode\":2}", UpgradeResponse.UpgradeData.ZkVersion.class));
        ActivityController<DeviceSettingActivity> first = Robolectric.buildActivity(DeviceSettingActivity.class).setup();
        DeviceSettingActivity screen = first.get();
        assertEquals(View.VISIBLE, screen.boxRedView.getVisibility());
        // Opening the info row hides the dot.
        screen.findViewById(R.id.rl_information_btn).performClick();
        assertEquals(View.GONE, screen.boxRedView.getVisibility());
        first.pause().stop().destroy();

        // A fresh screen keeps the dot hidden for the same version, so the seen state outlasts the
        // first screen instance.
        ActivityController<DeviceSettingActivity> again = Robolectric.buildActivity(DeviceSettingActivity.class).setup();
        assertEquals(View.GONE, again.get().boxRedView.getVisibility());
        again.pause().stop().destroy();
    }
}
