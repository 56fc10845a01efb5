/*
 * Takes the remote ReminderSetting through setSetting; scheduleOnAppOpen then either sets a
 * one-shot wakeup alarm for ReminderReceiver that carries the title and message, or cancels any
 * pending one. Both branches build the same intent with the same request code, so they address the
 * same PendingIntent.
 */
package com.obsalio.spanishlistening.utils.alarm;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import com.obsalio.spanishlistening.model.ReminderSetting;
import com.obsalio.spanishlistening.prefs.AppPreferences;

import java.util.Calendar;

/**
 * Sets the daily reminder alarm for the next day at the usual opening hour, replacing the earlier
 * one, or cancels it when the reminder setting is off.
 */
public class ReminderManager {
    public static final int REQUEST_CODE = 7001;

    private final Context context;
    /**
     * Null until setSetting is called, and null is treated as reminder off.
     */
    private ReminderSetting setting;

    private ReminderManager(Context context) {
        this.context = context;
    }

    public static ReminderManager getInstance(Context context) {
        return new ReminderManager(context.getApplicationContext());
    }

    public void setSetting(ReminderSetting setting) {
        this.setting = setting;
    }

    public void scheduleOnAppOpen() {
        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        Intent intent = new Intent(context, ReminderReceiver.class);

        if (setting != null && setting.isEnable()) {
            intent.putExtra(ReminderReceiver.EXTRA_TITLE, setting.getTitle());
            intent.putExtra(ReminderReceiver.EXTRA_MESSAGE, setting.getMessage());
            // FLAG_UPDATE_CURRENT puts the new title and message into an existing PendingIntent,
            // and setting an alarm for the same PendingIntent replaces the earlier alarm.
            PendingIntent pendingIntent = PendingIntent.getBroadcast(context, REQUEST_CODE, intent,
                    PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);

            Calendar calendar = Calendar.getInstance();
            // The day is added before the hour is set, so the alarm is always tomorrow: opened at
            // 22:30 on the 14th with usual hour 9, it fires at 9:00 on the 15th.
            calendar.add(Calendar.DAY_OF_YEAR, 1);
            calendar.set(Calendar.HOUR_OF_DAY,
                         AlarmHourCalculator.getUsualHour(AppPreferences.getInstance(context)));
            calendar.set(Calendar.MINUTE, 0);
            calendar.set(Calendar.SECOND, 0);
            calendar.set(Calendar.MILLISECOND, 0);
            alarmManager.set(AlarmManager.RTC_WAKEUP, calendar.getTimeInMillis(), pendingIntent);
        } else {
            // FLAG_NO_CREATE returns null instead of creating one when no reminder is pending;
            // extras take no part in the match, so this finds the one built with a title and
            // message.
            PendingIntent pendingIntent = PendingIntent.getBroadcast(context, REQUEST_CODE, intent,
                    PendingIntent.FLAG_NO_CREATE | PendingIntent.FLAG_IMMUTABLE);
            if (pendingIntent != null) {
                alarmManager.cancel(pendingIntent);
                pendingIntent.cancel();
            }
        }
    }
}
