/*
 * Hosts CYMGCustomServiceH5Fragment in the activity's content area, using the launching intent's
 * extras plus the stored debug flag as its arguments. It hands the back key to that fragment
 * instead of finishing the activity.
 */
package com.ixraro.mgp.sdk.mbi.cts.ui;

import android.app.Activity;
import android.os.Bundle;

import com.ixraro.mgp.sdk.mbi.utils.SettingSPUtil;

/**
 * The customer-service screen: CYMGCustomServiceH5Fragment with the role bundle as its arguments.
 */
public class CYMGCustomerServiceActivity extends Activity {
    /**
     * The fragment created in onCreate, which must implement CYMGCtsActivityBackListener for this
     * assignment to compile.
     */
    private CYMGCtsActivityBackListener mBackListener;

    public interface CYMGCtsActivityBackListener {
        void onBack();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // getExtras() is null when the intent carries no extras, so the activity has to be started
        // with a bundle or the next line throws.
        Bundle arguments = getIntent().getExtras();
        arguments.putBoolean("debug", SettingSPUtil.getDebug(this));
        CYMGCustomServiceH5Fragment fragment = new CYMGCustomServiceH5Fragment();
        fragment.setArguments(arguments);
        mBackListener = fragment;
        getFragmentManager().beginTransaction().add(android.R.id.content, fragment).commit();
    }

    @Override
    public void onBackPressed() {
        // super.onBackPressed is never called, so pressing back does not close the activity by
        // itself.
        mBackListener.onBack();
    }
}
