/*
 * Robolectric tests for adding a box over the wire with EthernetAddActivity, run against a local
 * BoxStandIn server. Step 1's second child starts the search. Found boxes appear as rows, and the
 * bottom button either saves the checked row or cancels and closes. One test follows the success
 * path to the stored CenterControl and the next screen. The other covers no network, cancelling a
 * search, and the 30-second timeout with no reply.
 */
package com.pd.plugin.pd.led.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.pd.plugin.pd.led.R;
import com.pd.plugin.pd.led.cache.DbManager;
import com.pd.plugin.pd.led.entity.CenterControl;
import com.pd.plugin.pd.led.testing.BoxTesting;
import com.pd.plugin.pd.led.testing.MusicTesting;
import com.pd.plugin.pd.led.util.AppConfig;
import com.pd.standin.box.BoxStandIn;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.List;

/** A box is added over the wire (EthernetAddActivity) against the box stand-in. */
@RunWith(RobolectricTestRunner.class)
public class EthernetAddActivityTest {
    private BoxStandIn box;

    @Before
    public void setUp() throws Exception {
        // Clears the static DbManager instance before each test, so none is carried over from an
        // earlier test.
        DbManager.instance = null;
        box = BoxTesting.startBox();
        BoxTesting.nameAfterPort(box, "Hall");
    }

    @After
    public void tearDown() {
        // Teardown closes the screens first and then stops the box.
        MusicTesting.closeAll();
        BoxTesting.stop(box);
    }

    @Test
    public void boxFoundOnTheWireIsSavedAndItsLampsOpen() {
        EthernetAddActivity screen = start();
        // Child 1 of the step1 group is the button that starts the search.
        step1Button(screen, 1).performClick();
        // The search is asynchronous, so this polls until a row shows the box's name. By then the
        // box must have received commands (1, 1) and (1, 2).
        assertTrue(BoxTesting.waitFor(() -> AddBoxTesting.rows(screen).contains(box.state.name)));
        assertTrue(box.received(1, 1) > 0);
        assertTrue(box.received(1, 2) > 0);
        // Checks the row at the index where the box's name appears, so the test does not depend on
        // the row order.
        AddBoxTesting.checkRow(screen, AddBoxTesting.rows(screen).indexOf(box.state.name));
        // With a row checked, the bottom button saves the box. The screen finishes asynchronously,
        // which is why finishing is polled.
        screen.findViewById(R.id.tv_bottom).performClick();
        assertTrue(BoxTesting.waitFor(() -> screen.isFinishing()));

        // Exactly one CenterControl must be stored, and it must carry the box's identify, mac and
        // port.
        List<CenterControl> saved = BoxTesting.app().getDbHelper().queryAll(CenterControl.class);
        assertEquals(1, saved.size());
        assertEquals(box.state.identify, saved.get(0).getDeviceIdentify());
        assertEquals(box.state.mac, saved.get(0).getMac());
        assertEquals(box.getPort(), saved.get(0).getPort());
        // The address the box was reached at, the loopback address, ends up in
        // AppConfig.defaultName.
        assertEquals("127.0.0.1", AppConfig.defaultName);
        assertEquals(LightGroupMangerActivity.class.getName(),
                shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void noNetworkOrNoBoxFound() throws Exception {
        // No network: the error screen with the wired message.
        shadowOf(BoxTesting.app().getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(null);
        EthernetAddActivity screen = start();
        step1Button(screen, 1).performClick();
        // With no active network the screen never searches. It opens ErrorActivity instead and
        // passes the wired-network message id in "errorTypeResId". getIntExtra returns 0 when the
        // extra is missing.
        Intent error = shadowOf(screen).getNextStartedActivity();
        assertEquals(ErrorActivity.class.getName(), error.getComponent().getClassName());
        assertEquals(R.string.error_ethernet_add_msg, error.getIntExtra("errorTypeResId", 0));

        // Network back, box silent: cancelling while searching goes back to step 1; after 30 s the warning shows and
        // the bottom button closes the screen.
        BoxTesting.wifi("127.0.0.1");
        // A silent box never answers, so the search stays open with no rows.
        box.state.silent = true;
        step1Button(screen, 1).performClick();
        // Once searching has started, the bottom button exists. Tapping it cancels the search and
        // shows step 1 again.
        assertTrue(BoxTesting.waitFor(() -> screen.findViewById(R.id.tv_bottom) != null));
        screen.findViewById(R.id.tv_bottom).performClick();
        assertEquals(View.VISIBLE, screen.findViewById(R.id.step1).getVisibility());
        step1Button(screen, 1).performClick();
        // Waits until the second search has hidden step 1 before advancing the clock.
        assertTrue(BoxTesting.waitFor(() -> screen.findViewById(R.id.step1).getVisibility() == View.GONE));
        // Advances the main looper's clock 31 seconds, past the 30-second search limit, so the
        // timeout runs without a real wait.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(31));
        assertEquals(View.VISIBLE, screen.findViewById(R.id.ll_warn).getVisibility());
        // After the timeout the bottom button reads "complete", and tapping it finishes the screen
        // with no rows ever added.
        assertEquals(screen.getString(R.string.complete), ((TextView) screen.findViewById(R.id.tv_bottom)).getText().toString());
        screen.findViewById(R.id.tv_bottom).performClick();
        assertTrue(screen.isFinishing());
        assertTrue(AddBoxTesting.rows(screen).isEmpty());
    }

    private EthernetAddActivity start() {
        // Opens the screen through MusicTesting with no intent extras.
        return MusicTesting.open(EthernetAddActivity.class, null);
    }

    private static View step1Button(EthernetAddActivity screen, int index) {
        // Returns the step1 group's child at the given index. This is only valid while step1 keeps
        // that child order.
        return ((ViewGroup) screen.findViewById(R.id.step1)).getChildAt(index);
    }
}
