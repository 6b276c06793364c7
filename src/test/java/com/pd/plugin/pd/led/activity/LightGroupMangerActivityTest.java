package com.pd.plugin.pd.led.activity;

import static com.pd.plugin.pd.led.testing.BoxTesting.app;
import static com.pd.plugin.pd.led.testing.BoxTesting.waitFor;
import static com.pd.plugin.pd.led.testing.LampTesting.lamps;
import static com.pd.plugin.pd.led.testing.LampTesting.number;
import static com.pd.plugin.pd.led.testing.LampTesting.tap;
import static com.pd.standin.box.BoxLampCommands.ADDED;
import static com.pd.standin.box.BoxLampCommands.NOT_ADD;
import static com.pd.standin.box.BoxLampCommands.OFF;
import static com.pd.standin.box.BoxLampCommands.ON;
import static com.pd.standin.box.BoxLampCommands.lamp;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import com.google.gson.JsonObject;
import com.pd.plugin.pd.led.R;
import com.pd.plugin.pd.led.testing.BoxTesting;
import com.pd.plugin.pd.led.testing.MusicTesting;
import com.pd.plugin.pd.led.testing.LampTesting;
import com.pd.standin.box.BoxStandIn;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;

/** The lamp group: the box's lamps by number, renumbered, switched, deleted, more added, and on to the home screen. */
@RunWith(RobolectricTestRunner.class)
public class LightGroupMangerActivityTest {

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
    public void groupRenumberedSwitchedDeletedAddedAndSkipped() throws Exception {
        // Two lamps are marked ADDED and one NOT_ADD, and only the ADDED ones are listed, in
        // number order, with the ON one shown as 2:on. The first record is kept so the box's own
        // copy can be checked after the delete.
        JsonObject two = lamp(box.state, 2, "f0ac00000001", 1, ON, ADDED);
        lamp(box.state, 1, "f0ac00000002", 2, OFF, ADDED);
        lamp(box.state, 0, "f0ac00000003", 3, OFF, NOT_ADD);
        LightGroupMangerActivity screen = (LightGroupMangerActivity) LampTesting.openThroughSplash(box, false);
        assertTrue(waitFor(() -> lamps(screen).equals(Arrays.asList("1:off", "2:on"))));

        // Renumbering row 1 to 1, a number lamp 1 already holds, is refused and sends the box
        // nothing of that kind; 5 is free, so it is taken.
        assertFalse(number(screen, 1, 1));
        assertEquals(0, box.received(2, 6));
        assertTrue(number(screen, 1, 5));
        assertTrue(waitFor(() -> lamps(screen).equals(Arrays.asList("1:off", "5:on"))));

        // Tapping the lamp icon of row 0 switches that lamp from off to on.
        tap(screen, 0, R.id.iv_lamp);
        assertTrue(waitFor(() -> lamps(screen).equals(Arrays.asList("1:on", "5:on"))));

        // Deleting runs in steps: enter delete mode, tap row 1 (the lamp now numbered 5), press
        // the second delete button, then confirm the dialog. The box then marks that record
        // NOT_ADD.
        screen.findViewById(R.id.tv_delete).performClick();
        tap(screen, 1, 0);
        screen.findViewById(R.id.tv_delete02).performClick();
        screen.confirmDialog.getContentView().findViewById(R.id.bt_ok).performClick();
        assertTrue(waitFor(() -> lamps(screen).equals(Arrays.asList("1:on"))));
        assertEquals(NOT_ADD, two.get("listType").getAsInt());

        // Adding opens AddNewLampActivity with the numbers still in use, here only 1.
        screen.findViewById(R.id.tv_add_or_complete).performClick();
        Intent add = shadowOf(app()).getNextStartedActivity();
        assertEquals(AddNewLampActivity.class.getName(), add.getComponent().getClassName());
        assertArrayEquals(new int[]{1}, add.getIntArrayExtra("useIdList"));

        // Skipping goes home with the isFromGroupManger flag set and finishes this screen.
        screen.findViewById(R.id.tv_skip).performClick();
        Intent home = shadowOf(app()).getNextStartedActivity();
        assertEquals(HomeActivity.class.getName(), home.getComponent().getClassName());
        assertTrue(home.getBooleanExtra("isFromGroupManger", false));
        assertTrue(screen.isFinishing());
    }

    @Test
    public void fullGroupOffersNoNumberAndCompletes() throws Exception {
        // Six ADDED lamps numbered 1 to 6 fill the group. The add button is then hidden, and
        // asking to renumber gives the lamp_has_max toast instead of a number dialog.
        for (int n = 1; n <= 6; n++) {
            lamp(box.state, n, "f0ac0000000" + n, n, ON, ADDED);
        }
        LightGroupMangerActivity screen = (LightGroupMangerActivity) LampTesting.openThroughSplash(box, false);
        assertTrue(waitFor(() -> lamps(screen).size() == 6));
        assertEquals(View.INVISIBLE, screen.findViewById(R.id.tv_add_or_complete).getVisibility());

        tap(screen, 2, R.id.tv_lamp_index);
        assertEquals(app().getString(R.string.lamp_has_max), ShadowToast.getTextOfLatestToast());
        assertNull(ShadowDialog.getLatestDialog());

        // Completing a full group also goes to HomeActivity.
        screen.findViewById(R.id.btn_complete02).performClick();
        assertEquals(HomeActivity.class.getName(), shadowOf(app()).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void openedFromTheSettingsAsksForItsList() throws Exception {
        lamp(box.state, 1, "f0ac00000001", 1, ON, ADDED);
        // Here the splash lands on HomeActivity, so the group screen is reached through the
        // settings and their lamp manager row; opened this way, it still loads the box's list.
        HomeActivity home = (HomeActivity) LampTesting.openThroughSplash(box, true);
        home.onclickSetting(null);
        DeviceSettingActivity settings = MusicTesting.open(DeviceSettingActivity.class, shadowOf(app()).getNextStartedActivity());
        settings.findViewById(R.id.rl_light_manager_btn).performClick();
        LightGroupMangerActivity screen = MusicTesting.open(LightGroupMangerActivity.class, shadowOf(app()).getNextStartedActivity());
        assertTrue(waitFor(() -> lamps(screen).equals(Arrays.asList("1:on"))));
    }
}
