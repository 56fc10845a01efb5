package com.google.android.gms.ads;

import android.content.Context;
import android.view.View;

/**
 * Stand-in for the AdMob banner view: a plain View whose loads end in no fill (see i).
 */
public class e extends View {
    public static e last;
    private a_2 listener;
    private d_2 size;
    private String adUnitId;

    public e(Context context) {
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

    public void setAdSize(d_2 size) {
        if (this.size != null) {
            throw new IllegalStateException("The ad size can only be set once on AdView.");
        }
        this.size = size;
        requestLayout();
    }

    public void setAdListener(a_2 listener) {
        this.listener = listener;
    }

    public void a(AdRequest request) {
        i.afterLoad(new Runnable() {
            @Override
            public void run() {
                deliverError(i.NO_FILL);
            }
        });
    }

    public void deliverLoad() {
        if (listener != null) {
            listener.b();
        }
    }

    public void deliverError(int code) {
        if (listener != null) {
            listener.a(code);
        }
    }

    /** Measures to the banner's height and the width it is given. */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int height = size == null ? 0 : Math.round(size.heightDp * getResources().getDisplayMetrics().density);
        setMeasuredDimension(getDefaultSize(0, widthMeasureSpec), resolveSize(height, heightMeasureSpec));
    }

    public void b() {
    }

    public void a() {
    }

    /** Destroy. */
    public void c() {
    }
}
