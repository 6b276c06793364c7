package com.pd.plugin.pd.led.testing;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.HandlerThread;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.pd.plugin.pd.led.MusicPlayer;
import com.pd.plugin.pd.led.cache.DbManager;
import com.pd.standin.box.BoxStandIn;

import org.greenrobot.eventbus.EventBus;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

/** For the music screens' tests: the app logged in to the box stand-in, and the texts a screen shows. */
public final class MusicTesting {

    /**
     * Static, so it outlives a test; closeAll() empties it.
     */
    private static final List<ActivityController<? extends Activity>> opened = new ArrayList<>();

    private MusicTesting() {
    }

    /** Starts a screen as Android does (created, started, resumed, shown); closeAll() destroys it. */
    public static <T extends Activity> T open(Class<T> screen, Intent intent) {
        ActivityController<T> controller = Robolectric.buildActivity(screen, intent).setup();
        opened.add(controller);
        return controller.get();
    }

    /** The controller open() made for this screen, to pause, resume or destroy it as Android would. */
    public static ActivityController<? extends Activity> controller(Activity screen) {
        // Matched by identity; null for a screen not opened through open().
        return opened.stream().filter(c -> c.get() == screen).findFirst().orElse(null);
    }

    /** For @After: destroys the screens open() started, newest first, so none stays subscribed. */
    public static void closeAll() {
        // Newest first, so a screen opened from another is destroyed before the one under it.
        for (int i = opened.size() - 1; i >= 0; i--) {
            ActivityController<? extends Activity> controller = opened.get(i);
            // Screens the test has already destroyed are skipped.
            if (!controller.get().isDestroyed()) {
                controller.pause().stop().destroy();
            }
        }
        opened.clear();
        // Runs the work posted during destroy now, before the database holder is dropped.
        shadowOf(Looper.getMainLooper()).idle();
        DbManager.instance = null; // the next test's application opens its own database
        endPlayer();
    }

    /**
     * Ends MusicPlayer's thread, which the app never ends (the player lives as long as the process), and forgets the
     * player, so the next test makes its own.
     */
    public static void endPlayer() {
        try {
            Field instance = MusicPlayer.class.getDeclaredField("instance");
            Field thread = MusicPlayer.class.getDeclaredField("playThread");
            instance.setAccessible(true);
            thread.setAccessible(true);
            MusicPlayer player = (MusicPlayer) instance.get(null);
            if (player != null) {
                HandlerThread playThread = (HandlerThread) thread.get(player);
                // quitSafely lets messages already due run; the join waits at most 2 s, and the
                // player is forgotten even if the thread is still alive.
                playThread.quitSafely();
                playThread.join(2000);
                instance.set(null, null);
            }
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        } catch (InterruptedException e) {
            // If interrupted during the join, the player is not forgotten and the next test gets
            // the same one.
            Thread.currentThread().interrupt();
        }
    }

    /** The box as the app's current target, connected and logged in (as the app does after its search). */
    public static void connect(BoxStandIn box) throws ReflectiveOperationException {
        // a fresh EventBus: screens other tests left open must not hear this test's box
        Field bus = EventBus.class.getDeclaredField("defaultInstance");
        bus.setAccessible(true);
        // The next getDefault() makes a new instance; restartEventBusMainThread() then acts on
        // that one.
        bus.set(null, null);
        BoxTesting.logIn(box);
        assertTrue(BoxTesting.waitFor(() -> box.received(1, 2) > 0));
    }

    /** The texts of the shown TextViews under view, in layout order. */
    public static List<String> texts(View view) {
        List<String> out = new ArrayList<>();
        collect(view, out);
        return out;
    }

    public static List<String> texts(Activity screen) {
        return texts(screen.getWindow().getDecorView());
    }

    /** The shown view whose text is text (or null). */
    public static View withText(View view, String text) {
        // A view that is not shown hides its whole subtree; isShown() also needs every ancestor
        // visible.
        if (!view.isShown()) {
            return null;
        }
        // contentEquals compares the characters, so styled text matches too; the first match in
        // depth-first order wins.
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            return view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View found = withText(((ViewGroup) view).getChildAt(i), text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    private static void collect(View view, List<String> out) {
        if (!view.isShown()) {
            return;
        }
        // Empty texts are left out.
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            out.add(((TextView) view).getText().toString());
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            collect(((ViewGroup) view).getChildAt(i), out);
        }
    }
}
