package com.google.android.gms.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.ads.reward.b;

/**
 * Stand-in for AdMob's MobileAds. Every load of an AdMob stand-in ends in NO_FILL (error code 3)
 * on the main thread while autoNoFill is true; tests deliver other outcomes themselves.
 */
public class i {
    public static final int NO_FILL = 3;
    public static boolean autoNoFill = true;

    public static b a(Context context) {
        return new b(context);
    }

    /** Runs noFill on the main thread if autoNoFill is true. */
    public static void afterLoad(Runnable noFill) {
        if (autoNoFill) {
            new Handler(Looper.getMainLooper()).post(noFill);
        }
    }
}
