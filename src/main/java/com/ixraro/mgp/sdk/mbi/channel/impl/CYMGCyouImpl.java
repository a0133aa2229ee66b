/*
 * Implements the channel calls using the SDK's own screens: CYMGLoginActivity for login,
 * CYMGCustomerServiceActivity for support, and a fragment switch inside CYMGPaymentActivity for
 * payment. init sets a static ready flag, and doLogin, doPay and doLogout do nothing until it is
 * set. On auto-login, doLogin copies the saved uid, token and type from UserInfoSPUtil into
 * instance fields and shows a dialog; dismissing the dialog reports login code 300 with a bundle
 * from creatBundle. doLogout blanks those saved values, so the next auto-login opens the login
 * screen instead. The lifecycle and user-centre hooks only log.
 */
package com.ixraro.mgp.sdk.mbi.channel.impl;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.ixraro.mgp.sdk.mbi.account.inf.OnLoginDialogListener;
import com.ixraro.mgp.sdk.mbi.account.ui.CYMGLoginActivity;
import com.ixraro.mgp.sdk.mbi.account.widget.MGPAutoLoginDialog;
import com.ixraro.mgp.sdk.mbi.channel.CYMGChannel;
import com.ixraro.mgp.sdk.mbi.channel.CYMGChannelEntity;
import com.ixraro.mgp.sdk.mbi.common.CYMGCallbackHelper;
import com.ixraro.mgp.sdk.mbi.cts.ui.CYMGCustomerServiceActivity;
import com.ixraro.mgp.sdk.mbi.floatwindow.CYMGFloatWindowManager;
import com.ixraro.mgp.sdk.mbi.log.CYLog;
import com.ixraro.mgp.sdk.mbi.mbi.manager.MBILogManager;
import com.ixraro.mgp.sdk.mbi.pay.ui.CYMGPaymentActivity;
import com.ixraro.mgp.sdk.mbi.platform.CYMGPlatformConfiguration;
import com.ixraro.mgp.sdk.mbi.utils.MyToast;
import com.ixraro.mgp.sdk.mbi.utils.NetWorkUtils;
import com.ixraro.mgp.sdk.mbi.utils.ResourcesUtil;
import com.ixraro.mgp.sdk.mbi.utils.SystemUtils;
import com.ixraro.mgp.sdk.mbi.utils.UserInfoSPUtil;

public class CYMGCyouImpl implements CYMGChannel {
    private CYLog log = CYLog.getInstance();
    public static final String VERSION = "1.08.055";
    /**
     * These three fields are filled only by getUserSP during an auto-login attempt. The dialog
     * callbacks read them later, so they hold the values from this instance's most recent doLogin.
     */
    private String uid = null;
    private String token = null;
    private String type = null;
    /**
     * The flag is static, so all instances share it, and once init sets it, it stays true.
     * doLogin, doPay and doLogout log an error and return while it is false. doCustomerService,
     * doFloatWindow and the lifecycle hooks do not check it.
     */
    private static boolean mInited = false;//防止在初始化之前调用其他接口

    /**
     * init has no failure path. Every call reports common code 400 through the shared callback and
     * only then sets the flag.
     */
    @Override
    public void init(CYMGPlatformConfiguration request) {
        log.d("CYMGCyouImpl:init");
        CYMGCallbackHelper.callbackResult(CYMGCallbackHelper.getCommonResult(400, null));
        mInited = true;
    }

