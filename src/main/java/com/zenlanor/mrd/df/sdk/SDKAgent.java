/*
 * Connects a game activity to a mobile platform SDK. It starts that platform and a second SDK
 * instance, passes login, logout, payment and exit requests to the CYMGPlatform singleton, and
 * turns the single JSON callback registered in initSDK into typed results on an SDKAgentListener.
 * initSDK must run before the do methods, because every later outcome, including login, payment
 * and goods-list results, arrives through that one callback, chosen by its state_code. The static
 * flags isLogin and isLogout are shared with that callback and decide how logout and exit codes
 * are reported.
 */
package com.zenlanor.mrd.df.sdk;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.util.Log;

import com.ixraro.mgp.sdk.mbi.common.CYMGCallback;
import com.ixraro.mgp.sdk.mbi.mbi.callback.MBICallBack;
import com.ixraro.mgp.sdk.mbi.platform.CYMGPlatform;
import com.ixraro.mgp.sdk.mbi.platform.CYMGPlatformConfiguration;
import com.ixraro.mgp.sdk.mbi.utils.SystemUtils;
import com.ixraro.mgp.sdk.mbi.utils.UserInfoSPUtil;
import com.zenlanor.mrd.df.baidu.R;
import com.tessarmobile.sdk.TessarMobileSDK;

import org.json.JSONException;
import org.json.JSONObject;

public class SDKAgent {
    private static final String TAG = SDKAgent.class.getName();

    /**
     * Result enums, one per listener method; each value is delivered together with a message
     * string.
     */
    enum SDKInitResult {
        SDK_INIT_OK, SDK_INIT_ERROR
    }

    enum SDKGoodListResult {
        SDK_GOODLIST_OK, SDK_GOODLIST_ERROR
    }

    enum SDKLoginResult {
        SDK_LOGIN_OK, SDK_LOGIN_CANCEL, SDK_LOGIN_FAILED
    }

    enum SDKLogoutResult {
        SDK_LOGOUT_OK, SDK_LOGOUT_ERROR
    }

    enum SDKChangeAccountResult {
        SDK_CHANGEACCOUNT_OK, SDK_CHANGEACCOUNT_ERROR
    }

    enum SDKOrderResult {
        SDK_ORDER_OK, SDK_ORDER_ERROR
    }

    enum SDKPayResult {
        SDK_PAY_OK, SDK_PAY_CANCEL, SDK_PAY_FAILED
    }

    enum SDKInitMBIResult {
        SDK_MBI_INIT_OK, SDK_MBI_INIT_ERROR
    }

    /**
     * Implemented by the caller; msg is an empty string except for SDK_LOGIN_OK, SDK_PAY_OK and
     * SDK_GOODLIST_OK, which carry JSON text.
     */
    public interface SDKAgentListener {

        public void onInitResult(SDKInitResult ret, String msg);

        public void onInitMBIResult(SDKInitMBIResult ret, String msg);

        public void onGoodListResult(SDKGoodListResult ret, String msg);

        public void onLoginResult(SDKLoginResult ret, String msg);

        public void onLogoutResult(SDKLogoutResult ret, String msg);

        public void onChangeAccountResult(SDKChangeAccountResult ret, String msg);

        public void onOrderResult(SDKOrderResult ret, String msg);

        public void onPayResult(SDKPayResult ret, String msg);
    }

    /**
     * These flags are static, so every SDKAgent instance shares them. isLogin is set true only on
     * a 300 callback and cleared by initSDK and by a 200 callback.
     */
    public static boolean isLogin = false;
    /**
     * Read by the 200 callback to choose between a logout and an account-change result; doLogout
     * sets it true, and the callback's finally block sets it false after every callback, so only
     * the callback right after doLogout sees true.
     */
    public static boolean isLogout = true;
    public static boolean haveUI = false;
    private SDKAgentListener sdkListener;

    private Activity mActivity;
    private ProgressDialog mDialog;

    private boolean isDebug = false;
    /**
     * Filled by doOrder and copied into the payment bundle; both stay empty until an order has
     * been parsed.
     */
    private String roleId = "";
    private String serverID = "";

    private JSONObject productJson;
    private JSONObject extendDataJson;

