package com.pd.plugin.pd.led.activity;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.jude.easyrecyclerview.EasyRecyclerView;
import com.pd.plugin.pd.led.R;

import java.util.ArrayList;
import java.util.List;

/** The rows of the boxes-found list (item_device_add) as the user sees and taps them. */
final class AddBoxTesting {

    private AddBoxTesting() {
    }

    /** The names shown in the list under the activity's easy_recylerview, laid out as on screen. */
    static List<String> rows(Activity screen) {
        return rows(screen, R.id.tv_device_name);
    }

    /** The texts of view nameId in each row. */
    static List<String> rows(Activity screen, int nameId) {
        View root = screen.getWindow().getDecorView();
        List<String> names = new ArrayList<>();
        RecyclerView list = recycler(root);
        // A missing or hidden list counts as empty.
        if (list == null || !list.isShown()) {
            return names;
        }
        // Only rows laid out by the measure pass are counted, not every item in the adapter.
        for (int i = 0; i < list.getChildCount(); i++) {
            names.add(((TextView) list.getChildAt(i).findViewById(nameId)).getText().toString());
        }
        return names;
    }

    /** Taps the check mark of row i. */
    static void checkRow(Activity screen, int i) {
        // i indexes the laid-out rows, the same ones rows() lists.
        recycler(screen.getWindow().getDecorView()).getChildAt(i).findViewById(R.id.iv_check).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Taps row i. */
    static void tapRow(Activity screen, int i) {
        recycler(screen.getWindow().getDecorView()).getChildAt(i).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    static RecyclerView recycler(View root) {
        EasyRecyclerView view = root.findViewById(R.id.easy_recylerview);
        if (view == null) {
            return null;
        }
        RecyclerView list = view.getRecyclerView();
        // Measured and laid out on every call at a fixed 1080x1920, so the rows exist as children
        // without a real screen drawing them.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        return list;
    }
}
