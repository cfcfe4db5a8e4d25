/*
 * Shows the splash layout and checks for cellular or Wi-Fi connectivity through NetworkUtils. With
 * a connection, it adds one to the stored show-rate count and, two seconds later, opens
 * ListingActivity and finishes. Without one, it shows a dialog whose only button checks again and,
 * on success, takes the same path. A failed recheck shows a fresh dialog, so the screen waits
 * until a network appears.
 */
package com.dalralio.fakevideocall;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

public class SplashActivity extends AppCompatActivity {

    /**
     * Holds the most recent error dialog; each showConnectionError call replaces it.
     */
    private AlertDialog alertDialog;
    public void showConnectionError() {

        AlertDialog.Builder alert = new AlertDialog.Builder(SplashActivity.this);
        // The dialog is not cancelable, so Back and outside taps do not close it; only the button
        // does, dismissing it on the press.
        alert.setMessage("May be your internet is not available, please check and try again.").setTitle("Connection Lost !!")
                .setCancelable(false)
                .setPositiveButton("Tyr Again", new DialogInterface.OnClickListener() {
                    public void onClick(final DialogInterface dialog, int id) {
                        boolean status = NetworkUtils.isNetworkAvailable(SplashActivity.this);
                        if (status) {
                            UserPrefs userPrefs = new UserPrefs(getApplicationContext());
                            // For example, a stored count of 0 becomes 1 on the first pass that
                            // finds a network.
                            userPrefs.setShowRateCount(userPrefs.getShowRateCount() + 1);

                            // After two seconds this screen hands off to ListingActivity and
                            // finishes, so Back does not return here.
                            new Handler().postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    startActivity(new Intent(SplashActivity.this, ListingActivity.class));
                                    finish();
                                }
                            }, 2000);

                        } else {
                            showConnectionError();
                        }
                    }
                });
        alertDialog = alert.create();
        alertDialog.show();

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash_screen);

        boolean status = NetworkUtils.isNetworkAvailable(SplashActivity.this);
        if (status) {
            UserPrefs userPrefs = new UserPrefs(getApplicationContext());
            userPrefs.setShowRateCount(userPrefs.getShowRateCount() + 1);
            // The Handler is created on the main thread in onCreate, so the Runnable also runs
            // there.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    startActivity(new Intent(SplashActivity.this, ListingActivity.class));
                    finish();
                }
            }, 2000);
        } else {
            showConnectionError();
        }
        // Runs after either branch, so the navigation bar is colored whether or not the dialog
        // shows.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            getWindow().setNavigationBarColor(getResources().getColor(R.color.colorPrimary1));
        }
    }

}
