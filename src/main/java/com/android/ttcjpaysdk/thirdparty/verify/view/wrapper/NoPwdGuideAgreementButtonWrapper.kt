/*
 * Drives the no-password guide agreement control, which exists in the content view in two forms: a
 * circle checkbox row with its text, and a switch row with its text. The checkbox row's visibility
 * decides which form is live. isChecked, setChecked, getText and getButton use the checkbox form
 * while that row is VISIBLE and the switch form in every other case. setCheckBoxActivated and
 * setSwitchActivated swap the rows, but only when the opposite row is currently visible, so
 * neither changes anything when that row is hidden. Each method first passes its call to
 * PatchProxy and returns early when the result is non-null.
 */
package com.android.ttcjpaysdk.thirdparty.verify.view.wrapper

import android.view.View
import android.widget.CheckBox
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import com.android.ttcjpaysdk.base.theme.widget.CJPayCircleCheckBox
import com.android.ttcjpaysdk.base.theme.widget.CJPaySwitch
import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy
import com.meituan.robust.PatchProxyResult
import com.volcengine.zeus.transform.ZeusTransformUtils

import jaldalix.plugin.union.R

public class NoPwdGuideAgreementButtonWrapper public constructor(contentView: View) {
  private val mCJPayCheckBox: CJPayCircleCheckBox
  
  private val mOneStepPaymentAgreementCheckBox: TextView
  
  /**
   * The row holding the checkbox form; its visibility is what every getter and setter checks to
   * pick a form.
   */
  private val mRlAgrementCheckBox: LinearLayout
  
  private val mCJPaySwitch: CJPaySwitch
  
  private val mOneStepPaymentAgreementSwitch: TextView
  
  /**
   * The row holding the switch form; only setCheckBoxActivated reads its visibility.
   */
  private val mRlAgrementSwitch: RelativeLayout
  
  /**
   * Each of the six views is found through an id mapped by ZeusTransformUtils.mapRes and then
   * cast. The casts are non-nullable, so a null or differently typed result fails here, at
   * construction.
   */
  init {
    val checkBoxView: View = contentView.findViewById<View>(ZeusTransformUtils.mapRes(R.id.no_pwd_guide_checkbox,
        "id", "no_pwd_guide_checkbox"))
    mCJPayCheckBox = ZeusTransformUtils.preCheckCast(checkBoxView, CJPayCircleCheckBox::class.java,
        "jaldalix.plugin.union") as CJPayCircleCheckBox
    val checkBoxTextView: View = contentView.findViewById<View>(ZeusTransformUtils.mapRes(
        R.id.no_pwd_guide_text_agreement_checkbox, "id", "no_pwd_guide_text_agreement_checkbox"))
    mOneStepPaymentAgreementCheckBox = ZeusTransformUtils.preCheckCast(checkBoxTextView, TextView::class.java,
        "jaldalix.plugin.union") as TextView
    val checkBoxLayoutView: View = contentView.findViewById<View>(ZeusTransformUtils.mapRes(
        R.id.no_pwd_agreement_guide_layout_checkbox, "id", "no_pwd_agreement_guide_layout_checkbox"))
    mRlAgrementCheckBox = ZeusTransformUtils.preCheckCast(checkBoxLayoutView, LinearLayout::class.java,
        "jaldalix.plugin.union") as LinearLayout
    val switchView: View = contentView.findViewById<View>(ZeusTransformUtils.mapRes(R.id.no_pwd_guide_switch,
        "id", "no_pwd_guide_switch"))
    mCJPaySwitch = ZeusTransformUtils.preCheckCast(switchView, CJPaySwitch::class.java,
        "jaldalix.plugin.union") as CJPaySwitch
    val switchTextView: View = contentView.findViewById<View>(ZeusTransformUtils.mapRes(
        R.id.no_pwd_guide_text_agreement_switch, "id", "no_pwd_guide_text_agreement_switch"))
    mOneStepPaymentAgreementSwitch = ZeusTransformUtils.preCheckCast(switchTextView, TextView::class.java,
        "jaldalix.plugin.union") as TextView
    val switchLayoutView: View = contentView.findViewById<View>(ZeusTransformUtils.mapRes(
        R.id.no_pwd_agreement_guide_layout_switch, "id", "no_pwd_agreement_guide_layout_switch"))
    mRlAgrementSwitch = ZeusTransformUtils.preCheckCast(switchLayoutView, RelativeLayout::class.java,
        "jaldalix.plugin.union") as RelativeLayout
  }
  
