/*
 * Called by CYMGPlatform.initMBI once the MBI log settings have been stored.
 */
package com.ixraro.mgp.sdk.mbi.mbi.callback;

public interface MBICallBack {
    void onFinished();
}
