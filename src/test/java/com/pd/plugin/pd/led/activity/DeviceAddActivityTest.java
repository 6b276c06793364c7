/*
 * Checks the box list screen against two boxes saved into the database before it opens, with the
 * hall box stored as last used in shared preferences. The test waits for the list to load, then
 * taps rows and reads each started screen from the activity shadow's queue. The order of taps and
 * reads matters because each read takes one intent off that queue.
 */
package com.pd.plugin.pd.led.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;

import com.pd.plugin.pd.led.R;
import com.pd.plugin.pd.led.cache.DbManager;
import com.pd.plugin.pd.led.entity.CenterControl;
import com.pd.plugin.pd.led.testing.BoxTesting;
import com.pd.plugin.pd.led.testing.MusicTesting;
import com.pd.plugin.pd.led.util.SharedPrefs;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

/** The grid of stored boxes (DeviceAddActivity) shows them; choosing one opens the control screen for it. */
@RunWith(RobolectricTestRunner.class)
public class DeviceAddActivityTest {

    @Before
    public void setUp() {
        // Resets the static DbManager instance before the database is used, so a manager left by
        // an earlier test does not carry over.
        DbManager.instance = null;
        BoxTesting.app().getDbHelper().saveAll(Arrays.asList(box("Hall", "HALL-1"), box("Attic", "ATTIC-1")));
        SharedPrefs.putSharedValue(BoxTesting.app(), "lastOperateDeviceIdentify", "HALL-1");
    }

    @After
    public void tearDown() {
        MusicTesting.closeAll();
        BoxTesting.stop(null);
    }

    @Test
    public void choosingABoxOpensTheControlScreenForIt() {
        DeviceAddActivity screen = MusicTesting.open(DeviceAddActivity.class, null);
        // The list puts an add entry ahead of the stored boxes, so two boxes give three rows; the
        // wait lets the list finish loading.
        assertTrue(BoxTesting.waitFor(() -> AddBoxTesting.rows(screen, R.id.tv_box_name).size() == 3));
        assertEquals(Arrays.asList("+", "Hall", "Attic"), AddBoxTesting.rows(screen, R.id.tv_box_name));
        // Child 1 is the hall box. Its select mark shows because its identify matches the stored
        // last-used value.
        View hall = AddBoxTesting.recycler(screen.getWindow().getDecorView()).getChildAt(1);
        assertEquals(View.VISIBLE, hall.findViewById(R.id.iv_select).getVisibility());

        // Row 0 is the add entry. getNextStartedActivity removes the intent it returns, so the
        // later read sees only the intent from the next tap.
        AddBoxTesting.tapRow(screen, 0);
        assertEquals(BluetoothAddActivity.class.getName(),
                shadowOf(screen).getNextStartedActivity().getComponent().getClassName());

        // Row 2 is the attic box. Choosing it stores its identify as last used and as the app's
        // center control, then replaces this screen with the control screen.
        AddBoxTesting.tapRow(screen, 2);
        assertEquals("ATTIC-1", SharedPrefs.getSharedValue(screen, "lastOperateDeviceIdentify", ""));
        assertEquals("ATTIC-1", BoxTesting.app().getCenterControl());
        assertEquals(DeviceControlActivity.class.getName(),
                shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
        assertTrue(screen.isFinishing());
    }

    private static CenterControl box(String name, String identify) {
        CenterControl c = new CenterControl();
        c.setDeviceName(name);
        c.setDeviceIdentify(identify);
        c.setIp("127.0.0.1");
        c.setPort(9006);
        c.setMac("a4c1380b2d5e");
        return c;
    }
}
