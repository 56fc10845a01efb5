/*
 * Handles the reminder alarm set by ReminderManager. It reads the title and message extras, makes
 * sure the notification channel exists on Android 8 and later, and posts a single notification
 * that opens SplashActivity when tapped.
 */
package com.obsalio.spanishlistening.utils.alarm;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.support.v4.app.NotificationCompat;

import com.obsalio.spanishlistening.R;
import com.obsalio.spanishlistening.activity.SplashActivity;

/**
 * Posts the reminder notification; tapping it opens the app.
 */
public class ReminderReceiver extends BroadcastReceiver {
    public static final String EXTRA_TITLE = "reminder_title";
    public static final String EXTRA_MESSAGE = "reminder_message";
    public static final String CHANNEL_ID = "reminder";
    public static final int NOTIFICATION_ID = 7001;

    @Override
    public void onReceive(Context context, Intent intent) {
        String title = intent.getStringExtra(EXTRA_TITLE);
        // A missing extra gives null, and the notification is posted without that text.
        String message = intent.getStringExtra(EXTRA_MESSAGE);

        NotificationManager notificationManager =
                (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        // Channels exist only from API 26; creating a channel that already exists is allowed, so
        // doing it on every alarm is harmless.
        if (Build.VERSION.SDK_INT >= 26) {
            NotificationChannel channel = new NotificationChannel(CHANNEL_ID,
                    context.getString(R.string.reminder_channel_name),
                    NotificationManager.IMPORTANCE_DEFAULT);
            notificationManager.createNotificationChannel(channel);
        }

        Intent openIntent = new Intent(context, SplashActivity.class);
        // A receiver's context is not an activity, so starting an activity from it needs NEW_TASK.
        openIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        PendingIntent contentIntent = PendingIntent.getActivity(context, 0, openIntent,
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);

        NotificationCompat.Builder builder = new NotificationCompat.Builder(context, CHANNEL_ID)
                .setSmallIcon(android.R.drawable.ic_dialog_info)
                .setContentTitle(title)
                .setContentText(message)
                .setAutoCancel(true)
                .setContentIntent(contentIntent);
        // The fixed id means a new reminder replaces one that is still shown, and setAutoCancel
        // removes the notification when it is tapped.
        notificationManager.notify(NOTIFICATION_ID, builder.build());
    }
}
