/*
 * Robolectric checks of the caller details screen, MainActivity. Before each test, storeCaller
 * saves a name, number and image name in UserPrefs. The details check reads those back from the
 * views, and the toolbar's back button closes the screen. Each delay button broadcasts the action
 * com.dalralio.fakevideocall with its delay in milliseconds under MyData, shows a toast and moves
 * the task to the back. DelayedServiceReceiver then starts SawtKhadamat once that delay has passed
 * and ignores any other action.
 */
package com.dalralio.fakevideocall;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void storeCaller() {
        UserPrefs prefs = new UserPrefs(app);
        prefs.setName("Jethalal");
        prefs.setNumber("99-111-555-1");
        prefs.setImageName("vid1");
    }

    @Test
    public void detailsShowTheStoredCaller() {
        // The flag is set to true before the screen is built; the check then expects the
        // native_template view.
        AppFlags.isLoaded = true;
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        ShadowLooper.idleMainLooper();
        assertEquals("Jethalal", ((TextView) activity.findViewById(R.id.text_name)).getText().toString());
        assertEquals("99-111-555-1", ((TextView) activity.findViewById(R.id.txt_number)).getText().toString());
        // The stored image name "vid1" must resolve to the drawable R.drawable.vid1.
        assertEquals(R.drawable.vid1, shadowOf(((ImageView) activity.findViewById(R.id.image_details)).getDrawable()).getCreatedFromResId());
        assertNotNull(activity.findViewById(R.id.native_template));

        Toolbar toolbar = activity.findViewById(R.id.toolbar);
        assertEquals("Details", toolbar.getTitle().toString());
        assertEquals(R.drawable.ic_arrow_back_black_24dp, shadowOf(toolbar.getNavigationIcon()).getCreatedFromResId());
        // The toolbar's navigation button is one of its ImageButton children. Clicking it finishes
        // the screen.
        for (int i = 0; i < toolbar.getChildCount(); i++) {
            if (toolbar.getChildAt(i) instanceof ImageButton) {
                toolbar.getChildAt(i).performClick();
            }
        }
        assertTrue(activity.isFinishing());
    }

    @Test
    public void eachDelayBroadcastsItsDelayAndLeavesTheScreen() {
        // Each row pairs a button with its delay in milliseconds; for example, five minutes is 5 ×
        // 60 × 1000 = 300000.
        int[][] delays = {{R.id.txt_now, 1000}, {R.id.txt_10sec, 10000}, {R.id.txt_30sec, 30000},
                {R.id.txt_1min, 60000}, {R.id.txt_5min, 300000}, {R.id.txt_15min, 900000}};
        String[] toasts = {"1 second", "10 second", "30 second", "1 minute", "5 minute", "15 minute"};
        // One screen for all: its broadcasts stay queued, so no timer is left running.
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        for (int i = 0; i < delays.length; i++) {
            activity.findViewById(delays[i][0]).performClick();
            List<Intent> sent = shadowOf(app).getBroadcastIntents();
            // The last intent in the list is the broadcast from the click just made.
            Intent broadcast = sent.get(sent.size() - 1);
            assertEquals("com.dalralio.fakevideocall", broadcast.getAction());
            assertEquals(delays[i][1], broadcast.getIntExtra("MyData", 0));
            assertEquals("You will receive video call in " + toasts[i] + ".", ShadowToast.getTextOfLatestToast());
            assertTrue(shadowOf(activity).isTaskMovedToBack());
        }
    }

    @Test
    public void nowStartsTheRingOneSecondLater() throws InterruptedException {
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        controller.get().findViewById(R.id.txt_now).performClick();
        // moveTaskToBack pauses the screen before the broadcast arrives: the receiver must still hear it.
        controller.pause();
        assertTrue(shadowOf(app).hasReceiverForIntent(new Intent("com.dalralio.fakevideocall")));
        // Draining the looper delivers the queued broadcast, yet no service starts straight away.
        ShadowLooper.idleMainLooper();
        assertNull(shadowOf(app).getNextStartedService());
        // The delay runs on wall-clock time, not on the main looper, so the test sleeps. At 500 ms
        // the 1000 ms delay has not passed; by 2000 ms it has.
        Thread.sleep(500);
        assertNull(shadowOf(app).getNextStartedService());
        Thread.sleep(1500);
        assertEquals(SawtKhadamat.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());
    }

    @Test
    public void receiverDropsOtherActions() throws InterruptedException {
        // The receiver is called directly with a foreign action and a delay of 0. The 300 ms wait
        // gives any timer time to fire before the check that nothing started.
        new DelayedServiceReceiver().onReceive(app, new Intent("other").putExtra("MyData", 0));
        Thread.sleep(300);
        assertNull(shadowOf(app).getNextStartedService());
    }
}
