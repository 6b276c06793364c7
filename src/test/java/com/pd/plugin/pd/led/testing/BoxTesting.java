package com.pd.plugin.pd.led.testing;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Handler;
import android.os.Looper;

import com.pd.plugin.pd.led.LedLightApplication;
import com.pd.plugin.pd.led.cache.DbManager;
import com.pd.plugin.pd.led.control.UdpBroadcastSender;
import com.pd.plugin.pd.led.entity.CenterControl;
import com.pd.plugin.pd.led.protocol.ProtocolEntity;
import com.pd.plugin.pd.led.protocol.net.BoxConnection;
import com.pd.plugin.pd.led.util.AppConfig;
import com.pd.plugin.pd.led.util.SharedPrefs;
import com.pd.standin.box.BoxStandIn;
import com.pd.standin.catalogue.CatalogueStandIn;

import org.greenrobot.eventbus.EventBus;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowWifiInfo;

import java.io.IOException;
import java.lang.reflect.Field;
import java.net.InetAddress;
import java.util.Locale;
import java.util.function.BooleanSupplier;

/**
 * Shared helper for Robolectric tests against the box stand-in: a Wi-Fi link on 127.0.0.1 through
 * Robolectric's shadows, the search's broadcast address on 127.0.0.1, the stand-in started on a free
 * port (AppConfig.port is set to it, as the app sets it from the search answer), a bounded wait that
 * idles the main looper, the box stored as the app stores an added one, and a stop that closes the stand-in and every link, timer and setting the
 * app kept in static state.
 */
public final class BoxTesting {

    /**
     * Captured when BoxTesting is first loaded, so it must be loaded before any test changes these
     * fields; stop() puts these values back.
     */
    private static final int PORT = AppConfig.port;
    private static final String MAC = AppConfig.defaultMac;
    private static final long TIMEOUT = AppConfig.timeoutMillis;

    private BoxTesting() {
    }

    public static LedLightApplication app() {
        return (LedLightApplication) RuntimeEnvironment.getApplication();
    }

    /** The phone on a connected Wi-Fi with this address (127.0.0.1 to share the box's subnet). */
    public static void wifi(String ip) throws IOException {
        AppConfig.broadcastAddress = "127.0.0.1";
        Context context = RuntimeEnvironment.getApplication();
        shadowOf(context.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(
                ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI,
                        0, true, NetworkInfo.State.CONNECTED));
        // WifiInfo has no public constructor, so the shadow makes the instance.
        WifiInfo info = ShadowWifiInfo.newInstance();
        shadowOf(info).setInetAddress(InetAddress.getByName(ip));
        shadowOf(context.getSystemService(WifiManager.class)).setConnectionInfo(info);
    }

    /** Wi-Fi on 127.0.0.1 and a started box stand-in; AppConfig.port is its port. */
    public static BoxStandIn startBox() throws IOException {
        // A main-thread message an earlier test left pending would otherwise keep this test's MAIN
        // events from arriving.
        restartEventBusMainThread();
        wifi("127.0.0.1");
        BoxStandIn box = new BoxStandIn(0);
        box.start();
        AppConfig.port = box.getPort();
        return box;
    }

    /** Names the box after its port ("Hall 40123", "HALL-40123"): a box of another test run on this machine can't pass for it. */
    public static void nameAfterPort(BoxStandIn box, String name) {
        box.state.name = name + " " + box.getPort();
        box.state.identify = name.toUpperCase(Locale.ROOT) + "-" + box.getPort();
    }

    /**
     * For @After: the app's links, heartbeat and UDP search socket, the stand-in, the settings the test or app changed,
     * and the app's static database holder.
     */
    public static void stop(BoxStandIn box) {
        app().stopHeartbeat();
        BoxConnection.disconnectAll();
        UdpBroadcastSender.getInstance(null).close();
        // Null is accepted for a test that never started a box or whose box failed to start.
        if (box != null) {
            box.close();
        }
        // Events the closed links posted for the main thread are delivered before Robolectric clears its queue.
        restartEventBusMainThread();
        // Runs after the restart, so the events that message releases are delivered now rather
        // than lost.
        shadowOf(Looper.getMainLooper()).idle();
        AppConfig.port = PORT;
        AppConfig.defaultMac = MAC;
        AppConfig.defaultName = null;
        AppConfig.timeoutMillis = TIMEOUT;
        // The database holder is a static singleton that outlives the test's app: the next app opens its own.
        DbManager.instance = null;
        // Sticky events would otherwise reach the next test's subscribers as soon as they
        // register.
        EventBus.getDefault().removeAllStickyEvents();
    }

