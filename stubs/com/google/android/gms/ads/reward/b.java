package com.google.android.gms.ads.reward;

import android.content.Context;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.i;

/**
 * Stand-in for the AdMob rewarded video ad: loads end in no fill (see i), show only sets shown,
 * and a reward is given only by a test's own deliverReward().
 */
public class b {
    public static b last;

    public boolean shown;
    private c listener;

    public b(Context context) {
        last = this;
    }

    public void a(c listener) {
        this.listener = listener;
    }

    public void a(String adUnitId, AdRequest request) {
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
            listener.a();
        }
    }

    public void deliverError(int code) {
        if (listener != null) {
            listener.a(code);
        }
    }

    public void deliverReward() {
        if (listener != null) {
            listener.a(new a_2("reward", 1));
        }
    }
}
