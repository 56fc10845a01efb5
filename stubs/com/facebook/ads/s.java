package com.facebook.ads;

import android.content.Context;

/**
 * Stand-in for the Facebook Audience Network RewardedVideoAd: loads end in no fill (see f), show
 * only sets shown, and a video completes only by a test's own completeVideo().
 */
public class s implements b {
    public static s last;

    public boolean shown;
    private t listener;

    public s(Context context, String placementId) {
        last = this;
    }

    public void a(t listener) {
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
        shown = true;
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

    public void completeVideo() {
        if (listener != null) {
            listener.a();
        }
    }
}
