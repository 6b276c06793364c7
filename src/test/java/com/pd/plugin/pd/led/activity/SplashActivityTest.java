/*
 * Launches SplashActivity through the package's launch intent and checks where it leads from what
 * the database and shared preferences hold. The cases are no box, a chosen box with or without
 * lamp groups, a first open, and a box that can't be reached. setUp clears CenterControl rows and
 * marks the guide as seen, so storeBox and the last test add only what each case needs. launch
 * runs the main looper for 1 s, by which the splash must be finishing, and returns the next
 * started intent. It leaves its controller in the screen field for tearDown to destroy.
 */
package com.pd.plugin.pd.led.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.widget.Button;

import com.pd.plugin.pd.led.LedLightApplication;
import com.pd.plugin.pd.led.R;
import com.pd.plugin.pd.led.entity.CenterControl;
import com.pd.plugin.pd.led.service.ConnectCheckService;
import com.pd.plugin.pd.led.testing.BoxTesting;
import com.pd.plugin.pd.led.testing.MusicTesting;
import com.pd.plugin.pd.led.util.SharedPrefs;
import com.pd.standin.box.BoxStandIn;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/** The start: where SplashActivity leads from what is stored (the welcome guide on the first open), and a stored box that can't be reached. */
@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest {

    private LedLightApplication app;
    /**
     * Holds whatever controller a test built last; the guide test destroys the splash controller
     * and puts the guide's in its place.
     */
    private ActivityController<? extends Activity> screen;

    @Before
    public void setUp() {
        app = (LedLightApplication) RuntimeEnvironment.getApplication();
        app.getDbHelper().deleteAll(CenterControl.class);
        SharedPrefs.putSharedValue(app, "firstOpen", false); // past the welcome guide
    }

    @After
    public void tearDown() {
        if (screen != null) {
            screen.destroy();
        }
        MusicTesting.closeAll();
        app.resetAll();
        BoxTesting.stop(null); // the target the splash screen set lives in AppConfig
    }

    /** Launches the manifest's launcher activity, waits out its delay, returns the screen it opens. */
    private Intent launch() throws Exception {
        Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        // Checks that the manifest's launcher resolves to SplashActivity, so each test starts from
        // the app's real entry point.
        assertEquals(SplashActivity.class.getName(), intent.resolveActivity(app.getPackageManager()).getClassName());
        screen = Robolectric.buildActivity(SplashActivity.class, intent).setup();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));
        assertTrue(screen.get().isFinishing());
        // Only the first unread started intent is taken; started services are left for the tests
        // to read.
        return shadowOf(app).getNextStartedActivity();
    }

    private void storeBox(boolean lampsSetUp) {
        CenterControl box = new CenterControl();
        box.setDeviceIdentify("box-1");
        box.setIp("127.0.0.1");
        box.setPort(9006);
        box.setMac("a00000004f7b");
        app.getDbHelper().save(box);
        // The stored box is chosen because this key matches its identify, box-1, and the
        // box-1_hasLightGroup flag then picks between Home and the lamp-group manager.
        SharedPrefs.putSharedValue(app, "lastOperateDeviceIdentify", "box-1");
        SharedPrefs.putSharedValue(app, "box-1_hasLightGroup", lampsSetUp);
    }

    @Test
    public void noBoxChosenOpensAddCenterControl() throws Exception {
        assertEquals(AddCenterControlActivity.class.getName(), launch().getComponent().getClassName());
        // With no box chosen, no connection-check service is started.
        assertNull(shadowOf(app).getNextStartedService());
    }

    @Test
    public void chosenBoxWithLampsOpensHome() throws Exception {
        storeBox(true);
        assertEquals(HomeActivity.class.getName(), launch().getComponent().getClassName());
        Intent service = shadowOf(app).getNextStartedService();
        assertEquals(ConnectCheckService.class.getName(), service.getComponent().getClassName());
        // The service is told to query the device first; the default false means the extra must
        // really be set.
        assertTrue(service.getBooleanExtra("deviceShouldFirstQuery", false));
        // The application now holds the stored box's identify.
        assertEquals("box-1", app.getCenterControl());
    }

    @Test
    public void chosenBoxWithoutLampsOpensLightGroupManager() throws Exception {
        storeBox(false);
        assertEquals(LightGroupMangerActivity.class.getName(), launch().getComponent().getClassName());
        assertEquals(ConnectCheckService.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());
    }

    /** The first open shows the welcome guide; its start button stores that and opens the box search. */
    @Test
    public void firstOpenShowsTheWelcomeGuideWhoseStartButtonOpensAddCenterControl() throws Exception {
        // Removing the key, rather than setting it to true, tests the default the app reads when
        // the key is absent.
        SharedPrefs.removeSharedValue(app, "firstOpen");
        Intent guide = launch();
        assertEquals(WelcomeGuideActivity.class.getName(), guide.getComponent().getClassName());
        screen.destroy();
        screen = Robolectric.buildActivity(WelcomeGuideActivity.class, guide).setup();
        ViewPager pager = screen.get().findViewById(R.id.guide_viewpager);
        // The guide has three pages, and the start button is checked on the last of them, index 2.
        assertEquals(3, pager.getAdapter().getCount());
        pager.setCurrentItem(2, false);
        shadowOf(Looper.getMainLooper()).idle();
        Button start = screen.get().findViewById(R.id.btn_start_to_use);
        assertTrue(start.isShown());
        start.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The read defaults to true, so false proves the button wrote the key.
        assertFalse((Boolean) SharedPrefs.getSharedValue(app, "firstOpen", true));
        assertEquals(AddCenterControlActivity.class.getName(),
                shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        assertTrue(screen.get().isFinishing());
    }

    /** The stored box can't be reached: Home opens the box-lost screen on each failure, as a single-top screen. */
    @Test
    public void unreachableBoxOpensOneBoxLostScreenAtATime() throws Exception {
        BoxStandIn box = BoxTesting.startBox();
        // Closed right after starting, so the address that gets stored refuses connections.
        box.close();
        BoxTesting.storeBox(box);
        SharedPrefs.putSharedValue(app, box.state.identify + "_hasLightGroup", true);
        MusicTesting.open(HomeActivity.class, launch());
        // Robolectric records started services without running them, so the service Home started
        // is built and started by hand.
        Robolectric.buildService(ConnectCheckService.class, shadowOf(app).getNextStartedService()).create().startCommand(0, 1);
        List<Intent> lost = new ArrayList<>();
        assertTrue(BoxTesting.waitFor(() -> {
            // Each poll drains every intent started so far, since each failure can start another;
            // two are enough to show the screen is started again on each failure.
            for (Intent next; (next = shadowOf(app).getNextStartedActivity()) != null; ) {
                lost.add(next);
            }
            return lost.size() >= 2;
        }));
        // Android brings a single-top screen already on top forward instead of opening a second one.
        for (Intent intent : lost) {
            assertEquals(BoxFailConnectActivity.class.getName(), intent.getComponent().getClassName());
            // The manifest's singleTop launch mode is what keeps these repeated starts to one
            // screen.
            assertEquals(ActivityInfo.LAUNCH_SINGLE_TOP, intent.resolveActivityInfo(app.getPackageManager(), 0).launchMode);
        }
    }
}
