/*
 * Runs the launcher once outside the test suite. main runs this class through JUnitCore and exits
 * with 0 on success or 1 otherwise. The single test streams all Log output to standard output,
 * sets up the launcher and drains the main looper so that posted work is printed too.
 */
package com.zenlanor.mrd.df.sdk;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

/**
 * The start, not a test: launches LauncherActivity under Robolectric, the Android host here, and
 * prints the log. Run it with mvn test-compile exec:exec.
 */
@RunWith(RobolectricTestRunner.class)
public class Start {

    public static void main(String[] args) {
        System.exit(JUnitCore.runClasses(Start.class).wasSuccessful() ? 0 : 1);
    }

    @Test
    public void launch() {
        ShadowLog.stream = System.out;
        Robolectric.buildActivity(LauncherActivity.class).setup();
        shadowOf(Looper.getMainLooper()).idle();
    }
}
