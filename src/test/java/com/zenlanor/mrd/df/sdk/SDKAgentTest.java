/*
 * Checks what the launcher reports on start, with the manifest's Baidu meta-data or a broken app
 * id. It also checks the version and device id, and how common callback results are routed to the
 * listener.
 */
package com.zenlanor.mrd.df.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.ixraro.mgp.sdk.mbi.common.CYMGCallbackHelper;

import org.junit.Test;
import org.robolectric.Robolectric;

public class SDKAgentTest extends SdkTestBase {

    /** The manifest selects the Baidu channel, whose SDK gets the manifest's app id. */
    @Test
    public void initSdkReportsInitAndMbi() {
        launch();
        // App id 1234567, the RELEASE domain and LANDSCAPE orientation must all reach
        // BDGameSDK.init.
        assertTrue(logged("BDGameSDK", "init 1234567 RELEASE LANDSCAPE"));
        assertTrue(results().contains("onInitResult SDK_INIT_OK "));
        assertTrue(results().contains("onInitMBIResult SDK_MBI_INIT_OK "));
    }

    @Test
    public void initSdkWithBaiduIdNotANumberReportsInitError() {
        metaData().putString("APP_ID_BAIDU", "not-a-number");
        // Only create is run, which is already enough for the init error to be logged.
        Robolectric.buildActivity(LauncherActivity.class).create();
        assertTrue(results().contains("onInitResult SDK_INIT_ERROR "));
    }

    @Test
    public void versionNameAndDeviceId() {
        launch();
        assertEquals("1.0.0", launcher.sdkAgent.getVersionName());
        assertEquals(DEVICE_ID, launcher.sdkAgent.getDeviceIMEI());
    }

    @Test
    public void failuresAndCancelsReachTheListener() {
        launch();
        // Each code given to the helper must arrive as the listener method and result asserted
        // right after it.
        CYMGCallbackHelper.callbackResult(CYMGCallbackHelper.getCommonResult(301, null));
        assertEquals("onLoginResult SDK_LOGIN_FAILED ", lastResult());
        CYMGCallbackHelper.callbackResult(CYMGCallbackHelper.getCommonResult(202, null));
        assertEquals("onLogoutResult SDK_LOGOUT_ERROR ", lastResult());
        CYMGCallbackHelper.callbackResult(CYMGCallbackHelper.getCommonResult(102, null));
        assertEquals("onPayResult SDK_PAY_CANCEL ", lastResult());
    }
}
