package com.pd.plugin.pd.led.testing;

import static com.pd.plugin.pd.led.testing.BoxTesting.app;
import static com.pd.plugin.pd.led.testing.BoxTesting.waitFor;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.jude.easyrecyclerview.EasyRecyclerView;
import com.pd.plugin.pd.led.R;
import com.pd.plugin.pd.led.activity.SplashActivity;
import com.pd.plugin.pd.led.service.ConnectCheckService;
import com.pd.plugin.pd.led.util.SharedPrefs;
import com.pd.standin.box.BoxStandIn;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/** For the lamp screens' tests: the app's session with the box stand-in, and the lamp grid as the user sees it. */
public final class LampTesting {

    private LampTesting() {
    }

    /** The box becomes the app's current box (as a stored box is made current) and the app logs in to it. */
    public static void connect(BoxStandIn box) {
        BoxTesting.logIn(box);
        // Fails the test if the app has no device status within about 5 s.
        assertTrue(waitFor(() -> app().getDeviceStatus() != null));
    }

    /**
     * The app opened on the box stored as the current one, with its lamp group saved or not: the splash screen
     * opens the next screen (returned, opened by MusicTesting.open) and the connect-check service, which connects and logs in.
     */
    public static Activity openThroughSplash(BoxStandIn box, boolean groupSaved) throws Exception {
        BoxTesting.storeBox(box);
        // The setting is kept per box, under its identify plus this suffix.
        SharedPrefs.putSharedValue(app(), box.state.identify + "_hasLightGroup", groupSaved);
        Robolectric.buildActivity(SplashActivity.class).setup();
        // Only Robolectric's clock moves; if the splash screen starts nothing within one second,
        // next is null and the next line throws.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        Intent next = shadowOf(app()).getNextStartedActivity();
        // Opened through MusicTesting, so closeAll() destroys it.
        Activity screen = MusicTesting.open(Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next);
        // Built from the intent the splash screen started; flags 0 and start id 1.
        Robolectric.buildService(ConnectCheckService.class, shadowOf(app()).getNextStartedService()).create().startCommand(0, 1);
        assertTrue(waitFor(() -> app().getDeviceStatus() != null));
        return screen;
    }

    /** Taps the number of row i and, in the number dialog, number n; returns whether n could be chosen. */
    public static boolean number(Activity screen, int row, int n) {
        tap(screen, row, R.id.tv_lamp_index);
        Dialog dialog = ShadowDialog.getLatestDialog();
        // n runs from 1 to 6; any other n throws ArrayIndexOutOfBoundsException.
        int[] ids = {R.id.index_1, R.id.index_2, R.id.index_3, R.id.index_4, R.id.index_5, R.id.index_6};
        View choice = dialog.findViewById(ids[n - 1]);
        // Read before the click: the choice and confirm are clicked even when n is taken.
        boolean free = choice.isEnabled();
        choice.performClick();
        dialog.findViewById(R.id.tv_confirm).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        return free;
    }

    /** The lamp grid under easy_recylerview, laid out: each row "number:on|off". */
    public static List<String> lamps(Activity screen) {
        List<String> rows = new ArrayList<>();
        RecyclerView list = grid(screen);
        // Only the rows laid out in the 1080x1920 area are listed; rows beyond it are not.
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            // Any lamp image other than light_white counts as off.
            int image = shadowOf(((ImageView) row.findViewById(R.id.iv_lamp)).getDrawable()).getCreatedFromResId();
            rows.add(((TextView) row.findViewById(R.id.tv_lamp_index)).getText() + ":"
                    + (image == R.drawable.light_white ? "on" : "off"));
        }
        return rows;
    }

    /** Taps the view with this id in row i of the lamp grid (0: the row). */
    public static void tap(Activity screen, int row, int id) {
        // row counts laid-out children, as lamps() does, not adapter positions.
        View item = grid(screen).getChildAt(row);
        (id == 0 ? item : item.findViewById(id)).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    public static RecyclerView grid(Activity screen) {
        return grid(screen.getWindow().getDecorView());
    }

    /** The laid out list of the easy_recylerview under this view. */
    public static RecyclerView grid(View root) {
        // Idles first, so pending adapter changes are applied before measuring.
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView list = ((EasyRecyclerView) root.findViewById(R.id.easy_recylerview)).getRecyclerView();
        // A fixed 1080x1920 px area gives rows a layout without a real window; every call measures
        // and lays out again.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        return list;
    }
}
