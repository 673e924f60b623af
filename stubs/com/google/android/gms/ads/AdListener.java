/*
 * Stand-in for Google Mobile Ads' AdListener (com.google.android.gms.ads), which this build cannot
 * have: the ad stand-ins show nothing and call none of these.
 */
package com.google.android.gms.ads;

public abstract class AdListener {

    public void onAdLoaded() {
    }

    public void onAdFailedToLoad(int errorCode) {
    }

    public void onAdOpened() {
    }

    public void onAdClosed() {
    }

    public void onAdLeftApplication() {
    }
}
