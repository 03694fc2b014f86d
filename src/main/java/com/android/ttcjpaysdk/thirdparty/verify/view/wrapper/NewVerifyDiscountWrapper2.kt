/*
 * A singleton String callback with an empty body; the string is only passed to PatchProxy, and the
 * method returns on both branches.
 */
package com.android.ttcjpaysdk.thirdparty.verify.view.wrapper

import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy

object `NewVerifyDiscountWrapper$2` : (String) -> Unit {
  @JvmField
  var changeQuickRedirect: ChangeQuickRedirect? = null

  // No-op string callback
  public override fun invoke(it: String) {
    if (PatchProxy.proxy(arrayOf<Any?>(it), this, changeQuickRedirect, /* isStatic */ false,
            "865da3a884a6b6e3661391f012fe24c2") != null) {
      return
    }
  }
}
