/*
 * Drives the timer list screen, and the timer edit screen it opens, against a BoxStandIn that
 * holds one timer. The list runs through MusicTesting's controller. Before a sub screen is opened
 * from the list's intent the list is paused, and once the sub screen finishes the list is resumed
 * and shows the box's updated timers. rows() flattens each list row into one string; the tests
 * compare these strings and the box's stored timer JSON.
 */
package com.pd.plugin.pd.led.activity;

import static com.pd.plugin.pd.led.testing.BoxTesting.waitFor;
import static com.pd.standin.box.BoxSettingCommands.CLOSE;
import static com.pd.standin.box.BoxSettingCommands.timer;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.pd.plugin.pd.led.R;
import com.pd.plugin.pd.led.testing.BoxTesting;
import com.pd.plugin.pd.led.testing.MusicTesting;
import com.pd.plugin.pd.led.testing.LampTesting;
import com.pd.standin.box.BoxStandIn;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** The box's timers are listed (1/8), switched, edited, added and deleted (1/7). */
@RunWith(RobolectricTestRunner.class)
public class DeviceSetForTimerActivtyTest {

    private BoxStandIn box;
    private DeviceSetForTimerListActivty list;

    @Before
    public void setUp() throws Exception {
        box = BoxTesting.startBox();
        // Time counts seconds from midnight: 7 * 3600 + 30 * 60 = 27000 shows as 07:30. Week bits
        // 1 and 3 (0b1010) give Monday and Wednesday.
        timer(box.state, 1, 7 * 3600 + 30 * 60, 0b1010, 1, true);     // 07:30 Mon Wed, lamps on
        LampTesting.connect(box);
        list = MusicTesting.open(DeviceSetForTimerListActivty.class, null);
        // The week text ends with its own space, which gives the two spaces before on in the
        // joined row.
        assertTrue(waitFor(() -> rows().equals(Arrays.asList("07:30 开灯 周一 周三  on"))));
    }

    @After
    public void tearDown() {
        MusicTesting.closeAll();
        BoxTesting.stop(box);
    }

    @Test
    public void timersSwitchedEditedAddedAndDeleted() {
        // The row's switch icon turns the timer off: the row shows off and the box stores action
        // CLOSE.
        LampTesting.grid(list).getChildAt(0).findViewById(R.id.iv_item_timer_onoff).performClick();
        assertTrue(waitFor(() -> rows().equals(Arrays.asList("07:30 开灯 周一 周三  off"))));
        assertEquals(CLOSE, box.state.timers.get(0).get("action").getAsInt());

        // Edit: an hour later, Friday too, lamps off.
        LampTesting.grid(list).getChildAt(0).performClick();
        // The tap's intent is taken from the list's queue and opened as a separate screen.
        DeviceSetForTimerActivty edit = sub(shadowOf(list).getNextStartedActivity());
        // One hour increment moves 07:30 to 08:30, stored as 8 * 3600 + 30 * 60 = 30600 seconds.
        edit.timePicker.findViewById(R.id.hour).findViewById(R.id.increment).performClick();
        // week_5 adds bit 5, so 0b1010 becomes 0b101010: Monday, Wednesday and Friday.
        edit.findViewById(R.id.week_5).performClick();
        edit.findViewById(R.id.rb_timer_statu_off).performClick();
        edit.findViewById(R.id.tv_title_right).performClick();
        assertTrue(waitFor(edit::isFinishing));
        // The list is resumed only after the edit screen finishes, as happens when returning to
        // it.
        MusicTesting.controller(list).resume();
        JsonObject edited = box.state.timers.get(0);
        assertEquals(8 * 3600 + 30 * 60, edited.get("execTime").getAsInt());
        assertEquals(0b101010, edited.get("week").getAsInt());
        // The off radio button is stored as operate 2.
        assertEquals(2, edited.get("operate").getAsInt());

        // Add: a new one at the picker's time, every day unchecked (once), lamps on.
        list.findViewById(R.id.btn_add_timer).performClick();
        DeviceSetForTimerActivty add = sub(shadowOf(list).getNextStartedActivity());
        // The add screen starts at the picker's current time with no days checked. Saving at once
        // creates a timer that the box numbers 2.
        add.findViewById(R.id.tv_title_right).performClick();
        assertTrue(waitFor(add::isFinishing));
        MusicTesting.controller(list).resume();
        assertTrue(waitFor(() -> rows().size() == 2));
        assertEquals(2, box.state.timers.get(1).get("id").getAsInt());
        // The edited 08:30 timer is still the first row.
        assertEquals("08:30 关灯 周一 周三 周五  off", rows().get(0));

        // Delete: long press checks the first, the bottom button asks, OK deletes.
        LampTesting.grid(list).getChildAt(0).performLongClick();
        // With a row checked, the bottom button opens the delete popup instead of adding. OK
        // deletes the checked timer and leaves only timer 2.
        list.findViewById(R.id.btn_add_timer).performClick();
        list.deletePopup.getContentView().findViewById(R.id.bt_ok).performClick();
        assertTrue(waitFor(() -> rows().size() == 1));
        assertEquals(1, box.state.timers.size());
        assertEquals(2, box.state.timers.get(0).get("id").getAsInt());
    }

    @Test
    public void refusedSaveKeepsTheScreenOpen() {
        LampTesting.grid(list).getChildAt(0).performClick();
        Intent editing = shadowOf(list).getNextStartedActivity();
        box.state.timers.clear();       // the box lost it meanwhile: the update is refused
        DeviceSetForTimerActivty edit = sub(editing);
        // Saving disables the save view until the box answers. The refusal enables it again and
        // shows the box's message as a toast.
        edit.findViewById(R.id.tv_title_right).performClick();
        assertFalse(edit.saveView.isEnabled());
        assertTrue(waitFor(() -> edit.saveView.isEnabled()));
        assertEquals("no such timer", ShadowToast.getTextOfLatestToast());
        assertFalse(edit.isFinishing());

        // Back without a change just leaves; with a changed time it asks first.
        edit.findViewById(R.id.week_5).performClick();
        // Back after a change shows the popup instead of finishing. Cancel then finishes the
        // screen and starts no other screen.
        edit.onBackPressed();
        assertFalse(edit.isFinishing());
        edit.popup.getContentView().findViewById(R.id.bt_cancel).performClick();
        assertTrue(edit.isFinishing());
        assertNull(shadowOf(edit).getNextStartedActivity());
    }

    /** The timer screen opened over the list (which pauses). */
    private DeviceSetForTimerActivty sub(Intent intent) {
        // The list is paused as it would be under a screen opened on top of it.
        MusicTesting.controller(list).pause();
        return MusicTesting.open(DeviceSetForTimerActivty.class, intent);
    }

    /** Each row "hh:mm operation week on|off". */
    private List<String> rows() {
        List<String> rows = new ArrayList<>();
        RecyclerView grid = LampTesting.grid(list);
        for (int i = 0; i < grid.getChildCount(); i++) {
            View row = grid.getChildAt(i);
            // The switch state is read from the resource the icon was created from: ic_on means
            // on, anything else means off.
            int icon = shadowOf(((ImageView) row.findViewById(R.id.iv_item_timer_onoff)).getDrawable()).getCreatedFromResId();
            rows.add(((TextView) row.findViewById(R.id.tv_item_timer)).getText() + " "
                    + ((TextView) row.findViewById(R.id.tv_item_timer_statu)).getText() + " "
                    + ((TextView) row.findViewById(R.id.tv_item_timer_week)).getText() + " "
                    + (icon == R.drawable.ic_on ? "on" : "off"));
        }
        return rows;
    }
}
