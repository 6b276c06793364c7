package com.pd.plugin.pd.led.control;

import static com.pd.plugin.pd.led.testing.BoxTesting.app;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.pd.plugin.pd.led.callback.EntityCallback;
import com.pd.plugin.pd.led.entity.CenterControl;
import com.pd.plugin.pd.led.protocol.net.UdpReceiveThread;
import com.pd.plugin.pd.led.testing.BoxTesting;
import com.pd.standin.box.BoxStandIn;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/** The UDP search, joined as the add screens join it: a receive thread on 9005 and WiredDeviceSearch. */
@RunWith(RobolectricTestRunner.class)
public class BoxSearchTest {

    /**
     * A copy-on-write list lets the test read results while the callback adds to it.
     */
    private final List<CenterControl> found = new CopyOnWriteArrayList<>();
    // Held here: WiredDeviceSearch keeps its callback only weakly.
    private final EntityCallback callback = found::add;
    private BoxStandIn box;
    private UdpReceiveThread receiver;
    private WiredDeviceSearch search;

    @Before
    public void setUp() throws Exception {
        box = BoxTesting.startBox();
    }

    @After
    public void tearDown() throws Exception {
        if (search != null) {
            search.stop();
        }
        if (receiver != null) {
            receiver.interrupt();
            // The join is bounded at 2 s, so a receiver that does not end cannot hang teardown.
            receiver.join(2000);
        }
        BoxTesting.stop(box);
    }

    @Test
    public void searchFindsTheBox() {
        receiver = new UdpReceiveThread(9005, "BoxSearchTest-Thread");
        receiver.start();
        search = new WiredDeviceSearch(app(), callback, null, null, null, "000000000000");
        search.start();
        // The search repeats every second of its 30 s countdown until the answer is read.
        assertTrue(BoxTesting.waitFor(() -> {
            // Each check advances the clock 1 s. waitFor's 250 checks (5 s × 50) therefore cover
            // up to 250 s of looper time, well past the 30 s countdown.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
            return !found.isEmpty();
        }));
        CenterControl box1 = found.get(0);
        assertEquals(box.state.name, box1.getDeviceName());
        assertEquals(box.state.identify, box1.getDeviceIdentify());
        assertEquals(box.state.mac, box1.getMac());
        assertEquals("127.0.0.1", box1.getIp());
        assertEquals(box.getPort(), box1.getPort());
    }
}
