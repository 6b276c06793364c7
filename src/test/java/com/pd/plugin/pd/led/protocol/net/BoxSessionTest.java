package com.pd.plugin.pd.led.protocol.net;

import static com.pd.plugin.pd.led.testing.BoxTesting.app;
import static com.pd.plugin.pd.led.testing.BoxTesting.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;

import com.pd.plugin.pd.led.activity.SplashActivity;
import com.pd.plugin.pd.led.entity.CenterControl;
import com.pd.plugin.pd.led.event.BoxEvent;
import com.pd.plugin.pd.led.event.EmptyEvent;
import com.pd.plugin.pd.led.service.ConnectCheckService;
import com.pd.plugin.pd.led.testing.BoxTesting;
import com.pd.plugin.pd.led.util.AppConfig;
import com.pd.plugin.pd.led.util.SharedPrefs;
import com.pd.standin.box.BoxStandIn;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The session with the box: the app opened on a stored box connects (ConnectCheckService) only on
 * Wi-Fi in the box's subnet, logs in when the box asks (again after a refusal), beats, drops a silent
 * link, and resets and reconnects on network changes (NetworkStatusReceiver).
 */
@RunWith(RobolectricTestRunner.class)
public class BoxSessionTest {

    /**
     * Copy-on-write, so waitFor can scan the list while subscribers append to it.
     */
    public final List<Object> events = new CopyOnWriteArrayList<>();
    private BoxStandIn box;
    private ActivityController<SplashActivity> splash;

    @Subscribe
    public void onBoxEvent(BoxEvent event) {
        events.add(event.getType());
    }

    @Subscribe
    public void onConnectState(EmptyEvent event) {
        events.add("state");
    }

    @Before
    public void setUp() throws Exception {
        box = BoxTesting.startBox();
        // With a 1000 ms timeout, a silent link is dropped after 2 s unread instead of after the
        // default.
        AppConfig.timeoutMillis = 1000;
        app().stopHeartbeat();
        // Registered last in setUp and unregistered first in tearDown, so only this test's events
        // are recorded.
        EventBus.getDefault().register(this);
    }

    @After
    public void tearDown() {
        EventBus.getDefault().unregister(this);
        if (splash != null) {
            splash.destroy();
        }
        BoxTesting.stop(box);
    }

    /** The app opened on a stored box: the splash screen starts the check service, which connects it. */
    private void openAppOnStoredBox() {
        BoxTesting.storeBox(box);
        splash = Robolectric.buildActivity(SplashActivity.class).setup();
        // Idling 1 s of Robolectric's clock lets the splash screen get to starting the check
        // service.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        runCheckService();
    }

    private void runCheckService() {
        // getNextStartedService consumes the recorded intent; the assertion fails if anything
        // other than ConnectCheckService was started first.
        Intent check = shadowOf(app()).getNextStartedService();
        assertEquals(ConnectCheckService.class.getName(), check.getComponent().getClassName());
        // Robolectric only records a started service, so the test builds and runs it from the
        // recorded intent, which keeps that intent's extras.
        Robolectric.buildService(ConnectCheckService.class, check).create().startCommand(0, 1);
    }

    /**
     * The key holds only address and port; isRegistered is queried with it to see whether a
     * connection to the box exists.
     */
    private static KeyObject boxKey() {
        KeyObject key = new KeyObject();
        key.serverIp = "127.0.0.1";
        key.port = AppConfig.port;
        return key;
    }

    @Test
    public void connectsLogsInAndBeats() {
        openAppOnStoredBox();
        assertTrue(waitFor(() -> events.contains(BoxEvent.LOGIN_SUCCESS)));
        assertTrue(events.contains("state"));
        // Exactly one (1,2) frame means one login. Later, at least two (1,3) frames are awaited as
        // the beats.
        assertEquals(1, box.receivedTcp(1, 2));
        assertEquals(box.state.name, app().getDeviceStatus().getDeviceInfo().getName());
        assertTrue(app().getDeviceStates().containsValue(true));
        assertTrue(shadowOf(app()).getBroadcastIntents().stream().anyMatch(i -> "sendLoginSuc".equals(i.getAction())));
        assertTrue(waitFor(() -> box.receivedTcp(1, 3) >= 2));
        assertFalse(events.contains(BoxEvent.CONNECT_FAILED));
    }

    @Test
    public void silentBoxIsDropped() {
        openAppOnStoredBox();
        assertTrue(waitFor(() -> events.contains(BoxEvent.LOGIN_SUCCESS)));
        box.state.silent = true;
        // The code waits 10 s after connecting, then drops a link unread for twice AppConfig.timeoutMillis.
        assertTrue(waitFor(20, () -> events.contains(BoxEvent.CONNECT_FAILED)));
        // The box's connection count reaching 0 shows that the app really closed the link, not
        // just reported a failure.
        assertTrue(waitFor(() -> box.connectionCount() == 0));
    }

    @Test
    public void refusedLoginIsAskedAgain() {
        box.state.refuseLogin = true;
        openAppOnStoredBox();
        // The refused login leaves the device status null, and exactly one login has been sent so
        // far.
        assertTrue(waitFor(() -> box.receivedTcp(1, 2) == 1));
        assertNull(app().getDeviceStatus());
        // The box answers the next frame with -100 (not logged in), and the app logs in again.
        box.state.refuseLogin = false;
        // A second login frame, together with a non-null status, shows that the app answered the
        // -100 by logging in again.
        assertTrue(waitFor(() -> box.receivedTcp(1, 2) >= 2 && app().getDeviceStatus() != null));
    }

    @Test
    public void connectsOnlyOnWifiInTheBoxSubnet() throws Exception {
        BoxTesting.wifi("192.168.1.5");
        openAppOnStoredBox();
        assertTrue(events.contains(BoxEvent.CONNECT_FAILED));
        // In the second half there is no active network at all. disconnectAll removes what the
        // first attempt left, and the service runs again from a plain intent.
        shadowOf(app().getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(null);
        BoxConnection.disconnectAll();
        Robolectric.buildService(ConnectCheckService.class, new Intent(app(), ConnectCheckService.class))
                .create().startCommand(0, 1);
        assertFalse(BoxConnection.isRegistered(boxKey()));
        assertEquals(0, box.connectionCount());
    }

    @Test
    public void networkChangesResetAndReconnect() throws Exception {
        openAppOnStoredBox();
        assertTrue(waitFor(() -> events.contains(BoxEvent.LOGIN_SUCCESS)));
        shadowOf(app().getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(null);
        // A connectivity broadcast with no active network must close the box link and clear every
        // device state.
        app().sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        assertTrue(waitFor(() -> box.connectionCount() == 0));
        assertFalse(app().getDeviceStates().containsValue(true));
        BoxTesting.wifi("127.0.0.1");
        app().sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        shadowOf(Looper.getMainLooper()).idle();
        // peekNextStartedService leaves the intent queued for runCheckService, which then runs
        // with deviceShouldFirstQuery set.
        assertTrue(shadowOf(app()).peekNextStartedService().getBooleanExtra("deviceShouldFirstQuery", false));
        runCheckService();
        // A second login frame, 2 in all, shows the reconnect logged in again on the restored
        // Wi-Fi.
        assertTrue(waitFor(() -> box.receivedTcp(1, 2) == 2 && app().getDeviceStates().containsValue(true)));
    }
}
