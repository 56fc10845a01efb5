package com.google.android.gms.ads;

import android.content.Context;

/**
 * Stand-in for the AdMob interstitial: loads end in no fill (see MobileAds), so none is shown.
 */
public class InterstitialAd {
    private AdListener listener;

    public InterstitialAd(Context context) {
    }

    public void setAdUnitId(String adUnitId) {
    }

    public void setAdListener(AdListener listener) {
        this.listener = listener;
    }

    public void loadAd(AdRequest request) {
        MobileAds.afterLoad(new Runnable() {
            @Override
            public void run() {
                deliverError(MobileAds.NO_FILL);
            }
        });
    }

    /**
     * Does nothing, where AdMob shows a loaded interstitial full screen.
     */
    public void show() {
    }

    public void deliverError(int code) {
        if (listener != null) {
            listener.onAdFailedToLoad(code);
        }
    }
}
