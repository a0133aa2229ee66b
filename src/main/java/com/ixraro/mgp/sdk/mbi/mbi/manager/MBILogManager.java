/*
 * Holds a static name and on/off switch for event logging. init stores both, and each print method
 * writes one debug line through CYLog, but only while the switch is on.
 */
package com.ixraro.mgp.sdk.mbi.mbi.manager;

import android.content.Context;

import com.ixraro.mgp.sdk.mbi.log.CYLog;
import com.ixraro.mgp.sdk.mbi.utils.SystemUtils;

/**
 * The MBI event log, started by CYMGPlatform.initMBI under the game's name; events are written to
 * the log only while it is on.
 */
public class MBILogManager {
    private static String mName;
    /**
     * False until init runs, so no event is written before initMBI.
     */
    private static boolean mOn;

    public static void init(String name, boolean on) {
        mName = name;
        mOn = on;
    }

    public static void printLoginButLog(Context context) {
        print(context, "login_button");
    }

    public static void printSDKStartLog(Context context) {
        print(context, "sdk_start");
    }

    private static void print(Context context, String event) {
        if (mOn) {
            // For example, name "demo" and event "sdk_start" give the line "MBI demo sdk_start
            // device=" followed by the ANDROID_ID.
            CYLog.getInstance().d("MBI " + mName + " " + event + " device=" + SystemUtils.getDeviceId(context));
        }
    }
}
