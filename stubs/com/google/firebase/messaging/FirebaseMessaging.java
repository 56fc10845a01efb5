package com.google.firebase.messaging;

import android.util.Log;

/**
 * Stand-in for the cloud messaging SDK: each topic subscription is written to the log.
 */
public class FirebaseMessaging {
    private static final FirebaseMessaging INSTANCE = new FirebaseMessaging();

    public static FirebaseMessaging getInstance() {
        return INSTANCE;
    }

    /**
     * Only logs; no subscription reaches the server.
     */
    public void subscribeToTopic(String topic) {
        Log.i("FirebaseMessaging", "subscribeToTopic " + topic);
    }
}
