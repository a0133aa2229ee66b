/*
 * Reads and writes two values in the private preferences file "mgp_setting". Each setter uses
 * commit, which writes synchronously, so the value is stored when the setter returns.
 */
package com.ixraro.mgp.sdk.mbi.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;

/**
 * The screen orientation (landscape by default) and debug flag that CYMGPlatform.init keeps.
 */
public class SettingSPUtil {
    private static final String SP_NAME = "mgp_setting";

    private static SharedPreferences sp(Context context) {
        return context.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);
    }

    public static int getLandScape(Context context) {
        // The key "landscape" holds whatever orientation was passed in, not only landscape values.
        // If it was never set, it reads as SCREEN_ORIENTATION_SENSOR_LANDSCAPE.
        return sp(context).getInt("landscape", ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
    }

    public static void setLandScape(Context context, int orientation) {
        sp(context).edit().putInt("landscape", orientation).commit();
    }

    public static boolean getDebug(Context context) {
        return sp(context).getBoolean("debug", false);
    }

    public static void setDebug(Context context, boolean debug) {
        sp(context).edit().putBoolean("debug", debug).commit();
    }
}
