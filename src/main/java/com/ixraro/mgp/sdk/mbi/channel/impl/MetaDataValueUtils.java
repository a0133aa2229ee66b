package com.ixraro.mgp.sdk.mbi.channel.impl;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

import com.baidu.gamesdk.ActivityAdPage;
import com.baidu.gamesdk.ActivityAnalytics;
import com.ixraro.mgp.sdk.mbi.log.CYLog;

/**
 * Reads application meta-data from the manifest and holds the Baidu analytics and pause-page
 * objects shared with CYMGDuokuImpl.
 */
public class MetaDataValueUtils {
    private static CYLog log = CYLog.getInstance();

    /**
     * 获取 <application/> 中meta-data节点的值
     */
    public static String getMetaDataValue(Context context, String key, String defValue) {
        String ret = getMetaDataValue(context, key);
        if (ret != null) {
            return ret;
        }
        return defValue;
    }

    private static String getMetaDataValue(Context context, String key) {
        Object value = null;
        PackageManager packageManager = context.getPackageManager();
        ApplicationInfo applicationInfo;
        try {
            // If the package cannot be found, the exception is swallowed and the result is null.
            applicationInfo = packageManager.getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            if (null != applicationInfo) {
                if (null != applicationInfo.metaData) {
                    value = applicationInfo.metaData.get(key);
                    log.d("key = " + key);
                }
            }
        } catch (PackageManager.NameNotFoundException e) {
        }

        // Non-string entries are converted with String.valueOf: a numeric meta-data value 123
        // becomes "123". A missing key or missing metaData gives null.
        return value == null ? null : String.valueOf(value);
    }

    /**
     * 获取 CYMG_CHANNEL_ID 的值
     *
     * @param context Context
     * @return value
     */
    public static String getChannelID(Context context) {
        return getMetaDataValue(context, "CYMG_CHANNEL_ID", "");
    }

    /**
     * 获取 APP_ID_QQ 的值
     */
    public static String getQQAppId(Context context) {
        return getMetaDataValue(context, "APP_ID_QQ", "");
    }

    /**
     * 获取 APP_KEY_CYMG 的值
     */
    public static String getAppKey(Context context) {
        return getMetaDataValue(context, "APP_KEY_CYMG", "");
    }

    // duoku
    public static final String BD_OLD_DK_SDK_SETTING = "old_dk";

    /**
     * 获取 APP_ID_DUOKU 的值
     *
     * @param context Context
     * @return value
     */
    public static String getDuokuAppId(Context context) {
        return getMetaDataValue(context, "APP_ID_DUOKU", "");
    }

    /**
     * 获取 APP_KEY_DUOKU 的值
     */
    public static String getDuokuAppKey(Context context) {
        return getMetaDataValue(context, "APP_KEY_DUOKU", "");
    }

    public static final String KEY_ID_BAIDU = "APP_ID_BAIDU";
    public static final String KEY_KEY_BAIDU = "APP_KEY_BAIDU";

    /**
     * 获取 APP_ID_BAIDU 的值
     *
     * @param context Context
     * @return value
     */
    public static String getBaiduAppId(Context context) {
        return getMetaDataValue(context, KEY_ID_BAIDU, "");
    }

    /**
     * 获取 APP_KEY_BAIDU 的值
     */
    public static String getBaiduAppKey(Context context) {
        return getMetaDataValue(context, KEY_KEY_BAIDU, "");
    }

    /**
     * Result code sent when the Baidu pause page is closed.
     */
    public static final int BD_PAUSE_PAGE_CLOSE = 10001;

    /**
     * 百度观察点对象
     */
    public static ActivityAnalytics mActivityAnalytics;
    /**
     * 百度暂停页对象
     */
    public static ActivityAdPage mActivityAdPage;



}
