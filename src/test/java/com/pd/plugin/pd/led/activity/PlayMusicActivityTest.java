/*
 * Sets up a BoxStandIn with two songs, the first playing with a lighting effect at 20 s, plus a
 * catalogue. It then reaches PlayMusicActivity as a user would: HomeActivity shows the playing
 * song, and its bottom bar starts the intent that MusicTesting.open is given. The tests compare
 * texts and drawable resource ids with the box's state. Each tap is checked against the box's
 * fields, its received frames, the favourite table and the catalogue's recorded favourites. click
 * and touch idle the main looper after each event, so posted UI work lands before the next check.
 */
package com.pd.plugin.pd.led.activity;

import static com.pd.plugin.pd.led.testing.BoxTesting.app;
import static com.pd.plugin.pd.led.testing.BoxTesting.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.pd.plugin.pd.led.R;
import com.pd.plugin.pd.led.model.FavoriteSong;
import com.pd.plugin.pd.led.testing.BoxTesting;
import com.pd.plugin.pd.led.testing.MusicTesting;
import com.pd.standin.box.BoxMusicCommands;
import com.pd.standin.box.BoxStandIn;
import com.pd.standin.catalogue.CatalogueStandIn;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

/** The now-playing screen mirrors the box and drives it; favourites go to the database and the catalogue. */
@RunWith(RobolectricTestRunner.class)
public class PlayMusicActivityTest {
    private BoxStandIn box;
    private CatalogueStandIn catalogue;
    private PlayMusicActivity screen;

    @Before
    public void setUp() throws Exception {
        box = BoxTesting.startBox();
        // Song 101 is 200000 ms long; its effect's second number, 7, matches the one play is given
        // and the one the catalogue later records with the favourite.
        JsonObject morningLight = BoxMusicCommands.song(box.state, 101, "Morning Light", "Singer A", "First", 200000,
                BoxMusicCommands.effect(3, 7, "Waves", "Ann"));
        box.state.songs.add(morningLight);
        // Song 99 has an empty album, which is why its second line reads only "Singer B" with no "
        // - " part.
        box.state.songs.add(BoxMusicCommands.song(box.state, 99, "Red Moon", "Singer B", "", 180000));
        BoxMusicCommands.play(box.state, morningLight, 7);
        // Playback starts 20000 ms into the 200000 ms song, so 180 s remain.
        box.state.music.addProperty("currentPos", 20000);
        catalogue = BoxTesting.startCatalogue();
        MusicTesting.connect(box);
        // Clears stored favourites so each test starts with a count of zero.
        app().getDbHelper().deleteAll(FavoriteSong.class);
        // Home learns what plays, and its bar opens the now-playing screen
        HomeActivity home = MusicTesting.open(HomeActivity.class, null);
        TextView playing = home.findViewById(R.id.tv_music_name);
        assertTrue(waitFor(() -> playing.getText().toString().equals("Morning Light")));
        home.findViewById(R.id.rl_bottom).performClick();
        screen = MusicTesting.open(PlayMusicActivity.class, shadowOf(home).getNextStartedActivity());
        // As the tests read them, tv_singer holds the song title and tv_song holds the singer and
        // album.
        assertEquals("Morning Light", text(R.id.tv_singer));
    }

    @After
    public void tearDown() {
        MusicTesting.closeAll();
        BoxTesting.stop(box);
        catalogue.close();
    }

