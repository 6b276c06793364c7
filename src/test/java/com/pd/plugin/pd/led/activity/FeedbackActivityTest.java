/*
 * Robolectric tests for the feedback screen, DeviceSetForFeedbackActivty, sending text to the
 * catalogue server. The title's right button sends whatever was typed. The tests check that empty
 * text is not sent and that a sent message carries "content" and platform 1. They also check that
 * long text is cut to at most 400 UTF-8 bytes, and that both a server reply and a failed call end
 * with a toast and the screen closing.
 */
package com.pd.plugin.pd.led.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.widget.EditText;

import com.google.gson.JsonObject;
import com.pd.plugin.pd.led.R;
import com.pd.plugin.pd.led.testing.BoxTesting;
import com.pd.standin.catalogue.CatalogueStandIn;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.nio.charset.StandardCharsets;

/** The feedback screen sends the typed text to the catalogue's feedback call (cmd 12). */
@RunWith(RobolectricTestRunner.class)
public class FeedbackActivityTest {
    private CatalogueStandIn catalogue;

    @Before
    public void setUp() throws Exception {
        // Each test starts its own catalogue server and closes it afterwards, so recorded requests
        // do not carry over between tests.
        catalogue = BoxTesting.startCatalogue();
    }

    @After
    public void tearDown() {
        catalogue.close();
    }

    private static DeviceSetForFeedbackActivty typed(String text) {
        // Builds and resumes a fresh screen, then puts the text into the feedback field, ready for
        // the send button.
        DeviceSetForFeedbackActivty screen = Robolectric.buildActivity(DeviceSetForFeedbackActivty.class).setup().get();
        ((EditText) screen.findViewById(R.id.et_feedback_context)).setText(text);
        return screen;
    }

    @Test
    public void typedTextSent() {
        // Nothing typed: nothing sent.
        DeviceSetForFeedbackActivty empty = typed("");
        empty.findViewById(R.id.tv_title_right).performClick();
        // Waits on a condition that never holds. It only lets time pass, so a request sent late
        // would still be caught by the next assertion.
        BoxTesting.waitFor(1, () -> false);
        assertTrue(catalogue.requests().isEmpty());
        assertFalse(empty.isFinishing());

        DeviceSetForFeedbackActivty screen = typed("The timer screen is hard to find");
        screen.findViewById(R.id.tv_title_right).performClick();
        assertTrue(BoxTesting.waitFor(() -> screen.isFinishing()));
        // A successful send shows the thank-you toast and finishes the screen.
        assertEquals("感谢您提的意见！", ShadowToast.getTextOfLatestToast());
        JsonObject sent = catalogue.feedback().get(0);
        assertEquals("The timer screen is hard to find", sent.get("content").getAsString());
        assertEquals(1, sent.get("platform").getAsInt());

        // Text over 400 bytes is cut to fit before it can be sent.
        StringBuilder longText = new StringBuilder();
        // 150 copies of a character that takes 3 bytes in UTF-8 make 450 bytes, over the 400-byte
        // limit.
        for (int i = 0; i < 150; i++) {
            longText.append('灯');
        }
        DeviceSetForFeedbackActivty second = typed(longText.toString());
        second.findViewById(R.id.tv_title_right).performClick();
        assertTrue(BoxTesting.waitFor(() -> catalogue.feedback().size() == 2));
        String cut = catalogue.feedback().get(1).get("content").getAsString();
        // The text is cut to 133 characters, which is 399 bytes. 134 characters would be 402
        // bytes, over the limit.
        assertEquals(133, cut.length());
        assertTrue(cut.getBytes(StandardCharsets.UTF_8).length <= 400);
    }

    @Test
    public void failedSendSaysSo() {
        DeviceSetForFeedbackActivty screen = typed("Server down");
        // Makes the catalogue answer 500 before the send. The screen still finishes but shows the
        // failure toast.
        catalogue.failWith(500);
        screen.findViewById(R.id.tv_title_right).performClick();
        assertTrue(BoxTesting.waitFor(() -> screen.isFinishing()));
        assertEquals("提交失败！", ShadowToast.getTextOfLatestToast());
    }
}
