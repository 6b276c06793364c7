package com.pd.plugin.pd.led.activity;

import static com.pd.plugin.pd.led.testing.BoxTesting.app;
import static com.pd.plugin.pd.led.testing.BoxTesting.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Environment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.pd.plugin.pd.led.R;
import com.pd.plugin.pd.led.testing.DebugApplication;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import cat.ereza.customactivityoncrash.CustomActivityOnCrash;

/** In a debug build Test002Activity shows its list, and a crash opens CustomErrorActivity (log, restart, close). */
@RunWith(RobolectricTestRunner.class)
@Config(application = DebugApplication.class, shadows = CustomErrorActivityTest.ShadowCrashLibrary.class)
public class CustomErrorActivityTest {

    /** The library ends the process after starting a screen; here that is only counted. */
    @Implements(CustomActivityOnCrash.class)
    public static class ShadowCrashLibrary {
        static int kills;

        @Implementation
        protected static void killCurrentProcess() {
            kills++;
        }
    }

    @After
    public void tearDown() {
        DebugApplication.restoreCrashHandler();
        ShadowCrashLibrary.kills = 0;
    }

    @Test
    public void crashShowsTheErrorScreenWhichRestartsTheApp() throws Exception {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        shadowOf(app()).grantPermissions("android.permission.READ_EXTERNAL_STORAGE", "android.permission.WRITE_EXTERNAL_STORAGE");
        Test002Activity test = Robolectric.buildActivity(Test002Activity.class).setup().get();
        RecyclerView list = test.findViewById(R.id.recycler_view);
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        assertEquals(20, list.getAdapter().getItemCount());
        assertEquals("text0", ((TextView) list.getChildAt(0).findViewById(R.id.tv)).getText().toString());

        Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), new IllegalStateException("boom"));
        Intent shown = shadowOf(app()).getNextStartedActivity();
        assertEquals(CustomErrorActivity.class.getName(), shown.getComponent().getClassName());
        assertTrue(test.isFinishing());
        assertEquals(1, ShadowCrashLibrary.kills);

        CustomErrorActivity screen = Robolectric.buildActivity(CustomErrorActivity.class, shown).setup().get();
        assertTrue(((TextView) screen.findViewById(R.id.error_details)).getText().toString()
                .startsWith("java.lang.IllegalStateException: boom"));
        File dir = new File(Environment.getExternalStorageDirectory(), "crash");
        assertTrue(waitFor(() -> dir.listFiles() != null && dir.listFiles().length == 1));
        String log = new String(Files.readAllBytes(dir.listFiles()[0].toPath()), StandardCharsets.UTF_8);
        assertTrue(log.contains("IllegalStateException: boom"));

        TextView restart = screen.findViewById(R.id.restart_button);
        assertEquals(screen.getString(R.string.restart_app), restart.getText().toString());
        restart.performClick();
        assertEquals(SplashActivity.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
        assertTrue(screen.isFinishing());
        assertEquals(2, ShadowCrashLibrary.kills);
    }

    @Test
    public void withoutARestartScreenTheButtonClosesTheApp() {
        Intent shown = new Intent(app(), CustomErrorActivity.class)
                .putExtra("cat.ereza.customactivityoncrash.EXTRA_STACK_TRACE", "trace");
        CustomErrorActivity screen = Robolectric.buildActivity(CustomErrorActivity.class, shown).setup().get();
        screen.findViewById(R.id.restart_button).performClick();
        assertTrue(screen.isFinishing());
        assertEquals(1, ShadowCrashLibrary.kills);
    }
}
