/*
 * Builds and shows a one-button dialog of this version's notes from string resources. It records
 * nothing, so the caller decides when to show it, for example on a version's first run.
 */
package com.obsalio.spanishlistening.view;

import android.app.Activity;
import android.support.v7.app.AlertDialog;

import com.obsalio.spanishlistening.R;

/**
 * Shows what this version brings.
 */
public class WhatsNewDialog {
    private final Activity activity;

    public WhatsNewDialog(Activity activity) {
        this.activity = activity;
    }

    public void show() {
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        builder.setTitle(R.string.whats_new_title);
        builder.setMessage(R.string.what_new_content);
        builder.setPositiveButton(R.string.whats_new_ok, null);
        builder.show();
    }
}
