/*
 * Opens MusicPcActivity against a BoxStandIn that setUp starts and connects, and reads the address
 * the screen shows. It then checks that the address answers HTTP while the screen is open and
 * refuses connections once every screen is closed. tearDown closes the screens before it stops the
 * box, the reverse of the order in setUp.
 */
package com.pd.plugin.pd.led.activity;

import static com.pd.plugin.pd.led.testing.BoxTesting.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.TextView;

import com.pd.plugin.pd.led.R;
import com.pd.plugin.pd.led.testing.BoxTesting;
import com.pd.plugin.pd.led.testing.MusicTesting;
import com.pd.standin.box.BoxStandIn;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.net.HttpURLConnection;
import java.net.URL;

/** The address the box opens for a PC to send songs to is shown while the screen is open. */
@RunWith(RobolectricTestRunner.class)
public class MusicPcActivityTest {
    private BoxStandIn box;

    @Before
    public void setUp() throws Exception {
        box = BoxTesting.startBox();
        MusicTesting.connect(box);
    }

    @After
    public void tearDown() {
        MusicTesting.closeAll();
        BoxTesting.stop(box);
    }

    @Test
    public void boxAddressShownThenClosed() throws Exception {
        MusicPcActivity screen = MusicTesting.open(MusicPcActivity.class, null);
        TextView address = screen.findViewById(R.id.tv_ip_text);
        // The text is polled with waitFor rather than read once, because it may not yet hold the
        // address right after the screen opens.
        assertTrue(waitFor(() -> address.getText().toString().startsWith("http://127.0.0.1:")));
        // the address answers while the screen is open
        HttpURLConnection open = (HttpURLConnection) new URL(address.getText() + "/upload").openConnection();
        // A bare request with no upload body gets 400; any HTTP status shows the port is
        // listening, while a refused connection would throw instead.
        assertEquals(400, open.getResponseCode());
        MusicTesting.closeAll();
        // Waiting for exactly one frame of command 4, sub-command 4 makes sure the screens'
        // closing has reached the box before the port is probed again.
        assertTrue(waitFor(() -> box.received(4, 4) == 1));
        HttpURLConnection closed = (HttpURLConnection) new URL(address.getText() + "/upload").openConnection();
        try {
            closed.getResponseCode();
            // Getting here means a status came back, so the port still listens and the test fails.
            throw new AssertionError("the box's address is still open");
        } catch (java.io.IOException expected) {
            // refused: the box closed it
        }
    }
}
