/*
 * Launches the app through Host, then prints its first screen as text and saves it as a PNG; it
 * asserts nothing.
 */
package com.obsalio.spanishlistening;

import android.app.Activity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/**
 * The start: runs the app in Robolectric from its launcher intent, prints what the screen shows
 * and saves it as target/start.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart {

    @Test
    public void start() throws Exception {
        Activity screen = Host.launch();
        // Only the activity's own window is walked, so text in a dialog, which has a window of its
        // own, is not printed.
        System.out.println("== " + screen.getClass().getSimpleName() + "\n" + Host.texts(screen.getWindow().getDecorView()));
        // The target folder must already exist, or opening the output file throws.
        Host.screenshot(screen, "target/start.png");
    }
}
