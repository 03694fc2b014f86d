/*
 * Holds a title and an ordered list of coupons and exposes them as one flat indexed list, with the
 * title at position 0 and coupons after it.
 */
package sdk.optional.union;

import com.bytedance.ttgame.tob.optional.union.pay.impl.union.bean.CashierCouponsItem;

import java.util.ArrayList;
import java.util.List;

public class CashierCouponList {
    private String title;
  public CashierCouponList(String t) {
    this.title = t;
  }

  public String getTitle() {
    return title;
  }

  private List<CashierCouponsItem> coupons = new ArrayList<>();

  public void addCoupon(CashierCouponsItem item) {
    coupons.add(item);
  }

  // Position 0 is the title; the coupons follow it.
  public Object getItem(int position) {
    if (position == 0) {
      return title;
    } else {
      return coupons.get(position - 1);
    }
  }

  /**
   * The title counts as one entry, so a list without coupons still has size 1.
   */
  public int size() {
    return coupons.size() + 1;
  }
}
