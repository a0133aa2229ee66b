/*
 * Stand-in for the Baidu game SDK; Baidu's sign-in and billing are not rebuilt. It answers at
 * once and logs what it is given under the tag "BDGameSDK". Sign-in always succeeds with a uid
 * and token made here; pay answers unpaid unless a test's own call has set it paid. A test fires
 * the session-invalid and change-account listeners.
 */
package com.baidu.gamesdk;

import android.app.Activity;
import android.text.TextUtils;
import android.util.Log;

import com.baidu.platformsdk.PayOrderInfo;

import java.util.UUID;

public class BDGameSDK {
    private static final String TAG = "BDGameSDK";
    /** Not 0 nor -32: the order was not paid. */
    private static final int PAY_UNPAID = -31;
    private static IResponse<Void> sessionInvalidListener;
    private static IResponse<Void> changeAccountListener;
    private static String loginUid;
    private static String accessToken;
    private static boolean paid = false;

    public static void init(Activity activity, BDGameSDKSetting setting, IResponse<Void> response) {
        boolean ok = setting.appId != 0 && !TextUtils.isEmpty(setting.appKey);
        Log.d(TAG, "init " + setting.appId + " " + setting.domain + " " + setting.orientation);
        response.onResponse(ok ? 0 : -10, ok ? "init ok" : "no app id or key", null);
    }

    public static void oldDKSdkSetting(String appId, String appKey) {
        Log.d(TAG, "oldDKSdkSetting " + appId + " " + appKey);
    }

    public static void setSessionInvalidListener(IResponse<Void> listener) {
        sessionInvalidListener = listener;
    }

    public static void setSuspendWindowChangeAccountListener(IResponse<Void> listener) {
        changeAccountListener = listener;
    }

    /** Signs in a uid and access token made here. */
    private static void signIn() {
        loginUid = UUID.randomUUID().toString().substring(0, 8);
        accessToken = UUID.randomUUID().toString();
    }

    public static void login(IResponse<Void> response) {
        signIn();
        Log.d(TAG, "login " + loginUid);
        response.onResponse(0, "login ok", null);
    }

    public static String getLoginUid() {
        return loginUid;
    }

    public static String getLoginAccessToken() {
        return accessToken;
    }

    public static void pay(PayOrderInfo order, String receiveUrl, IResponse<PayOrderInfo> response) {
        Log.d(TAG, "pay " + order + " " + receiveUrl);
        response.onResponse(paid ? 0 : PAY_UNPAID, paid ? "paid" : "unpaid", order);
    }

    public static void logout() {
        Log.d(TAG, "logout " + loginUid);
        loginUid = null;
        accessToken = null;
    }

    /**
     * Baidu's SDK shows its floating toolbar here. This stub ignores the activity and only logs,
     * which is what the tests look for.
     */
    public static void showFloatView(Activity activity) {
        Log.d(TAG, "showFloatView");
    }

    /**
     * Baidu's SDK removes its floating toolbar here, while this stub only logs.
     */
    public static void closeFloatView(Activity activity) {
        Log.d(TAG, "closeFloatView");
    }

    public static void destroy() {
        Log.d(TAG, "destroy");
    }

    /** For tests: whether pay answers paid. */
    public static void setPaid(boolean isPaid) {
        paid = isPaid;
    }

    /** For tests: Baidu reports the session invalid with this code. */
    public static void fireSessionInvalid(int resultCode) {
        sessionInvalidListener.onResponse(resultCode, "session invalid", null);
    }

    /** For tests: the float window changes the account with this code, signing in anew on 0. */
    public static void fireChangeAccount(int resultCode) {
        if (resultCode == 0) {
            signIn();
        }
        changeAccountListener.onResponse(resultCode, "change account", null);
    }
}
