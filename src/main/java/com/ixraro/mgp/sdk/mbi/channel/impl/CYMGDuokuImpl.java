/*
 * Connects the channel calls to the Baidu game SDK (BDGameSDK). init reads the app id and key from
 * manifest meta-data through MetaDataValueUtils and sets the debug or release domain and the
 * orientation from SettingSPUtil. It also registers listeners for session expiry and for account
 * switches from the float window. initDkPlatfrom stores the analytics and pause-page objects in
 * static fields of MetaDataValueUtils, which doResume, doPause and doStop use later, so init has
 * to run first. Login and pay turn SDK result codes into the shared callback codes; logout,
 * destroy and float-window calls go straight to the SDK.
 */
package com.ixraro.mgp.sdk.mbi.channel.impl;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.os.Bundle;

import com.baidu.gamesdk.ActivityAdPage;
import com.baidu.gamesdk.ActivityAnalytics;
import com.baidu.gamesdk.BDGameSDK;
import com.baidu.gamesdk.BDGameSDKSetting;
import com.baidu.gamesdk.IResponse;
import com.baidu.platformsdk.PayOrderInfo;
import com.ixraro.mgp.sdk.mbi.channel.CYMGChannel;
import com.ixraro.mgp.sdk.mbi.channel.CYMGChannelEntity;
import com.ixraro.mgp.sdk.mbi.common.CYMGCallbackHelper;
import com.ixraro.mgp.sdk.mbi.common.CallbackInfoUtils;
import com.ixraro.mgp.sdk.mbi.entity.GoodsItem;
import com.ixraro.mgp.sdk.mbi.entity.LoginOutEvent;
import com.ixraro.mgp.sdk.mbi.log.CYLog;
import com.ixraro.mgp.sdk.mbi.platform.CYMGPayHelper;
import com.ixraro.mgp.sdk.mbi.platform.CYMGPlatformConfiguration;
import com.ixraro.mgp.sdk.mbi.utils.NetWorkUtils;
import com.ixraro.mgp.sdk.mbi.utils.SettingSPUtil;
import com.ixraro.mgp.sdk.mbi.utils.SystemUtils;

import de.greenrobot.event.EventBus;

public class CYMGDuokuImpl implements CYMGChannel {
    private CYLog log = CYLog.getInstance();
    private static final String VERSION = "1.08.023";

    /**
     * Any exception during setup is logged and reported as code 401; examples are a context that
     * is not an Activity or a Baidu app id that cannot be parsed. Success is not reported here:
     * the SDK's init callback reports it later.
     */
    @Override
    public void init(CYMGPlatformConfiguration request) {
        try {
            Context cxt = request.getmContext();
            final Activity act = (Activity) cxt;
            Bundle bundle = request.getBundle();
            if (null != bundle) {
                // The old Duoku setting is applied only when the bundle's old_dk flag is true; a
                // null bundle or a missing key skips it. It is applied before BDGameSDK.init runs
                // in initDkPlatfrom.
                boolean isOldDKSdkSetting = bundle.getBoolean(MetaDataValueUtils.BD_OLD_DK_SDK_SETTING, false);
                if (isOldDKSdkSetting) {
                    String aid = MetaDataValueUtils.getDuokuAppId(act);
                    String bdKey = MetaDataValueUtils.getDuokuAppKey(act);
                    BDGameSDK.oldDKSdkSetting(aid, bdKey);
                }
            }
            // Only a stored value equal to SCREEN_ORIENTATION_SENSOR_LANDSCAPE gives landscape.
            // Any other value, including other landscape constants, gives portrait.
            int orientationFlag = SettingSPUtil.getLandScape(act);
            initDkPlatfrom(act, orientationFlag);
            setDkSuspendWindowCallBack(cxt);
        } catch (Exception e) {
            log.e(e);
            CallbackInfoUtils.callbackResult(401);
        }
    }

