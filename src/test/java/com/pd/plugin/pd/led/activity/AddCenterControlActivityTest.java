package com.pd.plugin.pd.led.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.content.Intent;
import android.net.wifi.WifiManager;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.pd.plugin.pd.led.R;
import com.pd.plugin.pd.led.cache.DbManager;
import com.pd.plugin.pd.led.entity.CenterControl;
import com.pd.plugin.pd.led.service.ConnectCheckService;
import com.pd.plugin.pd.led.testing.BoxTesting;
import com.pd.plugin.pd.led.testing.LampTesting;
import com.pd.plugin.pd.led.testing.MusicTesting;
import com.pd.plugin.pd.led.util.SharedPrefs;
import com.pd.standin.box.BoxLampCommands;
import com.pd.standin.box.BoxStandIn;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.Arrays;
import java.util.List;

/** A box is added on the phone's Wi-Fi (WifiBluetoothFragment, then WifiSetupFragment). */
@RunWith(RobolectricTestRunner.class)
public class AddCenterControlActivityTest {
    private BoxStandIn box;

    @Before
    public void setUp() throws Exception {
        // Cleared so a DbManager left by an earlier test is not reused.
        DbManager.instance = null;
        box = BoxTesting.startBox();
        BoxTesting.nameAfterPort(box, "Hall");
        // The SSID is set with quotes, as Android reports it. tv_wifi_name is checked to show it
        // without them.
        shadowOf(BoxTesting.app().getSystemService(WifiManager.class).getConnectionInfo()).setSSID("\"HomeNet\"");
    }

    @After
    public void tearDown() {
        MusicTesting.closeAll();
        BoxTesting.stop(box);
    }

    @Test
    public void boxFoundOnTheWifiBecomesTheCurrentBoxAndGroupsItsLamps() {
        // Only the first lamp is ADDED. The group list shows it as "2:on", and the add screen
        // shows the NOT_ADD lamp, number 0, as ":off".
        BoxLampCommands.lamp(box.state, 2, "f0ac00000001", 1, BoxLampCommands.ON, BoxLampCommands.ADDED);
        BoxLampCommands.lamp(box.state, 0, "f0ac00000002", 2, BoxLampCommands.OFF, BoxLampCommands.NOT_ADD);
        // Granted before start, so the screen requests no permission.
        shadowOf(BoxTesting.app()).grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION);
        AddCenterControlActivity screen = start();
        assertEquals(screen.getString(R.string.open_wifi), text(screen, R.id.tv_wifi_tip));
        assertNull(shadowOf(screen).getLastRequestedPermission());

        // Bluetooth off: the step says so; "open" asks the system to turn it on, and its answer shows.
        assertEquals(screen.getString(R.string.not_open_bluetooth), text(screen, R.id.tv_bluetooth_tip));
        screen.findViewById(R.id.btn_open_bluetooth).performClick();
        Intent enable = shadowOf(screen).getNextStartedActivityForResult().intent;
        assertEquals(BluetoothAdapter.ACTION_REQUEST_ENABLE, enable.getAction());
        // The result is fed back as if the user had accepted.
        shadowOf(screen).receiveResult(enable, Activity.RESULT_OK, null);
        assertEquals(screen.getString(R.string.open_bluetooth), text(screen, R.id.tv_bluetooth_tip));

        screen.findViewById(R.id.btn_next).performClick();
        // Discovery runs over the network, so the list is polled until the box's name shows.
        assertTrue(BoxTesting.waitFor(() -> AddBoxTesting.rows(screen).contains(box.state.name)));
        assertEquals("HomeNet", text(screen, R.id.tv_wifi_name));
        // The row is picked by the box's name rather than by a fixed position.
        AddBoxTesting.checkRow(screen, AddBoxTesting.rows(screen).indexOf(box.state.name));
        ((TextView) screen.findViewById(R.id.et_wifi_pwd)).setText("secret");
        screen.findViewById(R.id.btn_complete).performClick();
        // Complete sends the password; the screen finishes once the box is saved.
        assertTrue(BoxTesting.waitFor(screen::isFinishing));

        List<CenterControl> saved = BoxTesting.app().getDbHelper().queryAll(CenterControl.class);
        assertEquals(1, saved.size());
        assertEquals(box.state.identify, saved.get(0).getDeviceIdentify());
        assertEquals(box.getPort(), saved.get(0).getPort());
        assertEquals(box.state.identify, SharedPrefs.getSharedValue(screen, "lastOperateDeviceIdentify", ""));
        assertEquals(box.state.identify, BoxTesting.app().getCenterControl());
        Intent group = shadowOf(screen).getNextStartedActivity();
        assertEquals(LightGroupMangerActivity.class.getName(), group.getComponent().getClassName());

