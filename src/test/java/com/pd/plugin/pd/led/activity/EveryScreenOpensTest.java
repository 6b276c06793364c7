package com.pd.plugin.pd.led.activity;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.os.Looper;

import com.pd.led.box.bean.protocol.TimerTask;
import com.pd.plugin.pd.led.LedLightApplication;
import com.pd.plugin.pd.led.R;
import com.pd.plugin.pd.led.entity.CenterControl;
import com.pd.plugin.pd.led.entity.TimerTaskFormat;
import com.pd.plugin.pd.led.testing.BoxTesting;
import com.pd.standin.box.BoxMusicCommands;
import com.pd.standin.box.BoxStandIn;
import com.pd.standin.catalogue.CatalogueStandIn;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.SubscriberExceptionEvent;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Opens every activity the manifest names, with the extras its starters in the code pass, while the box stand-in
 * is the chosen box (stored and targeted, as SplashActivity leaves it) and answers, and fails for each one that
 * can't open.
 */
@RunWith(RobolectricTestRunner.class)
public class EveryScreenOpensTest {

    private final LedLightApplication app = (LedLightApplication) RuntimeEnvironment.getApplication();
    private BoxStandIn box;
    private CatalogueStandIn catalogue;
    private CenterControl chosen;
    private final HandlerFaults handlerFaults = new HandlerFaults();

    /** What the screens' event handlers throw (EventBus catches it and posts it as a SubscriberExceptionEvent). */
    public static class HandlerFaults {
        final List<Throwable> thrown = new CopyOnWriteArrayList<>();

        @Subscribe
        public void onFault(SubscriberExceptionEvent event) {
            thrown.add(event.throwable);
        }
    }

    @Before
    public void setUp() throws Exception {
        box = BoxTesting.startBox();
        box.state.songs.add(BoxMusicCommands.song(box.state, 7, "Song", "Singer", "Album", 180000,
                BoxMusicCommands.effect(2, 1, "Effect", "Author")));
        catalogue = BoxTesting.startCatalogue();
        app.getDbHelper().deleteAll(CenterControl.class);
        chosen = BoxTesting.storeBox(box);
        EventBus.getDefault().register(handlerFaults);
    }

    @After
    public void tearDown() {
        EventBus.getDefault().unregister(handlerFaults);
        app.resetAll();
        app.clearCenterControl();
        BoxTesting.stop(box);
        catalogue.close();
    }

    /** The extras that the screen's starters put (those of the starter that puts the most). */
    private Intent intentFor(Class<?> screen) {
        Intent intent = new Intent(app, screen);
        if (screen == DeviceSetForGuideActivity.class) {
            intent.putExtra("localUrl", "file:///android_asset/connect_centrol_help.html");
            intent.putExtra("title", "连接帮助");
        } else if (screen == ErrorActivity.class) {
            intent.putExtra("errorTypeResId", R.string.error_bluetooth_add_msg);
        } else if (screen == BoxFailConnectActivity.class) {
            intent.putExtra("msg", "connect failed");
        } else if (screen == DeviceSetForTimerActivty.class) {
            TimerTaskFormat format = new TimerTaskFormat();
            format.setTask(new TimerTask(2, 1L, 1, 0x3e, 8 * 3600, 1));
            intent.putExtra("cmdTimer", format);
        } else if (screen == BluetoothLampUpdateActivity.class) {
            intent.putExtra("btVerCode", 2);
            intent.putExtra("btVerText", "1.2");
            intent.putExtra("needUrl", "http://127.0.0.1/bt.bin");
        } else if (screen == HomeActivity.class) {
            intent.putExtra("isFromGroupManger", true);
        } else if (screen == LightGroupMangerActivity.class) {
            intent.putExtra("isFromSetting", true);
        } else if (screen == AddNewLampActivity.class) {
            intent.putExtra("useIdList", new int[]{1, 3});
        }
        return intent;
    }

    @Test
    public void everyManifestActivityOpens() throws Exception {
        ActivityInfo[] activities = app.getPackageManager()
                .getPackageInfo(app.getPackageName(), PackageManager.GET_ACTIVITIES).activities;
        StringBuilder failures = new StringBuilder();
        for (ActivityInfo info : activities) {
            Class<? extends Activity> screen = Class.forName(info.name).asSubclass(Activity.class);
            ActivityController<? extends Activity> controller = Robolectric.buildActivity(screen, intentFor(screen));
            handlerFaults.thrown.clear();
            try {
                // The chosen box, as SplashActivity leaves it: targeted, and logged in by ConnectCheckService.
                app.resetAll();
                int logins = box.received(1, 2);
                BoxTesting.logIn(chosen);
                assertTrue(BoxTesting.waitFor(() -> box.received(1, 2) > logins));
                controller.setup();
                for (int i = 0; i < 10; i++) { // the box's and the catalogue's answers
                    Thread.sleep(30);
                    shadowOf(Looper.getMainLooper()).idle();
                }
                controller.pause().stop().destroy();
                if (!handlerFaults.thrown.isEmpty()) {
                    throw handlerFaults.thrown.get(0);
                }
            } catch (Throwable e) {
                StringWriter trace = new StringWriter();
                e.printStackTrace(new PrintWriter(trace));
                failures.append(info.name).append(": ").append(trace).append('\n');
                try {
                    controller.destroy();
                } catch (Throwable ignored) {
                    // a screen that failed to open may fail to close
                }
            }
        }
        assertTrue(activities.length > 30);
        assertTrue(failures.toString(), failures.length() == 0);
    }
}
