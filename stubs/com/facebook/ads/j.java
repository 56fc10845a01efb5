package com.facebook.ads;

import android.content.Context;

/**
 * Stand-in for the Facebook Audience Network InterstitialAd: loads end in no fill (see f); show
 * only sets shown.
 */
public class j implements b {
    public static j last;

    public boolean shown;
    private a_2 listener;

    public j(Context context, String placementId) {
        last = this;
    }

    public void a(a_2 listener) {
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

    public void c() {
        shown = true;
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
