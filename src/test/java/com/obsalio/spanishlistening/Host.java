/*
 * Prepares the Robolectric device for tests. launch registers a browser for https links, binds the
 * billing intent to a new StoreStandIn, runs SplashActivity from the launcher intent and follows
 * it into MainActivity if that is the activity it starts. idle drains the main looper between
 * steps, and texts and screenshot read back what ended up on screen.
 */
package com.obsalio.spanishlistening;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.android.vending.billing.StoreStandIn;
import com.obsalio.spanishlistening.activity.MainActivity;
import com.obsalio.spanishlistening.activity.SplashActivity;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.FileWriter;

/**
 * The host's part, as a device does it: a browser, the store app behind the billing intent, published remote
 * config, and starting the activities that the app asks for.
 */
public final class Host {
    /**
     * Set anew by every launch, so it holds the instance bound for the latest run.
     */
    public static StoreStandIn store;

    /** Publishes remote-config values the way the console would, for the next fetch. */
    public static void publish(String json) throws Exception {
        // Overwrites any file that was published earlier.
        FileWriter writer = new FileWriter(new File(RuntimeEnvironment.getApplication().getFilesDir(), "remote_config.json"));
        writer.write(json);
        writer.close();
    }

    /** Starts the app from its launcher intent and returns the screen it ends on. */
    public static Activity launch() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        ComponentName browser = new ComponentName("com.android.browser", "Browser");
        // Only https is registered, so market links find no handler and openAppInStore falls back
        // to the web address, which this browser then takes.
        shadowOf(app.getPackageManager()).addActivityIfNotPresent(browser);
        IntentFilter web = new IntentFilter(Intent.ACTION_VIEW);
        web.addCategory(Intent.CATEGORY_DEFAULT);
        web.addDataScheme("https");
        shadowOf(app.getPackageManager()).addIntentFilterForActivity(browser, web);
        store = new StoreStandIn();
        // Binding the billing intent for the store package connects to store instead of failing
        // for want of a service.
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(
                new Intent("com.android.vending.billing.InAppBillingService.BIND").setPackage("com.android.vending"),
                new ComponentName("com.android.vending", "StoreStandIn"), store);
        Intent launcher = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        // setup carries the activity through create, start, resume and becoming visible.
        Activity splash = Robolectric.buildActivity(SplashActivity.class, launcher).setup().get();
        // Runs the tasks queued on the main looper, so work the splash screen posted is done
        // before its next started activity is checked.
        idle();
        Intent next = shadowOf(splash).getNextStartedActivity();
        // Starting any other activity, or none, ends the launch on the splash screen.
        if (next == null || !MainActivity.class.getName().equals(next.getComponent().getClassName())) {
            return splash;
        }
        // MainActivity gets the splash screen's own intent, so its extras arrive as they would on
        // a device.
        Activity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
        idle();
        return main;
    }

    public static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The visible texts of a view tree, one per line. */
    public static String texts(View view) {
        // A GONE or INVISIBLE view is skipped together with its whole subtree.
        if (view.getVisibility() != View.VISIBLE) return "";
        StringBuilder out = new StringBuilder();
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            out.append(((TextView) view).getText()).append('\n');
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                out.append(texts(((ViewGroup) view).getChildAt(i)));
            }
        }
        return out.toString();
    }

    public static void screenshot(Activity activity, String path) throws Exception {
        View root = activity.getWindow().getDecorView();
        // The root must already be laid out, because a zero width or height makes createBitmap
        // throw.
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        FileOutputStream out = new FileOutputStream(path);
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        out.close();
    }
}
