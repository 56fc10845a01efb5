package com.facebook.ads;

import android.content.Context;
import android.view.View;

/**
 * Stand-in for the Facebook Audience Network banner AdView: a plain View whose loads end in
 * no fill (see AdSettings).
 */
public class AdView extends View implements Ad {
    public static AdView last;
    private AdListener listener;
    private final AdSize size;

    /**
     * The placement id is ignored.
     */
    public AdView(Context context, String placementId, AdSize size) {
        super(context);
        this.size = size;
        last = this;
    }

    /** Measures to the banner's height and the width it is given. */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int height = Math.round(size.heightDp * getResources().getDisplayMetrics().density);
        setMeasuredDimension(getDefaultSize(0, widthMeasureSpec), resolveSize(height, heightMeasureSpec));
    }

    public void setAdListener(AdListener listener) {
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
     * Only drops the listener, where the real destroy releases the loaded ad; later deliveries
     * then do nothing.
     */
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
