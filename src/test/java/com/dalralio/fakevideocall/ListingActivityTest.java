/*
 * Robolectric checks of the home screen, ListingActivity: toolbar and drawer, the banner slot and
 * its counter, the caller card, the navigation menu's privacy, rate and share actions, the back
 * exit dialog and a denied permission. Before each test, setUp clears AppFlags.isLoaded, builds
 * the activity, drains the main looper and throws away the first started intent. That way
 * nextStarted only returns intents a test triggers itself. The pick and click helpers select a
 * menu item or press a dialog view, then drain the looper so that posted work has run before the
 * asserts.
 */
package com.dalralio.fakevideocall;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;
import androidx.drawerlayout.widget.DrawerLayout;

import com.google.android.material.navigation.NavigationView;
import com.hsalf.smilerating.SmileRating;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class ListingActivityTest {
    /**
     * A new activity is built for every test.
     */
    private ListingActivity activity;

    @Before
    public void setUp() {
        // AppFlags.isLoaded is static and lives on across tests in the same JVM. It is reset so
        // that the banner check sees it become true during setup.
        AppFlags.isLoaded = false;
        activity = Robolectric.buildActivity(ListingActivity.class).setup().get();
        ShadowLooper.idleMainLooper();
        // The activity's first started intent is the permission request. Removing it keeps later
        // nextStarted calls aligned with each test's own actions.
        shadowOf(activity).getNextStartedActivity(); // the permission request
    }

    private Intent nextStarted() {
        return shadowOf(activity).getNextStartedActivity();
    }

    /**
     * This returns the latest dialog shown. For a menu item that opens no dialog, that is an
     * earlier dialog or null.
     */
    private Dialog pick(int itemId) {
        activity.onNavigationItemSelected(new RoboMenuItem(itemId));
        ShadowLooper.idleMainLooper();
        return ShadowDialog.getLatestDialog();
    }

    private void click(Dialog dialog, int id) {
        dialog.findViewById(id).performClick();
        ShadowLooper.idleMainLooper();
    }

    @Test
    public void homeScreenShowsTitleDrawerAndFallbackBanner() {
        assertEquals(activity.getString(R.string.app_name2), ((Toolbar) activity.findViewById(R.id.toolbar)).getTitle().toString());
        View header = ((NavigationView) activity.findViewById(R.id.nav_view)).getHeaderView(0);
        assertEquals("Version 3.1", ((TextView) header.findViewById(R.id.tv_navigation_version)).getText().toString());
        assertEquals("Jethalal Birthday wish \n Fake Video Call", ((TextView) header.findViewById(R.id.tv_navigation_title)).getText().toString());

        DrawerLayout drawer = activity.findViewById(R.id.drawer_layout);
        // A true result means the activity handled the item and asked the drawer to open.
        assertTrue(activity.onOptionsItemSelected(new RoboMenuItem(16908332)));
        // Robolectric never draws, so the slide is pumped by hand.
        for (int i = 0; i < 100; i++) {
            // computeScroll advances the drawer's slide by one step. A hundred steps of 16 ms each
            // cover about 1.6 s, enough for the open animation to finish.
            drawer.computeScroll();
            ShadowLooper.idleMainLooper(16, TimeUnit.MILLISECONDS);
        }
        assertTrue(drawer.isDrawerOpen(8388611));

        // The AdMob banner fails here, so the slot ends holding the Facebook banner alone.
        FrameLayout adFrame = activity.findViewById(R.id.adFrame);
        // Exactly one child must be left in the slot.
        assertEquals(1, adFrame.getChildCount());
        assertTrue(adFrame.getChildAt(0) instanceof com.facebook.ads.AdView);
        assertTrue(AppFlags.isLoaded);
    }

    @Test
    public void bannerLoadsOnlyWhenTheCounterIsOne() {
        UserPrefs prefs = new UserPrefs(activity);
        // After setup the counter reads 1.
        assertEquals(1, prefs.getBannerCounter());
        // Worked case: with the counter at 0, loadBannerAd adds nothing and sets the counter to 1.
        // With the counter at 1, the next call adds one banner and leaves the counter at 1.
        prefs.setBannerCounter(0);
        // The slot is emptied so that the child counts below reflect only these two calls.
        activity.adFrame.removeAllViews();
        activity.loadBannerAd();
        assertEquals(0, activity.adFrame.getChildCount());
        assertEquals(1, prefs.getBannerCounter());
        activity.loadBannerAd();
        assertEquals(1, activity.adFrame.getChildCount());
        assertEquals(1, prefs.getBannerCounter());
    }

    @Test
    public void cardStoresTheCallerAndOpensDetails() {
        // The first card stores its caller's name, number, image name and video, then opens
        // MainActivity.
        activity.findViewById(R.id.crd_one).performClick();
        UserPrefs prefs = new UserPrefs(activity);
        assertEquals("Jethalal", prefs.getName());
        assertEquals("99-111-555-1", prefs.getNumber());
        assertEquals("vid1", prefs.getImageName());
        assertEquals("vid1", prefs.getVideo());
        assertEquals(MainActivity.class.getName(), nextStarted().getComponent().getClassName());
    }

    @Test
    public void privacyOpensThePolicyInABrowser() {
        pick(R.id.privacy);
        Intent intent = nextStarted();
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        // The privacy item opens a VIEW intent on the policy URL.
        assertEquals(Uri.parse("https://privacy-policy.example/"), intent.getData());
    }

    @Test
    public void rateUsMailsLowRatingsAndSendsTheRestToTheStore() {
        Dialog dialog = pick(R.id.rate_us);
        ((SmileRating) dialog.findViewById(R.id.ratingbar)).setRating(2);
        click(dialog, R.id.btnsubmit);
        Intent chooser = nextStarted();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        assertEquals("message/rfc822", ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getType());
        assertTrue(activity.isFinishing());

        // Ratings 0 and 3 both go to the Play Store page for this package instead of the email
        // chooser.
        for (float rating : new float[]{0, 3}) {
            // The finishing flag is cleared so that each round checks its own finish.
            shadowOf(activity).resetIsFinishing();
            dialog = pick(R.id.rate_us);
            ((SmileRating) dialog.findViewById(R.id.ratingbar)).setRating(rating);
            click(dialog, R.id.btnsubmit);
            assertEquals(Uri.parse("https://play.google.com/store/apps/details?id=" + activity.getPackageName()), nextStarted().getData());
            assertTrue(activity.isFinishing());
        }
    }

    @Test
    public void rateUsCancelAndLaterOnlyCloseTheDialog() {
        // Cancel and Later on the rating dialog only dismiss it. The activity stays open.
        for (int button : new int[]{R.id.btncancel, R.id.btn_later}) {
            Dialog dialog = pick(R.id.rate_us);
            click(dialog, button);
            assertFalse(dialog.isShowing());
            assertFalse(activity.isFinishing());
        }
    }

    @Test
    public void shareSendsToInstalledAppsOrSaysNotInstalled() {
        Dialog dialog = pick(R.id.share);
        click(dialog, R.id.whatsapp);
        click(dialog, R.id.facebook);
        // With neither app installed, each button shows the same toast and starts nothing.
        assertEquals(2, ShadowToast.shownToastCount());
        assertEquals("App is Not Installed..", ShadowToast.getTextOfLatestToast());
        assertNull(nextStarted());

        PackageManager pm = activity.getPackageManager();
        Intent textShare = new Intent(Intent.ACTION_SEND).setType("text/plain");
        // Each package is installed and registered as a handler of text/plain ACTION_SEND, so the
        // share lookup can find it.
        for (String pkg : new String[]{"com.whatsapp", "com.facebook.orca", "com.facebook.lite", "com.facebook.katana"}) {
            PackageInfo info = new PackageInfo();
            info.packageName = pkg;
            shadowOf(pm).installPackage(info);
            ResolveInfo resolve = new ResolveInfo();
            resolve.activityInfo = new ActivityInfo();
            resolve.activityInfo.packageName = pkg;
            resolve.activityInfo.name = pkg + ".Share";
            shadowOf(pm).addResolveInfoForIntent(textShare, resolve);
        }
        click(dialog, R.id.whatsapp);
        Intent whatsapp = nextStarted();
        assertEquals("com.whatsapp", whatsapp.getPackage());
        // The WhatsApp share targets that package directly, and its text ends with this app's
        // store link.
        assertTrue(whatsapp.getStringExtra(Intent.EXTRA_TEXT).endsWith("details?id=" + activity.getPackageName()));

        // The main app wins over lite and Messenger, whatever order they resolve in.
        click(dialog, R.id.facebook);
        // The Facebook share starts a chooser, and its EXTRA_INTENT carries the chosen package.
        assertEquals("com.facebook.katana", ((Intent) nextStarted().getParcelableExtra(Intent.EXTRA_INTENT)).getPackage());

        click(dialog, R.id.moreapps);
        // More apps opens a general chooser.
        assertEquals(Intent.ACTION_CHOOSER, nextStarted().getAction());

        click(dialog, R.id.close_popup);
        assertFalse(dialog.isShowing());
    }

    @Test
    public void backShowsTheExitDialogWhoseLaterClosesTheApp() {
        activity.onBackPressed();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        // On the exit dialog Later closes the app, unlike Later on the rating dialog.
        click(dialog, R.id.btn_later);
        assertTrue(activity.isFinishing());
    }

    @Test
    public void deniedPermissionShowsDialogWhoseOkClosesTheApp() {
        // Request code 1 with the camera denied shows an alert dialog.
        activity.onRequestPermissionsResult(1, new String[]{Manifest.permission.CAMERA}, new int[]{PackageManager.PERMISSION_DENIED});
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        // The dialog's positive button finishes the activity.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        assertTrue(activity.isFinishing());
    }
}
