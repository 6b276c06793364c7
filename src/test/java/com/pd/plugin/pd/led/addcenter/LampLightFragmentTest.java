package com.pd.plugin.pd.led.addcenter;

import static com.pd.plugin.pd.led.testing.BoxTesting.app;
import static com.pd.plugin.pd.led.testing.BoxTesting.waitFor;
import static com.pd.standin.box.BoxLampCommands.ADDED;
import static com.pd.standin.box.BoxLampCommands.OFF;
import static com.pd.standin.box.BoxLampCommands.OFFLINE;
import static com.pd.standin.box.BoxLampCommands.ON;
import static com.pd.standin.box.BoxLampCommands.lamp;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.pd.plugin.pd.led.R;
import com.pd.plugin.pd.led.testing.BoxTesting;
import com.pd.plugin.pd.led.testing.MusicTesting;
import com.pd.plugin.pd.led.testing.LampTesting;
import com.pd.standin.box.BoxStandIn;
import com.pd.standin.catalogue.CatalogueStandIn;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

/** Home's lamp page: brightness and the all-lamps switch, the scene, and the manual colours, against the box. */
@RunWith(RobolectricTestRunner.class)
public class LampLightFragmentTest {

    private BoxStandIn box;
    private CatalogueStandIn catalogue;
    /**
     * Handles on the two lamp records seeded in the box state; the tests read colour and status
     * from them and overwrite status with OFFLINE to take a lamp off the mesh mid-test.
     */
    private JsonObject one;
    private JsonObject two;

    @Before
    public void setUp() throws Exception {
        box = BoxTesting.startBox();
        catalogue = BoxTesting.startCatalogue();
        one = lamp(box.state, 1, "f0ac00000001", 1, OFF, ADDED);
        two = lamp(box.state, 2, "f0ac00000002", 2, OFF, ADDED);
        // The tests rely on this start: lamps off, so the switch first reads all_onoff_on, and
        // scene 2, which sceneChosenOrRefused expects checked before any tap.
        box.state.lampStatus = OFF;
        box.state.sceneType = 2;
    }

    @After
    public void tearDown() {
        MusicTesting.closeAll();
        catalogue.close();
        BoxTesting.stop(box);
    }

    /** The app on a box whose group is saved lands on Home; its lamp page, with the tab given, once the box reported. */
    private View lampPage(int tab) throws Exception {
        FragmentActivity home = (FragmentActivity) LampTesting.openThroughSplash(box, true);
        // Waiting until the app's lamp status equals the box's means the box's first report has
        // arrived, so the page is read after that report and not before it.
        assertTrue(waitFor(() -> app().getLampStatus() == box.state.lampStatus));
        home.findViewById(R.id.tv_lamp_light).performClick();
        View page = fragment(home, LampLightFragment.class).getView();
        // The tab click posts work to the main looper; the idle below runs it so the tab's views
        // are in place when the page is returned.
        page.findViewById(tab).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        return page;
    }

    /**
     * Breadth-first search over nested fragments: child fragments are appended to the list while
     * the index walks it. A type that is not found fails the test with the class name.
     */
    private static <T extends Fragment> T fragment(FragmentActivity activity, Class<T> type) {
        List<Fragment> all = new ArrayList<>(activity.getSupportFragmentManager().getFragments());
        for (int i = 0; i < all.size(); i++) {
            if (type.isInstance(all.get(i))) {
                return type.cast(all.get(i));
            }
            all.addAll(all.get(i).getChildFragmentManager().getFragments());
        }
        throw new AssertionError(type.getName());
    }

    /** A finger put on the arc at the bottom (progress 50) and lifted. */
    private static void drag(View arc) {
        long now = SystemClock.uptimeMillis();
        // Horizontal centre, 20 pixels above the bottom edge: the point the arc maps to 50.
        float x = arc.getWidth() / 2f;
        float y = arc.getHeight() - 20f;
        arc.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        // No move events: the down and the up land on the same point 50 ms apart, so the touch
        // point alone sets the progress.
        arc.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
    }

