/*
 * Drives the lamp control screen, and the manual, effects and music screens it opens, against a
 * BoxStandIn started for each test with one online lamp and one offline lamp. Each test builds its
 * activity through a Robolectric controller kept in a field and waits for the box's replies with
 * waitFor. It then reads back both the widgets and the box state that the commands changed. The
 * box counts each command it receives by its two-number code, so tests can check what was sent as
 * well as what was shown.
 */
package com.pd.plugin.pd.led.activity;

import static com.pd.plugin.pd.led.testing.BoxTesting.app;
import static com.pd.plugin.pd.led.testing.BoxTesting.waitFor;
import static com.pd.standin.box.BoxLampCommands.ADDED;
import static com.pd.standin.box.BoxLampCommands.OFF;
import static com.pd.standin.box.BoxLampCommands.OFFLINE;
import static com.pd.standin.box.BoxLampCommands.ON;
import static com.pd.standin.box.BoxLampCommands.lamp;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.pd.plugin.pd.led.R;
import com.pd.plugin.pd.led.testing.BoxTesting;
import com.pd.plugin.pd.led.testing.LampTesting;
import com.pd.standin.box.BoxLampCommands;
import com.pd.standin.box.BoxMusicCommands;
import com.pd.standin.box.BoxStandIn;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;

/** The control screen of the other version and the screens it opens: manual colours and switches, effects. */
@RunWith(RobolectricTestRunner.class)
public class DeviceControlActivityTest {

    private BoxStandIn box;
    private ActivityController<? extends Activity> controller;
    /**
     * The lamp objects are read after the screen acts and show the box's changes, such as a lamp's
     * status turning OFF.
     */
    private JsonObject one;
    private JsonObject two;

    @Before
    public void setUp() throws Exception {
        box = BoxTesting.startBox();
        one = lamp(box.state, 1, "f0ac00000001", 1, ON, ADDED);
        // Lamp 2 starts offline. The manual tests rely on this to check that commands for an
        // offline lamp are held back.
        two = lamp(box.state, 2, "f0ac00000002", 2, OFFLINE, ADDED);
        LampTesting.connect(box);
    }

    @After
    public void tearDown() {
        // A test may destroy the activity itself and clear the field, so only a controller still
        // set here is torn down.
        if (controller != null) {
            controller.pause().stop().destroy();
        }
        BoxTesting.stop(box);
    }

    private <T extends Activity> T open(Class<T> screen) {
        // setup() takes the activity through create, start and resume, so the screen is showing
        // when open returns.
        controller = Robolectric.buildActivity(screen, new Intent(app(), screen)).setup();
        return screen.cast(controller.get());
    }

    @Test
    public void statusQueriedLampsSwitchedAndScreensOpened() {
        // Puts song 101 on as playing before the screen opens, so the first status answer has a
        // title to show.
        BoxMusicCommands.play(box.state, BoxMusicCommands.song(box.state, 101, "Morning Light", "Singer A", "First", 200000), 0);
        DeviceControlActivity screen = open(DeviceControlActivity.class);
        // Waits until the screen's statusQueried counter reaches 1 before any widget is read.
        assertTrue(waitFor(() -> screen.statusQueried == 1));

        // The content shows what the box plays; its button pauses it.
        TextView playing = screen.findViewById(R.id.tv_music_name);
        ImageView playPause = screen.findViewById(R.id.iv_play_status);
        assertTrue(waitFor(() -> playing.getText().toString().equals("Morning Light")));
        assertEquals(R.drawable.music_toolbar_pause, shadowOf(playPause.getDrawable()).getCreatedFromResId());
        playPause.performClick();
        // After the tap the icon flips to play and the box holds playStatus 2, the paused state.
        assertTrue(waitFor(() -> shadowOf(playPause.getDrawable()).getCreatedFromResId() == R.drawable.music_toolbar_play));
        assertEquals(2, box.state.music.get("playStatus").getAsInt());

        // The pattern button switches the box's play mode, each tap from the mode the box reported.
        screen.findViewById(R.id.tv_pattern).performClick();
        // The first tap moves the box to mode 2, and the screen adopts the mode the box reports.
        // The second tap starts from that 2 and returns the box to 1.
        assertTrue(waitFor(() -> box.state.playMode == 2 && screen.playMode == 2));
        screen.findViewById(R.id.tv_pattern).performClick();
        assertTrue(waitFor(() -> box.state.playMode == 1));

        // The switch acts on the online lamp: lamp one goes OFF and a success toast confirms the
        // box's reply.
        screen.findViewById(R.id.tv_on_off).performClick();
        assertTrue(waitFor(() -> app().getString(R.string.device_tip_ctrl_suc).equals(ShadowToast.getTextOfLatestToast())));
        assertEquals(OFF, one.get("status").getAsInt());

        int[] views = {R.id.tv_music_library, R.id.tv_special_library, R.id.tv_manual};
        Class<?>[] screens = {MusicHallActivity.class, SpecialEffectActivity.class, ManualActivity.class};
        // Views and screens are paired by index. Each getNextStartedActivity call takes one intent
        // off the application's queue, so each click must start exactly one screen.
        for (int i = 0; i < views.length; i++) {
            screen.findViewById(views[i]).performClick();
            assertEquals(screens[i].getName(), shadowOf(app()).getNextStartedActivity().getComponent().getClassName());
        }
    }

