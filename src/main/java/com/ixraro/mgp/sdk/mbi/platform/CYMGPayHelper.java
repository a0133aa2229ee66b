/*
 * A single shared reporter for payment outcomes. Success and failure each build a bundle and send
 * it through CYMGCallbackHelper, then finish the registered pay screen.
 * CYMGPaymentActivity.onCreate sets that screen, and the first report clears it.
 */
package com.ixraro.mgp.sdk.mbi.platform;

import android.app.Activity;
import android.os.Bundle;

import com.ixraro.mgp.sdk.mbi.common.CYMGCallbackHelper;
import com.ixraro.mgp.sdk.mbi.entity.GoodsItem;

/**
 * Reports pay results to the game, then closes the pay screen that is open.
 */
public class CYMGPayHelper {
    private static CYMGPayHelper instance;
    /**
     * The open pay screen, or null once a report has run.
     */
    private Activity mPayActivity;

    public static synchronized CYMGPayHelper getInstance() {
        if (instance == null) {
            instance = new CYMGPayHelper();
        }
        return instance;
    }

    public void setPayActivity(Activity payActivity) {
        mPayActivity = payActivity;
    }

    /**
     * Always reports state code 100. The uid, order id and method type come from the caller, and
     * the price and name come from the item.
     */
    public void paySuccess(String uid, GoodsItem item, String orderId, int payMethodType) {
        Bundle data = new Bundle();
        data.putString("uid", uid);
        data.putString("order_id", orderId);
        data.putString("price", item.getGoods_price());
        data.putString("goods_name", item.getGoods_name());
        data.putInt("pay_method_type", payMethodType);
        report(100, data);
    }

    /**
     * A failure reports the caller's own state code, with only the payment method type attached.
     */
    public void payException(int stateCode, int payMethodType) {
        Bundle data = new Bundle();
        data.putInt("pay_method_type", payMethodType);
        report(stateCode, data);
    }

    private void report(int stateCode, Bundle data) {
        CYMGCallbackHelper.callbackResult(CYMGCallbackHelper.getCommonResult(stateCode, data));
        // The screen is finished after the callback, so the game gets the result first. Clearing
        // the reference keeps a second report from touching the screen again.
        if (mPayActivity != null) {
            mPayActivity.finish();
            mPayActivity = null;
        }
    }
}