    /**
     * uid, oid and token come from doOrder's JSON and go into doPay's bundle, while orderId and
     * price are set by onPay from the payment result.
     */
    protected String uid;
    protected String gameName = "DFM";
    protected String oid;
    protected String orderId;
    protected String price;
    protected String token;

    /**
     * Created in initSDK from proj, channel, the app's version name and num.
     */
    private TessarMobileSDK tessarmobileSDK = null;
    private String proj = "dashfire";
    private String channel = "cyou";
    private long num = 4;
    private Boolean policy = true;

    public SDKAgent(Activity activity, SDKAgentListener lsn) {
        mActivity = activity;
        sdkListener = lsn;
        mDialog = new ProgressDialog(mActivity);
        mDialog.setMessage("登录验证中");
    }

    /**
     * Looks up this app's own package; if the package manager cannot find it, null is returned and
     * then passed on to TessarMobileSDK.getInstance.
     */
    public String getVersionName() {
        String versionName = null;
        try {
            PackageInfo info = mActivity.getPackageManager().getPackageInfo(mActivity.getPackageName(), 0);
            versionName = info.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return versionName;
    }

    /**
     * 初始化sdk
     */
    public void initSDK() {
        Log.d(TAG, "----init SDK");
        // Cleared first, so after a re-init the agent counts as logged out until the platform
        // reports 300.
        isLogin = false;
        
        // onCreate and onPolicy run only when getInstance returns an instance.
        tessarmobileSDK = TessarMobileSDK.getInstance(proj, channel,getVersionName(), num);
        if (tessarmobileSDK != null) {
        	Log.d(TAG, "----TessarMobileSDK onCreate");
            tessarmobileSDK.onCreate(mActivity);
            tessarmobileSDK.onPolicy(policy);
        }
        
        // The screen locks to landscape following the sensor, and debug mode comes from isDebug,
        // which is false here.
        CYMGPlatformConfiguration configuration = new CYMGPlatformConfiguration.Builder(mActivity)
                .setScreenOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE)
                .setDebug(isDebug)
                .build();
        
        Log.d(TAG, "----init SDK isDebug = "+isDebug);

        // This callback receives every later result, not just the init result: for example
        // {"state_code":300,...} is a login and goes to onLogin, and 100 is a payment and goes to
        // onPay.
        CYMGPlatform.getInstance().init(configuration, new CYMGCallback() {
            @Override
            public void onFinished(String jsonStr) {
                Log.d(TAG, "----CallBack-jsonStr==" + jsonStr);
                try {
                    JSONObject obj = new JSONObject(jsonStr);
                    // getInt throws if state_code is missing or not a number; the catch below then
                    // logs it and no listener method is called.
                    int state_code = obj.getInt("state_code");
                    // Unknown codes are ignored.
                    switch (state_code) {
                        case 400:
                            Log.d(TAG, "----init SDK-success");
                            onInitOver(obj);
                            break;
                        case 401:
                            Log.d(TAG, "----init SDK-fail");
                            onInitOver(obj);
                            break;
                        case 300:
                            Log.d(TAG, "----Login-success");
                            isLogin = true;
                            onLogin(obj);
                            break;
                        case 301:
                            Log.d(TAG, "----Login-fail");
                            sdkListener.onLoginResult(SDKLoginResult.SDK_LOGIN_FAILED, "");
                            break;
                        // Example: right after doLogout the flag is true, so a 200 reports
                        // SDK_LOGOUT_OK; a 200 that does not follow a doLogout reports an account
                        // change instead.
                        case 200:
                            Log.d(TAG, "----Logout-success");
                            isLogin = false;
                            if (isLogout) {
                                sdkListener.onLogoutResult(SDKLogoutResult.SDK_LOGOUT_OK, "");
                            } else {
                                sdkListener.onChangeAccountResult(SDKChangeAccountResult.SDK_CHANGEACCOUNT_OK, "");
                            }
                            break;
                        case 202:
                            Log.d(TAG, "----Logout-fail");
                            sdkListener.onLogoutResult(SDKLogoutResult.SDK_LOGOUT_ERROR, "");
                            break;
                        case 100:
                            Log.d(TAG, "----SDK-doPay-success");
                            onPay(obj);
                            break;
                        case 102:
                            Log.d(TAG, "----SDK-doPay-cancel");
                            sdkListener.onPayResult(SDKPayResult.SDK_PAY_CANCEL, "");
                            break;
                        case 101:
                            Log.d(TAG, "----SDK-doPay-fail");
                            sdkListener.onPayResult(SDKPayResult.SDK_PAY_FAILED, "");
                            break;
                        // Both the need-login code and the change-user code below are reported to
                        // the game as SDK_CHANGEACCOUNT_OK.
                        case 302:
                            Log.d(TAG, "----need-login");
                            sdkListener.onChangeAccountResult(SDKChangeAccountResult.SDK_CHANGEACCOUNT_OK, "");
                            break;
                        case 203:
                            Log.d(TAG, "----change-user");
                            sdkListener.onChangeAccountResult(SDKChangeAccountResult.SDK_CHANGEACCOUNT_OK, "");
                            break;
                        case 901:
                            // Exit request: log out when logged in, otherwise close the activity
                            if (isLogin) {
                                sdkListener.onLogoutResult(SDKLogoutResult.SDK_LOGOUT_OK, "");
                            } else {
                                mActivity.finish();
                            }
                            break;
                        case 801:
                            Log.d(TAG, "----get goodlist-success");
                            onGetGoodList(obj);
                            break;
                        default:
                            break;
                    }

                } catch (Exception e) {
                    Log.e(TAG, "", e);
                }
                finally{
                    // Runs after every code, including unknown ones and parse failures.
                    isLogout = false;
                }
            }
        });
        Log.d(TAG, "----init SDK--end");
        // initMBI starts as soon as init has been requested, without waiting for the 400 or 401
        // callback.
        initMBI();
    }
    
