/*
 * Counts app opens in AppPreferences' rate counter and shows a three-button rating dialog once the
 * count reaches RATE_THRESHOLD. "Rate now" and "No thanks" both set rate done, which stops all
 * later counting. The last dialog and its activity are held weakly, so isShowing can tell whether
 * that same activity still has the dialog on screen.
 */
package com.obsalio.spanishlistening.utils;

import android.app.Activity;
import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;

import com.obsalio.spanishlistening.R;
import com.obsalio.spanishlistening.prefs.AppPreferences;

import java.lang.ref.WeakReference;

/**
 * Asks for a rating once the app has been opened RATE_THRESHOLD times, until the user rates or
 * declines. "Later" starts the count again.
 */
public class RateDialogHelper {
    public static final int RATE_THRESHOLD = 3;

    private static WeakReference<AlertDialog> shownDialog;
    private static WeakReference<Activity> shownOwner;

    public static void showIfNeeded(final Activity activity) {
        final AppPreferences prefs = AppPreferences.getInstance(activity);
        if (prefs.isRateDone()) {
            return;
        }

        // The count rises on every call until rating is done: calls 1 and 2 return here, and call
        // 3 shows the dialog.
        int count = prefs.getRateOpenCount() + 1;
        prefs.setRateOpenCount(count);
        // Closing the dialog without a button leaves the count at 3 or more, so the dialog shows
        // again on every later call.
        if (count < RATE_THRESHOLD) {
            return;
        }

        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        builder.setTitle(R.string.rate_dialog_title);
        builder.setMessage(R.string.rate_dialog_message);
        builder.setPositiveButton(R.string.rate_dialog_rate_now, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                prefs.setRateDone(true);
                PermissionUtils.rateApp(activity, activity.getPackageName());
            }
        });
        builder.setNeutralButton(R.string.rate_dialog_later, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Resetting to 0 means three more calls before the dialog shows again.
                prefs.setRateOpenCount(0);
            }
        });
        builder.setNegativeButton(R.string.rate_dialog_no_thanks, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                prefs.setRateDone(true);
            }
        });

        AlertDialog dialog = builder.show();
        // Weak references keep these static fields from holding the dialog or the activity after
        // the activity is gone.
        shownDialog = new WeakReference<AlertDialog>(dialog);
        shownOwner = new WeakReference<Activity>(activity);
    }

    public static boolean isShowing(Activity activity) {
        if (shownDialog == null || shownOwner == null) {
            return false;
        }
        AlertDialog dialog = shownDialog.get();
        // Compares by identity, so a dialog shown for another activity instance gives false.
        return dialog != null && shownOwner.get() == activity && dialog.isShowing();
    }
}
