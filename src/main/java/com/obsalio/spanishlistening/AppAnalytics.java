/*
 * Sends named events with screen and song-title parameters to the FirebaseAnalytics instance given
 * to init. It also writes exceptions to DebugLog and reports them through FirebaseCrash. Until
 * init runs with a non-null instance, every event call returns without doing anything, while
 * logException works either way.
 */
package com.obsalio.spanishlistening;

import android.os.Bundle;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.firebase.crash.FirebaseCrash;
import com.obsalio.spanishlistening.utils.DebugLog;

/**
 * Logs app events on the analytics instance given to init and reports exceptions.
 */
public class AppAnalytics {
    private static FirebaseAnalytics analytics;

    public static void init(FirebaseAnalytics firebaseAnalytics) {
        analytics = firebaseAnalytics;
    }

    public static void logAppOpen() {
        logEvent("app_open", new Bundle());
    }

    public static void logScreenSelected(String screen) {
        Bundle params = new Bundle();
        params.putString("screen_name", screen);
        logEvent("screen_selected", params);
    }

    public static void logScreenView(String screen) {
        Bundle params = new Bundle();
        params.putString("screen_name", screen);
        logEvent("screen_view", params);
    }

    public static void logPlaySong(String screen, String title) {
        Bundle params = new Bundle();
        params.putString("screen_name", screen);
        params.putString("song_title", title);
        logEvent("play_song", params);
    }

    public static void logException(Exception e) {
        DebugLog.error("AppAnalytics", String.valueOf(e));
        FirebaseCrash.report(e);
    }

    /**
     * The event is dropped silently while analytics is unset, so callers never need to check init
     * order themselves.
     */
    private static void logEvent(String name, Bundle params) {
        if (analytics == null) {
            return;
        }
        analytics.logEvent(name, params);
    }
}
