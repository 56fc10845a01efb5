package com.facebook.ads;

import android.content.Context;
import android.view.View;

/**
 * Stand-in for the Facebook Audience Network banner AdView: a plain View whose loads end in
 * no fill (see f).
 */
public class h extends View implements b {
    public static h last;
    private e listener;
    private final g size;

    public h(Context context, String placementId, g size) {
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

    public void setAdListener(e listener) {
        this.listener = listener;
    }

    public void a() {
        f.afterLoad(new Runnable() {
            @Override
            public void run() {
                deliverError(d.NO_FILL.a());
            }
        });
    }

    public void b() {
        listener = null;
    }

    public void deliverLoad() {
        if (listener != null) {
            listener.a(this);
        }
    }

    public void deliverError(int code) {
        if (listener != null) {
            listener.a(this, f.error(code));
        }
    }
}
