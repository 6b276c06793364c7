package com.pd.plugin.pd.led.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static com.pd.plugin.pd.led.testing.BoxTesting.waitFor;
import static com.pd.plugin.pd.led.testing.MusicTesting.texts;
import static com.pd.plugin.pd.led.testing.MusicTesting.withText;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.test.platform.app.InstrumentationRegistry;

import com.pd.plugin.pd.led.R;
import com.pd.plugin.pd.led.testing.BoxTesting;
import com.pd.plugin.pd.led.testing.MusicTesting;
import com.pd.standin.box.BoxStandIn;
import com.pd.standin.catalogue.CatalogueStandIn;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.Arrays;

/** The song search screen and its fragments search and show results from the catalogue stand-in. */
@RunWith(RobolectricTestRunner.class)
public class SearchSongActivityTest {
    private CatalogueStandIn catalogue;

    @Before
    public void setUp() throws Exception {
        catalogue = BoxTesting.startCatalogue();
        // A phone used by touch: the empty back button can't take the first focus from the search box.
        InstrumentationRegistry.getInstrumentation().setInTouchMode(true);
    }

    @After
    public void tearDown() {
        catalogue.close();
        EventBus.getDefault().removeAllStickyEvents();
    }

    @Test
    public void listsFiltersAndSearches() {
        ActivityController<SearchSongActivity> controller = Robolectric.buildActivity(SearchSongActivity.class).setup();
        SearchSongActivity screen = controller.get();
        // The search box has the focus, so the category panel shows; the clear button goes back to the song list.
        assertTrue(waitFor(() -> catalogue.requests().size() >= 3));
        screen.findViewById(R.id.iv_clear).performClick();
        assertTrue(waitFor(() -> texts(screen).containsAll(Arrays.asList("Morning Light", "Open Road", "语种", "风格"))));

        // The language filter lists the catalogue's categories; one chosen lists its songs.
        screen.findViewById(R.id.check_all_view).performClick();
        PopupWindow popup = shadowOf(screen.getApplication()).getLatestPopupWindow();
        GridView grid = (GridView) popup.getContentView().findViewById(R.id.mGridView);
        assertEquals("英语", ((TextView) grid.getAdapter().getView(1, null, grid).findViewById(R.id.mtext)).getText().toString());
        grid.performItemClick(null, 1, 1);
        assertTrue(waitFor(() -> !texts(screen).contains("Morning Light")));
        assertTrue(waitFor(() -> texts(screen).containsAll(Arrays.asList("Night Drive", "Open Road"))));
        assertEquals(2, last(8).g.get("cid").getAsInt());

        // A typed search shows the matching songs only.
        search(screen, "river");
        assertTrue(waitFor(() -> texts(screen).contains("River Song")));
        assertFalse(texts(screen).contains("Open Road"));
        assertEquals("river", last(10).g.get("key").getAsString());

        // A search that finds nothing shows the empty view.
        search(screen, "zzz");
        assertTrue(waitFor(() -> texts(screen).contains(screen.getString(R.string.change_name_try))));

        // A blank search is refused with a tip and sends nothing.
        search(screen, "   ");
        idleFor(500);
        assertEquals(screen.getString(R.string.invalidate_search), ShadowToast.getTextOfLatestToast());
        assertTrue(catalogue.requests().stream().noneMatch(r -> r.cmd == 10 && r.g.get("key").getAsString().trim().isEmpty()));

        // A search the catalogue fails ends on the empty view, not on the loading one.
        catalogue.failWith(500);
        search(screen, "river");
        assertTrue(waitFor(() -> texts(screen).contains(screen.getString(R.string.change_name_try))));
        controller.pause().stop().destroy();
    }

    @Test
    public void resultSentToTheBoxAndAllChecked() throws Exception {
        BoxStandIn box = BoxTesting.startBox();
        try {
            MusicTesting.connect(box);
            SearchSongActivity screen = MusicTesting.open(SearchSongActivity.class, null);
            assertTrue(waitFor(() -> catalogue.requests().size() >= 3));
            search(screen, "singer a");
            assertTrue(waitFor(() -> texts(screen).containsAll(Arrays.asList("Morning Light", "River Song"))));
            // A result's download button asks the box to download that song (MusicListRequest).
            ((View) withText(screen.getWindow().getDecorView(), "River Song").getParent()).findViewById(R.id.iv_expand).performClick();
            assertTrue(waitFor(() -> BoxTesting.lastReceived(box, 4, 1) != null));
            assertEquals("[102]", BoxStandIn.json(BoxTesting.lastReceived(box, 4, 1)).get("musicList").toString());

            // Check all chooses every result, a second tap none.
            TextView checkAll = screen.findViewById(R.id.tv_check_all);
            checkAll.performClick();
            assertEquals(R.drawable.bg_check, shadowOf(checkAll.getCompoundDrawables()[0]).getCreatedFromResId());
            checkAll.performClick();
            assertEquals(R.drawable.bg_uncheck, shadowOf(checkAll.getCompoundDrawables()[0]).getCreatedFromResId());
        } finally {
            MusicTesting.closeAll();
            BoxTesting.stop(box);
        }
    }

    @Test
    public void hotSearchesShownFromTheSavedCatalogue() {
        // The first visit shows and saves the hot searches (cmd 9); the category panel shows them from then on.
        ActivityController<SearchSongActivity> first = Robolectric.buildActivity(SearchSongActivity.class).setup();
        assertTrue(waitFor(() -> texts(first.get()).containsAll(Arrays.asList("Morning Light", "Night Drive", "Quiet Rain", "Singer B"))));
        idleFor(500);
        first.pause().stop().destroy();
        SearchSongActivity screen = Robolectric.buildActivity(SearchSongActivity.class).setup().get();
        assertTrue(waitFor(() -> texts(screen).containsAll(Arrays.asList("Morning Light", "Night Drive", "Quiet Rain", "Singer B"))));
        assertFalse(texts(screen).contains("Open Road"));

        // A hot song tapped is searched for.
        View tag = withText(screen.getWindow().getDecorView(), "Night Drive");
        tag.performClick();
        assertTrue(waitFor(() -> catalogue.requests().stream().anyMatch(r -> r.cmd == 10)));
        assertEquals("Night Drive", last(10).g.get("key").getAsString());
        assertEquals("Night Drive", ((EditText) screen.findViewById(R.id.et_search)).getText().toString());
    }

    private CatalogueStandIn.Request last(int cmd) {
        CatalogueStandIn.Request found = null;
        for (CatalogueStandIn.Request r : catalogue.requests()) {
            if (r.cmd == cmd) found = r;
        }
        return found;
    }

    private static void search(Activity screen, String text) {
        EditText box = screen.findViewById(R.id.et_search);
        box.setText(text);
        box.onEditorAction(3);
        idleFor(10);
    }

    static void idleFor(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }
}
