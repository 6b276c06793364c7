package com.pd.plugin.pd.led.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.webkit.WebView;
import android.widget.TextView;

import com.pd.plugin.pd.led.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.InputStream;
import java.nio.charset.StandardCharsets;

/** The help screens show their pages from the app's assets. */
@RunWith(RobolectricTestRunner.class)
public class HelpPagesTest {
    private static final String ASSETS = "file:///android_asset/";

    /** The page the screen's web view loaded, which must be one of the app's assets, with its text. */
    private static String shownPage(Activity screen) throws Exception {
        // The URL last loaded by the web view, not what it rendered.
        String url = shadowOf((WebView) screen.findViewById(R.id.web_guild)).getLastLoadedUrl();
        // Must start with the asset prefix, so the rest of the URL is the asset's path.
        assertTrue(url, url.startsWith(ASSETS));
        try (InputStream in = RuntimeEnvironment.getApplication().getAssets().open(url.substring(ASSETS.length()))) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }

    @Test
    public void guideAndProblemPagesShown() throws Exception {
        // From the settings: the guide, under the default title.
        DeviceSetForGuideActivity guide = Robolectric.buildActivity(DeviceSetForGuideActivity.class).setup().get();
        assertTrue(shownPage(guide).contains("<h3>Guide</h3>"));
        // Without a "title" extra the title falls back to the devide_set_uestip string.
        assertEquals(guide.getString(R.string.devide_set_uestip), ((TextView) guide.findViewById(R.id.tv_title)).getText().toString());

        // From the connection screens: the page and title they pass.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), DeviceSetForGuideActivity.class)
                .putExtra("localUrl", "file:///android_asset/connect_centrol_help.html").putExtra("title", "连接帮助");
        DeviceSetForGuideActivity connect = Robolectric.buildActivity(DeviceSetForGuideActivity.class, intent).setup().get();
        assertTrue(shownPage(connect).contains("<h3>Connection help</h3>"));
        assertEquals("连接帮助", ((TextView) connect.findViewById(R.id.tv_title)).getText().toString());

        // The common-problems screen uses the same web_guild web view, so shownPage works on it
        // too.
        CommonProblemActivity problems = Robolectric.buildActivity(CommonProblemActivity.class).setup().get();
        assertTrue(shownPage(problems).contains("<h3>Common problems</h3>"));
    }
}
