/*
 * Home screen with one card, a navigation drawer and ads. Tapping the card stores a caller's
 * image, video, name and number in UserPrefs and opens MainActivity, which reads them back. An
 * AdMob interstitial loads in onCreate and is shown after the card tap. If that load fails,
 * AppFlags.isLoaded is set, and MainActivity then shows a Facebook interstitial instead. The
 * banner slot tries AdMob first and falls back to a Facebook banner on failure. Once permissions
 * are granted, a repeating alarm is armed that fires NotificationReceiver on the notification
 * channel created here.
 */
package com.dalralio.fakevideocall;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlarmManager;
import android.app.Dialog;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;
import androidx.cardview.widget.CardView;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;

import com.facebook.ads.AdSize;
import com.facebook.ads.AdView;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.material.navigation.NavigationView;
import com.hsalf.smilerating.SmileRating;

import java.util.Calendar;

public class ListingActivity extends androidx.appcompat.app.AppCompatActivity implements NavigationView.OnNavigationItemSelectedListener {
    /**
     * Backing store for the caller that MainActivity displays and for the banner counter used by
     * loadBannerAd.
     */
    public UserPrefs prefs;


    /**
     * Built once in setupViews and reused by onRequestPermissionsResult to build the denial
     * dialog.
     */
    private androidx.appcompat.app.AlertDialog.Builder dialogBuilder;
    private CardView cardOne;

    public FrameLayout adFrame;
    public TextView loadingText;
    private Toolbar toolbar;
    private DrawerLayout drawerLayout;
    private NavigationView navigationView;
    private TextView versionText, titleText;
    /**
     * Recipient used by sendFeedbackEmail and page opened by openPrivacyPolicy.
     */
    private static String feedbackEmail = "feedback@mail.example", privacyUrl = "https://privacy-policy.example/";
    /**
     * Holds a loaded AdMob interstitial, or null while none is ready. It is set by
     * loadInterstitial's callbacks and cleared once shown or when a load fails.
     */
    private com.google.android.gms.ads.interstitial.InterstitialAd interstitialAd;
    /**
     * Boxed because the value restored through getSerializable can be null; onCreate checks for
     * null before unboxing.
     */
    private Boolean fromVideo = false;

    /**
     * Called only right after a successful load, so interstitialAd is non-null here. Its
     * onAdDismissedFullScreenContent starts a fresh load, and its onAdShowedFullScreenContent
     * drops the reference, so the card click skips showing until another load lands.
     */
    private void setAdCallback() {
        interstitialAd.setFullScreenContentCallback(new FullScreenContentCallback() {
            @Override
            public void onAdDismissedFullScreenContent() {
                loadInterstitial();
            }

            @Override
            public void onAdFailedToShowFullScreenContent(com.google.android.gms.ads.AdError adError) {

            }

            @Override
            public void onAdShowedFullScreenContent() {
                interstitialAd = null;
            }
        });
    }

    /**
     * Requests one AdMob interstitial asynchronously. The field stays null until onAdLoaded runs,
     * so a card tap before then shows nothing.
     */
    private void loadInterstitial() {
        com.google.android.gms.ads.AdRequest adRequest = new com.google.android.gms.ads.AdRequest.Builder().build();

        com.google.android.gms.ads.interstitial.InterstitialAd.load(this, getResources().getString(R.string.admob_interstitial), adRequest, new com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback() {
            @Override
            public void onAdFailedToLoad(LoadAdError loadAdError) {
                interstitialAd = null;
                // Tells MainActivity to show its Facebook interstitial in place of the AdMob one.
                AppFlags.isLoaded = true;
            }

            @Override
            public void onAdLoaded(com.google.android.gms.ads.interstitial.InterstitialAd ad) {
                interstitialAd = ad;
                // The full-screen callback can only be attached to a loaded ad, so it is set here
                // rather than before the load.
                setAdCallback();
            }
        });
    }


