/*
 * Tests the SDK's own channel. @Before removes APP_ID_BAIDU from the meta-data, so every launch
 * here takes that channel. Sign-in goes through the login screen the launcher starts, which signIn
 * fills and submits. Orders go through order, which opens the payment screen, clicks a row and
 * runs the looper so the payment-way fragment appears. PaymentWayNewFragment.setPaid decides
 * whether payment succeeds, and SdkTestBase resets it before every test. Results come from the
 * listener log, toasts from ShadowToast and dialogs from ShadowDialog.
 */
package com.zenlanor.mrd.df.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Looper;
import android.widget.EditText;
import android.widget.TextView;

import com.ixraro.mgp.sdk.mbi.account.ui.CYMGLoginActivity;
import com.ixraro.mgp.sdk.mbi.pay.ui.CYMGPaymentActivity;
import com.ixraro.mgp.sdk.mbi.pay.ui.PaymentWayNewFragment;
import com.ixraro.mgp.sdk.mbi.platform.CYMGPlatform;
import com.ixraro.mgp.sdk.mbi.utils.UserInfoSPUtil;
import com.zenlanor.mrd.df.baidu.R;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

/**
 * The SDK's own channel, which the platform picks when the manifest has no APP_ID_BAIDU.
 */
public class CyouChannelTest extends SdkTestBase {

    @Before
    public void takeBaiduAway() {
        metaData().remove("APP_ID_BAIDU");
    }

    /** Enters the account on the sign-in screen that the launcher opened and signs in. */
    private CYMGLoginActivity signIn(String account) {
        // startNext fails unless the launcher has already asked for the sign-in screen, so a login
        // call must come before signIn.
        CYMGLoginActivity login = startNext(launcher, CYMGLoginActivity.class);
        ((EditText) login.findViewById(R.id.mgp_login_account_et)).setText(account);
        // The sign-in screen trims the account. A blank account shows a toast and keeps the screen
        // open instead of finishing it.
        login.findViewById(R.id.mgp_login_btn).performClick();
        return login;
    }

    private boolean floatIconShown() {
        // The icon counts as shown while any view tagged mgp_float_window is in the launcher's
        // window.
        return launcher.getWindow().getDecorView().findViewWithTag("mgp_float_window") != null;
    }

    @Test
    public void initSdk() {
        launch();
        assertTrue(results().contains("onInitResult SDK_INIT_OK "));
    }

    @Test
    public void loginOnTheSignInScreen() throws Exception {
        launch().sdkAgent.doLogin(false);
        // Only a successful sign-in finishes the sign-in screen.
        assertTrue(signIn("alice").isFinishing());
        JSONObject result = lastResult("onLoginResult SDK_LOGIN_OK");
        JSONObject data = new JSONObject(result.getString("data"));
        // uid and token must be the values the sign-in stored in UserInfoSPUtil, and c is the type
        // it stores.
        assertEquals(UserInfoSPUtil.getUid(launcher), data.getString("uid"));
        assertEquals(UserInfoSPUtil.getToken(launcher), data.getString("token"));
        assertEquals("c", data.getString("type"));
        assertEquals("10001", result.getString("opcode"));
        assertEquals("4001", result.getString("channelid"));
        assertEquals(DEVICE_ID, result.getString("deviceid"));
        assertTrue(floatIconShown());

        Bundle hide = new Bundle();
        hide.putBoolean("show_float_window", false);
        // show_float_window set to false must remove the icon from the window.
        CYMGPlatform.getInstance().floatWindow(launcher, hide);
        assertFalse(floatIconShown());
    }

    @Test
    public void emptyAccountIsRefused() {
        // Even doLogin(true) opens the sign-in screen when nobody has signed in. The blank account
        // is refused, so the last listener line stays the MBI init result.
        launch().sdkAgent.doLogin(true);
        assertFalse(signIn(" ").isFinishing());
        assertEquals("请输入账号", ShadowToast.getTextOfLatestToast());
        assertEquals("onInitMBIResult SDK_MBI_INIT_OK ", lastResult());
    }

