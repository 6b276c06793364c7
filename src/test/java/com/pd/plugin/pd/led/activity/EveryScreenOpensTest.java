package com.pd.plugin.pd.led.activity;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;
import android.os.Looper;
import android.support.v4.graphics.ColorUtils;
import android.support.v7.widget.RecyclerView;
import android.text.Layout;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.pd.led.box.bean.protocol.TimerTask;
import com.pd.plugin.pd.led.LedLightApplication;
import com.pd.plugin.pd.led.R;
import com.pd.plugin.pd.led.entity.CenterControl;
import com.pd.plugin.pd.led.entity.TimerTaskFormat;
import com.pd.plugin.pd.led.testing.BoxTesting;
import com.pd.plugin.pd.led.view.ImageWord;
import com.pd.standin.box.BoxMusicCommands;
import com.pd.standin.box.BoxStandIn;
import com.pd.standin.catalogue.CatalogueStandIn;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.SubscriberExceptionEvent;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Opens every activity the manifest names, with the extras its starters in the code pass, while the box stand-in
 * is the chosen box (stored and targeted, as SplashActivity leaves it) and answers, and fails for each one that
 * can't open, shows a view to tap without a word or image or with an image but no word on it or labelling it,
 * or a text that doesn't read on what is behind it.
 */
@RunWith(RobolectricTestRunner.class)
public class EveryScreenOpensTest {

    private final LedLightApplication app = (LedLightApplication) RuntimeEnvironment.getApplication();
    private BoxStandIn box;
    private CatalogueStandIn catalogue;
    private CenterControl chosen;
    private final HandlerFaults handlerFaults = new HandlerFaults();

    /** What the screens' event handlers throw (EventBus catches it and posts it as a SubscriberExceptionEvent). */
    public static class HandlerFaults {
        /**
         * EventBus delivers to a subscriber on the poster's thread by default, so faults can
         * arrive from other threads; a copy-on-write list lets the test thread read and clear it
         * without locking.
         */
        final List<Throwable> thrown = new CopyOnWriteArrayList<>();

        @Subscribe
        public void onFault(SubscriberExceptionEvent event) {
            thrown.add(event.throwable);
        }
    }

    @Before
    public void setUp() throws Exception {
        box = BoxTesting.startBox();
        // Gives the box one song with one effect, so the music screens have a row to show.
        box.state.songs.add(BoxMusicCommands.song(box.state, 7, "Song", "Singer", "Album", 180000,
                BoxMusicCommands.effect(2, 1, "Effect", "Author")));
        catalogue = BoxTesting.startCatalogue();
        // Emptied first so the stored box is the only one saved and the chosen one.
        app.getDbHelper().deleteAll(CenterControl.class);
        chosen = BoxTesting.storeBox(box);
        // Registered before any screen opens so that every handler fault during this test is
        // collected.
        EventBus.getDefault().register(handlerFaults);
    }

    @After
    public void tearDown() {
        // Unregistered before the app is reset, so faults from the reset are not counted.
        EventBus.getDefault().unregister(handlerFaults);
        app.resetAll();
        app.clearCenterControl();
        BoxTesting.stop(box);
        catalogue.close();
    }

    /** The extras that the screen's starters put (those of the starter that puts the most). */
    private Intent intentFor(Class<?> screen) {
        Intent intent = new Intent(app, screen);
        // Screens not named here open with no extras, as their starters start them.
        if (screen == DeviceSetForGuideActivity.class) {
            intent.putExtra("localUrl", "file:///android_asset/connect_centrol_help.html");
            intent.putExtra("title", "连接帮助");
        } else if (screen == ErrorActivity.class) {
            intent.putExtra("errorTypeResId", R.string.error_bluetooth_add_msg);
        } else if (screen == BoxFailConnectActivity.class) {
            intent.putExtra("msg", "connect failed");
        } else if (screen == DeviceSetForTimerActivty.class) {
            TimerTaskFormat format = new TimerTaskFormat();
            format.setTask(new TimerTask(2, 1L, 1, 0x3e, 8 * 3600, 1));
            intent.putExtra("cmdTimer", format);
        } else if (screen == BluetoothLampUpdateActivity.class) {
            intent.putExtra("btVerCode", 2);
            intent.putExtra("btVerText", "1.2");
            intent.putExtra("needUrl", "http://127.0.0.1/bt.bin");
        } else if (screen == HomeActivity.class) {
            intent.putExtra("isFromGroupManger", true);
        } else if (screen == LightGroupMangerActivity.class) {
            intent.putExtra("isFromSetting", true);
        } else if (screen == AddNewLampActivity.class) {
            intent.putExtra("useIdList", new int[]{1, 3});
        }
        return intent;
    }

