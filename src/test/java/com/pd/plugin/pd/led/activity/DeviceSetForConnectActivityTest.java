/*
 * Runs the Wi-Fi settings screen against a BoxStandIn that reports a wired connection
 * (netConnectType 2), while the phone's Wi-Fi shadow names HomeNet. setUp stores the box, connects
 * to it, opens the screen and waits until the status tip reads wired. Each test then switches the
 * mode through the screen and checks the command the box received, the box state and the tip.
 */
package com.pd.plugin.pd.led.activity;

import static com.pd.plugin.pd.led.testing.BoxTesting.app;
import static com.pd.plugin.pd.led.testing.BoxTesting.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.pd.plugin.pd.led.R;
import com.pd.plugin.pd.led.testing.BoxTesting;
import com.pd.plugin.pd.led.testing.MusicTesting;
import com.pd.plugin.pd.led.testing.LampTesting;
import com.pd.standin.box.BoxSettingCommands;
import com.pd.standin.box.BoxStandIn;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** The box's connection mode is shown from its info (1/4) and switched to Wi-Fi and back to wired (1/9). */
@RunWith(RobolectricTestRunner.class)
public class DeviceSetForConnectActivityTest {

    private BoxStandIn box;
    private DeviceSetForConnectActivity screen;

    @Before
    public void setUp() throws Exception {
        box = BoxTesting.startBox();
        box.state.netConnectType = 2;
        WifiManager wifi = app().getSystemService(WifiManager.class);
        WifiInfo info = wifi.getConnectionInfo();
        // Android reports the SSID wrapped in double quotes. The wifiName sent later is HomeNet
        // without them, so the screen strips the quotes before sending.
        shadowOf(info).setSSID("\"HomeNet\"");
        shadowOf(wifi).setConnectionInfo(info);
        BoxTesting.storeBox(box);
        LampTesting.connect(box);
        screen = MusicTesting.open(DeviceSetForConnectActivity.class, null);
        assertTrue(waitFor(() -> tip().equals(screen.getString(R.string.device_connect_statu_line))));
    }

    @After
    public void tearDown() {
        MusicTesting.closeAll();
        BoxTesting.stop(box);
    }

    @Test
    public void switchedToWifiWithThePasswordThenBackToWired() {
        // While wired, the change button opens the password input, and fl_close submits it.
        screen.findViewById(R.id.tv_change_network).performClick();
        ((EditText) screen.findViewById(R.id.et_password)).setText("secret");
        screen.findViewById(R.id.fl_close).performClick();
        assertTrue(waitFor(() -> tip().equals(screen.getString(R.string.device_connect_statu_wifi))));
        // lastReceived returns the body of the latest 1/9 command; netConnectType 1 asks for
        // Wi-Fi.
        JsonObject sent = BoxStandIn.json(BoxTesting.lastReceived(box, 1, 9));
        assertEquals(1, sent.get("netConnectType").getAsInt());
        assertEquals("HomeNet", sent.get("wifiName").getAsString());
        assertEquals("secret", sent.get("wifiPwd").getAsString());
        // Once Wi-Fi is confirmed, the password input is hidden.
        assertEquals(View.INVISIBLE, screen.lineInputView.getVisibility());

        screen.findViewById(R.id.tv_change_network).performClick();
        View loading = screen.findViewById(R.id.ll_loading);
        ((View) loading.getParent()).findViewById(R.id.fl_close).performClick();
        assertEquals(View.VISIBLE, loading.getVisibility());
        // The loading view stays visible until the box answers and is hidden once the tip reads
        // wired again.
        assertTrue(waitFor(() -> tip().equals(screen.getString(R.string.device_connect_statu_line))));
        assertEquals(View.INVISIBLE, loading.getVisibility());
        assertEquals(2, box.state.netConnectType);
    }

    @Test
    public void emptyOrWrongPasswordLeavesTheBoxWired() {
        // From here the box accepts only secret as the Wi-Fi password.
        box.state.extra.put(BoxSettingCommands.WIFI_PASSWORD, "secret");
        screen.findViewById(R.id.tv_change_network).performClick();
        // An empty password is refused on the phone with a toast, and no 1/9 command reaches the
        // box.
        screen.findViewById(R.id.fl_close).performClick();
        assertEquals("密码不能为空", ShadowToast.getTextOfLatestToast());
        assertEquals(0, box.received(1, 9));

        ((EditText) screen.findViewById(R.id.et_password)).setText("wrong");
        screen.findViewById(R.id.fl_close).performClick();
        assertTrue(waitFor(() -> box.received(1, 9) == 1));
        // After the refused switch the screen sends no more 1/4 info queries. The count taken here
        // is unchanged after a wait whose condition never holds.
        int queries = box.received(1, 4);
        BoxTesting.waitFor(1, () -> false);
        assertEquals(queries, box.received(1, 4));
        // The input stays visible for another try, and both the tip and the box stay wired.
        assertEquals(View.VISIBLE, screen.lineInputView.getVisibility());
        assertEquals(screen.getString(R.string.device_connect_statu_line), tip());
        assertEquals(2, box.state.netConnectType);
    }

    private String tip() {
        return ((TextView) screen.findViewById(R.id.tv_test_tip)).getText().toString();
    }
}
