/*
 * Checks the splash screen when the device starts offline. A connection-lost dialog appears, and
 * pressing its positive button while still offline shows a new dialog without counting a launch.
 * Once a cellular network is set, the same button counts one launch and opens ListingActivity
 * exactly 2000 ms after the click, then the splash finishes.
 */
package com.dalralio.fakevideocall;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.DialogInterface;
import android.net.NetworkCapabilities;
import android.os.SystemClock;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest {

    @Test
    public void offlineLaunchShowsConnectionLostUntilRetryFindsNetwork() {
        Net.disconnect();
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        AlertDialog first = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(first.isShowing());
        assertEquals("May be your internet is not available, please check and try again.",
                ((TextView) first.findViewById(android.R.id.message)).getText().toString());

        // Still offline: the dialog comes again and nothing is counted.
        first.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        Dialog second = ShadowDialog.getLatestDialog();
        // The retry builds a new dialog instead of showing the first one again.
        assertNotSame(first, second);
        assertTrue(second.isShowing());
        assertEquals(0, new UserPrefs(splash).getShowRateCount());

        Net.connect(NetworkCapabilities.TRANSPORT_CELLULAR);
        // The click time is the base for measuring the 2000 ms delay.
        long clicked = SystemClock.uptimeMillis();
        ((AlertDialog) second).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals(1, new UserPrefs(splash).getShowRateCount());
        // Worked case: the looper runs up to 1999 ms after the click with nothing started. One
        // more millisecond reaches 2000 ms and the home screen starts.
        ShadowLooper.idleMainLooper(clicked + 1999 - SystemClock.uptimeMillis(), TimeUnit.MILLISECONDS);
        assertNull(shadowOf(splash).getNextStartedActivity());
        ShadowLooper.idleMainLooper(1, TimeUnit.MILLISECONDS);
        assertEquals(ListingActivity.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
        assertTrue(splash.isFinishing());
    }
}