    private void initDkPlatfrom(final Activity act, int orientation) {
        String baiduId = MetaDataValueUtils.getBaiduAppId(act);
        String baiduKey = MetaDataValueUtils.getBaiduAppKey(act);
        final BDGameSDKSetting gameSettings = new BDGameSDKSetting();
        // Integer.valueOf throws NumberFormatException when APP_ID_BAIDU is absent, which gives
        // the empty default, or is not numeric. init's catch turns that into code 401.
        gameSettings.setAppID(Integer.valueOf(baiduId));
        gameSettings.setAppKey(baiduKey);
        BDGameSDKSetting.Domain domain = SettingSPUtil.getDebug(act) ? BDGameSDKSetting.Domain.DEBUG
                : BDGameSDKSetting.Domain.RELEASE;
        gameSettings.setDomain(domain);
        // 设置横竖屏，SCREEN_ORIENTATION_SENSOR_LANDSCAPE 为横屏，其余为竖屏
        BDGameSDKSetting.Orientation newOrientation = orientation == ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE
                ? BDGameSDKSetting.Orientation.LANDSCAPE : BDGameSDKSetting.Orientation.PORTRAIT;
        gameSettings.setOrientation(newOrientation);
        // SDK code 0 reports common code 400. Every other code reports 401 through
        // CallbackInfoUtils, the same code init's catch uses.
        BDGameSDK.init(act, gameSettings, new IResponse<Void>() {
            @Override
            public void onResponse(int resultCode, String message, Void data) {
                switch (resultCode) {
                    case 0:
                        CYMGCallbackHelper.callbackResult(CYMGCallbackHelper.getCommonResult(400, null));
                        break;
                    default:
                        CallbackInfoUtils.callbackResult(401);
                        break;
                }
            }
        });

        // Only SDK code 0 is handled: it reports login code 302 with no data, tied to the init
        // activity. Other codes are ignored.
        BDGameSDK.setSessionInvalidListener(new IResponse<Void>() {
            // session失效监听器
            @Override
            public void onResponse(int resultCode, String resultDesc, Void extraData) {
                switch (resultCode) {
                    case 0:
                        CYMGCallbackHelper.callbackResult(
                                CYMGCallbackHelper.getLoginResult(302, null, act));
                        break;
                }
            }
        });

        // 初始化百度统计
        MetaDataValueUtils.mActivityAnalytics = new ActivityAnalytics(act);
        // 初始化百度暂停页
        MetaDataValueUtils.mActivityAdPage = new ActivityAdPage(act, new ActivityAdPage.Listener() {
            // Closing the pause page reports MetaDataValueUtils.BD_PAUSE_PAGE_CLOSE as a common
            // result with no data. Each init replaces both static objects, so resume, pause and
            // stop act on the ones made by the latest init.
            @Override
            public void onClose() {
                CYMGCallbackHelper.callbackResult(CYMGCallbackHelper.getCommonResult(
                        MetaDataValueUtils.BD_PAUSE_PAGE_CLOSE, null));
            }
        });
    }

    /**
     * 设置多酷悬浮窗切换回调
     */
    private void setDkSuspendWindowCallBack(final Context cxt) {
        // These four values are read once, when the listener is registered during init, and every
        // later account switch reuses them.
        final String userip = NetWorkUtils.getLocalIpAddress(cxt);
        final String deviceid = SystemUtils.getDeviceId(cxt);
        final String appid = MetaDataValueUtils.getBaiduAppId(cxt);
        final String channelId = MetaDataValueUtils.getChannelID(cxt);
        BDGameSDK.setSuspendWindowChangeAccountListener(new IResponse<Void>() {
            @Override
            public void onResponse(int resultCode, String resultDesc, Void extraData) {
                // Code -21 reports login code 206 with no data. Code 0 reports 203 with the new
                // account's bundle and then posts a LoginOutEvent. Other codes are ignored.
                switch (resultCode) {
                    case -21:
                        CYMGCallbackHelper.callbackResult(
                                CYMGCallbackHelper.getLoginResult(206, null, cxt));
                        break;
                    case 0:
                        log.e("切换账号成功...");
                        //确保当前登录状态下，可以通过返回结果，快速获取uid和token
                        String uid = BDGameSDK.getLoginUid();
                        String session = BDGameSDK.getLoginAccessToken();
                        Bundle b = new Bundle();
                        // The user id goes under the key oid and the access token under token, as
                        // in login. Both are read from the SDK at callback time.
                        b.putString("oid", uid);
                        b.putString("userip", userip);
                        b.putString("deviceid", deviceid);
                        b.putString("appid", appid);
                        b.putString("channel_id", channelId);
                        b.putString("opcode", "10001");
                        b.putString("token", session);
                        CYMGCallbackHelper.callbackResult(CYMGCallbackHelper
                                .getLoginResult(203, b, cxt));
                        // The event is posted after the 203 callback, so subscribers receive it
                        // after the new account has already been reported.
                        EventBus.getDefault().post(new LoginOutEvent());
                        break;
                }
            }
        });
    }

