/*
 * Implemented by the game and registered through CYMGCallbackHelper.setCallback during
 * CYMGPlatform.init.
 */
package com.ixraro.mgp.sdk.mbi.common;

/**
 * The game's callback: every platform result arrives here as one JSON string.
 */
public interface CYMGCallback {
    void onFinished(String jsonStr);
}
