package com.pd.plugin.pd.led;

import static com.pd.plugin.pd.led.testing.BoxTesting.app;
import static com.pd.plugin.pd.led.testing.BoxTesting.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.appwidget.AppWidgetManager;
import android.content.Intent;
import android.os.Looper;
import android.widget.Button;

import com.pd.plugin.pd.led.activity.HomeActivity;
import com.pd.plugin.pd.led.testing.BoxTesting;
import com.pd.plugin.pd.led.testing.MusicTesting;
import com.pd.standin.box.BoxMusicCommands;
import com.pd.standin.box.BoxStandIn;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAppWidgetManager;

/** While the app runs and is logged in, the widget's button plays and pauses the box. */
@RunWith(RobolectricTestRunner.class)
public class ExampleAppWidgetProviderPlayTest {
    private BoxStandIn box;

    @Before
    public void setUp() throws Exception {
        box = BoxTesting.startBox();
        box.state.songs.add(BoxMusicCommands.song(box.state, 11, "Blue Sky", "Singer A", "First", 200000));
        MusicTesting.connect(box);
    }

    @After
    public void tearDown() {
        MusicTesting.closeAll();
        BoxTesting.stop(box);
    }

    @Test
    public void buttonPlaysAndPausesTheBox() {
        MusicTesting.open(HomeActivity.class, null);
        ShadowAppWidgetManager widgets = shadowOf(AppWidgetManager.getInstance(app()));
        int id = widgets.createWidget(ExampleAppWidgetProvider.class, R.layout.example_appwidget);
        // The broadcast triggers the provider's update of all widgets, and idling the main looper
        // lets it run before the button is read.
        app().sendBroadcast(new Intent("com.example.widget.UPDATE_ALL"));
        shadowOf(Looper.getMainLooper()).idle();

        click(widgets.getViewFor(id).findViewById(R.id.btn_show));
        // Frames arrive asynchronously, so the count is polled; waiting for 1 and then 2 shows
        // that each press sends exactly one frame.
        assertTrue(waitFor(() -> box.received(3, 5) == 1));
        int first = type(0);
        click(widgets.getViewFor(id).findViewById(R.id.btn_show));
        assertTrue(waitFor(() -> box.received(3, 5) == 2));
        // Play (3) and Pause (4) in turn, the label showing what the next press does
        assertEquals(7, first + type(1));
        // After a final Play the box should report playStatus 1, and after a final Pause 2; the
        // label then names the other action.
        assertTrue(waitFor(() -> box.state.music != null && box.state.music.get("playStatus").getAsInt() == (type(1) == 3 ? 1 : 2)));
        assertEquals(app().getString(type(1) == 3 ? R.string.pause : R.string.play),
                ((Button) widgets.getViewFor(id).findViewById(R.id.btn_show)).getText().toString());
    }

    private static void click(android.view.View button) {
        button.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The type (MediaOperateRequest) of the n-th media control frame the box got. */
    private int type(int n) {
        // Skips the first n matching frames and returns 0 when fewer than n + 1 have been
        // received.
        return box.received().stream().filter(e -> e.getCmd() == 3 && e.getSubCmd() == 5).skip(n).findFirst()
                .map(e -> BoxStandIn.json(e).get("type").getAsInt()).orElse(0);
    }
}
