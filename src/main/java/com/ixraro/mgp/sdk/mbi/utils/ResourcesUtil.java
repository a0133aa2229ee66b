/*
 * Resolves resource ids at run time from a name and a type in the app's own package, through one
 * static application context that init stores.
 */
package com.ixraro.mgp.sdk.mbi.utils;

import android.content.Context;

/**
 * Looks up the app's resources by name, so that the SDK does not depend on the app's R class.
 * CYMGPlatform.init hands it the context.
 */
public class ResourcesUtil {
    private static Context mContext;

    public static void init(Context context) {
        // Keeps the application context rather than the one passed in, so the static field never
        // holds an activity in memory.
        mContext = context.getApplicationContext();
    }

    private static int getIdentifier(String name, String type) {
        // Throws NullPointerException before init. getIdentifier returns 0 when no resource
        // matches the name and type, so an unknown name fails only where the id is used.
        return mContext.getResources().getIdentifier(name, type, mContext.getPackageName());
    }

    public static int getLayout(String name) {
        return getIdentifier(name, "layout");
    }

    public static int getId(String name) {
        return getIdentifier(name, "id");
    }

    public static int getString(String name) {
        return getIdentifier(name, "string");
    }

    public static int getDrawable(String name) {
        return getIdentifier(name, "drawable");
    }

    public static int getStyle(String name) {
        return getIdentifier(name, "style");
    }

    public static int getArray(String name) {
        return getIdentifier(name, "array");
    }
}
