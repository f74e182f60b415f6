/*
 * Holds one overridable callback whose default does nothing.
 */
package com.google.android.gms.ads;

/**
 * Stand-in for the ad service's listener, not the real SDK: there is no ad service here, so
 * nothing ever calls back. It keeps only the member that the app overrides.
 */
public abstract class AdListener {
    public void onAdLoaded() {
    }
}
