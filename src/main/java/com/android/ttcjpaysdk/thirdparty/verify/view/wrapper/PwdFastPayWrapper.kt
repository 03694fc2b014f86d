/*
 * The fast-pay variant of PwdBaseWrapper. It supplies its own layout resource, a fixed height of
 * 470 and a loading title built from the localized fast-pay string. After the base view setup, it
 * shows a no-password hint with the params' fastPayMsg, or hides the hint when that message is
 * empty. The hint view is looked up only after the base constructor has run, so every use of it
 * goes through a safe call.
 */
package com.android.ttcjpaysdk.thirdparty.verify.view.wrapper

import com.android.ttcjpaysdk.thirdparty.verify.view.*
import android.content.Context
import android.text.TextUtils
import android.view.View
import android.widget.TextView

import com.android.ttcjpaysdk.base.ui.Utils.CJPayBrandPromotionUtils
import com.android.ttcjpaysdk.thirdparty.verify.view.VerifyPasswordFragment
import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy
import com.meituan.robust.PatchProxyResult
import com.volcengine.zeus.transform.ZeusTransformUtils

import jaldalix.plugin.union.R

/**
 * The params pass through wrapperContextForParams before they reach PwdBaseWrapper, and the base
 * class then holds them.
 */
public class PwdFastPayWrapper public constructor(contentView: View?, mGetParams: VerifyPasswordFragment.GetParams?) : PwdBaseWrapper(contentView, ZeusTransformUtils.wrapperContextForParams(mGetParams, VerifyPasswordFragment.GetParams::class.java, "jaldalix.plugin.union") as VerifyPasswordFragment.GetParams?) {
  private val mNoPwdHint: TextView?
  
  public override fun getResId(): Int {
    val patchRedisRet: PatchProxyResult? = PatchProxy.proxy(arrayOf<Any?>(), this,
        changeQuickRedirect, false, "441ae1bbb0a929adb55b3c1fbf3d4add")
    if (patchRedisRet != null) {
      return patchRedisRet.result as Int
    }
    return ZeusTransformUtils.mapRes(R.layout.cj_pay_view_pwd_verify_normal_layout, "layout", "cj_pay_view_pwd_verify_normal_layout")
  }
  
  public override fun initView(): Unit {
    if (PatchProxy.proxy(arrayOf<Any?>(), this, changeQuickRedirect, false,
            "813663e056cef0e789112a8a0667ee0a") != null) {
      return
    }
    super.initView()
    // TextUtils.isEmpty treats null as empty, so null params or a null fastPayMsg hide the hint.
    if (!TextUtils.isEmpty(this.getParams()?.fastPayMsg)) {
      this.mNoPwdHint?.setVisibility(0)
      this.mNoPwdHint?.setText(this.getParams()?.fastPayMsg)
    } else {
      this.mNoPwdHint?.setVisibility(8)
    }
    
  }
  
  public override fun getTitleWhenLoading(): String? {
    val patchRedisRet: PatchProxyResult? = PatchProxy.proxy(arrayOf<Any?>(), this,
        changeQuickRedirect, false, "81c6058465171acb2f273efbadbb51b9")
    if (patchRedisRet != null) {
      return patchRedisRet.result as String?
    }
    val context = ZeusTransformUtils.preCheckCast(ZeusTransformUtils.wrapperContext(context, "jaldalix.plugin.union"),
        Context::class.java, "jaldalix.plugin.union") as Context
    // The localized fast-pay string is passed to getOneKeyCashierTitle, which returns the title
    // shown while loading.
    return CJPayBrandPromotionUtils.Companion.getOneKeyCashierTitle(ZeusTransformUtils.getResources(context, "jaldalix.plugin.union").getString(ZeusTransformUtils.mapRes(R.string.cj_pay_payment_fast_pay, "string", "cj_pay_payment_fast_pay")))
  }
  
  public override fun getHeight(): Int {
    // Unlike the other overrides, this returns a constant without consulting PatchProxy.
    return 470
  }
  
  public companion object {
    @JvmField
    var changeQuickRedirect: ChangeQuickRedirect? = null
  }
  
  /**
   * This block runs after the PwdBaseWrapper constructor. Any call that reaches initView before
   * this point sees a null hint, and the safe calls skip it. A null contentView also leaves the
   * hint null for good.
   */
  init {
    mNoPwdHint = if (contentView != null) {
        ZeusTransformUtils.preCheckCast(contentView.findViewById<View>(ZeusTransformUtils.mapRes(R.id.cj_pay_no_pwd_hint, "id", "cj_pay_no_pwd_hint" )), TextView::class.java, "jaldalix.plugin.union") as TextView?
      } else {
        null
      } 
  }
}
