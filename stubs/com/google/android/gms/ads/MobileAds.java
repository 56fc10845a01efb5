package com.google.android.gms.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.ads.reward.RewardedVideoAd;

/**
 * Stand-in for AdMob's MobileAds. Every load of an AdMob stand-in ends in NO_FILL (error code 3)
 * on the main thread while autoNoFill is true; tests deliver other outcomes themselves.
 */
public class MobileAds {
    public static final int NO_FILL = 3;
    public static boolean autoNoFill = true;

    /**
     * Returns a new ad on each call, unlike AdMob's single shared instance.
     */
    public static RewardedVideoAd getRewardedVideoAdInstance(Context context) {
        return new RewardedVideoAd(context);
    }

    /** Runs noFill on the main thread if autoNoFill is true. */
    public static void afterLoad(Runnable noFill) {
        if (autoNoFill) {
            new Handler(Looper.getMainLooper()).post(noFill);
        }
    }
}
