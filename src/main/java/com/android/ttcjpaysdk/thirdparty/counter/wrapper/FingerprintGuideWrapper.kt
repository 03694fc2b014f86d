/*
 * Sets up a fingerprint-payment guide screen on the shared guide layout, filling its texts from
 * optional result-guide parameters. Construction runs initViews once: it passes button labels and
 * styling to the inherited initBaseViews, then sizes and places the fingerprint icon and sets the
 * tip texts. With null parameters, the views are left as the base class set them.
 */
package com.android.ttcjpaysdk.thirdparty.counter.wrapper

import android.util.TypedValue
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView

import com.android.ttcjpaysdk.base.theme.widget.CJPayFingerPrintIconView
import com.android.ttcjpaysdk.base.utils.CJPayBasicUtils
import com.android.ttcjpaysdk.thirdparty.counter.fragment.CJPayFingerprintGuideFragment
import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy

import jaldalix.plugin.union.R

class FingerprintGuideWrapper(root: View, val guideParams: CJPayFingerprintGuideFragment.ResultGuideParams?) : BaseGuideWrapper(root) {

    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }

    private val tvGuideTips = root.findViewById<TextView>(R.id.tv_guide_tips)
    private val fingerprintIcon = root.findViewById<CJPayFingerPrintIconView>(R.id.finger_print_icon)

    /**
     * This block must stay below the findViewById properties, because Kotlin runs initializers in
     * declaration order; moving it up would let initViews read unset views.
     */
    init {
        initViews()
    }

    fun initViews() {
        // A non-null PatchProxy result makes initViews skip all view setup.
        if (PatchProxy.proxy(arrayOf(), this, changeQuickRedirect, false, "50f1934f4655ed0083e1e69c19f3edaa") != null) {
            return
        }
        val params = guideParams ?: return
        val confirmBtnDesc = params.confirmBtnDesc
        // A null or empty cancel label falls back to the string resource.
        val cancelBtnDesc: String = if (params.cancelBtnDesc.isNullOrEmpty()) {
            context.resources.getString(R.string.cj_pay_fingerprint_open_guide_cancel)
        } else {
            params.cancelBtnDesc
        }
        initBaseViews(confirmBtnDesc,
                null,
                false,
                cancelBtnDesc,
                true,
                true,
                R.color.cj_pay_color_blue_04498D,
                16f,
                context.resources.getString(R.string.cj_pay_dy_pay),
                null,
                true)

        fingerprintIcon.updateViewAttributes(
                true,
                CJPayBasicUtils.dipToPX(context, 88f),
                CJPayBasicUtils.dipToPX(context, 54f)
        )

        // The cast needs the icon's parent to be a LinearLayout, or it throws.
        with(fingerprintIcon.layoutParams as LinearLayout.LayoutParams) {
            setMargins(0, CJPayBasicUtils.dipToPX(context, 60f), 0, 0)
        }

        fingerprintIcon.visibility = View.VISIBLE
        tvGuideTips.text = params.guideDesc
        tvGuideTips.setTextSize(TypedValue.COMPLEX_UNIT_SP, 22f)

        setSecurityTips(guideParams?.subGuideDesc, CJPayBasicUtils.dipToPX(context, 7f))
    }
}