    @Test
    public void manualColoursAndSwitches() {
        ManualActivity screen = open(ManualActivity.class);
        // Opening the manual screen sends command 2/16 once, and the box records manual mode as
        // on.
        assertTrue(waitFor(() -> box.received(2, 16) == 1));
        assertEquals(Boolean.TRUE, box.state.extra.get("lamps.manual"));

        // Red (second row) for lamp 1 (first column).
        ImageView first = screen.findViewById(R.id.iv_index_1);
        // Reading the grid as six cells a row, child 6 is row 2, column 1. That is red for lamp 1,
        // which reaches the lamp as RGB 230, 0, 18.
        LampTesting.grid(screen).getChildAt(6).performClick();
        assertTrue(waitFor(() -> shadowOf(first.getDrawable()).getCreatedFromResId() == R.drawable.bg_light_red));
        assertEquals(Arrays.asList(230, 0, 18), Arrays.asList(one.get("red").getAsInt(), one.get("green").getAsInt(), one.get("blue").getAsInt()));

        // Tapping lamp 1's switch turns it off. This is the single 2/4 switch command counted
        // below.
        screen.findViewById(R.id.index_1).performClick();
        assertTrue(waitFor(() -> one.get("status").getAsInt() == OFF));

        // Lamp 2 is offline: no switch is sent; lamp 3 does not exist: no colour is sent.
        screen.findViewById(R.id.index_2).performClick();
        // Child 8 is row 2, column 3: a colour for lamp 3, which does not exist. The 2/6 colour
        // count therefore stays at the one sent for lamp 1.
        LampTesting.grid(screen).getChildAt(8).performClick();
        // Idling the main looper first runs any work queued by the clicks, so the counts below
        // include anything those clicks would send.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, box.received(2, 4));
        assertEquals(1, box.received(2, 6));

        // Destroying the screen leaves manual mode, which the box records as false. The field is
        // cleared so tearDown does not destroy the screen again.
        controller.pause().stop().destroy();
        controller = null;
        assertTrue(waitFor(() -> Boolean.FALSE.equals(box.state.extra.get("lamps.manual"))));
    }

    @Test
    public void manualModeRefusedClosesTheScreen() {
        // With lamp one offline as well, no lamp is online, so the screen closes without asking
        // the box for manual mode.
        one.addProperty("status", OFFLINE);
        ManualActivity screen = open(ManualActivity.class);
        assertTrue(waitFor(screen::isFinishing));
        assertEquals(0, box.received(2, 16));
    }

    @Test
    public void effectsListedAndToggled() {
        // Adds effects 5 and 6 to the box's list before the screen loads it; the grid then shows
        // six rows.
        BoxLampCommands.effects(box.state).addAll(Arrays.asList(5, 6));
        SpecialEffectActivity screen = open(SpecialEffectActivity.class);
        assertTrue(waitFor(() -> LampTesting.grid(screen).getChildCount() == 6));

        // Playing row 4's effect brings a success toast and turns its icon to pause. Stop turns
        // the icon back to play.
        LampTesting.grid(screen).getChildAt(4).findViewById(R.id.iv_effect_play).performClick();
        assertTrue(waitFor(() -> app().getString(R.string.device_tip_ctrl_suc).equals(ShadowToast.getTextOfLatestToast())));
        assertTrue(waitFor(() -> shadowOf(((ImageView) LampTesting.grid(screen).getChildAt(4).findViewById(R.id.iv_effect_play))
                .getDrawable()).getCreatedFromResId() == R.drawable.music_toolbar_pause));

        LampTesting.grid(screen).getChildAt(4).findViewById(R.id.iv_effect_stop).performClick();
        assertTrue(waitFor(() -> shadowOf(((ImageView) LampTesting.grid(screen).getChildAt(4).findViewById(R.id.iv_effect_play))
                .getDrawable()).getCreatedFromResId() == R.drawable.music_toolbar_play));

        // An effect the box no longer has is refused.
        BoxLampCommands.effects(box.state).remove(Integer.valueOf(6));
        // Row 5 is taken as effect 6's row. The screen still lists it after the box dropped it,
        // and the box's answer brings the failure toast.
        LampTesting.grid(screen).getChildAt(5).findViewById(R.id.iv_effect_play).performClick();
        assertTrue(waitFor(() -> app().getString(R.string.device_tip_ctrl_fai).equals(ShadowToast.getTextOfLatestToast())));
    }
}
