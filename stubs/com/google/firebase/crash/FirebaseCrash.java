package com.google.firebase.crash;

import android.util.Log;

/**
 * Stand-in for the crash reporting SDK: each report is written to the log.
 */
public class FirebaseCrash {
    /**
     * Only logged, never uploaded.
     */
    public static void report(Throwable throwable) {
        Log.e("FirebaseCrash", "report", throwable);
    }
}
