/*
 * Checks choosing songs in the music hall list hosted by MusicHallActivity, after logging in to a
 * box with one song. A long press on the song row enters choose mode and counts the song in the
 * bottom bar. A tap then unselects it, and cancel leaves choose mode.
 */
package com.pd.plugin.pd.led.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.jude.easyrecyclerview.EasyRecyclerView;
import com.pd.plugin.pd.led.R;
import com.pd.plugin.pd.led.testing.BoxTesting;
import com.pd.plugin.pd.led.testing.MusicTesting;
import com.pd.standin.box.BoxMusicCommands;
import com.pd.standin.box.BoxStandIn;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The music hall tab (addcenter.MusicHallFragment) hosted by MusicHallActivity rather than HomeActivity. */
@RunWith(RobolectricTestRunner.class)
public class MusicHallActivityTest {

    private BoxStandIn box;

    @Before
    public void setUp() throws Exception {
        box = BoxTesting.startBox();
        box.state.songs.add(BoxMusicCommands.song(box.state, 7, "Song", "Singer", "Album", 180000));
        BoxTesting.logIn(box);
        // Waits until the app has sent the box a request of that kind before any screen opens.
        assertTrue(BoxTesting.waitFor(() -> box.received(1, 2) > 0));
    }

    @After
    public void tearDown() {
        MusicTesting.closeAll();
        BoxTesting.stop(box);
    }

    @Test
    public void longPressOnASongChoosesItInTheActivitysBottomBar() {
        MusicHallActivity screen = MusicTesting.open(MusicHallActivity.class, null);
        RecyclerView list = ((EasyRecyclerView) screen.findViewById(R.id.easy_recylerview)).getRecyclerView();
        // Both the header and the song must be counted by the adapter and laid out as child views
        // before they are touched.
        assertTrue(BoxTesting.waitFor(() -> list.getAdapter().getItemCount() >= 2 && list.getChildCount() >= 2));

        list.getChildAt(1).performLongClick(); // row 0 is the header
        shadowOf(Looper.getMainLooper()).idle();
        TextView total = screen.findViewById(R.id.tv_total_num);
        assertTrue(total.isShown());
        // The bottom bar counts one chosen song.
        assertEquals(String.format(screen.getString(R.string.total_what_num_choose_song), 1), total.getText().toString());

        list.getChildAt(1).performClick(); // in choose mode a tap unselects instead of asking the box
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(String.format(screen.getString(R.string.total_what_num_choose_song), 0), total.getText().toString());

        screen.findViewById(R.id.tv_cancel).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Cancel hides the count and shows the close bar.
        assertFalse(total.isShown());
        assertEquals(View.VISIBLE, screen.findViewById(R.id.ll_close).getVisibility());
    }
}