    @Test
    public void brightnessAndAllLampsSwitch() throws Exception {
        View page = lampPage(R.id.tv_brightness);
        TextView onOff = page.findViewById(R.id.tv_onoff_ui);
        assertEquals(app().getString(R.string.all_onoff_on), onOff.getText().toString());

        drag(page.findViewById(R.id.seekCircle));
        assertTrue(waitFor(() -> box.state.brightness == 50));
        assertTrue(waitFor(() -> "50%".equals(((TextView) page.findViewById(R.id.textProgress)).getText().toString())));
        // A state that comes just after the finger is lifted leaves the slider where it was let go.
        box.state.brightness = 20;
        // The runtime info goes out wrapped under "runtimeInfo" in an ok reply on (1, 5), the form
        // the app reads as a state push; the app then stores brightness 20 while the label keeps
        // 50%.
        JsonObject holder = new JsonObject();
        holder.add("runtimeInfo", box.state.runtimeInfo());
        box.push(1, 5, BoxStandIn.ok(holder));
        assertTrue(waitFor(() -> app().getBoxInfo().getRuntimeInfo().getBrightness() == 20));
        assertEquals("50%", ((TextView) page.findViewById(R.id.textProgress)).getText().toString());

        page.findViewById(R.id.ll_all_onoff).performClick();
        assertTrue(waitFor(() -> app().getString(R.string.all_onoff_off).equals(onOff.getText().toString())));
        assertEquals(ON, one.get("status").getAsInt());
        assertTrue(page.findViewById(R.id.seekCircle).isEnabled());

        // The lamps gone from the box's mesh since its last report: the switch is refused.
        one.addProperty("status", OFFLINE);
        two.addProperty("status", OFFLINE);
        page.findViewById(R.id.ll_all_onoff).performClick();
        assertTrue(waitFor(() -> app().getString(R.string.try_open_lamp).equals(ShadowToast.getTextOfLatestToast())));
    }

    @Test
    public void sceneChosenOrRefused() throws Exception {
        box.state.lampStatus = ON;
        one.addProperty("status", ON);
        GridView grid = lampPage(R.id.tv_scene).findViewById(R.id.gv_scene);
        // Scene 2 checked matches the sceneType seeded in setUp.
        assertTrue(waitFor(() -> checked(grid) == 2));

        // Position 2 is the third cell, so scenes are 1-based: the box ends on sceneType 3 and
        // lamp one gets red 255.
        grid.performItemClick(grid.getChildAt(2), 2, 0);
        assertTrue(waitFor(() -> box.state.sceneType == 3));
        assertEquals(255, one.get("red").getAsInt());
        assertTrue(waitFor(() -> checked(grid) == 3));

        one.addProperty("status", OFFLINE);
        two.addProperty("status", OFFLINE);
        grid.performItemClick(grid.getChildAt(3), 3, 0);
        // The wait holds only once box.received(2, 7) counts 2 while the grid still checks scene
        // 3, so the refused scene leaves the earlier choice checked.
        assertTrue(waitFor(() -> box.received(2, 7) == 2 && checked(grid) == 3));
    }

    /** The scene checked in the grid (1-based), 0 for none. */
    private static int checked(GridView grid) {
        // Robolectric does not lay views out by itself; measuring 1080 wide, at most 1920 high,
        // and laying out makes the grid build the child views the loop reads.
        grid.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.AT_MOST));
        grid.layout(0, 0, 1080, grid.getMeasuredHeight());
        for (int i = 0; i < grid.getChildCount(); i++) {
            if (((CheckBox) grid.getChildAt(i).findViewById(R.id.item_iv_scene)).isChecked()) {
                // Child index 0 is scene 1; with the third child checked this returns 3.
                return i + 1;
            }
        }
        return 0;
    }

    @Test
    public void manualColoursAndSwitch() throws Exception {
        one.addProperty("status", ON);
        View page = lampPage(R.id.tv_manual);
        ImageView first = page.findViewById(R.id.iv_index_1);
        // Lamp 1's indicator starts as warm white before any colour is chosen.
        assertTrue(waitFor(() -> shadowOf(first.getDrawable()).getCreatedFromResId() == R.drawable.light_warm_white));

        // Red for lamp 1: the second row's first cell.
        LampTesting.grid(page).getChildAt(6).performClick();
        assertTrue(waitFor(() -> shadowOf(first.getDrawable()).getCreatedFromResId() == R.drawable.light_red));
        // The red cell reaches lamp one as red 254, and the box records manual mode in its extra
        // map.
        assertEquals(254, one.get("red").getAsInt());
        assertEquals(Boolean.TRUE, box.state.extra.get("lamps.manual"));

        page.findViewById(R.id.index_2).performClick();
        assertTrue(waitFor(() -> two.get("status").getAsInt() == ON));

        // Lamp 2 gone from the mesh since the box's last list: its colour is refused.
        two.addProperty("status", OFFLINE);
        // Cell 7, the second row's second cell, goes to lamp 2, now offline; the app refuses it
        // with its failure toast.
        LampTesting.grid(page).getChildAt(7).performClick();
        assertTrue(waitFor(() -> "设置单灯的rgb失败".equals(ShadowToast.getTextOfLatestToast())));
    }
}
