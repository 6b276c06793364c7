/*
 * Tests the box information screen: it loads the box's info, compares the box and bluetooth
 * firmware with update data set on the application, starts updates and deletes the box. setUp
 * empties the stored box list, stores a BoxStandIn named Living room and connects to it. open()
 * waits for the identify field before any field is read. Updates and the delete each ask for
 * confirmation through the screen's popup, and the tests tap its OK button.
 */
package com.pd.plugin.pd.led.activity;

import static com.pd.plugin.pd.led.testing.BoxTesting.app;
import static com.pd.plugin.pd.led.testing.BoxTesting.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.pd.plugin.pd.led.R;
import com.pd.plugin.pd.led.entity.CenterControl;
import com.pd.plugin.pd.led.entity.UpgradeResponse;
import com.pd.plugin.pd.led.testing.BoxTesting;
import com.pd.plugin.pd.led.testing.MusicTesting;
import com.pd.plugin.pd.led.testing.LampTesting;
import com.pd.plugin.pd.led.util.JsonUtil;
import com.pd.plugin.pd.led.util.SharedPrefs;
import com.pd.standin.box.BoxStandIn;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** The box's info shows (1/4); its firmware (1/6, progress 4/8) and the lamps' are updated; the box is deleted. */
@RunWith(RobolectricTestRunner.class)
public class DeviceSetForInfoActivtyTest {

    private BoxStandIn box;
    private DeviceSetForInfoActivty screen;

    @Before
    public void setUp() throws Exception {
        box = BoxTesting.startBox();
        box.state.name = "Living room";
        app().getDbHelper().deleteAll(CenterControl.class);    // the database outlives a test
        BoxTesting.storeBox(box);
        LampTesting.connect(box);
    }

    @After
    public void tearDown() {
        MusicTesting.closeAll();
        BoxTesting.stop(box);
    }

    private void open() {
        screen = MusicTesting.open(DeviceSetForInfoActivty.class, null);
        // The identify field is used as the sign that the box's info reply has been applied to the
        // screen.
        assertTrue(waitFor(() -> text(R.id.tv_imei_info).equals(box.state.identify)));
    }

    @Test
    public void infoShownFirmwareAndLampsUpdated() {
        // Version codes 2 and 3 are newer than the 1.0.0 the box reports for its own and its
        // bluetooth firmware, so both red dots show.
        app().setLampInfo(JsonUtil.getInstance().fromJson(
                "{\"verCode\":2,\"verText\":\"2.0.0\",\"url\":\"http://127.0.0.1/zk.bin\"}", UpgradeResponse.UpgradeData.ZkVersion.class));
        app().setMusicInfo(JsonUtil.getInstance().fromJson(
                "{\"verCode\":3,\"verText\":\"3.0.0\",\"url\":\"http://127.0.0.1/bt.bin\"}", UpgradeResponse.UpgradeData.BtVersion.class));
        open();
        assertEquals("Living room", text(R.id.tv_name_info));
        assertEquals("PD-BOX", text(R.id.tv_type_info));
        assertEquals("1.0.0", text(R.id.tv_version_info));
        assertEquals("1.0.0", text(R.id.tv_bluetooth_update_info));
        assertEquals(View.VISIBLE, screen.findViewById(R.id.ivBoxRed).getVisibility());
        assertEquals(View.VISIBLE, screen.bluetoothRedDot.getVisibility());

        ((View) screen.findViewById(R.id.tv_update_info).getParent()).performClick();
        // The update row is the text view's parent. Confirming sends 1/6 with iUpdateType 1 and
        // the box firmware URL, shows the upgrading text and tip, and hides the box's red dot.
        screen.popup.getContentView().findViewById(R.id.bt_ok).performClick();
        assertTrue(waitFor(() -> text(R.id.tv_update_info).equals("升级中...")));
        JsonObject update = BoxStandIn.json(BoxTesting.lastReceived(box, 1, 6));
        assertEquals(1, update.get("iUpdateType").getAsInt());
        assertEquals("http://127.0.0.1/zk.bin", update.get("url").getAsString());
        assertEquals(View.VISIBLE, screen.findViewById(R.id.tvUpdateTips).getVisibility());
        assertEquals(View.GONE, screen.findViewById(R.id.ivBoxRed).getVisibility());

        ((View) screen.findViewById(R.id.tv_bluetooth_update_info).getParent()).performClick();
        // Confirming the bluetooth update opens the lamp update screen with the version code, text
        // and URL as extras.
        screen.popup.getContentView().findViewById(R.id.bt_ok).performClick();
        Intent lamps = shadowOf(screen).getNextStartedActivity();
        assertEquals(BluetoothLampUpdateActivity.class.getName(), lamps.getComponent().getClassName());
        assertEquals(3, lamps.getIntExtra("btVerCode", 0));
        assertEquals("3.0.0", lamps.getStringExtra("btVerText"));
        assertEquals("http://127.0.0.1/bt.bin", lamps.getStringExtra("needUrl"));
        // received counts every 1/6 so far: the box update plus the second command, of iUpdateType
        // 2, makes 2.
        assertTrue(waitFor(() -> box.received(1, 6) == 2));
        assertEquals(2, BoxStandIn.json(BoxTesting.lastReceived(box, 1, 6)).get("iUpdateType").getAsInt());
    }

    @Test
    public void noNewerVersionOffersNoUpdate() {
        // With no update data set, tapping either row only shows an is-latest toast. No popup is
        // created and no 1/6 command is sent.
        open();
        ((View) screen.findViewById(R.id.tv_update_info).getParent()).performClick();
        assertEquals(screen.getString(R.string.device_is_new_version), ShadowToast.getTextOfLatestToast());
        ((View) screen.findViewById(R.id.tv_bluetooth_update_info).getParent()).performClick();
        assertEquals(screen.getString(R.string.bluetooth_lamp_is_latest), ShadowToast.getTextOfLatestToast());
        assertNull(screen.popup);
        assertEquals(0, box.received(1, 6));
    }

    @Test
    public void deletingTheBoxForgetsItAndGoesBackToAdding() {
        // A light-group flag is stored under the box's identify, so the test can see the delete
        // clear it.
        SharedPrefs.putSharedValue(app(), box.state.identify + "_hasLightGroup", true);
        open();
        screen.findViewById(R.id.bt_delete_device).performClick();
        screen.popup.getContentView().findViewById(R.id.bt_ok).performClick();
        // The next screen is only peeked while waiting, which leaves the intent in the queue for
        // the check below.
        assertTrue(waitFor(() -> shadowOf(screen).peekNextStartedActivity() != null));
        assertEquals(AddCenterControlActivity.class.getName(),
                shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
        // After the delete there is no stored box, the last-used identify is empty and the
        // light-group flag reads false.
        assertTrue(app().getDbHelper().queryAll(CenterControl.class).isEmpty());
        assertEquals("", SharedPrefs.getSharedValue(app(), "lastOperateDeviceIdentify", ""));
        assertEquals(false, SharedPrefs.getSharedValue(app(), box.state.identify + "_hasLightGroup", false));
        assertTrue(screen.isFinishing());
    }

    private String text(int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }
}
