/*
 * Shortcut for reporting only a state code; the null bundle means the JSON holds nothing but
 * "state_code".
 */
package com.ixraro.mgp.sdk.mbi.common;

public class CallbackInfoUtils {

    /**
     * Reports a bare state code with no data.
     */
    public static void callbackResult(int stateCode) {
        CYMGCallbackHelper.callbackResult(CYMGCallbackHelper.getCommonResult(stateCode, null));
    }
}