    @Test
    public void mirrorsAndDrivesTheBox() {
        assertEquals("Singer A - First", text(R.id.tv_song));
        assertEquals("Waves - Ann", text(R.id.tv_lighting_effects));
        assertEquals(R.drawable.selector_pause_song, icon(R.id.play_song));
        assertEquals(R.drawable.cycle, icon(R.id.play_model));
        assertEquals(R.drawable.sound, icon(R.id.play_volume));
        // 3:00 left of the song (200 s, at 20 s), counting down
        int left = seconds(text(R.id.tv_current_time));
        // Time passes between setup and this read, so the range allows anything from 176 to 180
        // instead of exactly 180.
        assertTrue(left > 175 && left <= 180);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        // Two seconds of main-looper time take exactly two off the count, so the countdown is
        // driven by main-thread posts.
        assertEquals(left - 2, seconds(text(R.id.tv_current_time)));

        click(R.id.play_song);
        assertTrue(waitFor(() -> icon(R.id.play_song) == R.drawable.selector_play_song));
        assertEquals(2, box.state.music.get("playStatus").getAsInt());
        click(R.id.next_song);
        assertTrue(waitFor(() -> text(R.id.tv_singer).equals("Red Moon")));
        assertEquals("Singer B", text(R.id.tv_song));
        click(R.id.previous_song);
        assertTrue(waitFor(() -> text(R.id.tv_singer).equals("Morning Light")));
        click(R.id.play_model);
        // One tap moves the mode from cycle to random, and the box's playMode becomes 2.
        assertTrue(waitFor(() -> icon(R.id.play_model) == R.drawable.random));
        assertEquals(2, box.state.playMode);

        // the volume slider: shown by its button, dragged to the top (100), then hidden
        click(R.id.play_volume);
        View slider = screen.findViewById(R.id.vsb);
        assertEquals(View.VISIBLE, slider.getVisibility());
        // A touch at y 0, the top of the vertical bar, gives the maximum; the up event sends 100
        // and hides the bar.
        touch(slider, MotionEvent.ACTION_DOWN, slider.getWidth() / 2f, 0);
        touch(slider, MotionEvent.ACTION_UP, slider.getWidth() / 2f, 0);
        assertTrue(waitFor(() -> box.state.volume == 100));
        assertEquals(View.INVISIBLE, slider.getVisibility());

        // the colour disc turned: manual mode on, the colour to the lamps, manual mode off 3 s later
        View disc = screen.findViewById(R.id.fdv);
        // The touches start 100 px right of the centre and end 100 px below it, a quarter turn
        // around the disc.
        float cx = disc.getWidth() / 2f, cy = disc.getHeight() / 2f;
        touch(disc, MotionEvent.ACTION_DOWN, cx + 100, cy);
        touch(disc, MotionEvent.ACTION_MOVE, cx, cy + 100);
        touch(disc, MotionEvent.ACTION_UP, cx, cy + 100);
        // One 2/5 frame carries the colour and one 3/7 frame switches manual mode on; the next
        // check makes sure the colour frame has a red field.
        assertTrue(waitFor(() -> box.received(2, 5) == 1 && box.received(3, 7) == 1));
        assertTrue(box.received().stream().anyMatch(e -> e.getCmd() == 2 && e.getSubCmd() == 5 && BoxStandIn.json(e).has("red")));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        // Three seconds of main-looper time bring a second 3/7 frame, the one that turns manual
        // mode off.
        assertTrue(waitFor(() -> box.received(3, 7) == 2));
    }

    @Test
    public void favouriteIsKeptAndSentOrUndone() {
        click(R.id.favor);
        assertEquals(R.drawable.favor_down, icon(R.id.favor));
        assertEquals(1, app().getDbHelper().queryAll(FavoriteSong.class).size());
        assertTrue(waitFor(() -> catalogue.favourites().size() == 1));
        // Each catalogue favourite is an array of the song id, 101, and the effect number, 7.
        assertEquals(101, catalogue.favourites().get(0)[0]);
        assertEquals(7, catalogue.favourites().get(0)[1]);
        // Idling after the catalogue has answered checks that its reply leaves the filled icon in
        // place.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(R.drawable.favor_down, icon(R.id.favor));

        // a song the catalogue does not know: the catalogue refuses, and that favourite is undone; the first stays
        click(R.id.next_song);
        assertTrue(waitFor(() -> text(R.id.tv_singer).equals("Red Moon")));
        click(R.id.favor);
        // The catalogue refuses song 99: the icon goes back to favor and a toast shows.
        assertTrue(waitFor(() -> icon(R.id.favor) == R.drawable.favor && ShadowToast.getLatestToast() != null));
        // Still one row, so the refused favourite was also taken out of the database.
        assertEquals(1, app().getDbHelper().queryAll(FavoriteSong.class).size());

        click(R.id.previous_song);
        // Going back to song 101 must bring back its filled icon.
        assertTrue(waitFor(() -> text(R.id.tv_singer).equals("Morning Light") && icon(R.id.favor) == R.drawable.favor_down));
        click(R.id.favor);
        assertEquals(R.drawable.favor, icon(R.id.favor));
        // A second tap on a favourite removes it, which empties the table.
        assertEquals(0, app().getDbHelper().queryAll(FavoriteSong.class).size());
    }

    private String text(int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    /** "-mm:ss" in seconds. */
    private static int seconds(String time) {
        // Reads the two digits after the sign as minutes and everything after the colon as
        // seconds, so "-02:58" gives 2 * 60 + 58 = 178; it expects exactly two minute digits.
        return Integer.parseInt(time.substring(1, 3)) * 60 + Integer.parseInt(time.substring(4));
    }

    private int icon(int id) {
        // Compares by the resource id that Robolectric's shadow records for the drawable the
        // ImageView was given.
        return shadowOf(((ImageView) screen.findViewById(id)).getDrawable()).getCreatedFromResId();
    }

    private void click(int id) {
        screen.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void touch(View view, int action, float x, float y) {
        long now = SystemClock.uptimeMillis();
        // The down time and event time are both now; the last 0 is the meta state.
        MotionEvent event = MotionEvent.obtain(now, now, action, x, y, 0);
        view.dispatchTouchEvent(event);
        // recycle hands the pooled event back once it has been dispatched.
        event.recycle();
        shadowOf(Looper.getMainLooper()).idle();
    }
}
