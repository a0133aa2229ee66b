/*
 * Receives the auto-login dialog's two outcomes: a switch-account click, or the dialog closing
 * itself when its wait runs out.
 */
package com.ixraro.mgp.sdk.mbi.account.inf;

public interface OnLoginDialogListener {
    void onSwitchAcc();

    void onDialogDismiss();
}
