/*
 * Checks SplashActivity's startup choice, driven by a published update_setting value. launch
 * embeds the setting JSON as an escaped string inside the published object and then launches. The
 * result is either MainActivity directly or an AlertDialog whose buttons open a store page, open
 * MainActivity, or finish the splash. click presses a dialog button, idles, and returns the
 * activity intent the splash started, if any. assertDialog checks the dialog's title, message and
 * negative label.
 */
package com.obsalio.spanishlistening.activity;

import static android.content.DialogInterface.BUTTON_NEGATIVE;
import static android.content.DialogInterface.BUTTON_POSITIVE;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;

import com.obsalio.spanishlistening.Host;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest {
    /**
     * Title and message are empty here; the dialog is expected to show fixed texts instead.
     */
    private static final String SWITCH_APP = "{\"switch_app_enable\":true,\"switch_app_title\":\"\",\"switch_app_msg\":\"\","
            + "\"switch_app_package\":\"com.x.y\",\"switch_app_force\":false}";

    private Activity launch(String setting) throws Exception {
        // Quotes are escaped because the setting is stored as a JSON string value inside the outer
        // object.
        Host.publish("{\"update_setting\":\"" + setting.replace("\"", "\\\"") + "\"}");
        return Host.launch();
    }

    /**
     * With switch_app disabled only the update branch applies. A version of 11 shows the dialog,
     * while 10 equals the versionCode and skips it.
     */
    private String update(int version, boolean force) {
        return "{\"switch_app_enable\":false,\"update_version\":" + version
                + ",\"update_enable\":true,\"update_title\":\"T\",\"update_msg\":\"M\",\"update_force\":" + force + "}";
    }

    private Intent click(Activity splash, int button) {
        AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
        d.getButton(button).performClick();
        Host.idle();
        // Returns null when nothing was started, which the forced Quit case asserts.
        return shadowOf(splash).getNextStartedActivity();
    }

    private void assertDialog(String title, String msg, String negative) {
        AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(d.isShowing());
        assertEquals(title, shadowOf(d).getTitle().toString());
        assertEquals(msg, shadowOf(d).getMessage().toString());
        assertEquals(negative, d.getButton(BUTTON_NEGATIVE).getText().toString());
    }

    // nothing published -> MainActivity with the home category's lesson rows
    @Test
    public void startOpensHomeLessons() throws Exception {
        Activity a = Host.launch();
        assertTrue(a instanceof MainActivity);
        String t = Host.texts(a.getWindow().getDecorView());
        // The whole screen text is passed as the failure message to make a miss readable.
        assertTrue(t, t.contains("Hola, ¿qué tal?") && t.contains("Jan 8, 2024"));
    }

    // update dialog; Update Now opens the store page of the app
    @Test
    public void updateNowOpensStore() throws Exception {
        Activity s = launch(update(11, false));
        assertDialog("T", "M", "Later");
        Intent i = click(s, BUTTON_POSITIVE);
        assertEquals("market://details?id=com.obsalio.spanishlistening", i.getDataString());
        // After opening the store page, the splash finishes.
        assertTrue(s.isFinishing());
    }

    // Later (not forced) opens MainActivity
    @Test
    public void updateLaterOpensMain() throws Exception {
        Activity s = launch(update(11, false));
        assertEquals(MainActivity.class.getName(), click(s, BUTTON_NEGATIVE).getComponent().getClassName());
    }

    // forced update offers Quit, which finishes the splash
    @Test
    public void forcedUpdateQuits() throws Exception {
        Activity s = launch(update(11, true));
        assertDialog("T", "M", "Quit");
        // Quit on a forced update starts nothing and only finishes the splash.
        assertNull(click(s, BUTTON_NEGATIVE));
        assertTrue(s.isFinishing());
    }

    // Rule: update_version equal to versionCode -> MainActivity, no dialog
    @Test
    public void sameVersionSkipsDialog() throws Exception {
        assertTrue(launch(update(10, false)) instanceof MainActivity);
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
    }

    // switch-app dialog with fixed texts; Update Now opens the other package's store page
    @Test
    public void switchAppOpensOtherPackage() throws Exception {
        Activity s = launch(SWITCH_APP);
        assertDialog("New Update Available", "Please update to the latest version.", "Later");
        assertTrue(click(s, BUTTON_POSITIVE).getDataString().contains("id=com.x.y"));
    }

    // back on a switch-app dialog that is not forced acts as Later
    @Test
    public void switchAppBackOpensMain() throws Exception {
        Activity s = launch(SWITCH_APP);
        // Back goes to the dialog itself, not to the activity.
        ShadowAlertDialog.getLatestAlertDialog().onBackPressed();
        Host.idle();
        assertEquals(MainActivity.class.getName(), shadowOf(s).getNextStartedActivity().getComponent().getClassName());
    }
}
