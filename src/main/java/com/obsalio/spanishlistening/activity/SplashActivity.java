/*
 * Shows a splash screen while Firebase Remote Config is fetched, then reads the "update_setting"
 * JSON to send the user to another app's store page, ask them to update this app, or open
 * MainActivity. The fetch listener calls checkForUpdate, which either shows one of two dialogs or
 * goes straight on. The dialog buttons finish, open a store page, or go to MainActivity. onPause
 * finishes the activity, so the splash closes once MainActivity or the store covers it.
 */
package com.obsalio.spanishlistening.activity;

import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.app.AppCompatActivity;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.crash.FirebaseCrash;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.google.firebase.remoteconfig.FirebaseRemoteConfigSettings;
import com.obsalio.spanishlistening.R;
import com.obsalio.spanishlistening.utils.PermissionUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class SplashActivity extends AppCompatActivity {
    private FirebaseRemoteConfig remoteConfig;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);
        fetchRemoteConfig();
    }

    private void fetchRemoteConfig() {
        remoteConfig = FirebaseRemoteConfig.getInstance();
        FirebaseRemoteConfigSettings configSettings = new FirebaseRemoteConfigSettings.Builder()
                .setDeveloperModeEnabled(false)
                .build();
        // The XML defaults apply until fetched values are activated, and they stay in use when a
        // fetch fails.
        remoteConfig.setDefaults(R.xml.remote_config_defaults);
        remoteConfig.setConfigSettings(configSettings);
        // Developer mode is set off just above, so cacheExpiration stays 1800 seconds, and a fetch
        // within 30 minutes of the last one can be served from the cache.
        long cacheExpiration = 1800;
        if (remoteConfig.getInfo().getConfigSettings().isDeveloperModeEnabled()) {
            cacheExpiration = 0;
        }
        remoteConfig.fetch(cacheExpiration)
                .addOnCompleteListener(this, new OnCompleteListener<Void>() {
                    @Override
                    public void onComplete(@NonNull Task<Void> task) {
                        if (task.isSuccessful()) {
                            // Only a successful fetch is activated; otherwise the values already
                            // active, or the defaults, are read.
                            remoteConfig.activateFetched();
                        }
                        // This runs whether or not the fetch succeeded, so the splash always moves
                        // on. A missing key, malformed JSON or a failed package lookup ends in
                        // MainActivity instead of leaving the splash on screen.
                        try {
                            checkForUpdate();
                        } catch (Exception e) {
                            e.printStackTrace();
                            FirebaseCrash.report(e);
                            goToMainActivity();
                        }
                    }
                });
    }

    /**
     * The switch flag is read first and wins: when it is true, the version keys are never read.
     * Otherwise the update dialog needs both a higher update_version and update_enable. For
     * example, versionCode 12 with update_version 14 and update_enable true shows the dialog,
     * while update_version 12 opens MainActivity. A missing key or a non-JSON string throws to the
     * fetch listener.
     */
    private void checkForUpdate() throws PackageManager.NameNotFoundException, JSONException {
        String updateSettings = remoteConfig.getString("update_setting");
        JSONObject json = new JSONObject(updateSettings);
        if (json.getBoolean("switch_app_enable")) {
            String title = json.getString("switch_app_title");
            String msg = json.getString("switch_app_msg");
            String pkg = json.getString("switch_app_package");
            boolean force = json.getBoolean("switch_app_force");
            showSwitchAppDialog(title, msg, pkg, force);
        } else {
            int updateVersion = json.getInt("update_version");
            int currentVersion = getPackageManager().getPackageInfo(getPackageName(), 0).versionCode;
            // update_enable is read only when the installed version is lower, through
            // short-circuit evaluation.
            if (currentVersion < updateVersion && json.getBoolean("update_enable")) {
                String title = json.getString("update_title");
                String msg = json.getString("update_msg");
                boolean force = json.getBoolean("update_force");
                showUpdateDialog(title, msg, force);
            } else {
                goToMainActivity();
            }
        }


    }

    private void showSwitchAppDialog(final String title, String msg, final String pkg, final boolean force) {
        // A null or empty title or message is replaced with fixed English text.
        String displayedMsg = (msg == null || msg.length() == 0) ? "Please update to the latest version." : msg;
        String displayedTitle = (title == null || title.length() == 0) ? "New Update Available" : title;
        String neutral = force ? "Quit" : "Later";

        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage(displayedMsg)
                .setTitle(displayedTitle);
        builder.setPositiveButton("Update Now", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int id) {
                // The splash finishes before the store opens for pkg, the other app's package
                // name.
                finish();
                PermissionUtils.openAppInStore(SplashActivity.this, pkg, "spanish_switch_update");
            }
        });

        builder.setNegativeButton(neutral, new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int id) {
                if (force) {
                    finish();
                } else {
                    goToMainActivity();
                }
            }
        });

        // Create the AlertDialog object
        AlertDialog dialog = builder.create();
        // A forced dialog cannot be dismissed by back or by an outside touch, so only the two
        // buttons remain. Cancelling a non-forced dialog acts as Later.
        if (force) {
            dialog.setCancelable(false);
            dialog.setCanceledOnTouchOutside(false);
        }
        dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface d) {
                goToMainActivity();
            }
        });
        dialog.show();
    }

    /**
     * Unlike the switch dialog, this one is never cancelable, forced or not, and it shows the
     * title and message as given. Update Now opens this app's own store page.
     */
    public void showUpdateDialog(String title, String message, final boolean force) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(title);
        builder.setCancelable(false);
        String neutral = force ? "Quit" : "Later";

        builder.setMessage(message);
        builder.setPositiveButton("Update Now", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface arg0, int arg1) {
                finish();
                openPlayStore();
            }
        });


        builder.setNegativeButton(neutral, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface arg0, int arg1) {
                if (force) {
                    finish();
                } else {
                    goToMainActivity();
                }
            }
        });

        builder.setCancelable(false);
        builder.show();
    }

    /**
     * Tries the market: scheme first. If no app handles it, the ActivityNotFoundException leads to
     * the web page for the same package.
     */
    private void openPlayStore() {
        String packageName = getPackageName();
        try {
            startActivity(new Intent(Intent.ACTION_VIEW,
                    Uri.parse("market://details?id=" + packageName)));
        } catch (ActivityNotFoundException e) {
            startActivity(new Intent(Intent.ACTION_VIEW,
                    Uri.parse("http://play.google.com/store/apps/details?id=" + packageName)));
        }
    }

    /**
     * Does not finish the splash itself; onPause does that once MainActivity covers it. The fade
     * animations replace the default transition.
     */
    private synchronized void goToMainActivity() {
        Intent intent = new Intent(this, MainActivity.class);
        startActivity(intent);
        overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
    }

    /**
     * Finishing on pause keeps the splash out of the back stack, so back from MainActivity does
     * not return to it.
     */
    @Override
    protected void onPause() {
        super.onPause();
        finish();
    }
}
