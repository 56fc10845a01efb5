package com.google.android.gms.ads.reward;

import android.content.Context;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.MobileAds;

/**
 * Stand-in for the AdMob rewarded video ad: loads end in no fill (see MobileAds), and a reward is
 * given only by a test's own deliverReward().
 */
public class RewardedVideoAd {
    public static RewardedVideoAd last;

    private RewardedVideoAdListener listener;

    public RewardedVideoAd(Context context) {
        last = this;
    }

    public void setRewardedVideoAdListener(RewardedVideoAdListener listener) {
        this.listener = listener;
    }

    /**
     * The ad unit id is ignored.
     */
    public void loadAd(String adUnitId, AdRequest request) {
        MobileAds.afterLoad(new Runnable() {
            @Override
            public void run() {
                deliverError(MobileAds.NO_FILL);
            }
        });
    }

    /**
     * Does nothing, where AdMob plays the loaded video and calls the listener.
     */
    public void show() {
    }

    public void deliverError(int code) {
        if (listener != null) {
            listener.onRewardedVideoAdFailedToLoad(code);
        }
    }

    public void deliverReward() {
        if (listener != null) {
            listener.onRewarded(new RewardItem("reward"));
        }
    }
}
