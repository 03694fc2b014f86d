package com.bytedance.ttgame.tob.optional.union.pay.impl.union.bean;

import com.google.gson.annotations.SerializedName;

/**
 * A coupon the user can spend on this order, with what the order costs when it is used.
 */
public class CashierCouponsItem {
    @SerializedName("id")
    private long id;
    @SerializedName("name")
    private String name;
    @SerializedName("coupons_amount")
    private long couponsAmount;
    @SerializedName("actual_amount")
    private long actualAmount;

    public long getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public long getCouponsAmount() {
        return couponsAmount;
    }

    public long getActualAmount() {
        return actualAmount;
    }
}