    @SuppressLint("WrongConstant")
    private void openPrivacyPolicy() {
        Intent privacyLink = new Intent(Intent.ACTION_VIEW, Uri.parse(privacyUrl));
        // NEW_DOCUMENT with MULTIPLE_TASK opens the page as its own task in recents, and
        // NO_HISTORY keeps it from lingering once the user leaves it.
        privacyLink.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY | Intent.FLAG_ACTIVITY_NEW_DOCUMENT | Intent.FLAG_ACTIVITY_MULTIPLE_TASK);
        try {
            startActivity(privacyLink);
        } catch (ActivityNotFoundException e) {
            // Retries with the same URL but without the extra flags; with no browser at all it
            // fails again and the tap does nothing.
            try {
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(privacyUrl)));
            } catch (ActivityNotFoundException e2) {
                e2.printStackTrace();
            }
        }
    }

    /**
     * Opens the store page for this app's package name, then finishes the calling activity right
     * away, without waiting for a result.
     */
    public static void openPlayStore(Activity activity) {
        Intent rate_playstore = new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + activity.getPackageName()));
        activity.startActivityForResult(rate_playstore, 153);
        activity.finish();
    }

    @SuppressLint("WrongConstant")
    public static void sendFeedbackEmail(Activity activity) {
        Intent emailIntent = new Intent(Intent.ACTION_SEND);
        emailIntent.setType("text/plain");
        emailIntent.putExtra(Intent.EXTRA_EMAIL, new String[]{feedbackEmail});
        emailIntent.putExtra(Intent.EXTRA_SUBJECT, "Feedback of " + activity.getResources().getString(R.string.app_name) + " app");
        // Replaces the text/plain type set above, so the chooser offers only apps handling
        // message/rfc822.
        emailIntent.setType("message/rfc822");

        try {
            activity.startActivityForResult(Intent.createChooser(emailIntent, "Send email using..."), 153);
        } catch (ActivityNotFoundException e) {
            // Reached when no installed app can handle the chooser intent.
            Toast.makeText(activity, "No email clients installed.", Toast.LENGTH_SHORT).show();
        }

        activity.finish();
    }

    /**
     * Must run after prefs is set, because the card listener uses it on click. It wires the card,
     * the toolbar whose home button opens the drawer, and the drawer header texts.
     */
    private void setupViews() {
        this.dialogBuilder = new androidx.appcompat.app.AlertDialog.Builder(this);

        this.drawerLayout = findViewById(R.id.drawer_layout);
        this.cardOne = findViewById(R.id.crd_one);

        cardOne.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // MainActivity.setupViews reads these values back, and the image name is resolved
                // there as a drawable resource name.
                prefs.setImageName("vid1");
                prefs.setVideo("vid1");
                prefs.setName("Jethalal");
                prefs.setNumber("99-111-555-1");
                Intent intent = new Intent(ListingActivity.this, MainActivity.class);
                startActivity(intent);
                // Shown only after a load has succeeded. Once onAdShowedFullScreenContent clears
                // it, nothing shows until the next load arrives.
                if (interstitialAd != null) {
                    interstitialAd.show(ListingActivity.this);
                }
            }
        });

        this.toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(this.toolbar);
        this.getSupportActionBar().setTitle("Home");
        // Overrides the Home title set just above as the text the toolbar shows.
        this.toolbar.setTitle(R.string.app_name2);
        this.toolbar.setTitleTextColor(getResources().getColor(R.color.textColorPrimary));
        androidx.appcompat.app.ActionBar actionbar = this.getSupportActionBar();
        actionbar.setDisplayHomeAsUpEnabled(true);
        // Turns the up button into a menu icon; its taps arrive as android.R.id.home in
        // onOptionsItemSelected.
        actionbar.setHomeAsUpIndicator(R.drawable.ic_menu_black_24dp);
        this.navigationView = findViewById(R.id.nav_view);
        // A null tint list keeps the menu icons in their own colours.
        this.navigationView.setItemIconTintList(null);
        this.navigationView.setNavigationItemSelectedListener(this);
        // The header at index 0 holds the version and title views.
        View headerView = this.navigationView.getHeaderView(0);
        this.versionText = headerView.findViewById(R.id.tv_navigation_version);
        this.titleText = headerView.findViewById(R.id.tv_navigation_title);
        this.versionText.setText("Version 3.1");
        this.titleText.setText("Jethalal Birthday wish \n Fake Video Call");
    }

    @SuppressLint("WrongConstant")

    public void scheduleNotification() {
        NotificationReceiver notificationReceiver = new NotificationReceiver();
        IntentFilter filter = new IntentFilter();
        filter.addAction(Intent.ACTION_BOOT_COMPLETED);


        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // Must match the channel ID NotificationReceiver builds with. Channels exist only from
            // Android O, and creating one with an existing ID does not add another.
            String	notChannelID = "ss";
            NotificationManager notificationManager = getSystemService(NotificationManager.class);
            int importance = NotificationManager.IMPORTANCE_HIGH;
            NotificationChannel channel = new NotificationChannel(notChannelID, "Normal", importance);
            channel.setDescription("Normal");
            notificationManager.createNotificationChannel(channel);
        }

        Intent intent = new Intent(this, NotificationReceiver.class);
        PendingIntent pendingIntent = PendingIntent.getBroadcast(this, 0, intent, 0);
        AlarmManager alarmManager = (AlarmManager) getSystemService(ALARM_SERVICE);

        // firingCal is moved to 21:00:00 of the current day, while its milliseconds keep the
        // current value.
        Calendar firingCal = Calendar.getInstance();
        Calendar currentCal = Calendar.getInstance();

        firingCal.set(Calendar.HOUR_OF_DAY, 21); // At the hour you wanna fire
        firingCal.set(Calendar.MINUTE, 00); // Particular minute
        firingCal.set(Calendar.SECOND, 00); // particular second

        long intendedTime = firingCal.getTimeInMillis();

        // Example: at 22:30, 21:00 today is already past, so the first alarm is 21:00 tomorrow; at
        // 08:00 it fires at 21:00 today.
        if (intendedTime < currentCal.getTimeInMillis()) {
            // the time has already passed today, so start tomorrow
            firingCal.add(Calendar.DAY_OF_MONTH, 1);
            intendedTime = firingCal.getTimeInMillis();
        }

        // RTC does not wake a sleeping device. INTERVAL_HALF_DAY repeats every 12 hours, so
        // firings alternate between 21:00 and 09:00, and since API 19 repeating alarms are
        // inexact.
        alarmManager.setRepeating(AlarmManager.RTC, intendedTime, AlarmManager.INTERVAL_HALF_DAY, pendingIntent);
    }

    /**
     * Loads a banner into adFrame only when the stored counter equals 1. The counter is reset to 0
     * before loading and incremented at the end. A stored 0 therefore skips this call and stores
     * 1, while a stored 1 loads and stores 1 again.
     */
    public void loadBannerAd() {
        adFrame = findViewById(R.id.adFrame);
        if (prefs.getBannerCounter() == 1) {
            prefs.setBannerCounter(0);
            loadingText = findViewById(R.id.loading);
            com.google.android.gms.ads.AdView mAdView = new com.google.android.gms.ads.AdView(this);
            mAdView.setAdSize(com.google.android.gms.ads.AdSize.BANNER);
            mAdView.setAdUnitId(getResources().getString(R.string.admob_banner));
            adFrame.addView(mAdView);
            com.google.android.gms.ads.AdRequest adRequest = new com.google.android.gms.ads.AdRequest.Builder().build();
            mAdView.loadAd(adRequest);
            mAdView.setAdListener(new com.google.android.gms.ads.AdListener() {
                @Override
                public void onAdClosed() {
                    super.onAdClosed();
                }

                @Override
                public void onAdFailedToLoad(LoadAdError loadAdError) {
                    super.onAdFailedToLoad(loadAdError);
                    // fall back to a Facebook banner when the AdMob banner fails
                    adFrame.removeAllViews();
                    final AdView adView = new AdView(ListingActivity.this, getResources().getString(R.string.fb_banner), AdSize.BANNER_HEIGHT_50);
                    adFrame.addView(adView);
                    adView.loadAd();
                }

                @Override
                public void onAdImpression() {
                    super.onAdImpression();
                }

                @Override
                public void onAdLoaded() {
                    super.onAdLoaded();
                }

                @Override
                public void onAdOpened() {
                    super.onAdOpened();
                }


            });
        }
        prefs.setBannerCounter(prefs.getBannerCounter() + 1);
    }

    /**
     * From API 16 on, finishAffinity closes every activity of this task below and including this
     * one; older versions only finish this screen.
     */
    public void exitApp() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            this.finishAffinity();
        } else {
            this.finish();
        }

    }

    @Override
    public boolean onNavigationItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (id == R.id.privacy) {
            openPrivacyPolicy();
        } else if (id == R.id.rate_us) {
            this.showRatingDialog();
        } else if (id == R.id.share) {
            ShareDialogFragment shareDialog = new ShareDialogFragment();
            shareDialog.show(this.getSupportFragmentManager(), "Popup share");
        } else if (id == R.id.exit) {
            this.showExitDialog();
        }

        DrawerLayout drawer = findViewById(R.id.drawer_layout);
        drawer.closeDrawer(GravityCompat.START);
        return true;
    }

    /**
     * Non-cancelable rating dialog that only submit, cancel or later can dismiss. Submit routes by
     * rating: above 0 and below 3 sends feedback, and anything else, including 0, opens the store.
     * For example, 2 goes to email, and 3 or 4 go to the store. Both paths finish this activity.
     */
    public void showRatingDialog() {
        final Dialog dialog = new Dialog(this);
        dialog.getWindow().setBackgroundDrawableResource(R.drawable.background1);
        // requestWindowFeature must come before setContentView, since window features cannot be
        // requested once content is added.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.layout_rating);
        final SmileRating ratingBar = dialog.findViewById(R.id.ratingbar);
        TextView submit = dialog.findViewById(R.id.btnsubmit);
        submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!(ratingBar.getRating() >= 3.0) && ratingBar.getRating() != 0) {
                    ListingActivity.sendFeedbackEmail(ListingActivity.this);
                    dialog.dismiss();
                } else {
                    dialog.dismiss();
                    ListingActivity.openPlayStore(ListingActivity.this);
                }

            }
        });
        ImageView cancel = dialog.findViewById(R.id.btncancel);
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        TextView btn_later = dialog.findViewById(R.id.btn_later);
        btn_later.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });
        dialog.setCancelable(false);
        dialog.show();
    }

    /**
     * Same rating flow as showRatingDialog, using the layout_rating1 layout, except that later
     * also closes the task, making this the app's exit path.
     */
    public void showExitDialog() {
        final Dialog dialog = new Dialog(this);
        dialog.getWindow().setBackgroundDrawableResource(R.drawable.background1);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.layout_rating1);
        final SmileRating ratingBar = dialog.findViewById(R.id.ratingbar);
        TextView submit = dialog.findViewById(R.id.btnsubmit);
        submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!(ratingBar.getRating() >= 3.0) && ratingBar.getRating() != 0) {
                    ListingActivity.sendFeedbackEmail(ListingActivity.this);
                    dialog.dismiss();
                } else {
                    dialog.dismiss();
                    ListingActivity.openPlayStore(ListingActivity.this);
                }

            }
        });
        ImageView cancel = dialog.findViewById(R.id.btncancel);
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        TextView btn_later = dialog.findViewById(R.id.btn_later);
        btn_later.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                    finishAffinity();
                } else {
                    finish();
                }

            }
        });
        dialog.setCancelable(false);
        dialog.show();
    }

    @Override
    public void onBackPressed() {
        this.showExitDialog();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.activity_listing);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            this.getWindow().setNavigationBarColor(this.getResources().getColor(R.color.colorPrimary1));
        }

        // On a fresh launch the flag comes from the launching intent's extras, and is false when
        // there are none. On re-creation it comes from the saved bundle, where a missing key
        // yields null.
        if (savedInstanceState == null) {
            Bundle extras = this.getIntent().getExtras();
            if (extras == null) {
                this.fromVideo = false;
            } else {
                this.fromVideo = extras.getBoolean("FromVideo");
                Log.d("Checking", "broadcastrecive" + this.fromVideo);
            }
        } else {
            this.fromVideo = (Boolean) savedInstanceState.getSerializable("FromVideo");
            Log.d("Checking", "broadcastrecive eee" + this.fromVideo);
        }

        // prefs must exist before setupViews and loadBannerAd, both of which use it.
        prefs = new UserPrefs(getApplicationContext());
        this.setupViews();
        this.loadBannerAd();
        // The interstitial loads in the background and is shown only if it finishes loading before
        // the card is tapped.
        this.loadInterstitial();

        if (this.fromVideo != null && this.fromVideo) {

        }


        // Only a grant does anything here: it arms the notification alarm, and a denial is ignored
        // by this callback.
        new PermissionHelper(this, new PermissionHelper.PermissionCallback() {
            @Override
            public void onPermissionsGranted() {
                scheduleNotification();
            }

            @Override
            public void onPermissionsDenied() {

            }
        }, this).checkAndRequestPermissions();

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (id == android.R.id.home) {
            this.drawerLayout.openDrawer(GravityCompat.START);
            return true;
        } else {
            return super.onOptionsItemSelected(item);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch (requestCode) {
            case 1: {

                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {

                    scheduleNotification();

                } else {

                    this.dialogBuilder.setMessage("You must have to give all permission in order to use this application !! ").setTitle("Permission Denied!").setCancelable(false).setPositiveButton("OK", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            exitApp();
                        }
                    });
                    androidx.appcompat.app.AlertDialog alertDialog = this.dialogBuilder.create();
                    alertDialog.show();

                }
                return;
            }
        }
    }

}
