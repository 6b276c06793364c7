package com.pd.plugin.pd.led.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.pd.plugin.pd.led.R;
import com.pd.plugin.pd.led.cache.DbManager;
import com.pd.plugin.pd.led.testing.BoxTesting;
import com.pd.plugin.pd.led.testing.MusicTesting;
import com.pd.standin.box.BoxStandIn;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.Arrays;
import java.util.List;

/** The box's follow group shows and changes (MultipleLampFollowActivity, AddFollowCentrolActivity). */
@RunWith(RobolectricTestRunner.class)
public class MultipleLampFollowActivityTest {
    private BoxStandIn box;

    @Before
    public void setUp() throws Exception {
        // Drops the DbManager instance a previous test left in the static field, so this test does
        // not reuse it.
        DbManager.instance = null;
        box = BoxTesting.startBox();
        BoxTesting.nameAfterPort(box, "Hall");
        // This box is the primary, member id 1, with Kitchen as its one follower.
        box.state.followGroup = group(member(1, box.state.identify, box.state.name), member(2, "KITCHEN-1", "Kitchen"));
        // The phone is logged in to this box, which it has stored, as after adding it.
        BoxTesting.logIn(BoxTesting.saveBox(box));
        // Waits until logging in has filled the device status before any screen opens.
        assertTrue(BoxTesting.waitFor(() -> BoxTesting.app().getDeviceStatus() != null));
    }

    @After
    public void tearDown() {
        MusicTesting.closeAll();
        BoxTesting.stop(box);
    }

    @Test
    public void groupListedAndABoxFoundOnTheLanAdded() {
        box.state.neighbours.add(neighbour("Garage", "GARAGE-1", 9107, "a4c1380b2d60"));
        MultipleLampFollowActivity group = MusicTesting.open(MultipleLampFollowActivity.class, null);
        assertTrue(BoxTesting.waitFor(() -> names(group).size() == 2));
        // As the primary box, this box lists itself first, and the button offers to delete the
        // whole group.
        assertEquals(Arrays.asList(box.state.name, "Kitchen"), names(group));
        assertEquals(group.getString(R.string.delete_follow_centrol), ((TextView) group.findViewById(R.id.btn_delete)).getText().toString());

        clickAdd(group);
        Intent add = shadowOf(group).getNextStartedActivity();
        assertEquals(AddFollowCentrolActivity.class.getName(), add.getComponent().getClassName());
        AddFollowCentrolActivity search = MusicTesting.open(AddFollowCentrolActivity.class, null);
        // Only the other box is listed: the phone's own box is stored already.
        assertTrue(BoxTesting.waitFor(() -> AddBoxTesting.rows(search).contains("Garage")));
        assertEquals(Arrays.asList("Garage"), AddBoxTesting.rows(search));
        // Complete stays disabled until a row is chosen.
        assertTrue(!search.findViewById(R.id.btn_complete).isEnabled());
        AddBoxTesting.tapRow(search, 0);
        search.findViewById(R.id.btn_complete).performClick();
        assertTrue(BoxTesting.waitFor(search::isFinishing));
        assertEquals(search.getString(R.string.add_follow_centrol_success), ShadowToast.getTextOfLatestToast());
        // Once the search screen closes, the new box is appended after the existing follower.
        assertTrue(BoxTesting.waitFor(() -> names(group).size() == 3));
        assertEquals(Arrays.asList(box.state.name, "Kitchen", "Garage"), names(group));
    }

