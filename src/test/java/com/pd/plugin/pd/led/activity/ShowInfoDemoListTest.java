/*
 * Builds ShowInfoActivity with only a catalogue started and no box connected, once against a
 * working catalogue and once after failWith(500). On success, the list adapter, the song names and
 * the download button must be filled and the buffer spinner hidden. On failure, the spinner must
 * be hidden while the adapter stays null and the button text empty.
 */
package com.pd.plugin.pd.led.activity;

import static com.pd.plugin.pd.led.testing.BoxTesting.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;

import com.pd.plugin.pd.led.testing.BoxTesting;
import com.pd.standin.catalogue.CatalogueStandIn;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Without the box, the show-info screen loads the demo song list from the catalogue (cmd 13). */
@RunWith(RobolectricTestRunner.class)
public class ShowInfoDemoListTest {
    private CatalogueStandIn catalogue;

    @Before
    public void setUp() throws Exception {
        catalogue = BoxTesting.startCatalogue();
    }

    @After
    public void tearDown() {
        catalogue.close();
    }

    @Test
    public void demoListShownOrSpinnerStoppedOnFailure() {
        ShowInfoActivity screen = Robolectric.buildActivity(ShowInfoActivity.class).setup().get();
        assertTrue(waitFor(() -> screen.musicList.getAdapter() != null));
        assertEquals(3, screen.musicList.getAdapter().getCount());
        assertTrue(screen.songNames.containsAll(java.util.Arrays.asList("Morning Light", "Night Drive", "Quiet Rain")));
        // The button text carries the count of listed songs, 3.
        assertEquals("装载歌曲3首 点我下载", screen.downloadButton.getText().toString());
        assertTrue(screen.downloadButton.isShown());
        assertEquals(View.GONE, screen.buffer.getVisibility());
        // The screen's first catalogue request is the list request, and it carries pageNum 50.
        assertEquals(50, catalogue.requests().get(0).g.get("pageNum").getAsInt());

        // The failure is set before the second screen is built, so that screen's list request gets
        // the error reply.
        catalogue.failWith(500);
        ShowInfoActivity failed = Robolectric.buildActivity(ShowInfoActivity.class).setup().get();
        // A failed reply stops the spinner and lists nothing.
        assertTrue(waitFor(() -> failed.buffer.getVisibility() == View.GONE));
        assertEquals(null, failed.musicList.getAdapter());
        assertEquals("", failed.downloadButton.getText().toString());
    }
}
