/*
 * Detail screen for the caller chosen in ListingActivity, showing the name, number and image
 * stored in UserPrefs and offering six call delays. A tap registers DelayedServiceReceiver,
 * broadcasts the chosen delay in milliseconds under the extra MyData, and sends the task to the
 * background. The receiver is removed again on resume, when finishing and on destroy, each time
 * guarded against it not being registered. On creation the screen also fills a native ad template.
 * It shows a Facebook interstitial when a failed AdMob load in ListingActivity has set
 * AppFlags.isLoaded.
 */
package com.dalralio.fakevideocall;

import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;
import com.google.android.ads.nativetemplates.TemplateView;

import de.hdodenhof.circleimageview.CircleImageView;

public class MainActivity extends androidx.appcompat.app.AppCompatActivity implements View.OnClickListener {
    private TextView nowText;
    private TextView sec10Text;
    private TextView sec30Text;
    private TextView min1Text;
    private TextView min5Text;
    private TextView min15Text;
    private TextView nameText;
    private TextView numberText;
    /**
     * Matches only the action string that onClick broadcasts.
     */
    private IntentFilter intentFilter;
    private CircleImageView imageDetails;
    private DelayedServiceReceiver receiver;
    private UserPrefs prefs;
    private boolean ready = true;

    private void setupViews() {
        this.prefs = new UserPrefs(this.getApplicationContext());
        this.nowText = this.findViewById(R.id.txt_now);
        this.sec10Text = this.findViewById(R.id.txt_10sec);
        this.sec30Text = this.findViewById(R.id.txt_30sec);
        this.min1Text = this.findViewById(R.id.txt_1min);
        this.min5Text = this.findViewById(R.id.txt_5min);
        this.min15Text = this.findViewById(R.id.txt_15min);
        this.nameText = this.findViewById(R.id.text_name);
        this.numberText = this.findViewById(R.id.txt_number);
        this.nowText.setOnClickListener(this);
        this.sec10Text.setOnClickListener(this);
        this.sec30Text.setOnClickListener(this);
        this.min1Text.setOnClickListener(this);
        this.min5Text.setOnClickListener(this);
        this.min15Text.setOnClickListener(this);
        this.nameText.setText(this.prefs.getName());
        this.numberText.setText(this.prefs.getNumber());
        this.imageDetails = findViewById(R.id.image_details);
        // The stored name is resolved as a drawable resource. If no drawable has that name,
        // getIdentifier returns 0 and getDrawable throws Resources.NotFoundException.
        this.imageDetails.setImageDrawable(this.getResources().getDrawable(this.getResources().getIdentifier(this.prefs.getImageName(), "drawable", this.getPackageName())));
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        toolbar.setTitleTextColor(getResources().getColor(R.color.white));
        // The back arrow is routed through onBackPressed so it behaves like the system back key.
        toolbar.setNavigationIcon(R.drawable.ic_arrow_back_black_24dp);
        getSupportActionBar().setTitle("Details");

        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        // Requested only after the layout is set, because the load callback looks up the template
        // view.
        loadNativeAd();
    }

    /**
     * Creates a new Facebook interstitial on each call and shows it 1.2 seconds after it loads.
     * Errors, dismissal and clicks are ignored, so a failed load simply shows nothing.
     */
    public void showInterstitial() {
        final InterstitialAd interstitial = new InterstitialAd(this, getResources().getString(R.string.fb_interstitial));
        interstitial.buildLoadAdConfig().withAdListener(new InterstitialAdListener() {
            @Override
            public void onInterstitialDisplayed(Ad ad) {
            }

            @Override
            public void onInterstitialDismissed(Ad ad) {
            }

            @Override
            public void onError(Ad ad, AdError adError) {
            }

            @Override
            public void onAdLoaded(Ad ad) {
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        interstitial.show();
                    }
                }, 1200L);
            }

            @Override
            public void onAdClicked(Ad ad) {
            }

