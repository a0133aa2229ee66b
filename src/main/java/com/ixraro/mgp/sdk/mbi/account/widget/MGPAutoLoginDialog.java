/*
 * Starts a two-second countdown on the main thread each time the dialog is shown. If the countdown
 * runs out, the dialog closes and reports onDialogDismiss. A click on the switch button cancels
 * the countdown and reports onSwitchAcc instead. The account text is read only once, in onCreate,
 * so it has to be set before the dialog is first shown.
 */
package com.ixraro.mgp.sdk.mbi.account.widget;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.ixraro.mgp.sdk.mbi.account.inf.OnLoginDialogListener;
import com.ixraro.mgp.sdk.mbi.utils.ResourcesUtil;

/**
 * Shows the stored account and dismisses itself after a short wait, which is the auto-login;
 * its switch-account button stops that and asks for another account instead.
 */
public class MGPAutoLoginDialog extends Dialog implements View.OnClickListener {
    /**
     * The wait in milliseconds between show() and the automatic dismissal.
     */
    private static final long AUTO_LOGIN_DELAY_MS = 2000;
    private final OnLoginDialogListener mListener;
    /**
     * Bound to the main looper, so the posted runnable's dismiss() runs on the UI thread.
     */
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private String mAccount;
    /**
     * Kept in a field because removeCallbacks in onClick needs this same object to cancel the
     * pending countdown.
     */
    private final Runnable mAutoLogin = new Runnable() {
        @Override
        public void run() {
            dismiss();
            mListener.onDialogDismiss();
        }
    };

    public MGPAutoLoginDialog(Context context, int style, OnLoginDialogListener listener) {
        super(context, style);
        mListener = listener;
    }

    /**
     * Must be called before the first show(), because onCreate copies the value into the TextView
     * only once; later calls do not change a dialog that already exists.
     */
    public void setAccount(String account) {
        mAccount = account;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Back and outside touches cannot close the dialog, so it closes only after one of the two
        // outcomes has been reported.
        setCancelable(false);
        setContentView(ResourcesUtil.getLayout("mgp_auto_login_dialog"));
        ((TextView) findViewById(ResourcesUtil.getId("mgp_auto_login_account_tv"))).setText(mAccount);
        findViewById(ResourcesUtil.getId("mgp_auto_login_switch_btn")).setOnClickListener(this);
    }

    @Override
    public void show() {
        super.show();
        // The countdown starts after super.show(), so it begins once the dialog has been shown.
        mHandler.postDelayed(mAutoLogin, AUTO_LOGIN_DELAY_MS);
    }

    @Override
    public void onClick(View v) {
        // The pending runnable is removed first; otherwise onDialogDismiss could still fire after
        // the user chose to switch.
        mHandler.removeCallbacks(mAutoLogin);
        dismiss();
        mListener.onSwitchAcc();
    }
}
