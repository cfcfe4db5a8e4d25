/*
 * Finds the launcher activity through the package manager's launch intent rather than naming a
 * class, and builds it with that intent. It advances the main looper by two seconds and then
 * builds whatever activity the splash started. The last step collects every visible non-empty text
 * of that screen and prints it. The network is set to Wi-Fi first because the splash checks
 * connectivity when it is created.
 */
package com.dalralio.fakevideocall;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.NetworkCapabilities;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.robolectric.RuntimeEnvironment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;


/**
 * The start: launches the app from its launcher entry on a Wi-Fi network, lets the splash's 2 s
 * pass and prints the screen then shown. Run alone: mvn -B test -Dtest=LaunchTest
 */
@RunWith(RobolectricTestRunner.class)
public class LaunchTest {

    @Test
    public void launcherOpensHomeScreenAfterTwoSeconds() throws Exception {
        Net.connect(NetworkCapabilities.TRANSPORT_WIFI);
        String pkg = RuntimeEnvironment.getApplication().getPackageName();
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager().getLaunchIntentForPackage(pkg);
        // The class comes from the launch intent's component. asSubclass throws ClassCastException
        // if that class is not an Activity.
        Activity splash = Robolectric.buildActivity(Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class), launch).setup().get();

        // This runs every main-looper task due within the next two seconds, including the splash's
        // delayed start.
        ShadowLooper.idleMainLooper(2, java.util.concurrent.TimeUnit.SECONDS);
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertTrue(splash.isFinishing());
        // One launch raises the show-rate count from 0 to 1.
        assertEquals(1, new UserPrefs(splash).getShowRateCount());
        Activity home = Robolectric.buildActivity(Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next).setup().get();
        // Work posted while the home screen is set up runs here, before its texts are read.
        ShadowLooper.idleMainLooper();

        StringBuilder screen = new StringBuilder("Screen: " + home.getClass().getSimpleName() + "\n");
        collectTexts(home.getWindow().getDecorView(), screen);
        System.out.print(screen);
        assertEquals(ListingActivity.class, home.getClass());
        assertTrue(screen.toString().contains(home.getString(R.string.app_name2)));
    }

    /**
     * Walks the view tree depth first and appends each shown TextView with non-empty text,
     * indented two spaces. Buttons extend TextView, so their labels are included. isShown is false
     * when the view or any ancestor is hidden.
     */
    private static void collectTexts(View view, StringBuilder out) {
        if (view instanceof TextView && view.isShown() && ((TextView) view).getText().length() > 0) {
            out.append("  ").append(((TextView) view).getText()).append('\n');
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collectTexts(((ViewGroup) view).getChildAt(i), out);
            }
        }
    }
}
