/*
 * Immutable settings built through the nested Builder and read by CYMGPlatform.init. When their
 * setters are not called, the orientation stays 0 and debug stays false. getBundle reads the
 * manifest meta-data again on every call instead of caching it.
 */
package com.ixraro.mgp.sdk.mbi.platform;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Bundle;

/**
 * What the game hands to CYMGPlatform.init: its context, screen orientation (an ActivityInfo
 * SCREEN_ORIENTATION_ value) and debug flag. The bundle is the application's meta-data.
 */
public class CYMGPlatformConfiguration {
    private final Context mContext;
    private final int mScreenOrientation;
    private final boolean mDebug;

    private CYMGPlatformConfiguration(Builder builder) {
        mContext = builder.mContext;
        mScreenOrientation = builder.mScreenOrientation;
        mDebug = builder.mDebug;
    }

    public Context getmContext() {
        return mContext;
    }

    public int getScreenOrientation() {
        return mScreenOrientation;
    }

    public boolean isDebug() {
        return mDebug;
    }

    public Bundle getBundle() {
        try {
            // Gives null when the application declares no meta-data or the package cannot be
            // found, so callers must check for null.
            return mContext.getPackageManager()
                    .getApplicationInfo(mContext.getPackageName(), PackageManager.GET_META_DATA).metaData;
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }

    public static class Builder {
        private final Context mContext;
        private int mScreenOrientation;
        private boolean mDebug;

        /**
         * The context is the only required value; init resolves resources, preferences and
         * meta-data through it.
         */
        public Builder(Context context) {
            mContext = context;
        }

        public Builder setScreenOrientation(int screenOrientation) {
            mScreenOrientation = screenOrientation;
            return this;
        }

        public Builder setDebug(boolean debug) {
            mDebug = debug;
            return this;
        }

        /**
         * Each build copies the builder's current values, so one builder can produce several
         * configurations.
         */
        public CYMGPlatformConfiguration build() {
            return new CYMGPlatformConfiguration(this);
        }
    }
}
