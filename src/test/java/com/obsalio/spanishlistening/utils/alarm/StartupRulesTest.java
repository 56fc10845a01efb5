/*
 * Tests the preference-driven rules behind premium expiry, reminder hours and startup popups,
 * outside MainActivity. premiumUntil checks that premium holds only while the stored time is
 * ahead. usualHour traces what AlarmHourCalculator reports as hours are recorded. popupsByCounters
 * counts shown dialogs while the rate and upgrade counters cross their thresholds, with a plain
 * AppCompatActivity hosting the dialogs.
 */
package com.obsalio.spanishlistening.utils.alarm;

import static org.junit.Assert.*;

import android.support.v7.app.AppCompatActivity;
import com.obsalio.spanishlistening.prefs.AppPreferences;
import com.obsalio.spanishlistening.utils.*;
import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class StartupRulesTest {
    AppPreferences p = AppPreferences.getInstance(RuntimeEnvironment.getApplication());

    /**
     * Counts every dialog shown during the test, not just the open ones.
     */
    int shown() { return ShadowDialog.getShownDialogs().size(); }

    @Test public void premiumUntil() {
        p.setPremiumUntil(System.currentTimeMillis() - 1000);
        assertFalse(p.isPremium());
        p.setPremiumUntil(System.currentTimeMillis() + 60000);
        assertTrue(p.isPremium());
    }

    @Test public void usualHour() {
        // With nothing recorded the default hour applies. After 23 then 0 the answer is 0, and a
        // second 23 makes it 23.
        assertEquals(AlarmHourCalculator.DEFAULT_HOUR, AlarmHourCalculator.getUsualHour(p));
        assertEquals(23, AlarmHourCalculator.trackHour(p, 23));
        assertEquals(0, AlarmHourCalculator.trackHour(p, 0));
        assertEquals(23, AlarmHourCalculator.trackHour(p, 23));
        assertEquals(23, AlarmHourCalculator.getUsualHour(p));
    }

    @Test public void popupsByCounters() {
        AppCompatActivity a = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        // One below the threshold, showIfNeeded shows the rate dialog. After the neutral button
        // the next call shows nothing, and rate-done suppresses it even at the threshold.
        p.setRateOpenCount(RateDialogHelper.RATE_THRESHOLD - 1);
        RateDialogHelper.showIfNeeded(a);
        assertEquals(1, shown());
        ((android.support.v7.app.AlertDialog) ShadowDialog.getLatestDialog()).getButton(android.content.DialogInterface.BUTTON_NEUTRAL).performClick();
        Shadows.shadowOf(android.os.Looper.getMainLooper()).idle();
        RateDialogHelper.showIfNeeded(a);
        p.setRateOpenCount(RateDialogHelper.RATE_THRESHOLD);
        p.setRateDone(true);
        RateDialogHelper.showIfNeeded(a);
        assertEquals(1, shown());
        // From two below the threshold, the first onAppOpen shows nothing. The second reaches the
        // threshold and shows the popup, and the third adds none.
        p.setUpgradeOpenCount(UpgradePopupHelper.UPGRADE_THRESHOLD - 2);
        for (int i = 0; i < 3; i++) {
            UpgradePopupHelper.onAppOpen(a);
            UpgradePopupHelper.showIfNeeded(a, null);
            assertEquals(new int[] {1, 2, 2}[i], shown());
        }
    }
}
