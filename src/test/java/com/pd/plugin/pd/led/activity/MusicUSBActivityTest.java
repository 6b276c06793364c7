/*
 * Drives MusicUSBActivity against a BoxStandIn whose USB behaviour is set through its state: mount
 * puts named files on a device type, STEP_MILLIS paces each copy step, and UNREADABLE makes one
 * named file fail. Each test opens the screen through open(), which waits for the box's first 4/5
 * frame. It then clicks through the progress, cancel, fail and success dialogs. Each step is
 * checked against the dialog texts, the box's song list and its count of 4/6 frames.
 */
package com.pd.plugin.pd.led.activity;

import static com.pd.plugin.pd.led.testing.BoxTesting.waitFor;
import static com.pd.plugin.pd.led.testing.MusicTesting.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.TextView;

import com.pd.plugin.pd.led.R;
import com.pd.plugin.pd.led.testing.BoxTesting;
import com.pd.plugin.pd.led.testing.MusicTesting;
import com.pd.standin.box.BoxStandIn;
import com.pd.standin.box.BoxUsbCommands;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.List;

/** The box's USB/TF files are listed and copied into its music, with progress, pause, continue and cancel. */
@RunWith(RobolectricTestRunner.class)
public class MusicUSBActivityTest {
    private BoxStandIn box;
    private MusicUSBActivity screen;

    @Before
    public void setUp() throws Exception {
        box = BoxTesting.startBox();
        // Each copy step takes 200 ms, slow enough that the 1/3 progress, the pause and the 800 ms
        // check below all happen before the copy ends.
        box.state.extra.put(BoxUsbCommands.STEP_MILLIS, 200L);
        MusicTesting.connect(box);
    }

    @After
    public void tearDown() {
        MusicTesting.closeAll();
        BoxTesting.stop(box);
    }

    @Test
    public void filesCopiedWithProgressPausedAndContinued() throws InterruptedException {
        // Device type 1 with three files; the screen lists them without the .mp3 ending, as the
        // next wait shows.
        BoxUsbCommands.mount(box.state, 1, "Alpha.mp3", "Beta.mp3", "Gamma.mp3");
        open();
        assertTrue(waitFor(() -> texts(screen).containsAll(List.of("Alpha", "Beta", "Gamma"))));
        // The count tip formatted with 3 must match the three mounted files.
        assertTrue(texts(screen).contains(String.format(screen.getString(R.string.choose_music_num_tip), 3)));

        screen.findViewById(R.id.ll_add_music).performClick();
        // When the count reads 1/3, the dialog names Beta.mp3, the second of the three files.
        assertTrue(waitFor(() -> dialogText(R.id.tv_count).equals(String.format(screen.getString(R.string.upload_music_count_tip), "1/3"))));
        assertEquals("Beta.mp3", dialogText(R.id.tv_music));
        // cancel asks first: the box pauses, and keeps going when the user goes on
        screen.normalDialog.getDialog().findViewById(R.id.tv_cancel_upload).performClick();
        // The count of 4/6 frames rising to 2 marks the pause sent on the cancel tap, and the
        // confirm dialog must be showing.
        assertTrue(waitFor(() -> box.received(4, 6) == 2 && screen.cancelDialog.getDialog() != null));
        int songs = box.state.songs.size();
        // 800 ms is four 200 ms steps; an unchanged song count over that span shows the box really
        // stopped copying.
        Thread.sleep(800);
        assertEquals(songs, box.state.songs.size());
        // btn_cancel here dismisses the confirm, and the copy then finishes: all three songs land
        // and a third 4/6 frame is counted.
        screen.cancelDialog.getDialog().findViewById(R.id.btn_cancel).performClick();
        assertTrue(waitFor(() -> screen.successDialog != null));
        assertEquals(3, box.state.songs.size());
        assertEquals(3, box.received(4, 6));
        // Running the main looper 2 s forward lets delayed main-thread work run before isFinishing
        // is checked.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertTrue(screen.isFinishing());
    }

    @Test
    public void noCardBrokenFileAndCancel() {
        open();
        // With nothing mounted, the screen shows the insert-card tip.
        assertTrue(waitFor(() -> texts(screen).contains(screen.getString(R.string.tf_on_insert))));

        // a card is put in: the box tells, and the screen lists it; a file that can't be read fails the copy
        BoxUsbCommands.mount(box.state, 2, "Delta.mp3", "Broken.mp3");
        // The named file fails to copy while Delta.mp3 still copies, which is why one song is
        // counted after the fail dialog.
        box.state.extra.put(BoxUsbCommands.UNREADABLE, "Broken.mp3");
        // An unrequested 4/10 frame with extDeviceType 2 is what makes the screen list the new
        // card.
        box.push(4, 10, BoxStandIn.ok(com.google.gson.JsonParser.parseString("{\"extDeviceType\":2}")));
        assertTrue(waitFor(() -> texts(screen).contains("Broken")));
        screen.findViewById(R.id.ll_add_music).performClick();
        assertTrue(waitFor(() -> screen.failDialog != null && screen.failDialog.getDialog() != null));
        assertEquals(1, box.state.songs.size());

        // copied again and cancelled: the box stops
        screen.failDialog.getDialog().findViewById(R.id.tv_re_upload).performClick();
        assertTrue(waitFor(() -> screen.normalDialog != null && screen.normalDialog.getDialog() != null));
        screen.normalDialog.getDialog().findViewById(R.id.tv_cancel_upload).performClick();
        assertTrue(waitFor(() -> screen.cancelDialog.getDialog() != null));
        screen.cancelDialog.getDialog().findViewById(R.id.btn_ok).performClick();
        // The fourth 4/6 frame follows btn_ok, the choice that stops the re-copy instead of
        // continuing it.
        assertTrue(waitFor(() -> box.received(4, 6) == 4));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // The song count is still the one left by the failed copy, so the stopped re-copy added
        // nothing.
        assertEquals(1, box.state.songs.size());
    }

    private void open() {
        screen = MusicTesting.open(MusicUSBActivity.class, null);
        // Every test waits for this single 4/5 frame, sent as the screen opens, before it acts.
        assertTrue(waitFor(() -> box.received(4, 5) == 1));
    }

    /**
     * Returns "" while the progress dialog or its Dialog is missing, so waitFor conditions can
     * call it early without a NullPointerException.
     */
    private String dialogText(int id) {
        return screen.normalDialog == null || screen.normalDialog.getDialog() == null ? ""
                : ((TextView) screen.normalDialog.getDialog().findViewById(id)).getText().toString();
    }
}
