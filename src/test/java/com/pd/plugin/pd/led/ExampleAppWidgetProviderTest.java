/*
 * Places the widget through Robolectric's ShadowAppWidgetManager with no box or login. It checks
 * that the button shows the play label and that clicking it starts SplashActivity.
 */
package com.pd.plugin.pd.led;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.appwidget.AppWidgetManager;
import android.os.Looper;
import android.widget.Button;

import com.pd.plugin.pd.led.activity.SplashActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAppWidgetManager;

/** The home-screen widget as the manifest registers it: placed, it is drawn, and its button opens the app. */
@RunWith(RobolectricTestRunner.class)
public class ExampleAppWidgetProviderTest {

    @Test
    public void placedWidgetIsDrawnAndItsButtonOpensTheApp() {
        LedLightApplication app = (LedLightApplication) RuntimeEnvironment.getApplication();
        ShadowAppWidgetManager widgets = shadowOf(AppWidgetManager.getInstance(app));
        int id = widgets.createWidget(ExampleAppWidgetProvider.class, R.layout.example_appwidget);

        // getViewFor returns the widget's inflated views, so the button can be found and clicked
        // like an ordinary view.
        Button button = widgets.getViewFor(id).findViewById(R.id.btn_show);
        assertEquals(app.getString(R.string.play), button.getText().toString());

        button.performClick();
        // Idling runs any work the click posted before the next started activity is read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(SplashActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
    }
}