    /**
     * The visible views that the user can tap but that show no word or image, or have no size, or show an image with
     * no word, at a phone's size.
     */
    private static String blankTapTargets(String screen, Activity activity) {
        View decor = activity.getWindow().getDecorView();
        // Laid out at a fixed 1080 x 1920 so that the sizes and window positions read below are
        // set and the same on every run.
        decor.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        decor.layout(0, 0, 1080, 1920);
        StringBuilder blank = new StringBuilder();
        List<View> shown = visible(activity.findViewById(android.R.id.content));
        List<Rect> words = new ArrayList<>();
        Set<View> labelled = Collections.newSetFromMap(new IdentityHashMap<>());
        for (View view : shown) {
            // A tappable view fails if it shows nothing or has no width or no height.
            if (view.isClickable() && (!shows(view) || view.getWidth() == 0 || view.getHeight() == 0)) {
                blank.append(' ').append(name(view)).append(' ').append(view.getWidth()).append('x').append(view.getHeight());
            }
            // Words are gathered for the whole screen first, because a word later in view order
            // may still cover an earlier button.
            if (view instanceof TextView && shows(view)) {
                addWord((TextView) view, words, labelled);
            }
        }
        // Second pass, which needs all the words and labels gathered above.
        for (View view : shown) {
            if (wordless(view, words, labelled)) {
                blank.append(' ').append(name(view)).append(" (no word)");
            }
        }
        // Empty when nothing is found, so callers can append the result unconditionally.
        return blank.length() == 0 ? "" : screen + " shows blank views:" + blank + '\n';
    }