    /** The catalogue stand-in started and installed on the app's OkHttp client; close() it in @After. */
    public static CatalogueStandIn startCatalogue() throws IOException {
        CatalogueStandIn catalogue = CatalogueStandIn.start();
        catalogue.install();
        return catalogue;
    }

    /**
     * EventBus hands events for the main thread to one Handler message at a time; when Robolectric clears the main
     * looper's queue after a test with such a message pending, EventBus waits for it forever and no later test gets
     * a MAIN event posted from another thread. One more message restarts it (harmless when nothing is pending).
     */
    public static void restartEventBusMainThread() {
        try {
            // Reads a private field of EventBus; if that field is not there, the test fails with
            // IllegalStateException.
            Field poster = EventBus.class.getDeclaredField("mainThreadPoster");
            poster.setAccessible(true);
            ((Handler) poster.get(EventBus.getDefault())).sendEmptyMessage(0);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    /** The last frame cmd/subCmd the box got, or null. */
    public static ProtocolEntity lastReceived(BoxStandIn box, int cmd, int subCmd) {
        ProtocolEntity found = null;
        for (ProtocolEntity e : box.received()) {
            if (e.getCmd() == cmd && e.getSubCmd() == subCmd) {
                found = e;
            }
        }
        return found;
    }

    /** Waits up to about 5 s for the condition, idling the main looper between checks. */
    public static boolean waitFor(BooleanSupplier condition) {
        // 5 s is 250 checks, with a 20 ms sleep between checks.
        return waitFor(5, condition);
    }

    public static boolean waitFor(int seconds, BooleanSupplier condition) {
        // Counted sleeps: the app's timers run on real time, the main looper on Robolectric's clock.
        for (int i = 0; i < seconds * 50; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            // Checked after idling, so work the app posted to the main thread is done first; a
            // condition already true returns without sleeping.
            if (condition.getAsBoolean()) {
                return true;
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                // The interrupt flag is set again for the caller, and the wait counts as failed.
                Thread.currentThread().interrupt();
                return false;
            }
        }
        return false;
    }

    /** The box as the app stores it once added: a CenterControl row, and the last used box in the preferences. */
    public static CenterControl storeBox(BoxStandIn box) {
        CenterControl stored = saveBox(box);
        SharedPrefs.putSharedValue(app(), "lastOperateDeviceIdentify", box.state.identify);
        SharedPrefs.putSharedValue(app(), "firstOpen", false); // a box is added after the welcome guide
        return stored;
    }

    /** The box's CenterControl row saved in the app's database. */
    public static CenterControl saveBox(BoxStandIn box) {
        CenterControl stored = new CenterControl();
        stored.setDeviceIdentify(box.state.identify);
        stored.setDeviceName(box.state.name);
        stored.setIp("127.0.0.1");
        stored.setPort(box.getPort());
        stored.setMac(box.state.mac);
        app().getDbHelper().save(stored);
        return stored;
    }

    /** The box (unnamed, on AppConfig.port) becomes the app's current box and the app logs in to it; see logIn(CenterControl). */
    public static void logIn(BoxStandIn box) {
        CenterControl control = new CenterControl();
        control.setDeviceIdentify(box.state.identify);
        control.setIp("127.0.0.1");
        control.setPort(AppConfig.port);
        control.setMac(box.state.mac);
        logIn(control);
    }

    /**
     * The box becomes the app's current target (as a stored box is made current) and the app connects and logs in
     * to it; the caller waits for what it needs of the answer.
     */
    public static void logIn(CenterControl control) {
        app().setCenterControlTarget(control.getDeviceIdentify(), control.getIp(), control.getPort(), control.getMac());
        app().setDeviceState(control, false);
        app().sendToTarget(control.getIp(), control.getPort());
    }
}
