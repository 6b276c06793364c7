package com.pd.plugin.pd.led.addcenter;

import static com.pd.plugin.pd.led.testing.BoxTesting.waitFor;
import static com.pd.plugin.pd.led.testing.MusicTesting.texts;
import static com.pd.plugin.pd.led.testing.MusicTesting.withText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.pd.plugin.pd.led.R;
import com.pd.plugin.pd.led.activity.HomeActivity;
import com.pd.plugin.pd.led.activity.PlayMusicActivity;
import com.pd.plugin.pd.led.activity.SearchSongActivity;
import com.pd.plugin.pd.led.testing.BoxTesting;
import com.pd.plugin.pd.led.testing.MusicTesting;
import com.pd.standin.box.BoxMusicCommands;
import com.pd.standin.box.BoxStandIn;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

/** The box's songs show on Home's music page and play from there, and the page leads to the catalogue. */
@RunWith(RobolectricTestRunner.class)
public class MusicHallFragmentTest {
    private BoxStandIn box;

    @Before
    public void setUp() throws Exception {
        box = BoxTesting.startBox();
        // Song 11 has one effect, id 7 "Waves". Song 12 has an empty fourth text and two effects,
        // ids 8 and 9.
        box.state.songs.add(BoxMusicCommands.song(box.state, 11, "Blue Sky", "Singer A", "First", 200000,
                BoxMusicCommands.effect(3, 7, "Waves", "Ann")));
        box.state.songs.add(BoxMusicCommands.song(box.state, 12, "Red Moon", "Singer B", "", 180000,
                BoxMusicCommands.effect(2, 8, "Common", "Box"), BoxMusicCommands.effect(3, 9, "Sparks", "Bob")));
        MusicTesting.connect(box);
    }

    @After
    public void tearDown() {
        MusicTesting.closeAll();
        BoxTesting.stop(box);
    }

    @Test
    public void boxSongsShownPlayedAndConfigured() {
        HomeActivity home = MusicTesting.open(HomeActivity.class, null);
        View page = home.findViewById(R.id.view_pager);
        // The list arrives asynchronously, so the test waits for "Red Moon". Song 11's row then
        // shows singer and fourth text joined as "Singer A - First".
        assertTrue(waitFor(() -> texts(page).contains("Red Moon")));
        assertTrue(texts(page).contains("Singer A - First"));

        // a tap plays the song on the box, which tells the app; Home's bar shows it
        row(page, "Red Moon").performClick();
        TextView playing = home.findViewById(R.id.tv_music_name);
        assertTrue(waitFor(() -> playing.getText().toString().equals("Red Moon")));
        // serverId 12 in the box state is the id Red Moon was seeded with.
        assertEquals(12, box.state.music.get("serverId").getAsInt());

        // the expand icon offers the song's effects; one chosen plays with it and opens the now-playing screen
        row(page, "Blue Sky").findViewById(R.id.iv_expand).performClick();
        // Idling lets the effect sheet's dialog show before ShadowDialog.getLatestDialog() is
        // read.
        shadowOf(Looper.getMainLooper()).idle();
        View sheet = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        row(sheet, "Waves").performClick();
        // Id 7 is the second argument of Blue Sky's "Waves" effect in setUp, so this confirms the
        // chosen effect reached the box.
        assertTrue(waitFor(() -> box.state.effects != null && box.state.effects.get("id").getAsInt() == 7));
        assertEquals("Blue Sky", box.state.music.get("name").getAsString());
        // getNextStartedActivity consumes the recorded intent, so the check at the header link
        // sees only the activity that tap starts.
        assertEquals(PlayMusicActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());

        // the header leads to the catalogue's lists
        page.findViewById(R.id.tv_add_music).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(SearchSongActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
    }

    /** The list row showing text. */
    private static View row(View page, String text) {
        View v = withText(page, text);
        // The text must sit inside a RecyclerView row; the loop stops at the view whose parent is
        // the RecyclerView, which is the row itself.
        while (!(v.getParent() instanceof RecyclerView)) {
            v = (View) v.getParent();
        }
        return v;
    }
}
