/*
 * Lists the operations a channel implementation provides. CYMGPlatform calls init once with the
 * game's configuration. For every later call it wraps the calling activity and a bundle in a
 * CYMGChannelEntity, and the bundle is null for the lifecycle calls.
 */
package com.ixraro.mgp.sdk.mbi.channel;

import com.ixraro.mgp.sdk.mbi.platform.CYMGPlatformConfiguration;

/**
 * One sign-in and billing channel; CYMGPlatform hands each call on to the channel it picked.
 */
public interface CYMGChannel {
    /**
     * Called from CYMGPlatform.init, after the callback, resource lookup and settings are in
     * place.
     */
    void init(CYMGPlatformConfiguration request);

    void doLogin(CYMGChannelEntity entity);

    void doPay(CYMGChannelEntity entity);

    void doLogout(CYMGChannelEntity entity);

    void doCustomerService(CYMGChannelEntity entity);

    void doShowUserCenter(CYMGChannelEntity entity);

    void doResume(CYMGChannelEntity entity);

    void doPause(CYMGChannelEntity entity);

    void doStop(CYMGChannelEntity entity);

    void doDestroy(CYMGChannelEntity entity);

    void doFloatWindow(CYMGChannelEntity entity);

    void doExtCommomAPI(CYMGChannelEntity entity);

    String getSdkVersion();
}
