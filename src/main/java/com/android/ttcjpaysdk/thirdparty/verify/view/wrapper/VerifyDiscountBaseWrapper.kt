/*
 * Looks up the discount area's root, its new and old layouts and its description text, and lets
 * callers change the root's visibility and the description's text size. setGuideDiscountInfo and
 * updateDiscount are open and have no effect here, so subclasses supply their behavior.
 */
package com.android.ttcjpaysdk.thirdparty.verify.view.wrapper

import android.view.View
import android.widget.RelativeLayout
import android.widget.TextView

import com.android.ttcjpaysdk.base.framework.BaseWrapper
import com.android.ttcjpaysdk.base.ui.data.CJPayPayInfo
import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy

import jaldalix.plugin.union.R

open class VerifyDiscountBaseWrapper(val contentView: View?, val payInfo: CJPayPayInfo?) :
	BaseWrapper(contentView) {

	companion object {
		@JvmField
		var changeQuickRedirect: ChangeQuickRedirect? = null;
	}

	/**
	 * Each of these is null when contentView is null or lacks the matching id.
	 */
	val discountRoot: View?
	val discountRooNew: RelativeLayout?
	val discountRooOld: RelativeLayout?
	private val mDiscount: TextView?

	init {
		discountRoot =
			contentView?.findViewById(R.id.cj_pay_view_verify_discount_layout)
		discountRooNew =
			contentView?.findViewById(R.id.cj_pay_verify_discount_new)
		discountRooOld =
			contentView?.findViewById(R.id.cj_pay_verify_discount_old)
		mDiscount = contentView?.findViewById(R.id.cj_pay_verify_discount_desc)
	}

	fun setRootViewVisibility(visibility: Int) {
		if (PatchProxy.proxy(
				arrayOf<Any?>(visibility),
				this,
				changeQuickRedirect,
				false,
				"4db0d7268a70b0749630ac02fbb14cbc"
			) != null
		) {
			return
		}
		discountRoot?.visibility = visibility
	}

	/**
	 * The TextView textSize setter reads size in scaled pixels; a null description view makes this
	 * a no-op.
	 */
	fun setDiscountTextSize(size: Float) {
		if (PatchProxy.proxy(
				arrayOf<Any?>(size),
				this,
				changeQuickRedirect,
				false,
				"537b68fff4828a53b189404dbe6c69fd"
			) != null
		) {
			return
		}
		mDiscount?.textSize = size
	}

	open fun setGuideDiscountInfo(isChecked: Boolean) {}

	/**
	 * Beyond the patch check, this default body has no effect.
	 */
	open fun updateDiscount(discount: String, amount: String) {
		if (PatchProxy.proxy(
				arrayOf<Any?>(discount, amount),
				this,
				changeQuickRedirect,
				false,
				"db0f21fbb70f37ba7c6810f8f56052ad"
			) != null
		) {
			return
		}
	}
}