    @Override
    public void doLogin(final CYMGChannelEntity entity) {
        if (!mInited) {
            log.e("CYMGCyouImpl:init is not inited");
            return;
        }
        log.d("CYMGCyouImpl:doLogin");
        final Context context = entity.getmContext();
        MBILogManager.printLoginButLog(context);
        MBILogManager.printSDKStartLog(context);
        Bundle bundle = entity.getBundle();
        // A bundle without isAutoLogin reads as false and goes straight to the login screen.
        final boolean isAutoLogin = bundle.getBoolean("isAutoLogin");
        if (isAutoLogin) {
            // The dialog is shown only when all three saved values are non-empty. doLogout stores
            // empty strings, so after a logout this check fails and the login activity opens
            // instead.
            getUserSP(context);
            //如果本地存有UID,Token和UID类型，则展示自动登录对话框；否则正常上登；
            if (!TextUtils.isEmpty(uid) && !TextUtils.isEmpty(token) && !TextUtils.isEmpty(type)) {
                // The dialog needs a looper where it is built, so it is built on the main thread.
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        showAutoLoginDialog(context);
                    }
                });
            } else {
                Intent intent = new Intent(context, CYMGLoginActivity.class);
                context.startActivity(intent);
            }
        } else {
            Intent intent = new Intent(context, CYMGLoginActivity.class);
            context.startActivity(intent);
        }
    }

    /**
     * Looks up the dialog style id by name, builds the dialog, sets which account it shows and
     * posts show() to the main looper. Choosing to switch account opens the login screen.
     * Dismissing the dialog reports login code 300 with a creatBundle bundle made from the uid,
     * token and type fields as they are at dismiss time.
     */
    private void showAutoLoginDialog(final Context context) {
        int autoStyle = ResourcesUtil.getStyle("mgp_auto_loading_dialog");
        final MGPAutoLoginDialog autoLoginDialog = new MGPAutoLoginDialog(context, autoStyle,
                new OnLoginDialogListener() {
                    @Override
                    public void onSwitchAcc() {
                        Intent intent = new Intent(context, CYMGLoginActivity.class);
                        context.startActivity(intent);
                    }

                    @Override
                    public void onDialogDismiss() {
                        CYMGCallbackHelper.callbackResult(CYMGCallbackHelper
                                .getLoginResult(300, creatBundle(context, uid, token, type), context));
                    }
                });
        // doLogin checked that type is non-empty before posting here, so calling equals on it
        // cannot throw a NullPointerException.
        if (type.equals("c")) {
            //如果类型为“c”则显示账号；
            autoLoginDialog.setAccount(UserInfoSPUtil.getUsername(context));
        } else {
            //否则显示UID;
            autoLoginDialog.setAccount(UserInfoSPUtil.getUid(context));
        }
        // show() is posted to the main looper, so the dialog appears only after the main thread
        // finishes its current work.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                autoLoginDialog.show();
            }
        });
    }

    /**
     * Needs init to have run and the entity's context to be a CYMGPaymentActivity, because the
     * bundle is passed unchanged to that activity's PaymentWayNewFragment. This method sends no
     * payment result itself.
     */
    @Override
    public void doPay(final CYMGChannelEntity entity) {
        if (!mInited) {
            log.e("CYMGCyouImpl:init is not inited");
            return;
        }
        log.d("MGPCyouImpl:doPay");
        final Context context = entity.getmContext();
        // A missing context makes the method return without any payment callback or toast.
        if (context == null) {
            log.e("context is null");
            return;
        }
        Bundle bundle = entity.getBundle();
        // This local uid comes from the payment bundle and hides the field loaded from
        // preferences. Login state here is judged only by what the caller put in the bundle.
        String uid = bundle.getString("uid");
        if (TextUtils.isEmpty(uid) || uid == null) {
            // The toast text comes from a string resource id looked up by name. After the toast
            // the method returns with no payment callback.
            MyToast.showToast(context, context.getResources().getString(ResourcesUtil.getString("mgp_not_login")));
            return;
        }
        ((CYMGPaymentActivity) context).changeFragment("PaymentWayNewFragment", bundle);

    }

    @Override
    public void doLogout(CYMGChannelEntity entity) {
        if (!mInited) {
            log.e("CYMGCyouImpl:init is not inited");
            return;
        }
        log.d("CYMGCyouImpl:doLogout");
        Context context = entity.getmContext();
        // The saved values are overwritten with empty strings, not removed. That is enough for
        // doLogin's TextUtils.isEmpty checks to skip the auto-login dialog next time. Code 200 is
        // then reported whatever was stored.
        clearUserSP(context);
        CYMGCallbackHelper.callbackResult(CYMGCallbackHelper.getCommonResult(200, null));
    }

    // 获取SP中的用户信息
    private void getUserSP(Context context) {
        // All three fields are overwritten on each call, so nothing from an earlier login on this
        // instance survives a new auto-login check.
        uid = UserInfoSPUtil.getUid(context);
        token = UserInfoSPUtil.getToken(context);
        type = UserInfoSPUtil.getType(context);
    }

    // 清除SP中的用户信息
    private void clearUserSP(Context context) {
        UserInfoSPUtil.setUid(context, "");
        UserInfoSPUtil.setToken(context, "");
        UserInfoSPUtil.setType(context, "");
    }

    // 创建回调Bundle
    public static Bundle creatBundle(Context context, String uid, String token, String type) {
        // A public static helper. It joins the given credentials with the local IP, the device id,
        // the APP_ID_QQ meta-data value as appid, the CYMG_CHANNEL_ID value and the fixed opcode
        // "10001". Each meta-data lookup gives an empty string when its key is absent.
        String userip = NetWorkUtils.getLocalIpAddress(context);
        String deviceid = SystemUtils.getDeviceId(context);
        String appid = MetaDataValueUtils.getQQAppId(context);
        Bundle bundle = new Bundle();
        bundle.putString("uid", uid);
        bundle.putString("token", token);
        bundle.putString("type", type);
        bundle.putString("userip", userip);
        bundle.putString("deviceid", deviceid);
        bundle.putString("appid", appid);
        bundle.putString("channel_id", MetaDataValueUtils.getChannelID(context));
        bundle.putString("opcode", "10001");
        return bundle;
    }

    @Override
    public void doCustomerService(CYMGChannelEntity entity) {
        log.d("CYMGCyouImpl:doCustomerService");
        Context context = entity.getmContext();
        Bundle bundle = entity.getBundle();
        // When a parameter is missing, the method only logs. No screen opens and no callback is
        // sent.
        if (checkCTSParams(bundle)) {//检查CTS参数
            Intent intent = new Intent(context, CYMGCustomerServiceActivity.class);
            intent.putExtras(bundle);//传递CTS参数
            context.startActivity(intent);
        }
    }

    /**
     * Checks the seven customer-service keys in a fixed order and logs only the first one that is
     * null or empty. It returns true only when all seven are non-empty. For example, a bundle with
     * uid and serverName but no serverId logs "serverId is null" and returns false, even if later
     * keys are also missing.
     */
    private boolean checkCTSParams(Bundle bundle) {
        boolean flag = false;
        String uid = bundle.getString("uid");
        String serverName = bundle.getString("serverName");
        String serverId = bundle.getString("serverId");
        String roleName = bundle.getString("roleName");
        String roleId = bundle.getString("roleId");
        String roleGrade = bundle.getString("roleGrade");
        String vipGrade = bundle.getString("vipGrade");
        if (TextUtils.isEmpty(uid)) {
            log.e("checkCTSParams: uid is null");
        } else if (TextUtils.isEmpty(serverName)) {
            log.e("checkCTSParams: serverName is null");
        } else if (TextUtils.isEmpty(serverId)) {
            log.e("checkCTSParams: serverId is null");
        } else if (TextUtils.isEmpty(roleName)) {
            log.e("checkCTSParams: roleName is null");
        } else if (TextUtils.isEmpty(roleId)) {
            log.e("checkCTSParams: roleId is null");
        } else if (TextUtils.isEmpty(roleGrade)) {
            log.e("checkCTSParams: roleGrade is null");
        } else if (TextUtils.isEmpty(vipGrade)) {
            log.e("checkCTSParams: vipGrade is null");
        } else {
            flag = true;
        }
        return flag;
    }

    /**
     * This hook and the lifecycle hooks below only log. This channel keeps no per-activity state
     * for them to update.
     */
    @Override
    public void doShowUserCenter(CYMGChannelEntity entity) {
        log.d("CYMGCyouImpl:doShowUserCenter");
    }

    @Override
    public void doResume(CYMGChannelEntity entity) {
        log.d("CYMGCyouImpl:doResume");
    }

    @Override
    public void doPause(CYMGChannelEntity entity) {
        log.d("CYMGCyouImpl:doPause");
    }

    @Override
    public void doStop(CYMGChannelEntity entity) {
        log.d("CYMGCyouImpl:doStop");
    }

    @Override
    public void doDestroy(CYMGChannelEntity entity) {
        log.d("CYMGCyouImpl:doDestroy");
    }

    @Override
    public void doFloatWindow(final CYMGChannelEntity entity) {
        log.d("CYMGCyouImpl:doFloatWindow");
        // The entity's context is cast to Activity and given to the float window singleton before
        // the flag is read. The manager therefore gets the current activity whether the window is
        // shown or hidden.
        CYMGFloatWindowManager.getInstance().setActivity((Activity) entity.getmContext());
        Bundle bundle = entity.getBundle();
        boolean isShow = bundle.getBoolean("show_float_window");
        if (isShow) {
            // Both branches pass the same bundle to the manager before calling show() or hide(). A
            // missing show_float_window key reads as false and hides the window.
            CYMGFloatWindowManager.getInstance().setBundle(bundle);
            CYMGFloatWindowManager.getInstance().show();
        } else {
            CYMGFloatWindowManager.getInstance().setBundle(bundle);
            CYMGFloatWindowManager.getInstance().hide();
        }
    }

    @Override
    public void doExtCommomAPI(CYMGChannelEntity entity) {
        log.d("CYMGCyouImpl:doExtCommomAPI");
    }

    @Override
    public String getSdkVersion() {
        return VERSION;
    }
}
