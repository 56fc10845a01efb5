/*
 * Keeps counting apart from showing: onAppOpen adds one to AppPreferences' upgrade counter, and
 * showIfNeeded shows the upgrade dialog once that counter reaches UPGRADE_THRESHOLD. The listener
 * is called only when the user accepts.
 */
package com.obsalio.spanishlistening.utils;

import android.app.Activity;
import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;

import com.obsalio.spanishlistening.R;
import com.obsalio.spanishlistening.prefs.AppPreferences;

/**
 * Counts app opens and shows the upgrade popup every UPGRADE_THRESHOLD opens.
 */
public class UpgradePopupHelper {
    public static final int UPGRADE_THRESHOLD = 5;

    public interface OnUpgradeListener {
        void onUpgrade();
    }

    public static void onAppOpen(Activity activity) {
        AppPreferences prefs = AppPreferences.getInstance(activity);
        prefs.setUpgradeOpenCount(prefs.getUpgradeOpenCount() + 1);
    }

    public static void showIfNeeded(Activity activity, final OnUpgradeListener listener) {
        AppPreferences prefs = AppPreferences.getInstance(activity);
        if (prefs.getUpgradeOpenCount() < UPGRADE_THRESHOLD) {
            return;
        }
        // The counter is reset before the dialog shows, so with a threshold of 5 the popup comes
        // after every fifth counted open, whatever the user chooses.
        prefs.setUpgradeOpenCount(0);

        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        builder.setTitle(R.string.upgrade_popup_title);
        builder.setMessage(R.string.upgrade_popup_message);
        builder.setPositiveButton(R.string.upgrade_popup_accept, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // With a null listener, accepting just closes the dialog.
                if (listener != null) {
                    listener.onUpgrade();
                }
            }
        });
        builder.setNegativeButton(R.string.upgrade_popup_cancel, null);
        builder.show();
    }
}
