/*
 * Tests MainActivity's premium upgrade, ad placement, interstitial pacing, startup popups and
 * daily reminder. The ad classes used here expose a static last field for the latest created ad,
 * autoNoFill switches, and deliverLoad, deliverError and deliverReward hooks. The tests use these
 * to play out ad outcomes by hand. Because those statics outlive a test, reset clears them before
 * each test and again mid-test in bannerAndInterstitial. go and menu return the latest dialog, so
 * a test can check whichever popup a launch or drawer action produced. p is the shared preferences
 * object whose premium and counter values steer each branch.
 */
package com.obsalio.spanishlistening.activity;

import static android.view.View.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.*;
import android.content.*;
import android.support.design.widget.TextInputLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;
import com.facebook.ads.*;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.reward.RewardedVideoAd;
import com.obsalio.spanishlistening.*;
import com.obsalio.spanishlistening.prefs.AppPreferences;
import com.obsalio.spanishlistening.utils.UpgradePopupHelper;
import java.util.Calendar;
import java.util.concurrent.Callable;
import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.shadows.*;

@RunWith(RobolectricTestRunner.class)
public class UpgradeAdsTest {
    MainActivity m;
    AppPreferences p = AppPreferences.getInstance(RuntimeEnvironment.getApplication());

    @Before public void reset() {
        // With autoNoFill on, ad requests are expected to fail with no fill unless a test turns it
        // off.
        AdSettings.autoNoFill = MobileAds.autoNoFill = true;
        AdView.last = null; RewardedVideoAd.last = null; com.facebook.ads.AdView.last = null; InterstitialAd.last = null;
    }

    /**
     * The latest dialog may come from an earlier launch if this one showed none; startupDialogs
     * relies on that with assertSame.
     */
    Dialog go() throws Exception { m = (MainActivity) Host.launch(); return ShadowDialog.getLatestDialog(); }
    Dialog menu(int id) { m.navigationView.getMenu().performIdentifierAction(id, 0); Host.idle(); return ShadowDialog.getLatestDialog(); }
    boolean upItem() { return m.navigationView.getMenu().findItem(R.id.menu_upgrade).isVisible(); }
    int ads() { return m.containerLayout.getVisibility(); }
    boolean has(Dialog d, int s) { return Host.texts(d.getWindow().getDecorView()).contains(m.getString(s)); }
    /**
     * 50 dp is converted with the display density, for example 50 px at density 1.0 or 100 px at
     * 2.0. The lesson container must get exactly the root height minus the bar.
     */
    void roomy() { // the bar shows at the banner's 50dp, the lessons keep the rest
        assertEquals(VISIBLE, ads());
        assertEquals(Math.round(50 * m.getResources().getDisplayMetrics().density), m.containerLayout.getHeight());
        assertEquals(m.findViewById(R.id.layout_root).getHeight() - m.containerLayout.getHeight(), m.findViewById(R.id.container).getHeight());
        assertTrue(Host.texts(m.findViewById(R.id.container)).contains("Hola"));
    }
    /**
     * Polls up to 100 times at 20 ms, idling each time, then asserts once more so a timeout fails
     * the test.
     */
    static void waitFor(Callable<Boolean> c) throws Exception {
        for (int i = 0; i < 100 && !c.call(); i++) { Thread.sleep(20); Host.idle(); }
        assertTrue(c.call());
    }
    /**
     * Walks up from the first label to the view directly inside a RecyclerView, which is the row,
     * and clicks it to open a lesson. With back set, it first returns from the open player to the
     * list.
     */
    void play(boolean back) {
        if (back) { m.onBackPressed(); Host.idle(); }
        View v = m.findViewById(R.id.label);
        while (!(v.getParent() instanceof RecyclerView)) v = (View) v.getParent();
        v.performClick();
        Host.idle();
    }

    @Test public void upgrade() throws Exception {
        go();
        Dialog d = menu(R.id.menu_upgrade);
        assertEquals(VISIBLE, d.findViewById(R.id.txt_try_pro).getVisibility());
        d.findViewById(R.id.txt_redeem_code).performClick();
        d.findViewById(R.id.btn_redeem).performClick();
        // An empty code sets the missing-code error; the string concatenation turns the
        // CharSequence error, even null, into text.
        assertEquals(m.getString(R.string.reward_upgrade_missing_code), "" + ((TextInputLayout) d.findViewById(R.id.txt_input_redeem)).getError());
        ((TextView) d.findViewById(R.id.edt_code_redeem)).setText("AB12");
        d.findViewById(R.id.btn_redeem).performClick();
        // A non-empty code opens the redeem page with the code in its query.
        assertEquals("https://play.google.com/redeem?code=AB12", shadowOf(m).getNextStartedActivity().getDataString());
        menu(R.id.menu_upgrade).findViewById(R.id.txt_buy_item).performClick();
        // The purchase flow runs off the main thread. The short sleep and idle let it settle, and
        // it still must not grant premium before a result arrives.
        Thread.sleep(100); Host.idle();
        assertFalse(p.isPremium());
        AdView.last.deliverLoad();
        assertEquals(VISIBLE, ads());
        // A successful purchase result for remove_ads grants premium, hides the ad bar and removes
        // the upgrade entry.
        m.onActivityResult(1001, Activity.RESULT_OK, new Intent().putExtra("INAPP_PURCHASE_DATA", "{\"productId\":\"remove_ads\"}"));
        Host.idle();
        assertTrue(p.isPremium());
        assertEquals(GONE, ads());
        assertFalse(upItem());
    }

