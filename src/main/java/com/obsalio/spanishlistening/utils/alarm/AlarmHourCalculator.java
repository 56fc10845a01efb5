/*
 * Stores the open-hour histogram in AppPreferences as text. parseCounts reads it into 24 ints,
 * trackHour adds one open and writes the list back, and usualHour picks the hour that
 * ReminderManager schedules for.
 */
package com.obsalio.spanishlistening.utils.alarm;

import com.obsalio.spanishlistening.prefs.AppPreferences;

import java.util.Calendar;

/**
 * Counts app openings per hour of day (a comma list of 24 counts in the preferences) and gives the
 * usual hour: the most frequent one, the earliest on a tie, DEFAULT_HOUR when nothing is recorded.
 */
public class AlarmHourCalculator {
    public static final int DEFAULT_HOUR = 9;

    public static int trackOpenHour(AppPreferences prefs) {
        // HOUR_OF_DAY runs from 0 to 23, which matches the array indices.
        return trackHour(prefs, Calendar.getInstance().get(Calendar.HOUR_OF_DAY));
    }

    public static int getUsualHour(AppPreferences prefs) {
        return usualHour(parseCounts(prefs.getOpenHours()));
    }

    static int trackHour(AppPreferences prefs, int hour) {
        int[] counts = parseCounts(prefs.getOpenHours());
        counts[hour]++;
        StringBuilder builder = new StringBuilder();
        for (int i = 0; i < counts.length; i++) {
            if (i > 0) {
                builder.append(',');
            }
            builder.append(counts[i]);
        }
        // Always writes all 24 counts; a first open at 8 writes eight zeros, then 1, then fifteen
        // more zeros.
        prefs.setOpenHours(builder.toString());
        return usualHour(counts);
    }

    private static int[] parseCounts(String openHours) {
        int[] counts = new int[24];
        if (openHours == null || openHours.trim().length() == 0) {
            return counts;
        }
        String[] parts = openHours.split(",");
        // A shorter list leaves the remaining hours at 0, extra entries are ignored, and an entry
        // that is not a number throws NumberFormatException.
        for (int i = 0; i < parts.length && i < counts.length; i++) {
            counts[i] = Integer.parseInt(parts[i].trim());
        }
        return counts;
    }

    private static int usualHour(int[] counts) {
        int best = -1;
        int bestCount = 0;
        for (int i = 0; i < counts.length; i++) {
            // Strict greater-than keeps the earliest hour on a tie: a count of 3 at hour 8 and 3
            // at hour 20 gives 8.
            if (counts[i] > bestCount) {
                best = i;
                bestCount = counts[i];
            }
        }
        return best < 0 ? DEFAULT_HOUR : best;
    }
}
