/*
 * Turns a state code and an optional bundle into one JSON string and passes it to the single
 * registered game callback. getResult builds the shared shape, getLoginResult adds login fields on
 * top of it, and callbackResult delivers the string. The callback is static state, so any result
 * sent before CYMGPlatform.init registers a callback is dropped.
 */
package com.ixraro.mgp.sdk.mbi.common;

import android.content.Context;
import android.os.Bundle;

import com.ixraro.mgp.sdk.mbi.channel.impl.MetaDataValueUtils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Holds the callback that CYMGPlatform.init registers and builds the JSON results handed to it:
 * "state_code", and the bundle under "data" as a JSON string.
 */
public class CYMGCallbackHelper {
    /**
     * Null until the first setCallback; each later call replaces it.
     */
    private static CYMGCallback mCallback;

    public static void setCallback(CYMGCallback callback) {
        mCallback = callback;
    }

    public static void callbackResult(String jsonStr) {
        // With no callback registered, the result is discarded, not queued.
        if (mCallback != null) {
            mCallback.onFinished(jsonStr);
        }
    }

    public static String getCommonResult(int stateCode, Bundle data) {
        return getResult(stateCode, data).toString();
    }

    /**
     * A login result also carries the bundle's "opcode" and the manifest's channel id at its top level.
     */
    public static String getLoginResult(int stateCode, Bundle data, Context context) {
        JSONObject result = getResult(stateCode, data);
        try {
            // With a null bundle, "opcode" is put as null, which JSONObject.put treats as removing
            // the key, so the field is left out.
            result.put("opcode", data == null ? null : data.getString("opcode"));
            result.put("channel_id", MetaDataValueUtils.getChannelID(context));
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
        return result.toString();
    }

    private static JSONObject getResult(int stateCode, Bundle data) {
        JSONObject result = new JSONObject();
        try {
            result.put("state_code", stateCode);
            if (data != null) {
                JSONObject dataJson = new JSONObject();
                for (String key : data.keySet()) {
                    // JSONObject.wrap converts arrays and collections to JSON types; a value it
                    // cannot wrap becomes null, and that key is then left out.
                    dataJson.put(key, JSONObject.wrap(data.get(key)));
                }
                // "data" is stored as a JSON string, not as a nested object, so the game has to
                // parse it a second time. For example, state 801 with goods_name ["a"] gives
                // "data":"{\"goods_name\":[\"a\"]}".
                result.put("data", dataJson.toString());
            }
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
        return result;
    }
}
