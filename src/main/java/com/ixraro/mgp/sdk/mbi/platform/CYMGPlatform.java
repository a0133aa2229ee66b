/*
 * The game's single facade to the SDK, and init must be called first. init registers the result
 * callback, starts resource lookup by name, stores the orientation and debug settings, and then
 * picks a channel. It picks CYMGDuokuImpl when MetaDataValueUtils.getBaiduAppId returns a
 * non-empty value, and CYMGCyouImpl otherwise. Every later method wraps the activity and a bundle
 * in a CYMGChannelEntity and passes it to that channel, so calling one before init throws
 * NullPointerException. Payment takes two steps: payment opens CYMGPaymentActivity, and a tap on
 * an item there calls pay.
 */
package com.ixraro.mgp.sdk.mbi.platform;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.ixraro.mgp.sdk.mbi.channel.CYMGChannel;
import com.ixraro.mgp.sdk.mbi.channel.CYMGChannelEntity;
import com.ixraro.mgp.sdk.mbi.channel.impl.CYMGCyouImpl;
import com.ixraro.mgp.sdk.mbi.channel.impl.CYMGDuokuImpl;
import com.ixraro.mgp.sdk.mbi.channel.impl.MetaDataValueUtils;
import com.ixraro.mgp.sdk.mbi.common.CYMGCallback;
import com.ixraro.mgp.sdk.mbi.common.CYMGCallbackHelper;
import com.ixraro.mgp.sdk.mbi.mbi.callback.MBICallBack;
import com.ixraro.mgp.sdk.mbi.mbi.manager.MBILogManager;
import com.ixraro.mgp.sdk.mbi.pay.ui.CYMGPaymentActivity;
import com.ixraro.mgp.sdk.mbi.utils.ResourcesUtil;
import com.ixraro.mgp.sdk.mbi.utils.SettingSPUtil;

/**
 * The one entry that the game calls. init picks the channel: the Baidu one when the manifest
 * sets APP_ID_BAIDU, else the SDK's own; every later call is handed on to it.
 */
public class CYMGPlatform {
    private static CYMGPlatform instance;
    /**
     * Null until init runs; each init call replaces it with a new channel.
     */
    private CYMGChannel mChannel;

    public static synchronized CYMGPlatform getInstance() {
        if (instance == null) {
            instance = new CYMGPlatform();
        }
        return instance;
    }

    public void init(CYMGPlatformConfiguration configuration, CYMGCallback callback) {
        // Set first, so results reported by the channel's own init reach the game.
        CYMGCallbackHelper.setCallback(callback);
        Context context = configuration.getmContext();
        // Must come before any ResourcesUtil lookup, which would otherwise use a null context.
        ResourcesUtil.init(context);
        SettingSPUtil.setLandScape(context, configuration.getScreenOrientation());
        SettingSPUtil.setDebug(context, configuration.isDebug());
        if (TextUtils.isEmpty(MetaDataValueUtils.getBaiduAppId(context))) {
            mChannel = new CYMGCyouImpl();
        } else {
            mChannel = new CYMGDuokuImpl();
        }
        mChannel.init(configuration);
    }

    public void initMBI(Activity activity, String name, boolean flag, MBICallBack callBack) {
        MBILogManager.init(name, flag);
        // The callback runs synchronously, before initMBI returns.
        callBack.onFinished();
    }

    public void login(Activity activity, boolean autoLogin) {
        Bundle bundle = new Bundle();
        // The only parameter login passes to the channel, under the key "isAutoLogin".
        bundle.putBoolean("isAutoLogin", autoLogin);
        mChannel.doLogin(new CYMGChannelEntity(activity, bundle));
    }

    public void logout(Activity activity, Bundle bundle) {
        mChannel.doLogout(new CYMGChannelEntity(activity, bundle));
    }

    public void floatWindow(Activity activity, Bundle bundle) {
        mChannel.doFloatWindow(new CYMGChannelEntity(activity, bundle));
    }

    /**
     * Opens the pay screen with the game's order bundle.
     */
    public void payment(Activity activity, Bundle bundle) {
        Intent intent = new Intent(activity, CYMGPaymentActivity.class);
        // The bundle's entries travel as intent extras, and CYMGPaymentActivity reads them back
        // with getExtras.
        intent.putExtras(bundle);
        activity.startActivity(intent);
    }

    /**
     * Called by the pay screen once a goods item is picked, with itself as the context.
     */
    public void pay(Activity payActivity, Bundle bundle) {
        // The pay screen, not the game's activity, becomes the channel's context.
        mChannel.doPay(new CYMGChannelEntity(payActivity, bundle));
    }

    public void customerService(Activity activity, Bundle bundle) {
        mChannel.doCustomerService(new CYMGChannelEntity(activity, bundle));
    }

    public void onResume(Activity activity) {
        // All four lifecycle calls pass a null bundle.
        mChannel.doResume(new CYMGChannelEntity(activity, null));
    }

    public void onPause(Activity activity) {
        mChannel.doPause(new CYMGChannelEntity(activity, null));
    }

    public void onStop(Activity activity) {
        mChannel.doStop(new CYMGChannelEntity(activity, null));
    }

    public void onDestroy(Activity activity) {
        mChannel.doDestroy(new CYMGChannelEntity(activity, null));
    }
}
