/*
 * One shared logger that writes debug, warning and error lines to logcat under the tag "CYMG". The
 * Throwable overload logs an empty message together with the stack trace.
 */
package com.ixraro.mgp.sdk.mbi.log;

import android.util.Log;

/**
 * The SDK's log, on android.util.Log under one tag.
 */
public class CYLog {
    private static final String TAG = "CYMG";
    private static final CYLog instance = new CYLog();

    public static CYLog getInstance() {
        return instance;
    }

    public void d(String msg) {
        Log.d(TAG, msg);
    }

    public void w(String msg) {
        Log.w(TAG, msg);
    }

    public void e(String msg) {
        Log.e(TAG, msg);
    }

    public void e(Throwable throwable) {
        Log.e(TAG, "", throwable);
    }
}