    @Test
    public void ownerDeletesTheGroupAndAFollowerLeavesIt() {
        MultipleLampFollowActivity group = MusicTesting.open(MultipleLampFollowActivity.class, null);
        assertTrue(BoxTesting.waitFor(() -> names(group).size() == 2));
        // The owner's delete empties the list and removes the group from the box.
        confirmDelete(group);
        assertTrue(BoxTesting.waitFor(() -> group.findViewById(R.id.ll_no_data).getVisibility() == View.VISIBLE));
        assertNull(box.state.followGroup);
        // The first screen is torn down so the follower case opens a fresh one.
        MusicTesting.controller(group).pause().stop().destroy();

        // This box follows another one: the list starts with itself, then the group's primary box; it leaves.
        box.state.followGroup = group(member(7, "ATTIC-1", "Attic"), member(8, box.state.identify, box.state.name));
        MultipleLampFollowActivity follower = MusicTesting.open(MultipleLampFollowActivity.class, null);
        assertTrue(BoxTesting.waitFor(() -> names(follower).size() == 2));
        assertEquals(Arrays.asList(box.state.name, "Attic"), names(follower));
        assertEquals(follower.getString(R.string.exit_multiple_lamp_follow),
                ((TextView) follower.findViewById(R.id.btn_delete)).getText().toString());
        // With the primary id changed to 70, leaving fails: the failure toast shows and the button
        // stays. Restoring id 7 lets the same request succeed.
        box.state.followGroup.getAsJsonObject("primary").addProperty("id", 70);      // the group changed meanwhile
        confirmDelete(follower);
        assertTrue(BoxTesting.waitFor(() -> "删除从属中控失败".equals(ShadowToast.getTextOfLatestToast())));
        assertEquals(View.VISIBLE, follower.findViewById(R.id.btn_delete).getVisibility());
        box.state.followGroup.getAsJsonObject("primary").addProperty("id", 7);
        confirmDelete(follower);
        assertTrue(BoxTesting.waitFor(() -> follower.findViewById(R.id.ll_no_data).getVisibility() == View.VISIBLE));
        assertNull(box.state.followGroup);
    }

    @Test
    public void noOtherBoxFoundThenSearchAgain() {
        AddFollowCentrolActivity search = MusicTesting.open(AddFollowCentrolActivity.class, null);
        // Waits until the search request has reached the box, then runs the main looper 31 seconds
        // ahead so the search ends with nothing found.
        assertTrue(BoxTesting.waitFor(() -> box.received(1, 1) > 0));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(31));
        assertEquals(View.VISIBLE, search.findViewById(R.id.ll_failed_tip).getVisibility());
        assertEquals(View.VISIBLE, search.findViewById(R.id.btn_search).getVisibility());
        synchronized (box.state) {
            box.state.neighbours.add(neighbour("Garage", "GARAGE-1", 9107, "a4c1380b2d60"));
        }
        // Searching again hides the failure tip at once and then finds Garage.
        search.findViewById(R.id.btn_search).performClick();
        assertEquals(View.INVISIBLE, search.findViewById(R.id.ll_failed_tip).getVisibility());
        assertTrue(BoxTesting.waitFor(() -> AddBoxTesting.rows(search).contains("Garage")));
    }

    private static List<String> names(MultipleLampFollowActivity screen) {
        // Reads the tv_box_name text of each row, in list order.
        return AddBoxTesting.rows(screen, R.id.tv_box_name);
    }

    private static void confirmDelete(MultipleLampFollowActivity screen) {
        screen.findViewById(R.id.btn_delete).performClick();
        // The delete asks for confirmation in a popup window, not a dialog; the popup's ok button
        // sends the request.
        shadowOf(BoxTesting.app()).getLatestPopupWindow().getContentView().findViewById(R.id.bt_ok).performClick();
    }

    /** The title bar's last image (under its word): the one whose onClick is onClickAdd. */
    private static void clickAdd(MultipleLampFollowActivity screen) {
        // If the bar's last child is not a ViewGroup, the cast throws a ClassCastException.
        ViewGroup bar = (ViewGroup) screen.findViewById(R.id.tv_title).getParent();
        ((ViewGroup) bar.getChildAt(bar.getChildCount() - 1)).getChildAt(0).performClick();
    }

    private static JsonObject group(JsonObject primary, JsonObject... followers) {
        // Builds the box's group shape: the primary object plus a subordinate array holding the
        // followers in order. With no followers, the array is empty.
        JsonObject g = new JsonObject();
        g.add("primary", primary);
        JsonArray subs = new JsonArray();
        for (JsonObject f : followers) {
            subs.add(f);
        }
        g.add("subordinate", subs);
        return g;
    }

    private static JsonObject member(long id, String imei, String name) {
        // A group member whose mac ends with its id, so that members differ; for example, id 7
        // gives a4c1380b2d7.
        JsonObject o = new JsonObject();
        o.addProperty("id", id);
        o.addProperty("IMEI", imei);
        o.addProperty("mac", "a4c1380b2d" + id);
        o.addProperty("name", name);
        o.addProperty("onoffStatus", 1);
        return o;
    }

    private static JsonObject neighbour(String name, String id, int tcpPort, String mac) {
        // A box found on the LAN; the search screen lists it by its name.
        JsonObject o = new JsonObject();
        o.addProperty("name", name);
        o.addProperty("id", id);
        o.addProperty("type", 1);
        o.addProperty("tcpPort", tcpPort);
        o.addProperty("mac", mac);
        return o;
    }
}
