/*
 * Holds the cashier page's state in one object: a CashierData whose coupon list is set from
 * outside, and the index of the coupon the user picked. The index is stored exactly as given, so
 * callers must keep it within the list's bounds.
 */
package sdk.optional.union;

import com.bytedance.ttgame.tob.optional.union.pay.impl.union.bean.CashierCouponsItem;

import java.util.ArrayList;

/**
 * What the cashier page shows and what the user picked: the coupon list and the selected index
 * (-1 when none).
 */
public class CashierState {

    public static class CashierData {
        private ArrayList<CashierCouponsItem> userCouponsList;

        public ArrayList<CashierCouponsItem> getUserCouponsList() {
            return userCouponsList;
        }

        public void setUserCouponsList(ArrayList<CashierCouponsItem> userCouponsList) {
            this.userCouponsList = userCouponsList;
        }
    }

    /**
     * Created once and final, so every caller of getCashierData shares and changes the same
     * holder.
     */
    private final CashierData cashierData = new CashierData();
    private int selectedCouponIndex = -1;

    public CashierData getCashierData() {
        return cashierData;
    }

    public int getSelectedCouponIndex() {
        return selectedCouponIndex;
    }

    public void setSelectedCouponIndex(int selectedCouponIndex) {
        this.selectedCouponIndex = selectedCouponIndex;
    }
}