    @Test public void proTrial() throws Exception {
        go();
        menu(R.id.menu_upgrade).findViewById(R.id.txt_try_pro).performClick();
        Host.idle();
        assertFalse(p.isPremium());
        // The reward sets premium_until three days ahead, that is 3 × 86,400,000 = 259,200,000 ms,
        // checked within one minute.
        RewardedVideoAd.last.deliverReward();
        long until = m.getSharedPreferences("app_preferences", Context.MODE_PRIVATE).getLong("premium_until", 0);
        assertTrue(p.isPremium() && Math.abs(until - System.currentTimeMillis() - 3 * 86400000L) < 60000);
        assertEquals(m.getString(R.string.toast_upgrade_success), ShadowToast.getTextOfLatestToast());
    }

    @Test public void restoreAndNetwork() throws Exception {
        go();
        // After this broadcast the banner bar still keeps its 50 dp layout.
        m.sendBroadcast(new Intent("INTERNET_STATUS").putExtra("STATUS", 0));
        Host.idle();
        roomy();
        // Nothing is owned in Host.store yet, so a relaunch is expected to clear the premium flag.
        p.setPremium(true);
        go();
        waitFor(() -> !p.isPremium());
        m.sendBroadcast(new Intent("INTERNET_STATUS").putExtra("STATUS", 0));
        Host.idle();
        assertEquals(VISIBLE, ads());
        // Once the item is owned, this result triggers a restore that grants premium, hides the
        // ads and hides the upgrade entry.
        Host.store.addOwnedForTest("remove_ads");
        m.onActivityResult(1002, Activity.RESULT_OK, null);
        waitFor(() -> p.isPremium() && ads() == GONE && !upItem());
    }

    @Test public void bannerAndInterstitial() throws Exception {
        go();
        // Even when fills fail, the launch creates a banner of the AdView type.
        assertNotNull(AdView.last);
        AdSettings.autoNoFill = MobileAds.autoNoFill = false;
        AdView.last = null;
        // With fills allowed and AdView.last cleared, the relaunch must show the other network's
        // banner.
        go();
        com.facebook.ads.AdView.last.deliverLoad();
        Host.idle();
        roomy();
        // An error with code 1000 leaves AdView.last null, while code 1002 leads to an AdView
        // being created and loaded in its place.
        com.facebook.ads.AdView.last.deliverError(1000);
        assertNull(AdView.last);
        com.facebook.ads.AdView.last.deliverError(1002);
        AdView.last.deliverLoad();
        Host.idle();
        roomy();
        // Opening a lesson requests an interstitial that shows as soon as it loads.
        play(false);
        InterstitialAd fb = InterstitialAd.last;
        fb.deliverLoad();
        assertTrue(fb.shown);
        // Reopening right away requests no new interstitial. Once the last show is moved 61
        // seconds into the past, a new one is created.
        play(true);
        assertSame(fb, InterstitialAd.last);
        p.setLastInterstitialTime(System.currentTimeMillis() - 61000);
        play(true);
        assertNotSame(fb, InterstitialAd.last);
        reset();
        // With premium valid for a day, a fresh launch and a lesson open create no ads at all and
        // the bar stays gone.
        p.setPremiumUntil(System.currentTimeMillis() + 86400000L);
        go();
        play(false);
        assertTrue(com.facebook.ads.AdView.last == null && AdView.last == null && InterstitialAd.last == null && ads() == GONE);
    }

    @Test public void adMobBannerShownAgain() throws Exception { // ads_cat admob
        // With ads_cat set to admob, showBanner on the same container reuses the existing AdView
        // rather than creating another.
        Host.publish("{\"ads_cat\":\"admob\"}");
        go();
        AdView banner = AdView.last;
        MobileAds.autoNoFill = false;
        m.showBanner(m.containerLayout);
        assertSame(banner, AdView.last);
        banner.deliverLoad();
        Host.idle();
        roomy();
    }

    @Test public void startupDialogs() throws Exception {
        // The first launch shows the what's-new dialog and the second shows none; the third shows
        // the rate dialog.
        Dialog d = go();
        assertTrue(has(d, R.string.what_new_content));
        assertSame(d, go());
        assertTrue(has(go(), R.string.rate_dialog_title));
        p.setRateDone(true);
        // One below the threshold, the next launch shows the upgrade popup, and its positive
        // button opens the upgrade dialog. menu(0) matches no drawer item and is used only to idle
        // and fetch that dialog.
        p.setUpgradeOpenCount(UpgradePopupHelper.UPGRADE_THRESHOLD - 1);
        d = go();
        assertTrue(has(d, R.string.upgrade_popup_title));
        ((android.support.v7.app.AlertDialog) d).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertNotNull(menu(0).findViewById(R.id.txt_buy_item));
    }

    @Test public void reminder() throws Exception {
        // With these recorded open hours, the next reminder alarm is expected tomorrow at 5:00.
        p.setOpenHours("0,0,0,0,0,5");
        go();
        Calendar c = Calendar.getInstance(), t = Calendar.getInstance();
        c.add(Calendar.DATE, 1);
        ShadowAlarmManager.ScheduledAlarm a = shadowOf((AlarmManager) m.getSystemService(Context.ALARM_SERVICE)).getNextScheduledAlarm();
        t.setTimeInMillis(a.triggerAtTime);
        assertEquals(c.get(Calendar.DATE) + " 5:0", t.get(Calendar.DATE) + " " + t.get(Calendar.HOUR_OF_DAY) + ":" + t.get(Calendar.MINUTE));
        // Firing the alarm posts the notification, whose tap intent targets the app's launch
        // activity.
        a.operation.send();
        Host.idle();
        Notification n = shadowOf((NotificationManager) m.getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications().get(0);
        assertEquals("Time to listen", n.extras.getString(Notification.EXTRA_TITLE));
        assertEquals(m.getPackageManager().getLaunchIntentForPackage(m.getPackageName()).getComponent(), shadowOf(n.contentIntent).getSavedIntent().getComponent());
    }
}
