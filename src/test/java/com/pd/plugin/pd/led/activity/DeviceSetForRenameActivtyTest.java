/*
 * Runs the rename screen against a BoxStandIn named Box, which setUp stores and connects to. One
 * test clears the field, types a new name, and checks that both the box and the database hold it
 * once the screen closes. The other test checks the length limits enforced on the phone and a
 * refusal from the box.
 */
package com.pd.plugin.pd.led.activity;

import static com.pd.plugin.pd.led.testing.BoxTesting.app;
import static com.pd.plugin.pd.led.testing.BoxTesting.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.widget.EditText;

import com.pd.plugin.pd.led.R;
import com.pd.plugin.pd.led.entity.CenterControl;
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

/** The box is renamed (1/10) and the new name stored; an empty name or one too long is refused. */
@RunWith(RobolectricTestRunner.class)
public class DeviceSetForRenameActivtyTest {

    private BoxStandIn box;
    private DeviceSetForRenameActivty screen;
    private EditText name;

    @Before
    public void setUp() throws Exception {
        box = BoxTesting.startBox();
        app().getDbHelper().deleteAll(CenterControl.class);    // the database outlives a test
        BoxTesting.storeBox(box);
        LampTesting.connect(box);
        screen = MusicTesting.open(DeviceSetForRenameActivty.class, null);
        name = screen.findViewById(R.id.et_rename_text);
    }

    @After
    public void tearDown() {
        MusicTesting.closeAll();
        BoxTesting.stop(box);
    }

    @Test
    public void newNameSentAndStored() {
        // The field starts with the box's current name.
        assertEquals("Box", name.getText().toString());
        screen.findViewById(R.id.btn_clear).performClick();
        name.append("Kitchen");
        // The title's right-hand button saves: it sends 1/10, and the screen finishes once the box
        // accepts.
        screen.findViewById(R.id.tv_title_right).performClick();
        assertTrue(waitFor(() -> screen.isFinishing()));
        assertEquals("Kitchen", box.state.name);
        assertEquals("Kitchen", app().getDbHelper().queryAll(CenterControl.class).get(0).getDeviceName());
    }

    @Test
    public void emptyOrTooLongNameAndRefusalKeepTheOldName() {
        screen.findViewById(R.id.btn_clear).performClick();
        // An empty name is refused with a toast before anything is sent.
        screen.findViewById(R.id.tv_title_right).performClick();
        assertEquals(screen.getString(R.string.device_tip_putname02), ShadowToast.getTextOfLatestToast());

        // At most 36 bytes: 40 letters are cut to 36, twelve 3-byte characters fit, a thirteenth is cut.
        name.append("abcdefghijabcdefghijabcdefghijabcdefghij");
        // The cut happens as text is entered, so the field itself holds the shortened value.
        assertEquals("abcdefghijabcdefghijabcdefghijabcdef", name.getText().toString());
        screen.findViewById(R.id.btn_clear).performClick();
        name.append("客厅客厅客厅客厅客厅客厅客");
        assertEquals("客厅客厅客厅客厅客厅客厅", name.getText().toString());
        // None of the refused or shortened entries sent a rename to the box.
        assertEquals(0, box.received(1, 10));

        // The box refuses: the screen stays and nothing is stored.
        box.register(1, 10, (req, s) -> BoxStandIn.answer(-1, "refused", null));
        // The box answers this 1/10 with code -1, so the save fails on the box's side.
        screen.findViewById(R.id.tv_title_right).performClick();
        assertTrue(waitFor(() -> box.received(1, 10) == 1));
        // A wait whose condition never holds gives any late reply time to arrive. The screen must
        // still be open afterwards, and the stored name must still be Box.
        BoxTesting.waitFor(1, () -> false);
        assertFalse(screen.isFinishing());
        assertEquals("Box", app().getDbHelper().queryAll(CenterControl.class).get(0).getDeviceName());
    }
}