        // The lamp group opens before the connect-check service has logged in; its list comes with the connection,
        // and a lamp added from it shows on the way back.
        LightGroupMangerActivity lamps = MusicTesting.open(LightGroupMangerActivity.class, group);
        // Robolectric only records started services, so the connect-check service is created and
        // started by hand. The lamp list fills once it logs in.
        Robolectric.buildService(ConnectCheckService.class, shadowOf(BoxTesting.app()).getNextStartedService()).create().startCommand(0, 1);
        assertTrue(BoxTesting.waitFor(() -> LampTesting.lamps(lamps).equals(Arrays.asList("2:on"))));
        lamps.findViewById(R.id.tv_add_or_complete).performClick();
        // Paused and stopped as when the add screen covers it; restart and resume below bring it
        // back with lamp 5 in its list.
        MusicTesting.controller(lamps).pause().stop();
        AddNewLampActivity add = MusicTesting.open(AddNewLampActivity.class, shadowOf(BoxTesting.app()).getNextStartedActivity());
        assertTrue(BoxTesting.waitFor(() -> LampTesting.lamps(add).equals(Arrays.asList(":off"))));
        assertTrue(LampTesting.number(add, 0, 5));
        // The lamp's new number 5 comes back from the box, so the row is polled.
        assertTrue(BoxTesting.waitFor(() -> LampTesting.lamps(add).equals(Arrays.asList("5:off"))));
        add.findViewById(R.id.btn_complete).performClick();
        assertTrue(BoxTesting.waitFor(add::isFinishing));
        MusicTesting.controller(lamps).restart().resume();
        assertTrue(BoxTesting.waitFor(() -> LampTesting.lamps(lamps).equals(Arrays.asList("2:on", "5:off"))));
    }

    @Test
    public void permissionDeniedBluetoothOffAndNoBoxFound() {
        shadowOf(BoxTesting.app()).denyPermissions(Manifest.permission.ACCESS_COARSE_LOCATION);
        AddCenterControlActivity screen = start();
        // With the permission denied, the screen requests it as soon as it starts.
        assertEquals(Manifest.permission.ACCESS_COARSE_LOCATION, shadowOf(screen).getLastRequestedPermission().requestedPermissions[0]);

        // Bluetooth switched off: shown, Next does nothing, "open" asks for the permission again.
        screen.sendBroadcast(new Intent(BluetoothAdapter.ACTION_STATE_CHANGED)
                .putExtra(BluetoothAdapter.EXTRA_STATE, BluetoothAdapter.STATE_OFF));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(screen.getString(R.string.not_open_bluetooth), text(screen, R.id.tv_bluetooth_tip));
        Object firstRequest = shadowOf(screen).getLastRequestedPermission();
        screen.findViewById(R.id.btn_open_bluetooth).performClick();
        // A new request object shows that "open" asked again.
        assertNotSame(firstRequest, shadowOf(screen).getLastRequestedPermission());
        screen.findViewById(R.id.btn_next).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // ll_fail is not in the view tree, so Next did not reach the search step.
        assertNull(screen.findViewById(R.id.ll_fail));

        // Bluetooth on again, the box silent: after 30 s the screen says none was found; searching again finds it.
        screen.sendBroadcast(new Intent(BluetoothAdapter.ACTION_STATE_CHANGED)
                .putExtra(BluetoothAdapter.EXTRA_STATE, BluetoothAdapter.STATE_ON));
        shadowOf(Looper.getMainLooper()).idle();
        // A silent box answers no discovery.
        box.state.silent = true;
        screen.findViewById(R.id.btn_next).performClick();
        // 31 s of main-looper time passes the 30 s search limit without waiting in real time.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(31));
        assertEquals(View.VISIBLE, screen.findViewById(R.id.ll_fail).getVisibility());
        // After a failed search the button reads connect.
        assertEquals(screen.getString(R.string.connect), text(screen, R.id.btn_complete));
        box.state.silent = false;
        ((TextView) screen.findViewById(R.id.et_wifi_pwd)).setText("secret");
        screen.findViewById(R.id.btn_complete).performClick();
        // The failure panel hides as soon as the new search starts.
        assertEquals(View.GONE, screen.findViewById(R.id.ll_fail).getVisibility());
        assertTrue(BoxTesting.waitFor(() -> AddBoxTesting.rows(screen).contains(box.state.name)));
    }

    private AddCenterControlActivity start() {
        return MusicTesting.open(AddCenterControlActivity.class, null);
    }

    private static String text(AddCenterControlActivity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }
}
