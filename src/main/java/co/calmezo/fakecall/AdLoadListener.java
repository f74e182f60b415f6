/*
 * Shows the main activity's interstitial the moment it finishes loading; the isLoaded check means
 * a callback that finds no ad ready does nothing.
 */
package co.calmezo.fakecall;

import com.google.android.gms.ads.AdListener;

/**
 * Ad listener tied to the main activity's interstitial ad.
 */
class AdLoadListener extends AdListener {
    final MainActivity activity;

    AdLoadListener(MainActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public void onAdLoaded() {
        if(activity.interstitialAd.isLoaded())
            activity.interstitialAd.show();
    }
}