            @Override
            public void onLoggingImpression(Ad ad) {
            }

        }).build();
        interstitial.loadAd();
    }

    public void loadNativeAd() {
        // Loads one AdMob native ad. On success it is drawn into native_template with a white
        // background; on failure the template is left as laid out.
        com.google.android.gms.ads.AdLoader.Builder builder = new com.google.android.gms.ads.AdLoader.Builder(this, getString(R.string.admob_native));
        builder.forNativeAd(new com.google.android.gms.ads.nativead.NativeAd.OnNativeAdLoadedListener() {
            @Override
            public void onNativeAdLoaded(com.google.android.gms.ads.nativead.NativeAd ad) {
                com.google.android.ads.nativetemplates.NativeTemplateStyle styles = (new com.google.android.ads.nativetemplates.NativeTemplateStyle.Builder()).withMainBackgroundColor(new ColorDrawable(Color.WHITE)).build();
                TemplateView template = findViewById(R.id.native_template);
                template.setStyles(styles);
                template.setNativeAd(ad);
            }
        });
        builder.build().loadAd(new com.google.android.gms.ads.AdRequest.Builder().build());
    }



    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    public void onClick(View v) {
        // Registered just before sending so the receiver hears this action. onPause (once
        // finishing), onPostResume and onDestroy unregister it.
        registerReceiver(this.receiver, this.intentFilter);
        Intent broadcastIntent = new Intent();
        // Must equal the action given to intentFilter in onCreate, or the receiver registered
        // above would not match it.
        broadcastIntent.setAction("com.dalralio.fakevideocall");
        // Each button maps to a delay in milliseconds that matches its toast. For example, 1000 is
        // one second, and 900000 is 15 × 60 × 1000 for fifteen minutes. Only these six views carry
        // this listener, so no other ID reaches the switch.
        switch (v.getId()) {
            case R.id.txt_10sec:
                broadcastIntent.putExtra("MyData", 10000);
                this.sendBroadcast(broadcastIntent);
                Toast.makeText(this.getApplicationContext(), "You will receive video call in 10 second.", Toast.LENGTH_SHORT).show();
                break;
            case R.id.txt_15min:
                broadcastIntent.putExtra("MyData", 900000);
                this.sendBroadcast(broadcastIntent);
                Toast.makeText(this.getApplicationContext(), "You will receive video call in 15 minute.", Toast.LENGTH_SHORT).show();
                break;
            case R.id.txt_1min:
                broadcastIntent.putExtra("MyData", 60000);
                this.sendBroadcast(broadcastIntent);
                Toast.makeText(this.getApplicationContext(), "You will receive video call in 1 minute.", Toast.LENGTH_SHORT).show();
                break;
            case R.id.txt_30sec:
                broadcastIntent.putExtra("MyData", 30000);
                this.sendBroadcast(broadcastIntent);
                Toast.makeText(this.getApplicationContext(), "You will receive video call in 30 second.", Toast.LENGTH_SHORT).show();
                break;
            case R.id.txt_5min:
                broadcastIntent.putExtra("MyData", 300000);
                this.sendBroadcast(broadcastIntent);
                Toast.makeText(this.getApplicationContext(), "You will receive video call in 5 minute.", Toast.LENGTH_SHORT).show();
                break;
            case R.id.txt_now:
                broadcastIntent.putExtra("MyData", 1000);
                this.sendBroadcast(broadcastIntent);
                Toast.makeText(this.getApplicationContext(), "You will receive video call in 1 second.", Toast.LENGTH_SHORT).show();
                break;
        }

        // Backgrounds the whole task instead of finishing, so isFinishing stays false and onPause
        // leaves the receiver registered.
        moveTaskToBack(true);

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.activity_main);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            this.getWindow().setNavigationBarColor(this.getResources().getColor(R.color.colorPrimary1));
        }

        Log.i("Receiver", "Broadcast received: main create ");
        // The filter and receiver are created here, before any tap, because onClick registers
        // them.
        this.intentFilter = new IntentFilter("com.dalralio.fakevideocall");
        this.receiver = new DelayedServiceReceiver();

        // True after ListingActivity's AdMob interstitial failed to load. Nothing shown here
        // resets it, so every later creation of this screen tries a Facebook interstitial.
        if (AppFlags.isLoaded) {
            this.showInterstitial();
        }


        this.setupViews();
        // The receiver cannot be registered yet at this point, so this call normally throws and
        // the exception is caught.
        try {
            this.unregisterReceiver(receiver);
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        }

    }

    @Override
    public void onDestroy() {
        try {
            Log.i("Receiver", "Broadcast received: destroy main ");
            this.unregisterReceiver(this.receiver);
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        }

        super.onDestroy();
    }

    @Override
    public void onPause() {
        super.onPause();
        try {
            Log.i("Receiver", "Broadcast received: destroy main ");
            // Only a finishing screen removes the receiver here: moveTaskToBack in onClick pauses
            // the screen before the broadcast arrives, and the receiver must still hear it.
            if (isFinishing()) {
                this.unregisterReceiver(this.receiver);
            }
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onPostResume() {
        Log.i("Receiver", "Broadcast received: resume ");
        try {
            this.unregisterReceiver(this.receiver);
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        }
        super.onPostResume();

    }
}