    /**
     * 开发者调用此方法实现登录
     */
    private void login(final CYMGChannelEntity entity) {
        // The IP, device id, app id and channel id are collected before BDGameSDK.login is called.
        // The callback reports 300 with the bundle on code 0 and 301 with no data for any other
        // code.
        final Context context = entity.getmContext();
        final String userip = NetWorkUtils.getLocalIpAddress(context);
        final String deviceid = SystemUtils.getDeviceId(context);
        final String appid = MetaDataValueUtils.getBaiduAppId(context);
        final String channelId = MetaDataValueUtils.getChannelID(context);
        BDGameSDK.login(new IResponse<Void>() {
            @Override
            public void onResponse(int resultCode, String resultDesc, Void extraData) {
                switch (resultCode) {
                    case 0:
                        //在登录成功的状态下，可以通过返回结果，快速拿到uid和token
                        String uid = BDGameSDK.getLoginUid();
                        String session = BDGameSDK.getLoginAccessToken();
                        Bundle b = new Bundle();
                        b.putString("oid", uid);
                        b.putString("userip", userip);
                        b.putString("deviceid", deviceid);
                        b.putString("appid", appid);
                        b.putString("channel_id", channelId);
                        b.putString("opcode", "10001");
                        b.putString("token", session);
                        CYMGCallbackHelper.callbackResult(CYMGCallbackHelper.getLoginResult(300, b, context));
                        break;
                    default:
                        CYMGCallbackHelper.callbackResult(CYMGCallbackHelper.getLoginResult(301, null, context));
                        break;
                }
            }
        });
    }

    /**
     * An exception thrown while starting login is reported as the same 301 failure the SDK
     * callback uses.
     */
    @Override
    public void doLogin(CYMGChannelEntity entity) {
        try {
            login(entity);
        } catch (Exception e) {
            log.e(e);
            CYMGCallbackHelper.callbackResult(CYMGCallbackHelper.getLoginResult(301, null, entity.getmContext()));
        }
    }


    /**
     * 开发者调用此方法实现支付
     */
    private void pay(CYMGChannelEntity entity) {
        final Context context = entity.getmContext();
        Bundle bundle = entity.getBundle();
        final String uid = bundle.getString("uid");
        final String orderId = bundle.getString("order_id");
        final GoodsItem item = (GoodsItem) bundle.getSerializable("goods_item");
        //百度sdk使用long类型，最小单位为分
        log.d("item.getGoods_price():" + item.getGoods_price());
        // price stays 0 when the price text does not parse as a number; only a warning is logged
        // and the order is still sent. Math.round on a double returns a long, which matches
        // setTotalPriceCent.
        long price = 0;
        try {
            // Yuan to cents, rounded to the nearest cent: "12.5" gives 1250 and "19.99" gives 1999.
            price = Math.round(Double.parseDouble(item.getGoods_price()) * 100);
            log.d("price(元):" + Math.round(price));// 四舍五入方便打印
        } catch (NumberFormatException e) {
            log.w("你的商品价格请提供int类型,单位为元!");
        }
        final String pushInfo = bundle.getString("pushInfo");
        PayOrderInfo payOrderInfo = new PayOrderInfo();// 新建一个订单，该对象用来存储订单信息
        payOrderInfo.setCooperatorOrderSerial(orderId);
        //设置商品名称
        payOrderInfo.setProductName(item.getGoods_name());
        // 设置商品的价格，单位为分
        payOrderInfo.setTotalPriceCent(price);
        // 兑换比例
        payOrderInfo.setRatio(1);
        // 设置拓展信息
        payOrderInfo.setExtInfo(pushInfo);
        // 调试环境下使用测试回调地址
        String receiveUrl = "";
        // Only debug mode gives the SDK a notify URL; otherwise receiveUrl stays as initialised
        // above.
        boolean isDebug = SettingSPUtil.getDebug(context);
        if (isDebug) {
            receiveUrl = "http://billing.example/service/sdkBDGamePaylist";
        }
        // SDK codes 0 and -32 both count as success and call paySuccess with the uid, item and
        // order id. Every other code calls payException 101. pay_method_type is read from the
        // bundle when the SDK responds.
        BDGameSDK.pay(payOrderInfo, receiveUrl, new IResponse<PayOrderInfo>() {
            @Override
            public void onResponse(int resultCode, String resultDesc, PayOrderInfo extraData) {
                switch (resultCode) {
                    case 0:
                    case -32:
                        CYMGPayHelper.getInstance().paySuccess(uid, item, orderId,
                                bundle.getInt("pay_method_type"));
                        break;
                    default:
                        //用户取消订单、支付失败，游戏处理订单的逻辑
                        CYMGPayHelper.getInstance().payException(101,
                                bundle.getInt("pay_method_type"));
                        break;
                }
            }

        });
    }

