/*
 * Tests the customer-service web page on the SDK's own channel. The @Before method drops
 * APP_ID_BAIDU from the meta-data, launches the launcher and stores a token and username. Each
 * test then opens the page through CYMGPlatform.customerService with a role Bundle built from
 * ROLE. Tests read the URL the page's WebView last loaded, and call the WebView's client callbacks
 * and the page's buttons by hand. Together they cover the signed query data, the debug address,
 * refusal of an incomplete role, back handling and the offline error view with its refresh.
 */
package com.zenlanor.mrd.df.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.ixraro.mgp.sdk.mbi.cts.ui.CYMGCustomerServiceActivity;
import com.ixraro.mgp.sdk.mbi.platform.CYMGPlatform;
import com.ixraro.mgp.sdk.mbi.ui.widget.NetErrorView;
import com.ixraro.mgp.sdk.mbi.utils.SettingSPUtil;
import com.ixraro.mgp.sdk.mbi.utils.UserInfoSPUtil;
import com.zenlanor.mrd.df.baidu.R;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;

import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;

/**
 * The customer-service page, opened through CYMGPlatform on the SDK's own channel.
 */
public class CustomerServiceTest extends SdkTestBase {
    /**
     * Keys and values alternate. role() reads ROLE[i + 1], so the array must keep an even length.
     */
    private static final String[] ROLE = {"uid", "u1", "serverName", "S1", "serverId", "1", "roleName", "hero",
            "roleId", "r1", "roleGrade", "10", "vipGrade", "2"};

    @Before
    public void signedInOnOwnChannel() {
        // Removed before launch, so the platform takes its own channel instead of Baidu's.
        metaData().remove("APP_ID_BAIDU");
        launch();
        // Stored after launch; the page's signed data takes token and loginName from these values.
        UserInfoSPUtil.setToken(launcher, "tok");
        UserInfoSPUtil.setUsername(launcher, "alice");
    }

    private static Bundle role() {
        Bundle role = new Bundle();
        for (int i = 0; i < ROLE.length; i += 2) {
            role.putString(ROLE[i], ROLE[i + 1]);
        }
        return role;
    }

    private CYMGCustomerServiceActivity open(Bundle role) {
        CYMGPlatform.getInstance().customerService(launcher, role);
        // The platform only asks for the page's Activity. startNext checks that Intent and builds
        // the Activity from it.
        return startNext(launcher, CYMGCustomerServiceActivity.class);
    }

    private static WebView webView(CYMGCustomerServiceActivity cts) {
        return (WebView) cts.findViewById(R.id.mgp_onlineserver_H5_webview);
    }

    @Test
    public void pageLoadsSignedRoleData() throws Exception {
        Bundle role = role();
        // An ampersand and quotes check that the name survives both JSON encoding and URL query
        // encoding unchanged.
        role.putString("roleName", "Li & \"Wu\"");
        Uri url = Uri.parse(shadowOf(webView(open(role))).getLastLoadedUrl());
        // Clearing the query leaves only the page address used when debug is off.
        assertEquals("https://gm.example/sy/accessEntrance/gmcy.do", url.buildUpon().clearQuery().toString());
        JSONObject data = new JSONObject(url.getQueryParameter("data"));
        assertEquals("tok", data.getString("token"));
        assertEquals("alice", data.getString("loginName"));
        assertEquals("u1", data.getString("accountId"));
        assertEquals("Li & \"Wu\"", data.getString("roleName"));
        assertEquals("sample_app_key", data.getString("appKey"));
        assertEquals("4001", data.getString("downLoadChannel"));
        assertEquals("DFM", data.getString("gameName"));
        // validate is the MD5 of these parts joined without separators: token, loginName,
        // serverName, roleName, appKey, the appDate the page sent, and the trailing key constant.
        String signed = "tokaliceS1Li & \"Wu\"sample_app_key" + url.getQueryParameter("appDate") + "SIGN_KEY_PLACEHOLDER";
        byte[] md5 = MessageDigest.getInstance("MD5").digest(signed.getBytes(StandardCharsets.UTF_8));
        // %032x keeps the leading zeros that BigInteger drops, so a digest beginning with 0 still
        // gives 32 hex digits.
        assertEquals(String.format("%032x", new BigInteger(1, md5)), url.getQueryParameter("validate"));
    }

    @Test
    public void debugLoadsTheTestPage() {
        // The flag only has to be set by the time the page is opened and builds its URL.
        SettingSPUtil.setDebug(launcher, true);
        String url = shadowOf(webView(open(role()))).getLastLoadedUrl();
        assertTrue(url, url.startsWith("http://203.0.113.10:8080/sy/accessEntrance/gmcy.do?appDate="));
    }

    @Test
    public void anEmptyRoleFieldOpensNothing() {
        Bundle role = role();
        // A single empty field must be enough for customerService to start no Activity at all.
        role.putString("vipGrade", "");
        CYMGPlatform.getInstance().customerService(launcher, role);
        assertNull(shadowOf(launcher).getNextStartedActivity());
    }

    @Test
    public void backGoesBackInThePageThenCloses() {
        CYMGCustomerServiceActivity cts = open(role());
        // With page history, back must go back once inside the page and keep the Activity open.
        // Without history, back must finish it.
        shadowOf(webView(cts)).setCanGoBack(true);
        cts.onBackPressed();
        assertEquals(1, shadowOf(webView(cts)).getGoBackInvocations());
        assertFalse(cts.isFinishing());
        shadowOf(webView(cts)).setCanGoBack(false);
        cts.onBackPressed();
        assertTrue(cts.isFinishing());

        CYMGCustomerServiceActivity again = open(role());
        // A fresh page checks that the right title button also closes it.
        again.findViewById(R.id.mgp_title_right_imgbtn).performClick();
        assertTrue(again.isFinishing());
    }

    @Test
    public void noNetworkShowsErrorViewAndRefreshReloads() {
        CYMGCustomerServiceActivity cts = open(role());
        WebView webView = webView(cts);
        WebViewClient client = shadowOf(webView).getWebViewClient();
        String url = shadowOf(webView).getLastLoadedUrl();
        ConnectivityManager cm = (ConnectivityManager) cts.getSystemService(Context.CONNECTIVITY_SERVICE);
        // Kept so the connection can be restored for the refresh half of the test.
        NetworkInfo online = cm.getActiveNetworkInfo();
        // The load error below is reported while there is no active network.
        shadowOf(cm).setActiveNetworkInfo(null);
        // The callbacks run in the order a failed load gives them: started, error, finished. Only
        // after that must the error view show and the WebView hide.
        client.onPageStarted(webView, url, null);
        client.onReceivedError(webView, WebViewClient.ERROR_HOST_LOOKUP, "offline", url);
        client.onPageFinished(webView, url);
        NetErrorView error = (NetErrorView) cts.findViewById(R.id.mgp_onlineserver_H5_error_ll);
        assertEquals(View.VISIBLE, error.getVisibility());
        assertEquals(View.GONE, webView.getVisibility());

        shadowOf(cm).setActiveNetworkInfo(online);
        // Loading another URL first proves that refresh loads the page's own URL again, not merely
        // the last one.
        webView.loadUrl("about:blank");
        error.getRefreshBtn().performClick();
        assertEquals(url, shadowOf(webView).getLastLoadedUrl());
        // A load with no error between start and finish must hide the error view and show the
        // WebView again.
        client.onPageStarted(webView, url, null);
        client.onPageFinished(webView, url);
        assertEquals(View.GONE, error.getVisibility());
        assertEquals(View.VISIBLE, webView.getVisibility());
    }
}
