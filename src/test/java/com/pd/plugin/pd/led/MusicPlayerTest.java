/*
 * Drives the MusicPlayer singleton against Robolectric's shadow MediaPlayer. It registers a fake
 * file, asks the player to play it, waits for the shadow to reach STARTED, then stops playback and
 * checks that the player ended. tearDown resets the player through MusicTesting.
 */
package com.pd.plugin.pd.led;

import static com.pd.plugin.pd.led.testing.BoxTesting.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.media.MediaPlayer;

import com.pd.plugin.pd.led.testing.MusicTesting;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

/** The local preview player plays a file from its start and stops on its own thread. */
@RunWith(RobolectricTestRunner.class)
public class MusicPlayerTest {

    @Test
    public void previewPlaysAndStops() {
        String song = "/sdcard/Music/preview.mp3";
        // The shadow player can only open sources registered here; this one is given a duration of
        // 30000 ms and no preparation delay.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(song), new ShadowMediaPlayer.MediaInfo(30000, 0));
        MusicPlayer player = MusicPlayer.getInstance();
        player.playCurrent();
        player.play(song);
        // The player works on its own thread, so its state is polled rather than read at once.
        assertTrue(waitFor(() -> player.mediaPlayer != null && shadowOf(player.mediaPlayer).getState() == ShadowMediaPlayer.State.STARTED));
        MediaPlayer playing = player.mediaPlayer;
        assertEquals(0, playing.getCurrentPosition());
        player.stopPlayback();
        assertTrue(waitFor(() -> player.mediaPlayer == null));
        // The player was stopped on its own thread, so the test first waits for mediaPlayer to
        // become null, then checks that the old instance reached the shadow's END state.
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(playing).getState());
    }

    @After
    public void tearDown() {
        MusicTesting.endPlayer();
    }
}
