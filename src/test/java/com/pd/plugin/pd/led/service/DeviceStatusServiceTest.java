/*
 * Plays the plug-in host: it sends start, pause and stop broadcasts and starts DeviceStatusService
 * from the intent the start broadcast produces. Reports are read from broadcasts with action
 * com.pd.plugin.host, whose hostReceiverKeyName extra holds JSON text. host() sends a broadcast
 * and idles the main looper, so receivers run before the next step. The test registers itself on
 * EventBus only around the push made while paused. tearDown destroys the service if the test still
 * holds it.
 */
package com.pd.plugin.pd.led.service;

import static com.pd.plugin.pd.led.testing.BoxTesting.app;
import static com.pd.plugin.pd.led.testing.BoxTesting.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.os.Parcel;

import com.pd.plugin.device.DeviceInfo;
import com.pd.plugin.pd.led.protocol.ProtocolEntity;
import com.pd.plugin.pd.led.testing.BoxTesting;
import com.pd.standin.box.BoxStandIn;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ServiceController;

import java.util.ArrayList;
import java.util.List;
import java.util.stream.Collectors;

/** Plug-in mode: the host's broadcasts drive DeviceStatusService, which reports the box's status back. */
@RunWith(RobolectricTestRunner.class)
public class DeviceStatusServiceTest {

    private BoxStandIn box;
    private ServiceController<DeviceStatusService> service;

    @Before
    public void setUp() throws Exception {
        box = BoxTesting.startBox();
    }

    @After
    public void tearDown() {
        if (service != null) {
            service.destroy();
        }
        BoxTesting.stop(box);
    }

    /**
     * volatile, so that onFrame's write is seen by the waitFor check on the test thread.
     */
    private volatile boolean pushed;

    /** Called after the service's own subscriber: the unbound status pushed by the box has been read. */
    @Subscribe(priority = -1)
    public void onFrame(ProtocolEntity frame) {
        // The |= keeps the flag true once any frame with cmd 2 and flag 0 has been seen.
        pushed |= frame.getCmd() == 2 && frame.getFlag() == 0;
    }

    /** The statuses reported in the host broadcast, oldest first. */
    private List<String> reports() {
        // Robolectric keeps broadcasts in send order, so index 0 is the first report.
        return shadowOf(app()).getBroadcastIntents().stream()
                .filter(i -> "com.pd.plugin.host".equals(i.getAction()))
                .map(i -> i.getStringExtra("hostReceiverKeyName")).collect(Collectors.toList());
    }

    private void host(Intent intent) {
        app().sendBroadcast(intent);
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void reportsTheHostsBoxes() {
        // The device list as the host writes it: a parcelled list of DeviceInfo.
        Parcel parcel = Parcel.obtain();
        // The order and types written must match what DeviceInfo(Parcel) reads; setDataPosition(0)
        // rewinds so it reads from the start.
        parcel.writeString("a4:c1:38:0b:2d:5e");
        parcel.writeString(box.state.name);
        parcel.writeString(box.state.identify);
        parcel.writeString("127.0.0.1");
        parcel.writeLong(0);
        parcel.writeString(null);
        parcel.setDataPosition(0);
        ArrayList<DeviceInfo> devices = new ArrayList<>();
        devices.add(new DeviceInfo(parcel));
        parcel.recycle();
        // The start broadcast carries the device list and the phone id; the app answers it by
        // starting the service, whose intent is then built.
        host(new Intent("com.pd.plugin.pd.led.start").putParcelableArrayListExtra("listKeyName", devices)
                .putExtra("phoneKeyName", "0a1b2c3d4e5f"));
        service = Robolectric.buildService(DeviceStatusService.class, shadowOf(app()).getNextStartedService())
                .create().startCommand(0, 1);

        // Never heard from: offline; then the box answers the status query, bound.
        assertTrue(waitFor(() -> reports().size() >= 2));
        assertTrue(reports().get(0).contains("\"isOnLine\":false"));
        assertTrue(reports().get(1).contains("\"isOnLine\":true"));
        assertTrue(reports().get(1).contains("\"isLocked\":true"));
        assertTrue(reports().get(1).contains("\"deviceMac\":\"" + box.state.mac + "\""));
        assertTrue(reports().get(1).contains("\"deviceIp\":\"127.0.0.1\""));

        // Paused, a changed status is not reported.
        host(new Intent("com.pd.plugin.pd.led.pause"));
        // Registering only now means the flag reflects the frame pushed after the pause.
        EventBus.getDefault().register(this);
        // Waiting until the pushed frame has been read makes an unchanged count of 2 mean that
        // nothing was reported while paused, not that the frame was still in flight.
        box.push(2, 0, null);
        assertTrue(waitFor(() -> pushed));
        EventBus.getDefault().unregister(this);
        assertEquals(2, reports().size());

        host(new Intent("com.pd.plugin.pd.led.stop"));
        // The stop broadcast makes the app stop the service, and Robolectric records that stop.
        assertEquals(DeviceStatusService.class.getName(),
                shadowOf(app()).getNextStoppedService().getComponent().getClassName());
        // Robolectric only records the stop, so the test destroys the service itself. It sets
        // service to null so tearDown does not destroy it twice, then checks that the static
        // instance was cleared.
        service.destroy();
        service = null;
        assertNull(DeviceStatusService.instance);
    }
}
