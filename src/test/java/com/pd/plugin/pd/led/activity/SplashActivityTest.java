package com.pd.plugin.pd.led.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.widget.Button;

import com.pd.plugin.pd.led.LedLightApplication;
import com.pd.plugin.pd.led.R;
import com.pd.plugin.pd.led.entity.CenterControl;
import com.pd.plugin.pd.led.service.ConnectCheckService;
import com.pd.plugin.pd.led.testing.BoxTesting;
import com.pd.plugin.pd.led.util.SharedPrefs;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;

/** The start: where SplashActivity leads from what is stored, and the welcome guide's start button. */
@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest {

    private LedLightApplication app;
    private ActivityController<? extends Activity> screen;

    @Before
    public void setUp() {
        app = (LedLightApplication) RuntimeEnvironment.getApplication();
        app.getDbHelper().deleteAll(CenterControl.class);
    }

    @After
    public void tearDown() {
        if (screen != null) {
            screen.destroy();
        }
        app.resetAll();
        BoxTesting.stop(null); // the target the splash screen set lives in AppConfig
    }

    /** Launches the manifest's launcher activity, waits out its delay, returns the screen it opens. */
    private Intent launch() throws Exception {
        Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        assertEquals(SplashActivity.class.getName(), intent.resolveActivity(app.getPackageManager()).getClassName());
        screen = Robolectric.buildActivity(SplashActivity.class, intent).setup();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));
        assertTrue(screen.get().isFinishing());
        return shadowOf(app).getNextStartedActivity();
    }

    private void storeBox(boolean lampsSetUp) {
        CenterControl box = new CenterControl();
        box.setDeviceIdentify("box-1");
        box.setIp("127.0.0.1");
        box.setPort(9006);
        box.setMac("a00000004f7b");
        app.getDbHelper().save(box);
        SharedPrefs.putSharedValue(app, "lastOperateDeviceIdentify", "box-1");
        SharedPrefs.putSharedValue(app, "box-1_hasLightGroup", lampsSetUp);
    }

    @Test
    public void noBoxChosenOpensAddCenterControl() throws Exception {
        assertEquals(AddCenterControlActivity.class.getName(), launch().getComponent().getClassName());
        assertNull(shadowOf(app).getNextStartedService());
    }

    @Test
    public void chosenBoxWithLampsOpensHome() throws Exception {
        storeBox(true);
        assertEquals(HomeActivity.class.getName(), launch().getComponent().getClassName());
        Intent service = shadowOf(app).getNextStartedService();
        assertEquals(ConnectCheckService.class.getName(), service.getComponent().getClassName());
        assertTrue(service.getBooleanExtra("deviceShouldFirstQuery", false));
        assertEquals("box-1", app.getCenterControl());
    }

    @Test
    public void chosenBoxWithoutLampsOpensLightGroupManager() throws Exception {
        storeBox(false);
        assertEquals(LightGroupMangerActivity.class.getName(), launch().getComponent().getClassName());
        assertEquals(ConnectCheckService.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());
    }

    @Test
    public void welcomeGuideStartButtonStoresFirstOpenAndOpensAddCenterControl() {
        screen = Robolectric.buildActivity(WelcomeGuideActivity.class).setup();
        ViewPager pager = screen.get().findViewById(R.id.guide_viewpager);
        assertEquals(3, pager.getAdapter().getCount());
        pager.setCurrentItem(2, false);
        shadowOf(Looper.getMainLooper()).idle();
        Button start = screen.get().findViewById(R.id.btn_start_to_use);
        assertTrue(start.isShown());
        start.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse((Boolean) SharedPrefs.getSharedValue(app, "firstOpen", true));
        assertEquals(AddCenterControlActivity.class.getName(),
                shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        assertTrue(screen.get().isFinishing());
    }
}
