package com.google.android.gms.ads;

import android.content.Context;

/**
 * Stand-in for the AdMob interstitial: loads end in no fill (see i); show only sets shown.
 */
public class h {
    public static h last;

    public boolean shown;
    private a_2 listener;

    public h(Context context) {
        last = this;
    }

    public void a(String adUnitId) {
    }

    public void a(a_2 listener) {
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

    public void a() {
        shown = true;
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
}
