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

    public h(Context context, String placementId, g size) {
        super(context);
        last = this;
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
