/*
 * Name and price of the goods item the user picked. It is Serializable so that CYMGPaymentActivity
 * can put it into the pay bundle as "goods_item". CYMGPayHelper.paySuccess reads both fields back
 * for the success report.
 */
package com.ixraro.mgp.sdk.mbi.entity;

import java.io.Serializable;

/**
 * One goods item of the pay screen; the price is a string of yuan.
 */
public class GoodsItem implements Serializable {
    private final String goods_name;
    private final String goods_price;

    public GoodsItem(String goods_name, String goods_price) {
        this.goods_name = goods_name;
        this.goods_price = goods_price;
    }

    public String getGoods_name() {
        return goods_name;
    }

    public String getGoods_price() {
        return goods_price;
    }
}
