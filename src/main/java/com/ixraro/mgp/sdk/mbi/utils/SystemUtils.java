/*
 * Reads device and package identity: ANDROID_ID serves as the device id, and the app's label and
 * version name are packed into an AppInfo.
 */
package com.ixraro.mgp.sdk.mbi.utils;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.provider.Settings;

import com.ixraro.mgp.sdk.mbi.entity.AppInfo;

public class SystemUtils {

    /**
     * The device id: Android's ANDROID_ID, since apps may no longer read the IMEI.
     */
    public static String getDeviceId(Context context) {
        // ANDROID_ID can change after a factory reset, so it identifies the current device setup,
        // not the hardware.
        return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
    }

    /**
     * The label falls back to the package name when the application declares none; the method
     * throws NameNotFoundException when the package lookup fails.
     */
    public static AppInfo getAppInfo(Context context) throws PackageManager.NameNotFoundException {
        PackageManager packageManager = context.getPackageManager();
        PackageInfo info = packageManager.getPackageInfo(context.getPackageName(), 0);
        String appName = packageManager.getApplicationLabel(info.applicationInfo).toString();
        return new AppInfo(appName, info.versionName);
    }
}
