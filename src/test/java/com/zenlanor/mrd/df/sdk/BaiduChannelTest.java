/*
 * Runs the Baidu channel through the launcher under Robolectric. Each test launches the launcher
 * through SdkTestBase, then either calls its sdkAgent or fires a BDGameSDK listener. It then
 * checks two logs: the lines the launcher's listener wrote, and the lines BDGameSDK wrote under
 * its own tag. Payment tests use orderAndPick, which opens the payment screen and clicks a goods
 * row, and paidOrderId, which reads the order that BDGameSDK.pay received. BDGameSDK.setPaid
 * decides whether pay answers paid, and SdkTestBase resets it to unpaid before every test.
 */
package com.zenlanor.mrd.df.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.baidu.gamesdk.BDGameSDK;
import com.ixraro.mgp.sdk.mbi.channel.impl.MetaDataValueUtils;
import com.ixraro.mgp.sdk.mbi.common.CYMGCallbackHelper;
import com.ixraro.mgp.sdk.mbi.pay.ui.CYMGPaymentActivity;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.shadows.ShadowLog;

/**
 * The Baidu channel, which the app's manifest selects with APP_ID_BAIDU.
 */
public class BaiduChannelTest extends SdkTestBase {

    @Test
    public void loginShowsFloatViewAndReportsUser() throws Exception {
        launch().sdkAgent.doLogin(false);
        // lastResult fails unless the newest listener line starts with this method and result,
        // then parses the JSON after it. Its data field is itself a JSON string, so it is parsed a
        // second time.
        JSONObject result = lastResult("onLoginResult SDK_LOGIN_OK");
        JSONObject data = new JSONObject(result.getString("data"));
        // The uid and token must be the ones the BDGameSDK sign-in made. They differ on every
        // sign-in, so they are read back rather than written as constants.
        assertEquals(BDGameSDK.getLoginUid(), data.getString("oid"));
        assertEquals(BDGameSDK.getLoginAccessToken(), data.getString("token"));
        assertEquals("10001", result.getString("opcode"));
        assertEquals("4001", result.getString("channelid"));
        assertEquals(DEVICE_ID, result.getString("deviceid"));
        assertTrue(logged("BDGameSDK", "showFloatView"));
    }

    @Test
    public void logout() {
        launch().sdkAgent.doLogin(false);
        launcher.sdkAgent.doLogout("{}");
        assertEquals("onLogoutResult SDK_LOGOUT_OK ", lastResult());
        assertTrue(logged("BDGameSDK", "closeFloatView"));
        // A callback result built with code 901 must make the launcher finish.
        CYMGCallbackHelper.callbackResult(CYMGCallbackHelper.getCommonResult(901, null));
        assertTrue(launcher.isFinishing());
    }

    private CYMGPaymentActivity orderAndPick(int position) throws Exception {
        // Every order field is filled, so the payment screen opens. The goods list it reports is
        // checked before a row is clicked.
        launch().sdkAgent.doOrder("{\"UID\":\"u1\",\"ROLEID\":\"r1\",\"SERVERID\":\"s1\",\"TOKEN\":\"t1\",\"OID\":\"o1\"}");
        CYMGPaymentActivity pay = startNext(launcher, CYMGPaymentActivity.class);
        JSONObject goods = new JSONObject(lastResult("onGoodListResult SDK_GOODLIST_OK").getString("data"));
        // Row 2 of goods_price must be the 19.99 goods, the one whose pay call paidOrderId checks.
        assertEquals("19.99", goods.getJSONArray("goods_price").getString(position));
        // A null view with matching position and id is enough for the list's item-click listener
        // to see the row as tapped.
        pay.getListView().performItemClick(null, position, position);
        return pay;
    }

    /** The order id that BDGameSDK.pay got, after checking the goods name and price in cents. */
    private static String paidOrderId() {
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("BDGameSDK")) {
            if (item.msg.startsWith("pay ")) {
                // The pattern fixes the line that PayOrderInfo.toString builds: a 32-character
                // word order id, the goods name, 1999 cents for the 19.99 price, ratio 1 and
                // extInfo pushinfo, then the receive URL.
                assertTrue(item.msg, item.msg.matches("pay \\w{32} 月卡 1999 1 pushinfo .*"));
                // Field 1 of the space-split message is the cooperator order serial.
                return item.msg.split(" ")[1];
            }
        }
        throw new AssertionError("BDGameSDK.pay was not called");
    }

    @Test
    public void unpaidOrderFails() throws Exception {
        CYMGPaymentActivity pay = orderAndPick(2);
        // Called only for its checks: pay must still have been called with this order even though
        // the payment fails.
        paidOrderId();
        assertEquals("onPayResult SDK_PAY_FAILED ", lastResult());
        assertTrue(pay.isFinishing());
    }

    @Test
    public void paidOrderReportsOrderAndPrice() throws Exception {
        // Set before ordering, because the stub reads the flag at the moment pay is called.
        BDGameSDK.setPaid(true);
        CYMGPaymentActivity pay = orderAndPick(2);
        JSONObject result = lastResult("onPayResult SDK_PAY_OK");
        // The order id reported to the game must be the one that was handed to BDGameSDK.pay.
        assertEquals(paidOrderId(), result.getString("order_id"));
        assertEquals("19.99", result.getString("price"));
        assertTrue(pay.isFinishing());
    }

    @Test
    public void changeOfAccountAndInvalidSession() {
        launch();
        BDGameSDK.fireChangeAccount(0);
        assertEquals("onChangeAccountResult SDK_CHANGEACCOUNT_OK ", lastResult());
        // Session invalid must add exactly one more listener line, and that line must again be a
        // change-account success.
        int before = results().size();
        BDGameSDK.fireSessionInvalid(0);
        assertEquals(before + 1, results().size());
        assertEquals("onChangeAccountResult SDK_CHANGEACCOUNT_OK ", lastResult());
    }

    @Test
    public void lifecycleReachesAnalyticsAndPausePage() {
        launch();
        assertTrue(logged("BDGameSDK", "analytics onResume"));
        assertTrue(logged("BDGameSDK", "pause page onResume"));
        // pause then stop take the launcher through onPause and onStop, which must reach
        // ActivityAnalytics and ActivityAdPage.
        controller.pause().stop();
        assertTrue(logged("BDGameSDK", "analytics onPause"));
        assertTrue(logged("BDGameSDK", "pause page onStop"));
        // Closing the pause page held in MetaDataValueUtils must make SDKAgent log a state_code of
        // 10001.
        MetaDataValueUtils.mActivityAdPage.close();
        assertTrue(logged(SDKAgent.class.getName(), "{\"state_code\":10001}"));
    }

    @Test
    public void oldDkSettingHandsDuokuIdAndKey() {
        // Set before launch, since the meta-data must be in place while the launcher starts. The
        // Duoku id and key then appear in the log.
        metaData().putBoolean("old_dk", true);
        launch();
        assertTrue(logged("BDGameSDK", "oldDKSdkSetting 7654321 sample_duoku_key"));
    }
}