    /**
     * An exception thrown while the order is built or submitted reports the same payException 101
     * as an SDK failure.
     */
    @Override
    public void doPay(final CYMGChannelEntity entity) {
        try {
            pay(entity);
        } catch (Exception e) {
            log.e(e);
            CYMGPayHelper.getInstance().payException(101,
                    entity.getBundle().getInt("pay_method_type"));
        }

    }

    /**
     * Logs out, closes the float view on the entity's activity, then reports common code 200. If
     * any of those calls throws, login code 202 is reported instead. The Activity cast comes
     * before the try block, so it is not covered by the catch.
     */
    @Override
    public void doLogout(CYMGChannelEntity entity) {
        Activity act = (Activity) entity.getmContext();
        try {
            BDGameSDK.logout();
            BDGameSDK.closeFloatView(act);
            CYMGCallbackHelper.callbackResult(CYMGCallbackHelper.getCommonResult(200, null));
        } catch (Exception e) {
            log.e(e);
            CYMGCallbackHelper.callbackResult(CYMGCallbackHelper.getLoginResult(202, null, entity.getmContext()));
        }
    }

    /**
     * This channel offers no customer service, user centre or extension call. doCustomerService,
     * doShowUserCenter and doExtCommomAPI have empty bodies.
     */
    @Override
    public void doCustomerService(final CYMGChannelEntity entity) {
    }

    @Override
    public void doDestroy(final CYMGChannelEntity entity) {
        // An exception from destroy is only logged; no callback is sent.
        try {
            BDGameSDK.destroy();// 销毁百度sdk
        } catch (Exception e) {
            log.e(e);
        }
    }

    @Override
    public void doShowUserCenter(CYMGChannelEntity entity) {
    }

    /**
     * Resume drives both the analytics and the pause page, pause drives only the analytics, and
     * stop drives only the pause page. All three use the static objects that initDkPlatfrom
     * creates, so calling them before init throws NullPointerException.
     */
    @Override
    public void doResume(CYMGChannelEntity entity) {
        // 观察点
        MetaDataValueUtils.mActivityAnalytics.onResume();// 执行百度观察点监听
        MetaDataValueUtils.mActivityAdPage.onResume();// 自动弹出暂停页
    }

    @Override
    public void doPause(CYMGChannelEntity entity) {
        // 观察点
        MetaDataValueUtils.mActivityAnalytics.onPause();
    }

    @Override
    public void doStop(CYMGChannelEntity entity) {
        // 观察点
        MetaDataValueUtils.mActivityAdPage.onStop();
    }

    @Override
    public void doExtCommomAPI(CYMGChannelEntity entity) {
    }

    /**
     * 设置悬浮窗的展示或隐藏。
     */
    @Override
    public void doFloatWindow(final CYMGChannelEntity entity) {
        // A missing show_float_window key reads as false and closes the float view. The entity's
        // context has to be an Activity.
        Bundle bundle = entity.getBundle();
        final Activity act = (Activity) entity.getmContext();
        boolean isShow = bundle.getBoolean("show_float_window");
        log.d(">>>isShow:" + isShow);
        if (isShow) {
            BDGameSDK.showFloatView(act);
        } else {
            BDGameSDK.closeFloatView(act);
        }
    }

    @Override
    public String getSdkVersion() {
        return VERSION;
    }
}
