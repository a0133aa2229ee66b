/*
 * Stores four string fields of the signed-in user in the private preferences file "mgp_user_info".
 * Every getter returns "" when its key was never written, and every setter commits synchronously
 * through put.
 */
package com.ixraro.mgp.sdk.mbi.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The signed-in user (uid, token, type and username), kept in SharedPreferences.
 */
public class UserInfoSPUtil {
    private static final String SP_NAME = "mgp_user_info";

    private static SharedPreferences sp(Context context) {
        return context.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);
    }

    /**
     * A null value removes the key, after which its getter returns "" again.
     */
    private static void put(Context context, String key, String value) {
        sp(context).edit().putString(key, value).commit();
    }

    public static String getUid(Context context) {
        // Callers cannot tell a stored empty uid from one never stored, because both read as "".
        return sp(context).getString("uid", "");
    }

    public static void setUid(Context context, String uid) {
        put(context, "uid", uid);
    }

    public static String getToken(Context context) {
        return sp(context).getString("token", "");
    }

    public static void setToken(Context context, String token) {
        put(context, "token", token);
    }

    public static String getType(Context context) {
        return sp(context).getString("type", "");
    }

    public static void setType(Context context, String type) {
        put(context, "type", type);
    }

    public static String getUsername(Context context) {
        return sp(context).getString("username", "");
    }

    public static void setUsername(Context context, String username) {
        put(context, "username", username);
    }
}
