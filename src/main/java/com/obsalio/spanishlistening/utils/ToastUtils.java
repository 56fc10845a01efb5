/*
 * Static shortcuts for a short toast, from text or a string resource, and for a one-button message
 * dialog.
 */
package com.obsalio.spanishlistening.utils;

import android.content.Context;
import android.support.v7.app.AlertDialog;
import android.widget.Toast;

public class ToastUtils {

    public static void show(Context context, String message) {
        Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
    }

    public static void show(Context context, int messageId) {
        show(context, context.getString(messageId));
    }

    public static void showAlert(Context context, String message) {
        // The OK button has no listener and only dismisses; the context must be able to host a
        // dialog, such as an activity.
        new AlertDialog.Builder(context).setMessage(message).setPositiveButton(android.R.string.ok, null).show();
    }
}
