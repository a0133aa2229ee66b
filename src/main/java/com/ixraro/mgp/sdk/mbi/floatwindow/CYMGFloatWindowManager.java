/*
 * Keeps one app-wide instance that adds an icon to the decor view of the activity it was given,
 * and removes the icon again. setActivity must come before show. show first calls hide, so at most
 * one icon is attached at a time. The icon is 48 dp square and sits vertically centred at the
 * start edge.
 */
package com.ixraro.mgp.sdk.mbi.floatwindow;

import android.app.Activity;
import android.os.Bundle;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.ixraro.mgp.sdk.mbi.utils.ResourcesUtil;

/**
 * The SDK's float window: a small icon laid over the game's activity.
 */
public class CYMGFloatWindowManager {
    /**
     * Created lazily; getInstance is synchronized, so two threads cannot create two instances.
     */
    private static CYMGFloatWindowManager instance;
    private Activity mActivity;
    private Bundle mBundle;
    /**
     * The icon currently attached, or null when none is shown; hide uses this field to decide
     * whether there is anything to remove.
     */
    private ImageView mIcon;

    public static synchronized CYMGFloatWindowManager getInstance() {
        if (instance == null) {
            instance = new CYMGFloatWindowManager();
        }
        return instance;
    }

    public void setActivity(Activity activity) {
        mActivity = activity;
    }

    public void setBundle(Bundle bundle) {
        mBundle = bundle;
    }

    public void show() {
        hide();
        mIcon = new ImageView(mActivity);
        mIcon.setTag("mgp_float_window");
        mIcon.setImageResource(ResourcesUtil.getDrawable("mgp_float_icon"));
        // Converts 48 dp to pixels, so at a density of 3.0 the icon is 144 px square.
        int size = (int) (48 * mActivity.getResources().getDisplayMetrics().density);
        ((ViewGroup) mActivity.getWindow().getDecorView())
                .addView(mIcon, new FrameLayout.LayoutParams(size, size, Gravity.START | Gravity.CENTER_VERTICAL));
    }

    public void hide() {
        if (mIcon != null) {
            ((ViewGroup) mIcon.getParent()).removeView(mIcon);
            mIcon = null;
        }
    }
}
