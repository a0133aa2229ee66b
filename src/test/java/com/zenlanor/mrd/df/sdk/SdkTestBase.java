/*
 * Base for the SDK tests. It launches LauncherActivity under Robolectric, keeps the controller and
 * the Activity in fields for subclasses, and reads back what was logged through ShadowLog. The
 * launcher's listener writes one line per callback under the LauncherActivity tag, which results
 * and lastResult read; logged searches any tag, such as BDGameSDK. Meta-data changes only count if
 * made before launch. An Activity that the code asks for is only created when a test calls
 * startNext. resetStandIns runs before any subclass @Before, as JUnit runs superclass methods
 * first.
 */
package com.zenlanor.mrd.df.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.provider.Settings;

import org.robolectric.RuntimeEnvironment;

import com.baidu.gamesdk.BDGameSDK;
import com.ixraro.mgp.sdk.mbi.pay.ui.PaymentWayNewFragment;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

import java.util.ArrayList;
import java.util.List;

/**
 * Runs the launcher Activity under Robolectric and reads what its listener logged.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class SdkTestBase {
    /**
     * Written as the secure Android id before each test, so reported device ids can be compared
     * with it.
     */
    static final String DEVICE_ID = "device-0042";
    /**
     * Set by launch; tests pause and stop the launcher through it.
     */
    ActivityController<LauncherActivity> controller;
    LauncherActivity launcher;

    @Before
    public void resetStandIns() {
        // Both paid flags are static, so each test is reset to start unpaid.
        BDGameSDK.setPaid(false);
        PaymentWayNewFragment.setPaid(false);
        Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(),
                Settings.Secure.ANDROID_ID, DEVICE_ID);
    }

    /** The application's meta-data, as the manifest gave it, for a test to change before launch. */
    static Bundle metaData() {
        // Robolectric's mutable package info is the copy the package manager serves, so edits to
        // this Bundle reach a launcher created afterwards.
        return shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
                .getInternalMutablePackageInfo("com.zenlanor.mrd.df.baidu").applicationInfo.metaData;
    }

    LauncherActivity launch() {
        // setup runs create, start, postCreate, resume and visible. idle then runs the work posted
        // during startup so its results are logged.
        controller = Robolectric.buildActivity(LauncherActivity.class).setup();
        launcher = controller.get();
        idle();
        return launcher;
    }

    static void idle() {
        // Runs the main-looper tasks that are due now. Delayed ones, such as the auto-login delay,
        // need idleFor.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** What the launcher's listener logged, one "method result message" a line. */
    static List<String> results() {
        // Rebuilt from ShadowLog on every call, so a size taken earlier can be compared with a
        // later one.
        List<String> results = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("LauncherActivity")) {
            results.add(item.msg);
        }
        return results;
    }

    static String lastResult() {
        List<String> results = results();
        // With no lines logged, the index is -1 and get throws IndexOutOfBoundsException.
        return results.get(results.size() - 1);
    }

    /** The JSON message of the last result, which must be of this method and result. */
    static JSONObject lastResult(String methodAndResult) throws Exception {
        String last = lastResult();
        // For "onLoginResult SDK_LOGIN_OK" the line must begin with that text and a space. The
        // JSON is parsed from the character after the space.
        assertTrue(last, last.startsWith(methodAndResult + " "));
        return new JSONObject(last.substring(methodAndResult.length() + 1));
    }

    static boolean logged(String tag, String text) {
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag)) {
            // Substring match: text only has to appear somewhere in one message under that tag.
            if (item.msg.contains(text)) {
                return true;
            }
        }
        return false;
    }

    /** Starts the Activity that the given one last asked for, as Android would. */
    static <T extends Activity> T startNext(Activity from, Class<T> expected) {
        // Robolectric removes the Intent it returns here, so each started Activity can be taken
        // only once.
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertNotNull("no Activity was started", intent);
        // Fails if the Activity that was started is not the one the test expects.
        assertEquals(expected.getName(), intent.getComponent().getClassName());
        // Built from that same Intent so its extras arrive, and fully set up before the looper is
        // run.
        T started = Robolectric.buildActivity(expected, intent).setup().get();
        idle();
        return started;
    }
}
