package com.facebook.ads;

import android.content.Context;

/**
 * Stand-in for the Facebook Audience Network RewardedVideoAd: loads end in no fill (see
 * AdSettings), so no video is shown or completed.
 */
public class RewardedVideoAd implements Ad {
    private RewardedVideoAdListener listener;

    public RewardedVideoAd(Context context, String placementId) {
    }

    public void setAdListener(RewardedVideoAdListener listener) {
        this.listener = listener;
    }

    public void loadAd() {
        AdSettings.afterLoad(new Runnable() {
            @Override
            public void run() {
                deliverError(AdError.NO_FILL.getErrorCode());
            }
        });
    }

    /**
     * Does nothing, where the real ad plays the loaded video.
     */
    public void show() {
    }

    public void deliverError(int code) {
        if (listener != null) {
            listener.onError(this, AdSettings.error(code));
        }
    }
}
