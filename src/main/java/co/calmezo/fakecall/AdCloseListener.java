package co.calmezo.fakecall;

import com.google.android.gms.ads.AdListener;

/**
 * Ad listener tied to the main activity's interstitial ad.
 */
class AdCloseListener extends AdListener {
    final MainActivity activity;

    AdCloseListener(MainActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public void a() {
        if(activity.interstitialAd.a())
            activity.interstitialAd.b();
    }
}
