/*
 * Robolectric tests for the error screen. It must show the message whose string resource id
 * arrives in the "errorTypeResId" extra, or the unknown-error message when that extra is missing.
 * Both the error screen and AddProblemActivity must finish when their close button is tapped.
 */
package com.pd.plugin.pd.led.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.ViewGroup;
import android.widget.TextView;

import com.pd.plugin.pd.led.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The error screen shows the message its starter passes; it and the add-problem screen close on their button. */
@RunWith(RobolectricTestRunner.class)
public class ErrorActivityTest {

    @Test
    public void errorScreenShowsTheMessageItsStarterPasses() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ErrorActivity.class)
                .putExtra("errorTypeResId", R.string.error_bluetooth_add_msg);
        // setup() runs the activity through create, start and resume, so the layout is inflated
        // and filled before the text is read.
        ErrorActivity screen = Robolectric.buildActivity(ErrorActivity.class, intent).setup().get();
        assertEquals(screen.getString(R.string.error_bluetooth_add_msg), message(screen));
        clickClose(screen);

        // Started without the extra: the unknown-error message.
        ErrorActivity plain = Robolectric.buildActivity(ErrorActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), ErrorActivity.class)).setup().get();
        assertEquals(plain.getString(R.string.error_unknown_msg), message(plain));

        // AddProblemActivity is built with no intent extras and only checked for closing. This
        // relies on its close button also being the last child of its layout root.
        clickClose(Robolectric.buildActivity(AddProblemActivity.class).setup().get());
    }

    /**
     * Reads the message text view by id and returns its text as a plain String, so it can be
     * compared with getString output.
     */
    private static String message(ErrorActivity screen) {
        return ((TextView) screen.findViewById(R.id.tv_error_msg)).getText().toString();
    }

    /** The layout's only button is the one whose onClick is closeOnClick. */
    private static void clickClose(Activity screen) {
        // The content frame's first child is the inflated layout root. The button is taken as that
        // root's last child, so reordering the layout's children breaks this helper.
        ViewGroup root = (ViewGroup) ((ViewGroup) screen.findViewById(android.R.id.content)).getChildAt(0);
        root.getChildAt(root.getChildCount() - 1).performClick();
        // isFinishing turns true once finish() has been called, so this checks that the click
        // closed the screen.
        assertTrue(screen.isFinishing());
    }
}
