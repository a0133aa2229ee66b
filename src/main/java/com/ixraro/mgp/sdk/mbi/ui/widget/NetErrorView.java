/*
 * A vertical, centred layout built in code: a message with a refresh button below it, both
 * labelled from string resources looked up by name. Callers attach their retry action through
 * getRefreshBtn.
 */
package com.ixraro.mgp.sdk.mbi.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixraro.mgp.sdk.mbi.utils.ResourcesUtil;

/**
 * Shown in place of a page when the network fails: a message and a refresh button.
 */
public class NetErrorView extends LinearLayout {
    private final Button mRefreshBtn;

    /**
     * The (Context, AttributeSet) constructor allows the view to be declared in layout XML.
     * ResourcesUtil.init must have run before the view is built.
     */
    public NetErrorView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER);
        TextView message = new TextView(context);
        message.setText(ResourcesUtil.getString("mgp_net_error"));
        addView(message);
        mRefreshBtn = new Button(context);
        mRefreshBtn.setText(ResourcesUtil.getString("mgp_refresh"));
        addView(mRefreshBtn);
    }

    public Button getRefreshBtn() {
        return mRefreshBtn;
    }
}
