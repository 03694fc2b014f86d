/*
 * A singleton callback on ConstraintLayout layout params whose own body does nothing: it hands the
 * params to PatchProxy and returns, whether or not a result comes back.
 */
package com.android.ttcjpaysdk.thirdparty.verify.view.wrapper

import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy
import jaldalix.android.support.constraint.ConstraintLayout

object `NewVerifyDiscountWrapper$1` : (ConstraintLayout.LayoutParams) -> Unit {
  @JvmField
  var changeQuickRedirect: ChangeQuickRedirect? = null

  // No-op layout params callback
  public override fun invoke(params: ConstraintLayout.LayoutParams) {
    if (PatchProxy.proxy(arrayOf<Any?>(params), this, changeQuickRedirect,
            /* isStatic */ false, "8c07dc21bda505c03db02194cde0a9c7") != null) {
      return
    }
  }
}
