/*
 * Static helpers for the external-storage write permission that DownloadManager's paths depend on,
 * plus opening the app's store page and checking that Play services is installed.
 */
package com.obsalio.spanishlistening.utils;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;

public class PermissionUtils {

    public static boolean hasPermission(Context context) {
        // Only WRITE_EXTERNAL_STORAGE is checked here, and it is the only permission requested
        // below.
        return ContextCompat.checkSelfPermission(context, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * The answer comes back through the activity's onRequestPermissionsResult with the same
     * requestCode.
     */
    public static void requestPermission(Activity activity, int requestCode) {
        ActivityCompat.requestPermissions(activity,
                new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, requestCode);
    }

    public static void rateApp(Activity activity, String packageName) {
        openAppInStore(activity, packageName, "rate");
    }

    /**
     * Opens the package's page in the store app, or its web address when no store app answers.
     */
    public static void openAppInStore(Activity activity, String packageName, String campaign) {
        // campaign becomes the utm_source in the referrer; %3D is an encoded equals sign, so
        // "rate" gives utm_source=rate.
        String query = "details?id=" + packageName + "&referrer=utm_source%3D" + campaign;
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://" + query));
        // resolveActivity returns null when nothing handles the market scheme, and the same query
        // is then sent as a web address.
        if (intent.resolveActivity(activity.getPackageManager()) == null) {
            intent.setData(Uri.parse("https://play.google.com/store/apps/" + query));
        }
        activity.startActivity(intent);
    }

    /**
     * Whether the device has the Play services app.
     */
    public static boolean checkPlayServices(Activity activity, int requestCode) {
        try {
            // Looks the package up by name; NameNotFoundException means it is not installed.
            activity.getPackageManager().getPackageInfo("com.google.android.gms", 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }
}
