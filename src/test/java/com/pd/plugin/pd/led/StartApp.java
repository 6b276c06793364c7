package com.pd.plugin.pd.led;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import com.pd.plugin.pd.led.testing.BoxTesting;
import com.pd.plugin.pd.led.testing.MusicTesting;
import com.pd.standin.box.BoxStandIn;
import com.pd.standin.catalogue.CatalogueStandIn;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The host's part of a start: launches the activity that the manifest names as launcher, runs the
 * main looper, follows the screens it opens, and prints the one it lands on with its visible texts.
 * The box and catalogue stand-ins run meanwhile, on loopback. Run by the README's start command (it
 * is not one of the tests).
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

    @Test
    public void start() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        BoxStandIn box = BoxTesting.startBox();
        CatalogueStandIn catalogue = BoxTesting.startCatalogue();
        // The same intent a launcher would use to open the app.
        Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        Activity screen = null;
        // Follows the app's own screens; an intent to another program (the permission dialog) ends the walk.
        while (intent != null && intent.resolveActivity(app.getPackageManager()) != null) {
            // setup() drives the activity through create, start and resume, so it is visible
            // before its tasks run.
            screen = Robolectric.buildActivity(
                    Class.forName(intent.resolveActivity(app.getPackageManager()).getClassName()).asSubclass(Activity.class), intent)
                    .setup().get();
            // Runs every queued main-looper task, delayed ones included, so timed moves to the
            // next screen happen.
            shadowOf(Looper.getMainLooper()).runToEndOfTasks();
            // null when the screen started nothing, which ends the walk.
            intent = shadowOf(app).getNextStartedActivity();
        }
        System.out.println("Screen: " + screen.getClass().getName());
        MusicTesting.texts(screen).forEach(text -> System.out.println("  " + text));
        catalogue.close();
        BoxTesting.stop(box);
    }
}
