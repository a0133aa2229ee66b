/*
 * Builds the goods list from two parallel string-array resources, reports the list to the game,
 * and turns a tap into a pay call through CYMGPlatform. It registers itself with CYMGPayHelper so
 * the helper can finish it after reporting the pay result. changeFragment hides the list and shows
 * a fragment, chosen by class name, in its place.
 */
package com.ixraro.mgp.sdk.mbi.pay.ui;

import android.app.Fragment;
import android.app.ListActivity;
import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.ixraro.mgp.sdk.mbi.common.CYMGCallbackHelper;
import com.ixraro.mgp.sdk.mbi.entity.GoodsItem;
import com.ixraro.mgp.sdk.mbi.platform.CYMGPayHelper;
import com.ixraro.mgp.sdk.mbi.platform.CYMGPlatform;
import com.ixraro.mgp.sdk.mbi.utils.ResourcesUtil;

import java.util.UUID;

/**
 * The pay screen, opened with the game's order bundle: it lists the goods and reports the list
 * (801); a picked item goes to the channel's doPay with this screen as the context. It closes once
 * the pay result is reported.
 */
public class CYMGPaymentActivity extends ListActivity {
    /**
     * The launching intent's extras. Each tap writes goods_item and order_id into this same
     * bundle, so a later tap overwrites the earlier values.
     */
    private Bundle mBundle;
    private String[] mNames;
    /**
     * Parallel to mNames: index i in both arrays describes the same item.
     */
    private String[] mPrices;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mBundle = getIntent().getExtras();
        mNames = getResources().getStringArray(ResourcesUtil.getArray("mgp_goods_names"));
        mPrices = getResources().getStringArray(ResourcesUtil.getArray("mgp_goods_prices"));
        String[] labels = new String[mNames.length];
        // The loop runs over mNames, so the prices array needs at least as many entries, or this
        // throws ArrayIndexOutOfBoundsException.
        for (int i = 0; i < mNames.length; i++) {
            // For example, "Gem" with price "6" gives the label "Gem  ¥6".
            labels[i] = mNames[i] + "  ¥" + mPrices[i];
        }
        setListAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, labels));
        // Lets CYMGPayHelper.report finish this screen; opening another pay screen replaces the
        // reference.
        CYMGPayHelper.getInstance().setPayActivity(this);

        Bundle goods = new Bundle();
        goods.putStringArray("goods_name", mNames);
        goods.putStringArray("goods_price", mPrices);
        // State code 801 carries both whole arrays, under goods_name and goods_price.
        CYMGCallbackHelper.callbackResult(CYMGCallbackHelper.getCommonResult(801, goods));
    }

    @Override
    protected void onListItemClick(ListView l, View v, int position, long id) {
        // The tapped position indexes both arrays, pairing the name with its price.
        mBundle.putSerializable("goods_item", new GoodsItem(mNames[position], mPrices[position]));
        // A new order id for every tap: the UUID's 36 characters with its four dashes removed
        // leave 32 hex digits.
        mBundle.putString("order_id", UUID.randomUUID().toString().replace("-", ""));
        CYMGPlatform.getInstance().pay(this, mBundle);
    }

    /**
     * Shows the pay.ui fragment of that name, with the bundle as its arguments, over the list.
     */
    public void changeFragment(String name, Bundle bundle) {
        // The name is resolved inside this class's own package, so a name "X" loads
        // com.ixraro.mgp.sdk.mbi.pay.ui.X.
        Fragment fragment = Fragment.instantiate(this, getClass().getPackage().getName() + "." + name, bundle);
        // The list is hidden, not removed; replace then swaps in the new fragment, tagged with its
        // name, over android.R.id.content.
        getListView().setVisibility(View.GONE);
        getFragmentManager().beginTransaction().replace(android.R.id.content, fragment, name).commit();
    }
}
