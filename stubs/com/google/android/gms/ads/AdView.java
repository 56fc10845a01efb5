package com.google.android.gms.ads;

import android.content.Context;
import android.view.View;

/**
 * Stand-in for the AdMob banner view: a plain View whose loads end in no fill (see MobileAds).
 */
public class AdView extends View {
    public static AdView last;
    private AdListener listener;
    private AdSize size;
    private String adUnitId;

    public AdView(Context context) {
        super(context);
        last = this;
    }

    /** The unit ID and the size may each be set only once, as on the real view. */
    public void setAdUnitId(String adUnitId) {
        if (this.adUnitId != null) {
            throw new IllegalStateException("The ad unit ID can only be set once on AdView.");
        }
        this.adUnitId = adUnitId;
    }

    public void setAdSize(AdSize size) {
        if (this.size != null) {
            throw new IllegalStateException("The ad size can only be set once on AdView.");
        }
        this.size = size;
        requestLayout();
    }

    public void setAdListener(AdListener listener) {
        this.listener = listener;
    }

    /**
     * Unlike AdMob, which throws when the size or unit id is unset, this never checks them.
     */
    public void loadAd(AdRequest request) {
        MobileAds.afterLoad(new Runnable() {
            @Override
            public void run() {
                deliverError(MobileAds.NO_FILL);
            }
        });
    }

    public void deliverLoad() {
        if (listener != null) {
            listener.onAdLoaded();
        }
    }

    public void deliverError(int code) {
        if (listener != null) {
            listener.onAdFailedToLoad(code);
        }
    }

    /** Measures to the banner's height and the width it is given. */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int height = size == null ? 0 : Math.round(size.heightDp * getResources().getDisplayMetrics().density);
        setMeasuredDimension(getDefaultSize(0, widthMeasureSpec), resolveSize(height, heightMeasureSpec));
    }

    /**
     * pause, resume and destroy are empty, where AdMob's stop, restart and release the banner.
     */
    public void pause() {
    }

    public void resume() {
    }

    public void destroy() {
    }
}
