package com.facebook.ads;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

/**
 * Stand-in for the Facebook Audience Network AdSettings. Every load of a Facebook stand-in ends in
 * AdError.NO_FILL (code 1001) on the main thread while autoNoFill is true; tests deliver other
 * outcomes themselves.
 */
public class AdSettings {
    public static boolean autoNoFill = true;

    /**
     * Only logs, where the real call makes this device get test ads.
     */
    public static void addTestDevice(String testDeviceHash) {
        Log.d("FacebookAds", "addTestDevice " + testDeviceHash);
    }

    static void afterLoad(Runnable noFill) {
        if (autoNoFill) {
            new Handler(Looper.getMainLooper()).post(noFill);
        }
    }

    static AdError error(int code) {
        return code == AdError.NO_FILL.getErrorCode() ? AdError.NO_FILL : new AdError(code, "Error " + code);
    }
}
