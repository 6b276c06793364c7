package com.pd.plugin.pd.led.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.jude.easyrecyclerview.EasyRecyclerView;
import com.pd.plugin.pd.led.LedLightApplication;
import com.pd.plugin.pd.led.R;
import com.pd.plugin.pd.led.cache.DbManager;
import com.pd.plugin.pd.led.entity.CenterControl;
import com.pd.plugin.pd.led.testing.BoxTesting;
import com.pd.plugin.pd.led.util.AppConfig;
import com.pd.standin.box.BoxMusicCommands;
import com.pd.standin.box.BoxStandIn;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/** The music hall tab (addcenter.MusicHallFragment) hosted by MusicHallActivity rather than HomeActivity. */
@RunWith(RobolectricTestRunner.class)
public class MusicHallActivityTest {

    private BoxStandIn box;
    private ActivityController<MusicHallActivity> screen;

    @Before
    public void setUp() throws Exception {
        box = BoxTesting.startBox();
        box.state.songs.add(BoxMusicCommands.song(box.state, 7, "Song", "Singer", "Album", 180000));
        LedLightApplication app = BoxTesting.app();
        CenterControl chosen = new CenterControl();
        chosen.setDeviceIdentify(box.state.identify);
        chosen.setIp("127.0.0.1");
        chosen.setPort(AppConfig.port);
        chosen.setMac(box.state.mac);
        app.setCenterControlTarget(chosen.getDeviceIdentify(), chosen.getIp(), chosen.getPort(), chosen.getMac());
        app.setDeviceState(chosen, false);
        app.sendToTarget("127.0.0.1", AppConfig.port);
        assertTrue(BoxTesting.waitFor(() -> box.received(1, 2) > 0));
    }

    @After
    public void tearDown() {
        if (screen != null) {
            screen.pause().stop().destroy();
        }
        BoxTesting.stop(box);
        DbManager.instance = null; // the next test's application opens its own database
    }

    @Test
    public void longPressOnASongChoosesItInTheActivitysBottomBar() {
        screen = Robolectric.buildActivity(MusicHallActivity.class).setup();
        RecyclerView list = ((EasyRecyclerView) screen.get().findViewById(R.id.easy_recylerview)).getRecyclerView();
        assertTrue(BoxTesting.waitFor(() -> list.getAdapter().getItemCount() >= 2 && list.getChildCount() >= 2));

        list.getChildAt(1).performLongClick(); // row 0 is the header
        shadowOf(Looper.getMainLooper()).idle();
        TextView total = screen.get().findViewById(R.id.tv_total_num);
        assertTrue(total.isShown());
        assertEquals(String.format(screen.get().getString(R.string.total_what_num_choose_song), 1), total.getText().toString());

        list.getChildAt(1).performClick(); // in choose mode a tap unselects instead of asking the box
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(String.format(screen.get().getString(R.string.total_what_num_choose_song), 0), total.getText().toString());

        screen.get().findViewById(R.id.tv_cancel).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(total.isShown());
        assertEquals(View.VISIBLE, screen.get().findViewById(R.id.ll_close).getVisibility());
    }
}
