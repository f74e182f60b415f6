/*
 * Imitates the interstitial ad with every method doing nothing and no state kept.
 */
package com.google.android.gms.ads;

import android.content.Context;

/**
 * Stand-in for the ad service's interstitial ad, not the real SDK: there is no ad service here,
 * so no ad is ever loaded and nothing is shown.
 */
public class InterstitialAd {
    public InterstitialAd(Context context) {
    }

    // No ad ever loads or closes, so the listener is never called.
    public void setAdListener(AdListener listener) {
    }

    // Is an ad loaded.
    public boolean isLoaded() {
        // Fixed false here, unlike the SDK, where it turns true once an ad has finished loading.
        return false;
    }

    // Shows the loaded ad; with none loaded there is nothing to show.
    public void show() {
    }
}
