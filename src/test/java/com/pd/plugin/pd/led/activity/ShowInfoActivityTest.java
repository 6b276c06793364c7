/*
 * Runs under DebugApplication, where the settings screen must show its show-info row. The test
 * clicks that row and opens ShowInfoActivity from the intent it started. A BoxStandIn is connected
 * through LampTesting, and a catalogue answers the screen's list request. The Bluetooth
 * update-test button must then send a 1/6 frame and show both the outgoing line and the box's
 * reply. tearDown closes the screens before it stops the box and restores the crash handler last.
 */
package com.pd.plugin.pd.led.activity;

import static com.pd.plugin.pd.led.testing.BoxTesting.app;
import static com.pd.plugin.pd.led.testing.BoxTesting.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.TextView;

import com.pd.plugin.pd.led.R;
import com.pd.plugin.pd.led.entity.UpgradeResponse;
import com.pd.plugin.pd.led.testing.BoxTesting;
import com.pd.plugin.pd.led.testing.MusicTesting;
import com.pd.plugin.pd.led.testing.DebugApplication;
import com.pd.plugin.pd.led.testing.LampTesting;
import com.pd.plugin.pd.led.util.JsonUtil;
import com.pd.standin.box.BoxStandIn;
import com.pd.standin.catalogue.CatalogueStandIn;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

/**
 * The box part (ShowInfoDemoListTest has the demo list): in a debug build the settings row opens the
 * show-info screen, which shows the last frame sent and received. The catalogue stand-in takes the screen's list request.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = DebugApplication.class)
public class ShowInfoActivityTest {

    private BoxStandIn box;
    private CatalogueStandIn catalogue;

    @Before
    public void setUp() throws Exception {
        box = BoxTesting.startBox();
        catalogue = BoxTesting.startCatalogue();
        LampTesting.connect(box);
    }

    @After
    public void tearDown() {
        MusicTesting.closeAll();
        catalogue.close();
        BoxTesting.stop(box);
        DebugApplication.restoreCrashHandler();
    }

    @Test
    public void lastFramesSentAndReceivedShown() {
        ActivityController<DeviceSettingActivity> hub = Robolectric.buildActivity(DeviceSettingActivity.class).setup();
        DeviceSettingActivity settings = hub.get();
        // The row must be visible under DebugApplication before it is clicked.
        assertEquals(View.VISIBLE, settings.findViewById(R.id.rl_showInfo_btn).getVisibility());
        settings.findViewById(R.id.rl_showInfo_btn).performClick();
        // The settings screen is torn down before the next one opens; the intent it started can
        // still be read from its shadow afterwards.
        hub.pause().stop().destroy();
        ShowInfoActivity screen = MusicTesting.open(ShowInfoActivity.class, shadowOf(settings).getNextStartedActivity());

        // The Bluetooth update test button sends 1/6: the frame out and the box's answer are shown.
        app().setMusicInfo(JsonUtil.getInstance().fromJson("{\"verCode\":2,\"url\":\"http://127.0.0.1/bt.bin\"}",
                UpgradeResponse.UpgradeData.BtVersion.class));
        // Clicked after the Bluetooth version info above is set, the button sends one 1/6 frame to
        // the box.
        screen.findViewById(R.id.tv_test).performClick();
        TextView sent = screen.findViewById(R.id.tvWrite);
        TextView received = screen.findViewById(R.id.tvRead);
        // Each line ends with the direction word and the command pair, so endsWith passes whatever
        // comes before them.
        assertTrue(waitFor(() -> sent.getText().toString().endsWith(" 发送 1-6")
                && received.getText().toString().endsWith(" 接收 1-6")));
        // Exactly one 1/6 frame for the single click.
        assertEquals(1, box.received(1, 6));
    }
}
