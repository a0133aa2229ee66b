/*
 * Pairs the calling context with a bundle of call parameters. Both are fixed when the object is
 * built, and the bundle is null for the lifecycle calls that CYMGPlatform makes.
 */
package com.ixraro.mgp.sdk.mbi.channel;

import android.content.Context;
import android.os.Bundle;

/**
 * The context and bundle handed to a channel call.
 */
public class CYMGChannelEntity {
    private final Context mContext;
    private final Bundle mBundle;

    public CYMGChannelEntity(Context context, Bundle bundle) {
        mContext = context;
        mBundle = bundle;
    }

    public Context getmContext() {
        return mContext;
    }

    public Bundle getBundle() {
        return mBundle;
    }
}
