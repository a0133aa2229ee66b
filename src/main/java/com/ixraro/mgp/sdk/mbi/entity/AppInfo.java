/*
 * Immutable pair of the app's label and version name, as SystemUtils.getAppInfo reads them from
 * the PackageManager.
 */
package com.ixraro.mgp.sdk.mbi.entity;

public class AppInfo {
    private final String appName;
    private final String versionName;

    public AppInfo(String appName, String versionName) {
        this.appName = appName;
        this.versionName = versionName;
    }

    public String getAppName() {
        return appName;
    }

    public String getVersionName() {
        return versionName;
    }
}
