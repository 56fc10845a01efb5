package com.google.android.gms.c;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

/**
 * Stand-in for the Play services task: an already finished result; each completion listener is
 * called later on the main thread.
 */
public class b<T> {
    private final boolean successful;

    public b(boolean successful) {
        this.successful = successful;
    }

    public boolean a() {
        return successful;
    }

    public b<T> a(Activity activity, final a_2<T> listener) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                listener.a(b.this);
            }
        });
        return this;
    }
}
