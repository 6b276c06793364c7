package com.pd.plugin.pd.led.activity;

import static com.pd.plugin.pd.led.testing.BoxTesting.app;
import static com.pd.plugin.pd.led.testing.BoxTesting.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.pd.plugin.pd.led.R;
import com.pd.plugin.pd.led.entity.CenterControl;
import com.pd.plugin.pd.led.event.BoxEvent;
import com.pd.plugin.pd.led.testing.BoxTesting;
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

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/** The screen shown when the box's link fails: retry reconnects, or, failing again, forgets the box. */
@RunWith(RobolectricTestRunner.class)
public class BoxFailConnectActivityTest {

    public final List<Integer> events = new CopyOnWriteArrayList<>();
    private BoxStandIn box;
    private ActivityController<BoxFailConnectActivity> controller;
    private BoxFailConnectActivity screen;

    @Subscribe
    public void onBoxEvent(BoxEvent event) {
        events.add(event.getType());
    }

    /** A stored box the app is logged in to, then gone: the failure screen opens as the home screens open it. */
    @Before
    public void setUp() throws Exception {
        box = BoxTesting.startBox();
        EventBus.getDefault().register(this);
        BoxTesting.logIn(BoxTesting.storeBox(box));
        assertTrue(waitFor(() -> events.contains(BoxEvent.LOGIN_SUCCESS)));
        controller = Robolectric.buildActivity(BoxFailConnectActivity.class,
                new Intent(app(), BoxFailConnectActivity.class).putExtra("msg", "")).setup();
        screen = controller.get();
        box.close();
        assertTrue(waitFor(() -> events.contains(BoxEvent.CONNECT_FAILED)));
    }

    @After
    public void tearDown() {
        EventBus.getDefault().unregister(this);
        controller.destroy();
        BoxTesting.stop(box);
    }

    @Test
    public void retryReconnectsOnceTheBoxAnswers() throws Exception {
        box.start();
        screen.findViewById(R.id.tvRetryBox).performClick();
        assertTrue(waitFor(() -> screen.isFinishing()));
        assertEquals(2, box.receivedTcp(1, 2));
    }

    @Test
    public void failedRetryForgetsTheBox() throws Exception {
        // The box is still gone: the refused connect fails the retry.
        screen.findViewById(R.id.tvRetryBox).performClick();
        assertTrue(waitFor(() -> shadowOf(screen).peekNextStartedActivity() != null));
        assertEquals(AddCenterControlActivity.class.getName(),
                shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
        assertTrue(app().getDbHelper().queryAll(CenterControl.class).isEmpty());
        assertEquals("", SharedPrefs.getSharedValue(app(), "lastOperateDeviceIdentify", ""));
        assertTrue(screen.isFinishing());
    }
}
