package sdk.optional.union;

import com.bytedance.ttgame.tob.optional.union.pay.impl.union.bean.CashierCouponsItem;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

/**
 * One page of the user's coupons and how many there are in all.
 */
public class CouponListData {
    @SerializedName("total")
    public int total;
    @SerializedName("coupons")
    public ArrayList<CashierCouponsItem> coupons;
}
