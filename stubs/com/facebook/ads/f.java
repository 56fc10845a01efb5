package com.facebook.ads;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

/**
 * Stand-in for the Facebook Audience Network AdSettings. Every load of a Facebook stand-in ends in
 * d.NO_FILL (code 1001) on the main thread while autoNoFill is true; tests deliver other outcomes
 * themselves.
 */
public class f {
    public static boolean autoNoFill = true;

    public static void a(String testDeviceHash) {
        Log.d("FacebookAds", "addTestDevice " + testDeviceHash);
    }

    static void afterLoad(Runnable noFill) {
        if (autoNoFill) {
            new Handler(Looper.getMainLooper()).post(noFill);
        }
    }

    static d error(int code) {
        return code == d.NO_FILL.a() ? d.NO_FILL : new d(code, "Error " + code);
    }
}
