/*
 * A test activity that drives the SDK through SDKAgent and forwards its own lifecycle to
 * CYMGPlatform. onCreate builds the agent, passing this activity for both arguments, one of them
 * as the SDKAgentListener it implements, and then calls initSDK. Every listener method only logs
 * the result value and its message at info level.
 */
package com.zenlanor.mrd.df.sdk;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;

import com.ixraro.mgp.sdk.mbi.platform.CYMGPlatform;

/**
 * Stands where the game would be: creates SDKAgent with itself as the listener, starts the SDK,
 * hands its lifecycle to CYMGPlatform and logs every result.
 */
public class LauncherActivity extends Activity implements SDKAgent.SDKAgentListener {
    private static final String TAG = "LauncherActivity";
    /**
     * Package-private; set only in onCreate.
     */
    SDKAgent sdkAgent;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Passing this activity as the listener routes every SDKAgent result to the log methods
        // below.
        sdkAgent = new SDKAgent(this, this);
        sdkAgent.initSDK();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The hooks call super first and then the channel. The first onResume follows onCreate
        // directly, so CYMGPlatform.init must have run by then, or this call throws on the missing
        // channel.
        CYMGPlatform.getInstance().onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        CYMGPlatform.getInstance().onPause(this);
    }

    @Override
    protected void onStop() {
        super.onStop();
        CYMGPlatform.getInstance().onStop(this);
    }

    @Override
    protected void onDestroy() {
        // Runs before super.onDestroy, so the channel sees the activity before it is torn down.
        CYMGPlatform.getInstance().onDestroy(this);
        super.onDestroy();
    }

    @Override
    public void onInitResult(SDKAgent.SDKInitResult ret, String msg) {
        // Logged under the tag "LauncherActivity"; ret is printed through its toString.
        Log.i(TAG, "onInitResult " + ret + " " + msg);
    }

    @Override
    public void onInitMBIResult(SDKAgent.SDKInitMBIResult ret, String msg) {
        Log.i(TAG, "onInitMBIResult " + ret + " " + msg);
    }

    @Override
    public void onGoodListResult(SDKAgent.SDKGoodListResult ret, String msg) {
        Log.i(TAG, "onGoodListResult " + ret + " " + msg);
    }

    @Override
    public void onLoginResult(SDKAgent.SDKLoginResult ret, String msg) {
        Log.i(TAG, "onLoginResult " + ret + " " + msg);
    }

    @Override
    public void onLogoutResult(SDKAgent.SDKLogoutResult ret, String msg) {
        Log.i(TAG, "onLogoutResult " + ret + " " + msg);
    }

    @Override
    public void onChangeAccountResult(SDKAgent.SDKChangeAccountResult ret, String msg) {
        Log.i(TAG, "onChangeAccountResult " + ret + " " + msg);
    }

    @Override
    public void onOrderResult(SDKAgent.SDKOrderResult ret, String msg) {
        Log.i(TAG, "onOrderResult " + ret + " " + msg);
    }

    @Override
    public void onPayResult(SDKAgent.SDKPayResult ret, String msg) {
        Log.i(TAG, "onPayResult " + ret + " " + msg);
    }
}
