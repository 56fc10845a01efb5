package com.google.android.gms.ads;

/**
 * Stand-in for the AdMob ad listener: onAdFailedToLoad on a failed load, onAdLoaded on a load.
 */
public abstract class AdListener {
    public void onAdFailedToLoad(int errorCode) {
    }

    public void onAdLoaded() {
    }
}
