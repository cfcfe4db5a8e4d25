// Stand-in for Facebook Audience Network's InterstitialAd (no ad server exists here): every load
// fails, reported as onError on the main looper to the listener given to its load config.
package com.facebook.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class InterstitialAd implements Ad {
    private final String placementId;
    private InterstitialAdListener listener;

    public InterstitialAd(Context context, String placementId) {
        this.placementId = placementId;
    }

    public InterstitialLoadAdConfigBuilder buildLoadAdConfig() {
        return new InterstitialLoadAdConfigBuilder();
    }

    public void loadAd() {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onError(InterstitialAd.this, new AdError(AdError.NETWORK_ERROR_CODE, "Network Error"));
                }
            }
        });
    }

    /** Never reached here: no interstitial loads. */
    public boolean show() {
        return false;
    }

    public class InterstitialLoadAdConfigBuilder {
        public InterstitialLoadAdConfigBuilder withAdListener(InterstitialAdListener adListener) {
            listener = adListener;
            return this;
        }

        public InterstitialLoadAdConfigBuilder build() {
            return this;
        }
    }
}
