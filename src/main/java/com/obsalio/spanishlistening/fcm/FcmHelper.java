/*
 * Subscribes the app instance to the Firebase Cloud Messaging topic "all" and writes a debug log
 * line after the call.
 */
package com.obsalio.spanishlistening.fcm;

import android.content.Context;

import com.google.firebase.messaging.FirebaseMessaging;
import com.obsalio.spanishlistening.utils.DebugLog;

/**
 * Registers the app for push messages by subscribing to the common topic.
 */
public class FcmHelper {
    public static final String TOPIC_ALL = "all";

    public static void register(Context context) {
        FirebaseMessaging.getInstance().subscribeToTopic(TOPIC_ALL);
        DebugLog.debug("FcmHelper", "Subscribed to topic " + TOPIC_ALL);
    }
}
