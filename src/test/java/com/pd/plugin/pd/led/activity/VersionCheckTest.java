package com.pd.plugin.pd.led.activity;

import static com.pd.plugin.pd.led.testing.BoxTesting.app;
import static com.pd.plugin.pd.led.testing.BoxTesting.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.app.DownloadManager;
import android.view.View;
import android.webkit.WebView;

import com.pd.plugin.pd.led.R;
import com.pd.plugin.pd.led.testing.BoxTesting;
import com.pd.plugin.pd.led.testing.MusicTesting;
import com.pd.plugin.pd.led.util.AppConfig;
import com.pd.plugin.pd.led.util.SharedPrefs;
import com.pd.plugin.pd.led.testing.LampTesting;
import com.pd.plugin.pd.led.view.UpdateAppDialog;
import com.pd.standin.box.BoxStandIn;
import com.pd.standin.catalogue.CatalogueStandIn;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowDownloadManager;
import org.robolectric.shadows.ShadowToast;

/** The app's version is checked against the catalogue on the home screen, and the about screen offers the newer one. */
@RunWith(RobolectricTestRunner.class)
public class VersionCheckTest {
    private BoxStandIn box;
    private CatalogueStandIn catalogue;

    @Before
    public void setUp() throws Exception {
        // Robolectric's package info is set before any screen opens, so the version the app sends
        // is known. offered() asserts that 5 arrives, and catalogue version 6 counts as newer
        // while 5 does not.
        shadowOf(app().getPackageManager()).getInternalMutablePackageInfo(app().getPackageName()).versionCode = 5;
        catalogue = BoxTesting.startCatalogue();
        box = BoxTesting.startBox();
    }

    @After
    public void tearDown() {
        MusicTesting.closeAll();
        BoxTesting.stop(box);
        catalogue.close();
    }

    private boolean checked() {
        // The check is the catalogue request with cmd 321, the same request offered() reads
        // app_ver from; waitFor gives it about 5 s.
        return waitFor(() -> catalogue.requests().stream().anyMatch(r -> r.cmd == 321));
    }

    private Dialog offered() throws Exception {
        // Version 6 is set before the app opens, so the first check already sees a version above
        // the app's 5.
        catalogue.setVersion("app", 6, "1.1", "Release notes", null);
        assertTrue(LampTesting.openThroughSplash(box, true) instanceof HomeActivity);
        assertTrue(waitFor(() -> ShadowDialog.getLatestDialog() instanceof UpdateAppDialog));
        // findFirst().get() needs the cmd 321 request to exist; it does, because the dialog has
        // already appeared.
        assertEquals(5, catalogue.requests().stream().filter(r -> r.cmd == 321).findFirst().get().g.get("app_ver").getAsInt());
        Dialog offer = ShadowDialog.getLatestDialog();
        assertTrue(offer.isShowing());
        // The release notes are loaded into a WebView as data, so the assertion reads the shadow's
        // last loadDataWithBaseURL call instead of view text.
        assertEquals("Release notes", shadowOf((WebView) offer.findViewById(R.id.tvContent)).getLastLoadDataWithBaseURL().data);
        return offer;
    }

    private static ShadowDownloadManager downloads() {
        // Both download tests count requests on this shadow of the system DownloadManager.
        return shadowOf((DownloadManager) app().getSystemService(DownloadManager.class));
    }

    /** The download the app queued, by the id it stored. */
    private static String queuedUri() {
        // The cast to Long requires the stored value to be a long; 0L is returned when no id was
        // stored.
        long id = (Long) SharedPrefs.getSharedValue(app(), AppConfig.downloadIdKey, 0L);
        return shadowOf(downloads().getRequest(id)).getUri().toString();
    }

    @Test
    public void homeOffersNewerVersionAndQueuesItsDownload() throws Exception {
        Dialog offer = offered();
        // btnRight accepts the offer: the dialog closes and exactly one request is queued for the
        // catalogue's /download/app.bin.
        offer.findViewById(R.id.btnRight).performClick();
        assertFalse(offer.isShowing());
        assertEquals(1, downloads().getRequestCount());
        assertEquals(catalogue.baseUrl() + "/download/app.bin", queuedUri());

        assertEquals("开始下载...", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aboutOffersTheVersionHomeWasToldOf() throws Exception {
        // btnLeft declines on home. The about screen is built afterwards and must still show the
        // badge, so the version home found outlives the dialog.
        offered().findViewById(R.id.btnLeft).performClick();
        DeviceSetForAboutActivity about = Robolectric.buildActivity(DeviceSetForAboutActivity.class).setup().get();
        assertEquals(View.VISIBLE, about.findViewById(R.id.tv_about_new).getVisibility());
        // The about screen's entry opens its own UpdateAppDialog. Accepting it gives a request
        // count of 1, so declining on home queued nothing.
        about.findViewById(R.id.tv_send_version).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof UpdateAppDialog && dialog.isShowing());
        dialog.findViewById(R.id.btnRight).performClick();
        assertFalse(dialog.isShowing());
        assertEquals(1, downloads().getRequestCount());
        assertEquals(catalogue.baseUrl() + "/download/app.bin", queuedUri());
    }

    @Test
    public void nothingShownWithoutANewerVersion() throws Exception {
        // The catalogue's version is the app's own: no dialog, no badge.
        catalogue.setVersion("app", 5, "1.0", "Same", null);
        LampTesting.openThroughSplash(box, true);
        // Waiting for the request proves the check ran, so a missing dialog cannot come from a
        // check that hasn't happened yet.
        assertTrue(checked());
        // A condition that is never true makes waitFor idle the main looper and sleep for about 1
        // s, which gives a reply time to raise a dialog.
        waitFor(1, () -> false);
        assertFalse(ShadowDialog.getLatestDialog() instanceof UpdateAppDialog);
        DeviceSetForAboutActivity about = Robolectric.buildActivity(DeviceSetForAboutActivity.class).setup().get();
        // With equal versions, both the badge and the send-version entry stay GONE.
        assertEquals(View.GONE, about.findViewById(R.id.tv_about_new).getVisibility());
        assertEquals(View.GONE, about.findViewById(R.id.tv_send_version).getVisibility());
    }
}