    /** The view and, depth first, each of its descendants that shows: none under a view that is not visible. */
    private static List<View> visible(View view) {
        List<View> shown = new ArrayList<>();
        if (view.getVisibility() == View.VISIBLE) {
            shown.add(view);
            // The instanceof test in the loop condition gives a non-group no children.
            for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
                shown.addAll(visible(((ViewGroup) view).getChildAt(i)));
            }
        }
        return shown;
    }

    private static String name(View view) {
        // A view without an id (NO_ID is -1) is named by its class instead.
        return view.getId() > 0 ? view.getResources().getResourceEntryName(view.getId()) : view.getClass().getSimpleName();
    }

    /** Where the letters of a visible text stand in the window, and the view that it labels (labelFor). */
    private static void addWord(TextView text, List<Rect> words, Set<View> labelled) {
        // Where the letters stand, not the whole view: a title as wide as its bar is on no button in it.
        Layout layout = text.getLayout();
        Rect at = bounds(text);
        // Scrolled text moves its letters left, so scrollX is taken off.
        int left = at.left + text.getTotalPaddingLeft() - text.getScrollX();
        int top = at.top + text.getTotalPaddingTop();
        // With no lines, from stays at MAX_VALUE and to at 0, so no rect is added below; with
        // lines from 10 to 90 the rect runs from left + 10 to left + 90.
        float from = Float.MAX_VALUE;
        float to = 0;
        for (int line = 0; layout != null && line < layout.getLineCount(); line++) {
            from = Math.min(from, layout.getLineLeft(line));
            to = Math.max(to, layout.getLineRight(line));
        }
        if (layout != null && to > from) {
            words.add(new Rect(left + (int) from, top, left + (int) to, top + layout.getHeight()));
        }
        // As Android finds a label's view: the nearest one with the id, from the label's parent outwards.
        for (View group = (View) text.getParent(); text.getLabelFor() != View.NO_ID && group != null;
                group = group.getParent() instanceof View ? (View) group.getParent() : null) {
            View named = group.findViewById(text.getLabelFor());
            if (named != null) {
                labelled.add(named);
                break;
            }
        }
    }

    /**
     * A visible view to tap that shows no word itself, with no word's letters on it and no visible text naming it as
     * its label; a colour grid's cell, which shows the plain colour it picks, is its own word.
     */
    private static boolean wordless(View view, List<Rect> words, Set<View> labelled) {
        // Texts are judged by shows() in the first pass; a colour cell in a RecyclerView picks the
        // colour it shows.
        if (!view.isClickable() || view instanceof TextView || labelled.contains(view)
                || (view.getParent() instanceof RecyclerView && onlyColour(view))) {
            return false;
        }
        // visible(view) includes the view itself, which is already known not to be a TextView.
        for (View inside : visible(view)) {
            if (inside instanceof TextView && shows(inside)) {
                return false;
            }
        }
        Rect at = bounds(view);
        for (Rect word : words) {
            // Rect.intersects needs a real overlap; a word that only touches the view's edge does
            // not count.
            if (Rect.intersects(at, word)) {
                return false;
            }
        }
        return true;
    }

    /** A plain view painted one colour, or a group of nothing but such views. */
    private static boolean onlyColour(View view) {
        if (!(view instanceof ViewGroup)) {
            // A leaf counts only if it is not a text or image and its background is a plain
            // ColorDrawable.
            return !(view instanceof TextView || view instanceof ImageView) && view.getBackground() instanceof ColorDrawable;
        }
        boolean any = false;
        for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
            View child = ((ViewGroup) view).getChildAt(i);
            if (child.getVisibility() == View.VISIBLE) {
                if (!onlyColour(child)) {
                    return false;
                }
                any = true;
            }
        }
        // A group with no visible child is not a colour.
        return any;
    }

    private static Rect bounds(View view) {
        int[] at = new int[2];
        // Views and words both use window coordinates, so their rects can be compared directly.
        view.getLocationInWindow(at);
        return new Rect(at[0], at[1], at[0] + view.getWidth(), at[1] + view.getHeight());
    }

    /** A word (text or hint), an image, or, for a plain view, a background; a group shows what a visible child shows. */
    private static boolean shows(View view) {
        if (view instanceof TextView) {
            TextView text = (TextView) view;
            // A hint counts as a word, so an empty field with a hint is not blank.
            return text.getText().length() > 0 || (text.getHint() != null && text.getHint().length() > 0);
        }
        if (view instanceof ImageView) {
            return ((ImageView) view).getDrawable() != null;
        }
        if (!(view instanceof ViewGroup)) {
            // A plain view counts only by its background.
            return view.getBackground() != null;
        }
        for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
            View child = ((ViewGroup) view).getChildAt(i);
            if (child.getVisibility() == View.VISIBLE && shows(child)) {
                return true;
            }
        }
        return false;
    }

    /**
     * The code's greys for a button that is not ready yet (Next before Wi-Fi and Bluetooth are on, Send before a word
     * is typed): WCAG sets no contrast for an inactive control, as for a disabled view.
     */
    private static final List<Integer> INACTIVE = Arrays.asList(0xff404040, 0xff505050);

    /**
     * The visible texts with a word whose colour doesn't read on what is behind it: a WCAG contrast ratio under 3
     * (the least WCAG asks of large text and of controls). Call after blankTapTargets, which lays the screen out.
     */
    private static String unreadableTexts(String screen, Activity activity) {
        StringBuilder faint = new StringBuilder();
        for (View view : visible(activity.findViewById(android.R.id.content))) {
            // Disabled views and texts without any letter (\p{L}) are skipped; (?s) lets the match
            // cross line breaks.
            if (!(view instanceof TextView) || !view.isEnabled() || !((TextView) view).getText().toString().matches("(?s).*\\p{L}.*")) {
                continue;
            }
            int text = ((TextView) view).getCurrentTextColor();
            int behind = behind(view);
            // For an ImageWord the image's colour is laid over the background behind it first.
            if (view instanceof ImageWord) { // a word laid over its image
                View image = ((ImageWord) view).image();
                behind = ColorUtils.compositeColors(colourOf(image instanceof ImageView ? ((ImageView) image).getDrawable()
                        : image.getBackground()), behind);
            }
            // The ratio must be at least 3: white on #808080 gives about 3.95 and passes, white on
            // #999999 gives about 2.85 and fails.
            if (ColorUtils.calculateContrast(text, behind) < 3 && !INACTIVE.contains(text)) {
                faint.append(' ').append(name(view)).append(" \"").append(((TextView) view).getText())
                        .append(String.format("\" #%08x on #%08x", text, behind));
            }
        }
        return faint.length() == 0 ? "" : screen + " shows texts that don't read:" + faint + '\n';
    }

    /** The opaque colour behind a view: its own or its nearest ancestor's background, over the theme's window background. */
    private static int behind(View view) {
        int color = colourOf(view.getBackground());
        // An opaque background hides everything behind it, so the walk stops there.
        if (Color.alpha(color) == 255) {
            return color;
        }
        if (view.getParent() instanceof View) {
            // A partly clear background is laid over what is behind its parent.
            return ColorUtils.compositeColors(color, behind((View) view.getParent()));
        }
        TypedValue window = new TypedValue();
        view.getContext().getTheme().resolveAttribute(android.R.attr.windowBackground, window, true);
        // A colour window background is forced opaque; a drawable one is taken as white.
        boolean plain = window.type >= TypedValue.TYPE_FIRST_COLOR_INT && window.type <= TypedValue.TYPE_LAST_COLOR_INT;
        return ColorUtils.compositeColors(color, plain ? ColorUtils.setAlphaComponent(window.data, 255) : Color.WHITE);
    }

    /** A placeholder's one colour (a state list's current one), or none. */
    private static int colourOf(Drawable drawable) {
        Drawable back = drawable instanceof StateListDrawable ? drawable.getCurrent() : drawable;
        // A bitmap stands for its top-left pixel; any other drawable counts as transparent, so the
        // walk goes on to the parent.
        return back instanceof ColorDrawable ? ((ColorDrawable) back).getColor()
                : back instanceof BitmapDrawable ? ((BitmapDrawable) back).getBitmap().getPixel(0, 0) : Color.TRANSPARENT;
    }

    /** Each of the app's string resources with a name of several words reads as words of its own, not as its name. */
    @Test
    public void noStringReadsAsItsName() throws Exception {
        StringBuilder named = new StringBuilder();
        for (java.lang.reflect.Field field : R.string.class.getFields()) {
            String name = field.getName();
            String text = app.getString(field.getInt(null));
            // Only names with "_" count; "save_all" with text "Save all" becomes "Saveall" against
            // "saveall" and is flagged.
            if (name.contains("_") && text.replaceAll("[^A-Za-z0-9]", "").equalsIgnoreCase(name.replace("_", ""))) {
                named.append(' ').append(name);
            }
        }
        assertTrue("Strings that read as their names:" + named, named.length() == 0);
    }

    @Test
    public void everyManifestActivityOpens() throws Exception {
        ActivityInfo[] activities = app.getPackageManager()
                .getPackageInfo(app.getPackageName(), PackageManager.GET_ACTIVITIES).activities;
        StringBuilder failures = new StringBuilder();
        for (ActivityInfo info : activities) {
            Class<? extends Activity> screen = Class.forName(info.name).asSubclass(Activity.class);
            ActivityController<? extends Activity> controller = Robolectric.buildActivity(screen, intentFor(screen));
            // Cleared per screen so a fault is blamed on the screen that caused it.
            handlerFaults.thrown.clear();
            try {
                // The chosen box, as SplashActivity leaves it: targeted, and logged in by ConnectCheckService.
                app.resetAll();
                // Counted before logging in, so the wait below sees a new login, not an earlier
                // one.
                int logins = box.received(1, 2);
                BoxTesting.logIn(chosen);
                assertTrue(BoxTesting.waitFor(() -> box.received(1, 2) > logins));
                controller.setup();
                for (int i = 0; i < 10; i++) { // the box's and the catalogue's answers
                    Thread.sleep(30);
                    shadowOf(Looper.getMainLooper()).idle();
                }
                failures.append(blankTapTargets(info.name, controller.get()));
                // Relies on the layout done by blankTapTargets on the line above.
                failures.append(unreadableTexts(info.name, controller.get()));
                // Torn down before faults are checked, so faults thrown while closing count too.
                controller.pause().stop().destroy();
                if (!handlerFaults.thrown.isEmpty()) {
                    // Rethrown so the catch below reports it under this screen's name.
                    throw handlerFaults.thrown.get(0);
                }
            } catch (Throwable e) {
                StringWriter trace = new StringWriter();
                e.printStackTrace(new PrintWriter(trace));
                failures.append(info.name).append(": ").append(trace).append('\n');
                try {
                    // Destroyed so a failed screen doesn't stay open while the next one is tested.
                    controller.destroy();
                } catch (Throwable ignored) {
                    // a screen that failed to open may fail to close
                }
            }
        }
        // Guards against an empty activity list, which would pass the check below with nothing
        // tested.
        assertTrue(activities.length > 30);
        assertTrue(failures.toString(), failures.length() == 0);
    }
}
