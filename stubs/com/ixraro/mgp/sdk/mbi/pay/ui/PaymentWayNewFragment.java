/*
 * Stand-in for the SDK's payment-way screen; billing is not rebuilt here. Its pay button answers
 * unpaid (101) unless a test's own call has set it paid.
 */
package com.ixraro.mgp.sdk.mbi.pay.ui;

import android.app.Fragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.ixraro.mgp.sdk.mbi.entity.GoodsItem;
import com.ixraro.mgp.sdk.mbi.platform.CYMGPayHelper;
import com.ixraro.mgp.sdk.mbi.utils.ResourcesUtil;

public class PaymentWayNewFragment extends Fragment implements View.OnClickListener {
    private static boolean sPaid = false;

    public static void setPaid(boolean paid) {
        sPaid = paid;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Button payBtn = new Button(getActivity());
        payBtn.setText(ResourcesUtil.getString("mgp_pay"));
        payBtn.setOnClickListener(this);
        return payBtn;
    }

    @Override
    public void onClick(View v) {
        Bundle bundle = getArguments();
        int payMethodType = bundle.getInt("pay_method_type");
        if (sPaid) {
            CYMGPayHelper.getInstance().paySuccess(bundle.getString("uid"),
                    (GoodsItem) bundle.getSerializable("goods_item"), bundle.getString("order_id"), payMethodType);
        } else {
            CYMGPayHelper.getInstance().payException(101, payMethodType);
        }
    }
}