    private void initMBI(){
    	Log.d(TAG, "----init MBI");
    	CYMGPlatform.getInstance().initMBI(mActivity, "DFMBI", true, new MBICallBack() {
			
			@Override
			public void onFinished() {
				 // MBICallBack.onFinished carries no status, so onInitMBIOver always reports
				 // SDK_MBI_INIT_OK.
				 onInitMBIOver();
			}
		});
    }
    /**
     * 用户登录
     */
    public void doLogin(Boolean autoLogin) {
        Log.d(TAG, "-----doLogin-start");

        // Only starts the login; the result comes back through the init callback as 300 or 301.
        CYMGPlatform.getInstance().login(mActivity, autoLogin);
    }
    public void onInitMBIOver(){
    	sdkListener.onInitMBIResult(SDKInitMBIResult.SDK_MBI_INIT_OK, "");
    }
    /**
     * 用户登录成功的回调
     * 
     * @param resultJson
     */
    private void onLogin(JSONObject resultJson) {
        Log.d(TAG, "-----Login-success--resultJson==" + resultJson);
        // Shows the floating window, then packs data, opcode and channel_id with the device id
        // into one message, e.g. {"data":...,"opcode":...,"channelid":...,"deviceid":...}; if any
        // of the three keys is missing, getString throws, the exception is caught here, and no
        // login result reaches the listener.
        try {
            Bundle headBundle = new Bundle();
            headBundle.putBoolean("show_float_window", true);
            CYMGPlatform.getInstance().floatWindow(mActivity, headBundle);

            JSONObject jobj = new JSONObject();
            jobj.put("data", resultJson.getString("data"));
            jobj.put("opcode", resultJson.getString("opcode"));
            jobj.put("channelid", resultJson.getString("channel_id"));
            jobj.put("deviceid", getDeviceIMEI());
            sdkListener.onLoginResult(SDKLoginResult.SDK_LOGIN_OK, jobj.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    
    private void onGetGoodList(JSONObject resultJson){
    	Log.d(TAG, "-----onGetGoodList-success--resultJson==" + resultJson);
    	// The whole callback object, state_code included, becomes the message.
    	sdkListener.onGoodListResult(SDKGoodListResult.SDK_GOODLIST_OK, resultJson.toString());
    }
    /**
     * 初始化sdk的回调
     * 
     * @param resultJson
     */
    public void onInitOver(JSONObject resultJson) {
        // 400 is a successful init, 401 a failed one.
        sdkListener.onInitResult(resultJson.optInt("state_code") == 400
                ? SDKInitResult.SDK_INIT_OK : SDKInitResult.SDK_INIT_ERROR, "");
    }

    /**
     * 用户登出
     * 
     * @param paramJson
     */
    public void doLogout(String paramJson) {
        Log.d(TAG, "----doLogout paramJson=" + paramJson);
        // Set before the call, so the following 200 callback reports a logout rather than an
        // account change.
        isLogout = true;
        Bundle loginOutBundle = new Bundle();
        // The stored token read through UserInfoSPUtil goes into the logout bundle under "token".
        loginOutBundle.putString("token", UserInfoSPUtil.getToken(mActivity));
        CYMGPlatform.getInstance().logout(mActivity, loginOutBundle);
    }

    /**
     * Asks the user to confirm in a dialog; only the positive button finishes the activity, and
     * paramJson is only logged.
     */
    public void doAppExit(String paramJson) {
        Log.d(TAG, "----doLogout paramJson=" + paramJson);
        AlertDialog.Builder builder = new AlertDialog.Builder(mActivity);
        builder.setTitle(R.string.quit_title);
        builder.setMessage(R.string.quit_content);
        builder.setPositiveButton(R.string.quit_yes, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                mActivity.finish();
            }
        });
        builder.setNegativeButton(R.string.quit_no, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        builder.create().show();
    }

    public void doChangeAccount(String paramJson) {
    }

    /**
     * 获取订单的数据
     * 
     * @param paramJson
     */
    public void doOrder(String paramJson) {
        // Each getString throws on a missing key, so the fields after that key keep their earlier
        // values; doPay still runs after a parse failure.
        try {
            productJson = new JSONObject(paramJson);
            uid = productJson.getString("UID");
            roleId = productJson.getString("ROLEID");
            serverID = productJson.getString("SERVERID");
            token = productJson.getString("TOKEN");
            oid = productJson.getString("OID");

        } catch (JSONException e) {
            e.printStackTrace();
        }
        doPay();
    }

    /**
     * 调用SDK支付的函数
     */
    private void doPay() {
        Log.d(TAG, "----SDKAgent.dopay----");
        // Maps doOrder's fields to bundle keys, with serverID under group_id; level and pushInfo
        // are fixed strings, and game_name comes from gameName.
        Bundle b = new Bundle();
        b.putString("uid", uid);// 唯一标识
        b.putString("role_id", roleId);
        b.putString("group_id", serverID);
        b.putString("level", "99");
        b.putString("pushInfo", "pushinfo");// 通知回调信息
        b.putString("oid", oid);
        b.putString("game_name", gameName);
        b.putString("token", token);
        CYMGPlatform.getInstance().payment(mActivity, b);
    }

    /**
     * 支付的回调
     */
    private void onPay(JSONObject resultJson) {
        Log.d(TAG, "-----dopay-success--resultJson==" + resultJson);
        try {
            // data holds a JSON object encoded as a string, so it is parsed a second time; the
            // parsed object's text is what the listener receives.
            JSONObject dataJson = new JSONObject(resultJson.getString("data"));
            orderId = dataJson.getString("order_id");
            price = dataJson.getString("price");
            Log.d(TAG, "----dopay-result-orderId==" + orderId+"--price=="+price);
            sdkListener.onPayResult(SDKPayResult.SDK_PAY_OK, dataJson.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public String getDeviceIMEI() {
        // The id from SystemUtils is logged here and is also added as deviceid to the login
        // message.
        String IMEI = SystemUtils.getDeviceId(mActivity);
        Log.i(TAG, "----IMEI==" + IMEI);
        return IMEI;
    }

    /**
     * 提交扩展数据
     * 
     * @param paramJson
     */
    public void doSubmitExtendData(String paramJson){
        try {
            // Only parses the data and keeps it in extendDataJson; invalid JSON leaves the
            // previous value in place and prints the stack trace.
            extendDataJson = new JSONObject(paramJson);
            Log.e("SDK", "----游戏扩展数据  doSubmitExtendData paramJson=" + paramJson);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