  public final fun setCheckBoxActivated(): Unit {
    if (PatchProxy.proxy(arrayOf<Any?>(), this, changeQuickRedirect, false,
            "8f776e6885992273ed3a3def0696d442") != null) {
      return
    }
    // 0 and 8 are View.VISIBLE and View.GONE. For example, if the switch row is GONE, this call
    // leaves both rows as they are.
    if (this.mRlAgrementSwitch.getVisibility() == 0) {
      this.mRlAgrementSwitch.setVisibility(8)
      this.mRlAgrementCheckBox.setVisibility(0)
    }
    
  }
  
  public final fun setSwitchActivated(): Unit {
    if (PatchProxy.proxy(arrayOf<Any?>(), this, changeQuickRedirect, false,
            "5c90618674232e45811ddc573a899b2d") != null) {
      return
    }
    // This mirrors setCheckBoxActivated. It acts only when the checkbox row is visible, after
    // which every getter moves to the switch form.
    if (this.mRlAgrementCheckBox.getVisibility() == 0) {
      this.mRlAgrementCheckBox.setVisibility(8)
      this.mRlAgrementSwitch.setVisibility(0)
    }
    
  }
  
  public final fun isChecked(): Boolean {
    val patchRedisRet: PatchProxyResult? = PatchProxy.proxy(arrayOf<Any?>(), this,
        changeQuickRedirect, false, "e4c189cbdacd39a9a2d8afed6dca16f6")
    if (patchRedisRet != null) {
      return patchRedisRet.result as Boolean
    }
    // The state is read through the CheckBox inside the circle checkbox, not through the wrapper
    // widget itself.
    if (this.mRlAgrementCheckBox.getVisibility() == 0) {
      val checkBox: CheckBox = mCJPayCheckBox.getCheckBox()
      return checkBox.isChecked()
    } else {
      return mCJPaySwitch.isChecked()
    }
    
  }
  
  public final fun setChecked(checked: Boolean): Unit {
    // The Boolean is handed to PatchProxy as a byte, 1 for true and 0 for false.
    if (PatchProxy.proxy(arrayOf<Any?>(if (checked) 1.toByte() else 0.toByte()), this, changeQuickRedirect, false,
            "3c73a8e80ae3be1907255e23fac69d01") != null) {
      return
    }
    // Only the live form is updated, so the hidden form keeps its old state; switching forms later
    // does not carry this value over.
    if (this.mRlAgrementCheckBox.getVisibility() == 0) {
      this.mCJPayCheckBox.setChecked(checked)
    } else {
      this.mCJPaySwitch.setChecked(checked)
    }
    
  }
  
  public final fun setCheckBoxStyle(isNewStyle: Boolean): Unit {
    if (PatchProxy.proxy(arrayOf<Any?>(if (isNewStyle) 1.toByte() else 0.toByte()), this, changeQuickRedirect, false,
            "34508119f39efe5c36fce5a2cad2e9bb") != null) {
      return
    }
    // Both style flags take the same value and affect only the checkbox form; the switch is never
    // restyled.
    this.mCJPayCheckBox.setWithCircleWhenUnchecked(isNewStyle)
    this.mCJPayCheckBox.setIESNewStyle(isNewStyle)
  }
  
  public final fun getText(): TextView {
    val patchRedisRet: PatchProxyResult? = PatchProxy.proxy(arrayOf<Any?>(), this,
        changeQuickRedirect, false, "bfc27879a0cb0f8306318ef8bae6c8dd")
    if (patchRedisRet != null) {
      return patchRedisRet.result as TextView
    }
    // If both rows are hidden, the switch text is returned.
    return if (this.mRlAgrementCheckBox.getVisibility() == 0) {
        this.mOneStepPaymentAgreementCheckBox
      } else {
        this.mOneStepPaymentAgreementSwitch
      }
    
  }
  
  public final fun getButton(): View {
    val patchRedisRet: PatchProxyResult? = PatchProxy.proxy(arrayOf<Any?>(), this,
        changeQuickRedirect, false, "ec2d5cf9b570ee891979de1355c29b0a")
    if (patchRedisRet != null) {
      return patchRedisRet.result as View
    }
    // The live control is returned as a plain View so that callers can attach listeners without
    // knowing which form is shown.
    return ZeusTransformUtils.preCheckCast(if (this.mRlAgrementCheckBox.getVisibility() == 0) {
        this.mCJPayCheckBox
      } else {
        this.mCJPaySwitch
      }, View::class.java, "jaldalix.plugin.union") as View
    
  }
  
  public companion object {
    /**
     * This field lives in the companion, so every instance shares one value, and each method
     * passes it to PatchProxy.
     */
    @JvmField
    var changeQuickRedirect: ChangeQuickRedirect? = null
  }
}
