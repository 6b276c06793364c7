package com.pd.plugin.pd.led.activity;

import static com.pd.plugin.pd.led.testing.BoxTesting.app;
import static com.pd.plugin.pd.led.testing.BoxTesting.waitFor;
import static com.pd.plugin.pd.led.testing.LampTesting.lamps;
import static com.pd.standin.box.BoxLampCommands.ADDED;
import static com.pd.standin.box.BoxLampCommands.ON;
import static com.pd.standin.box.BoxLampCommands.lamp;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.google.gson.Gson;
import com.pd.plugin.pd.led.R;
import com.pd.plugin.pd.led.entity.UpgradeResponse;
import com.pd.plugin.pd.led.testing.BoxTesting;
import com.pd.plugin.pd.led.testing.MusicTesting;
import com.pd.plugin.pd.led.testing.LampTesting;
import com.pd.standin.box.BoxStandIn;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

/** The lamps' Bluetooth update: each lamp's progress as the box reports it, the failed ones named, and a retry. */
@RunWith(RobolectricTestRunner.class)
public class BluetoothLampUpdateActivityTest {

    private BoxStandIn box;

    @Before
    public void setUp() throws Exception {
        box = BoxTesting.startBox();
    }

    @After
    public void tearDown() {
        MusicTesting.closeAll();
        BoxTesting.stop(box);
    }

    @Test
    public void progressShownFailureNamedAndRetried() {
        lamp(box.state, 1, "f0ac00000001", 1, ON, ADDED);
        lamp(box.state, 2, "f0ac00000002", 2, ON, ADDED).addProperty("btFails", 1);
        // The lamps' firmware the version check found (HomeVersionCheckCallback keeps it).
        app().setMusicInfo(new Gson().fromJson("{\"verCode\":2,\"verText\":\"2.0.0\",\"url\":\"http://127.0.0.1/bt.bin\"}",
                UpgradeResponse.UpgradeData.BtVersion.class));
        LampTesting.connect(box);

        // Started from the device info screen's Bluetooth update row, as the user does.
        DeviceSetForInfoActivty info = MusicTesting.open(DeviceSetForInfoActivty.class, null);
        assertTrue(waitFor(() -> info.bluetoothRedDot.getVisibility() == View.VISIBLE));
        ((View) info.findViewById(R.id.tv_bluetooth_update_info).getParent()).performClick();
        info.popup.getContentView().findViewById(R.id.bt_ok).performClick();
        BluetoothLampUpdateActivity screen = MusicTesting.open(BluetoothLampUpdateActivity.class,
                shadowOf(info).getNextStartedActivity());
        TextView tip = screen.findViewById(R.id.tv_add_tip);
        TextView button = screen.findViewById(R.id.btn_update_again);
        assertTrue(waitFor(() -> String.format(app().getString(R.string.update_fail_tip01), "2").equals(tip.getText().toString())));
        assertEquals(Arrays.asList("1:on", "2:off"), lamps(screen));
        assertEquals(app().getString(R.string.update_again), button.getText().toString());
        assertEquals(View.VISIBLE, screen.findViewById(R.id.iv_back).getVisibility());

        button.performClick();
        assertTrue(waitFor(() -> app().getString(R.string.update_complete).equals(tip.getText().toString())));
        assertEquals(Arrays.asList("2:on"), lamps(screen));
        assertEquals(2, box.received(1, 6));

        button.performClick();
        assertTrue(screen.isFinishing());
    }
}
