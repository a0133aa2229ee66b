/*
 * Stand-in for the Tessar mobile SDK, which no registry serves; it logs what it is given.
 */
package com.tessarmobile.sdk;

import android.app.Activity;
import android.util.Log;

public class TessarMobileSDK {
    private static final String TAG = "TessarMobileSDK";

    public static TessarMobileSDK getInstance(String proj, String channel, String version, long num) {
        Log.d(TAG, "getInstance " + proj + " " + channel + " " + version + " " + num);
        return new TessarMobileSDK();
    }

    public void onCreate(Activity activity) {
        Log.d(TAG, "onCreate " + activity.getLocalClassName());
    }

    public void onPolicy(Boolean policy) {
        Log.d(TAG, "onPolicy " + policy);
    }
}
