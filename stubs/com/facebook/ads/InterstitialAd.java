package com.facebook.ads;

import android.content.Context;

/**
 * Stand-in for the Facebook Audience Network InterstitialAd: loads end in no fill (see AdSettings);
 * show only sets shown.
 */
public class InterstitialAd implements Ad {
    public static InterstitialAd last;

    public boolean shown;
    private AbstractAdListener listener;

    public InterstitialAd(Context context, String placementId) {
        last = this;
    }

    public void setAdListener(AbstractAdListener listener) {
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
     * Only records the call, where the real ad opens full screen and calls back its listener.
     */
    public void show() {
        shown = true;
    }

    public void destroy() {
        listener = null;
    }

    public void deliverLoad() {
        if (listener != null) {
            listener.onAdLoaded(this);
        }
    }

    public void deliverError(int code) {
        if (listener != null) {
            listener.onError(this, AdSettings.error(code));
        }
    }
}
