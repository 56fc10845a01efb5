/*
 * Wraps the application-wide "app_preferences" file with one getter and setter per setting. Each
 * getInstance builds a new wrapper, but all of them share one file, so a value set through one is
 * read by the others. Setters use apply, so the new value is readable at once and the disk write
 * follows later.
 */
package com.obsalio.spanishlistening.prefs;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The app's settings and counters, kept in SharedPreferences. Premium holds while a granted trial
 * lasts, whatever setPremium says; ads are removed exactly when the user is premium.
 */
public class AppPreferences {
    private final SharedPreferences prefs;

    private AppPreferences(Context context) {
        // The application context is used so the wrapper does not keep an activity alive.
        prefs = context.getApplicationContext().getSharedPreferences("app_preferences", Context.MODE_PRIVATE);
    }

    public static AppPreferences getInstance(Context context) {
        return new AppPreferences(context);
    }

    public boolean isPremium() {
        // premium_until defaults to 0, which is always past; setPremiumUntil(now + 7 days) makes
        // this true for a week even after setPremium(false).
        return prefs.getBoolean("premium", false)
                || System.currentTimeMillis() < prefs.getLong("premium_until", 0);
    }

    public void setPremium(boolean premium) {
        prefs.edit().putBoolean("premium", premium).apply();
    }

    public void setPremiumUntil(long millis) {
        prefs.edit().putLong("premium_until", millis).apply();
    }

    public boolean isAdsRemoved() {
        return isPremium();
    }

    public long getLastInterstitialTime() {
        return prefs.getLong("last_interstitial", 0);
    }

    public void setLastInterstitialTime(long millis) {
        prefs.edit().putLong("last_interstitial", millis).apply();
    }

    public boolean isFirstRunOfVersion(int versionCode) {
        // One key per version, for example "first_run_12" for version code 12, defaulting to true,
        // so each new version reads as a first run until it is set to false.
        return prefs.getBoolean("first_run_" + versionCode, true);
    }

    public void setFirstRunOfVersion(int versionCode, boolean firstRun) {
        prefs.edit().putBoolean("first_run_" + versionCode, firstRun).apply();
    }

    public boolean isAutoScroll() {
        return prefs.getBoolean("auto_scroll", true);
    }

    public void setAutoScroll(boolean autoScroll) {
        prefs.edit().putBoolean("auto_scroll", autoScroll).apply();
    }

    public int getTranscriptMode() {
        // 0 when never set.
        return prefs.getInt("transcript_mode", 0);
    }

    public void setTranscriptMode(int mode) {
        prefs.edit().putInt("transcript_mode", mode).apply();
    }

    public int getRateOpenCount() {
        return prefs.getInt("rate_open_count", 0);
    }

    public void setRateOpenCount(int count) {
        prefs.edit().putInt("rate_open_count", count).apply();
    }

    public boolean isRateDone() {
        return prefs.getBoolean("rate_done", false);
    }

    public void setRateDone(boolean done) {
        prefs.edit().putBoolean("rate_done", done).apply();
    }

    public int getUpgradeOpenCount() {
        return prefs.getInt("upgrade_open_count", 0);
    }

    public void setUpgradeOpenCount(int count) {
        prefs.edit().putInt("upgrade_open_count", count).apply();
    }

    public String getOpenHours() {
        // The comma list of per-hour counts that AlarmHourCalculator keeps; it treats a blank
        // value as no opens recorded.
        return prefs.getString("open_hours", "");
    }

    public void setOpenHours(String hours) {
        prefs.edit().putString("open_hours", hours).apply();
    }
}
