/*
 * Base class that makes every SDK fragment supply initData and initEvent; neither method is called
 * here.
 */
package com.ixraro.mgp.sdk.mbi.ui.base;

import android.app.Fragment;

/**
 * The SDK's screens: each fills its data and wires its events once its views exist.
 */
public abstract class BaseFragment extends Fragment {
    protected abstract void initData();

    protected abstract void initEvent();
}