    @Test
    public void autoLoginAfterASignIn() throws Exception {
        launch().sdkAgent.doLogin(false);
        signIn("bob");
        // doLogin(true) is called off the main thread. Joining the thread and then idling runs the
        // work it left on the main looper, which shows the auto-login dialog.
        Thread game = new Thread(() -> launcher.sdkAgent.doLogin(true));
        game.start();
        game.join();
        idle();
        Dialog dialog = ShadowDialog.getLatestDialog();
        // The dialog must name the account signed in above.
        assertEquals("bob", ((TextView) dialog.findViewById(R.id.mgp_auto_login_account_tv)).getText().toString());
        int before = results().size();
        // Three seconds of looper time let the delayed auto-login run. The dialog must close and
        // exactly one login result be added.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertFalse(dialog.isShowing());
        assertEquals(before + 1, results().size());
        JSONObject data = new JSONObject(lastResult("onLoginResult SDK_LOGIN_OK").getString("data"));
        assertEquals(UserInfoSPUtil.getUid(launcher), data.getString("uid"));
        assertEquals(UserInfoSPUtil.getToken(launcher), data.getString("token"));

        // A second auto-login, with switch pressed before the delay ends, must add no login result
        // and must open the sign-in screen instead.
        launcher.sdkAgent.doLogin(true);
        idle();
        ShadowDialog.getLatestDialog().findViewById(R.id.mgp_auto_login_switch_btn).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertEquals(before + 1, results().size());
        assertNotNull(startNext(launcher, CYMGLoginActivity.class));
    }

    private CYMGPaymentActivity order(String uid) {
        // The uid is spliced into the order JSON as given; orderWithoutUidIsRefused passes an
        // empty one.
        launch().sdkAgent.doOrder("{\"UID\":\"" + uid + "\",\"ROLEID\":\"r1\",\"SERVERID\":\"s1\",\"TOKEN\":\"t1\",\"OID\":\"o1\"}");
        CYMGPaymentActivity pay = startNext(launcher, CYMGPaymentActivity.class);
        // Row 1 is clicked; its price, 30, is what the paid test expects back.
        pay.getListView().performItemClick(null, 1, 1);
        // Idling lets the payment-way fragment be added before a test looks it up.
        idle();
        return pay;
    }

    private static void payOnPaymentWayScreen(CYMGPaymentActivity pay) {
        // A click on the fragment's root view sends the payment.
        pay.getFragmentManager().findFragmentByTag("PaymentWayNewFragment").getView().performClick();
    }

    @Test
    public void unpaidOrderFails() {
        CYMGPaymentActivity pay = order("u1");
        assertFalse(pay.isFinishing());
        payOnPaymentWayScreen(pay);
        assertEquals("onPayResult SDK_PAY_FAILED ", lastResult());
        assertTrue(pay.isFinishing());
    }

    @Test
    public void paidOrderReportsOrderAndPrice() throws Exception {
        PaymentWayNewFragment.setPaid(true);
        CYMGPaymentActivity pay = order("u1");
        payOnPaymentWayScreen(pay);
        JSONObject result = lastResult("onPayResult SDK_PAY_OK");
        // Only the length is checked, because the order id is made inside the SDK.
        assertEquals(32, result.getString("order_id").length());
        assertEquals("30", result.getString("price"));
        assertTrue(pay.isFinishing());
    }

    @Test
    public void orderWithoutUidIsRefused() {
        CYMGPaymentActivity pay = order("");
        // Without a uid, a toast asks the player to sign in first and no payment-way fragment is
        // added.
        assertEquals("请先登录", ShadowToast.getTextOfLatestToast());
        assertNull(pay.getFragmentManager().findFragmentByTag("PaymentWayNewFragment"));
    }

    @Test
    public void logoutClearsTheUser() {
        launch().sdkAgent.doLogin(false);
        signIn("carol");
        launcher.sdkAgent.doLogout("{}");
        assertEquals("onLogoutResult SDK_LOGOUT_OK ", lastResult());
        // Logout must leave the stored uid and token as empty strings, not null.
        assertEquals("", UserInfoSPUtil.getUid(launcher));
        assertEquals("", UserInfoSPUtil.getToken(launcher));
    }

    @Test
    public void appExitAsksFirst() {
        launch().sdkAgent.doAppExit("{}");
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        // The exit dialog's title is checked. The negative button must then dismiss the dialog and
        // keep the launcher open.
        assertEquals("退出游戏", shadowOf(dialog).getTitle().toString());
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        idle();
        assertFalse(dialog.isShowing());
        assertFalse(launcher.isFinishing());
        // A second exit request, confirmed with the positive button, must finish the launcher.
        launcher.sdkAgent.doAppExit("{}");
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertTrue(launcher.isFinishing());
    }
}
