/*
 * Stand-in for the SDK's sign-in screen; the sign-in service behind it is not rebuilt here.
 * Any account that is not empty signs in, with a uid made from the account and a fresh token.
 */
package com.ixraro.mgp.sdk.mbi.account.ui;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.ixraro.mgp.sdk.mbi.channel.impl.CYMGCyouImpl;
import com.ixraro.mgp.sdk.mbi.common.CYMGCallbackHelper;
import com.ixraro.mgp.sdk.mbi.utils.MyToast;
import com.ixraro.mgp.sdk.mbi.utils.ResourcesUtil;
import com.ixraro.mgp.sdk.mbi.utils.SignUtils;
import com.ixraro.mgp.sdk.mbi.utils.UserInfoSPUtil;

import java.util.UUID;

public class CYMGLoginActivity extends Activity implements View.OnClickListener {
    private EditText mAccountEt;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(ResourcesUtil.getLayout("mgp_login"));
        mAccountEt = findViewById(ResourcesUtil.getId("mgp_login_account_et"));
        findViewById(ResourcesUtil.getId("mgp_login_btn")).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        String account = mAccountEt.getText().toString().trim();
        if (TextUtils.isEmpty(account)) {
            MyToast.showToast(this, getString(ResourcesUtil.getString("mgp_account_empty")));
            return;
        }
        String uid = SignUtils.stringToMD5(account).substring(0, 16);
        String token = UUID.randomUUID().toString();
        UserInfoSPUtil.setUid(this, uid);
        UserInfoSPUtil.setToken(this, token);
        UserInfoSPUtil.setType(this, "c");
        UserInfoSPUtil.setUsername(this, account);
        CYMGCallbackHelper.callbackResult(CYMGCallbackHelper
                .getLoginResult(300, CYMGCyouImpl.creatBundle(this, uid, token, "c"), this));
        finish();
    }
}
