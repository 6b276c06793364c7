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
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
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
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.Arrays;

/** Adding lamps: the lamps the box found, numbered through the number dialog, switched, and saved as the group. */
@RunWith(RobolectricTestRunner.class)
public class AddNewLampActivityTest {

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

    /** Opened from the group screen, which passes the numbers its lamps hold. */
    private AddNewLampActivity open(int... inUse) {
        // The app connects to the box before the screen opens, so the screen's first requests
        // reach it.
        LampTesting.connect(box);
        return MusicTesting.open(AddNewLampActivity.class,
                new Intent(app(), AddNewLampActivity.class).putExtra("useIdList", inUse));
    }

    @Test
    public void foundLampsAreNumberedSwitchedAndSaved() {
        // Two lamps are not yet added and one is already in the group. Only the two not-added
        // lamps are listed.
        JsonObject first = lamp(box.state, 0, "f0ac00000001", 1, OFF, NOT_ADD);
        lamp(box.state, 0, "f0ac00000002", 2, OFF, NOT_ADD);
        lamp(box.state, 1, "f0ac00000009", 9, ON, ADDED);
        // Number 1 is held by the group, so the dialog must refuse it.
        AddNewLampActivity screen = open(1);
        // Listed at once: the screen asks once it is registered.
        assertTrue(waitFor(() -> lamps(screen).equals(Arrays.asList(":off", ":off"))));

        // The refused number sends nothing, so the box's count for command 2/3 stays 0.
        assertFalse(number(screen, 0, 1));
        assertEquals(0, box.received(2, 3));
        assertTrue(number(screen, 0, 3));
        // Entries read "<number>:<on|off>", with an empty number for unnumbered lamps. The
        // numbered lamp is now listed second.
        assertTrue(waitFor(() -> lamps(screen).equals(Arrays.asList(":off", "3:off"))));
        assertEquals(3, first.get("id").getAsInt());

        // Position 1 is now the lamp numbered 3.
        tap(screen, 1, R.id.iv_lamp);
        assertTrue(waitFor(() -> lamps(screen).equals(Arrays.asList(":off", "3:on"))));

        screen.findViewById(R.id.btn_complete).performClick();
        // Saving finishes the screen, gives the app a group, and moves the lamp to ADDED on the
        // box.
        assertTrue(waitFor(screen::isFinishing));
        assertTrue(app().hasLightGroup());
        assertEquals(ADDED, first.get("listType").getAsInt());
    }

    @Test
    public void refusedNumbersAndSwitches() {
        // Status 10 is neither ON nor OFF. The screen lists this lamp as off and cannot switch it.
        lamp(box.state, 0, "f0ac00000001", 1, 10, NOT_ADD);
        lamp(box.state, 2, "f0ac00000009", 9, ON, ADDED);
        AddNewLampActivity screen = open();
        assertTrue(waitFor(() -> lamps(screen).equals(Arrays.asList(":off"))));

        // The group's number 2, unknown to this screen, is refused by the box.
        assertTrue(number(screen, 0, 2));
        assertTrue(waitFor(() -> app().getString(R.string.lamp_set_index_fail).equals(ShadowToast.getTextOfLatestToast())));

        // Saving needs a numbered lamp.
        screen.findViewById(R.id.btn_complete).performClick();
        assertFalse(screen.isFinishing());

        // An offline lamp can't be switched.
        tap(screen, 0, R.id.iv_lamp);
        // The tap still reaches the box, but the list stays unchanged.
        assertTrue(waitFor(() -> box.received(2, 3) == 2));
        assertEquals(Arrays.asList(":off"), lamps(screen));

        // The scan's end keeps the found lamps shown.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(60));
        assertEquals(View.VISIBLE, screen.findViewById(R.id.rlv).getVisibility());
    }

    @Test
    public void noLampFoundShowsTheEmptyView() {
        AddNewLampActivity screen = open();
        // The clock is advanced only once the scan request has reached the box.
        assertTrue(waitFor(() -> box.received(2, 2) > 0));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(60));
        assertEquals(View.VISIBLE, screen.findViewById(R.id.ll_no_data).getVisibility());
        assertEquals(View.INVISIBLE, screen.findViewById(R.id.btn_complete).getVisibility());
        // The scan's end clears the timer.
        assertNull(screen.scanTimer);
    }
}
