/*
 * Switches MusicHallActivity between its box tab and its phone tab, and chooses phone songs for
 * upload. setUp gives the box one song and fills the media store provider shared with
 * MusicLocalActivityTest with three phone rows. It then registers that provider under the media
 * authority and grants storage reading. The test reads the screen only through its visible texts.
 */
package com.pd.plugin.pd.led.activity;

import static com.pd.plugin.pd.led.testing.BoxTesting.app;
import static com.pd.plugin.pd.led.testing.BoxTesting.waitFor;
import static com.pd.plugin.pd.led.testing.MusicTesting.texts;
import static com.pd.plugin.pd.led.testing.MusicTesting.withText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.pd.plugin.pd.led.R;
import com.pd.plugin.pd.led.testing.BoxTesting;
import com.pd.plugin.pd.led.testing.MusicTesting;
import com.pd.standin.box.BoxMusicCommands;
import com.pd.standin.box.BoxStandIn;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

/** MusicHallActivity's two tabs show the box's songs and the phone's, and the second leads to the upload. */
@RunWith(RobolectricTestRunner.class)
public class MusicHallActivityTabsTest {
    private BoxStandIn box;

    @Before
    public void setUp() throws Exception {
        box = BoxTesting.startBox();
        box.state.songs.add(BoxMusicCommands.song(box.state, 11, "Blue Sky", "Singer A", "First", 200000));
        MusicTesting.connect(box);
        // The provider's rows are static, so they are cleared before this test adds its three.
        // Each row follows the provider's column order: id, title, path, album, artist, file name,
        // album id, duration in ms.
        MusicLocalActivityTest.MediaStoreProvider.rows.clear();
        MusicLocalActivityTest.MediaStoreProvider.rows.add(new Object[]{1, "Song A", "/sdcard/a.mp3", "Album A", "Singer A", "a.mp3", 5, 200000});
        MusicLocalActivityTest.MediaStoreProvider.rows.add(new Object[]{2, "Song B", "/sdcard/b.mp3", "Album B", "Singer B", "b.mp3", 5, 100000});
        // Ring lasts 10000 ms, and it is the one phone row the tab leaves out.
        MusicLocalActivityTest.MediaStoreProvider.rows.add(new Object[]{3, "Ring", "/sdcard/r.mp3", "", "", "r.mp3", 5, 10000});
        Robolectric.buildContentProvider(MusicLocalActivityTest.MediaStoreProvider.class).create("media");
        shadowOf(app()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
    }

    @After
    public void tearDown() {
        MusicTesting.closeAll();
        BoxTesting.stop(box);
    }

    @Test
    public void boxTabThenPhoneTabChosenForUpload() {
        MusicHallActivity screen = MusicTesting.open(MusicHallActivity.class, null);
        // The box tab shows first.
        assertTrue(waitFor(() -> texts(screen).contains("Blue Sky")));

        screen.localMusicOnclick(screen.findViewById(R.id.btn_local_music));
        assertTrue(waitFor(() -> texts(screen).contains("Song B")));
        // The phone tab replaces the box songs and leaves out the 10-second Ring.
        assertFalse(texts(screen).contains("Blue Sky") || texts(screen).contains("Ring"));
        // a long press starts choosing, a tap adds a song, confirm opens the upload of phone songs
        row(screen, "Song A").performLongClick();
        // Each touch is followed by 100 ms of main-looper time so the list updates before the next
        // step.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        row(screen, "Song B").performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        // Two songs are chosen: the long press chose Song A and the tap added Song B.
        assertTrue(texts(screen).contains(String.format(screen.getString(R.string.total_what_num_choose_song), 2)));
        screen.findViewById(R.id.tv_confirm).performClick();
        assertEquals(MusicLocalActivity.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
        // After the confirm, the close bar shows.
        assertEquals(View.VISIBLE, screen.findViewById(R.id.ll_close).getVisibility());

        // Back on the box tab, the phone songs are gone and Blue Sky is listed again.
        screen.musicHallOnclick(screen.findViewById(R.id.btn_music_hall));
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(texts(screen).contains("Blue Sky"));
        assertFalse(texts(screen).contains("Song B"));
    }

    private static View row(MusicHallActivity screen, String text) {
        // Walks up from the text view to the row, which is the view directly under the
        // RecyclerView and the one that takes the clicks.
        View v = withText(screen.getWindow().getDecorView(), text);
        while (!(v.getParent() instanceof RecyclerView)) {
            v = (View) v.getParent();
        }
        return v;
    }
}
