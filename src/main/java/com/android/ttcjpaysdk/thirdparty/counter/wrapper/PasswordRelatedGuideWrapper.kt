package com.android.ttcjpaysdk.thirdparty.counter.wrapper

import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import com.android.ttcjpaysdk.base.utils.CJPayBasicUtils
import com.android.ttcjpaysdk.base.utils.CJPayFakeBoldUtils
import com.android.ttcjpaysdk.thirdparty.counter.data.CJPayCounterTradeQueryResponseBean

import jaldalix.plugin.union.R

/**
 * The password-free guides' page (cj_pay_fragment_password_related_guide_layout): the base guide's title bar and
 * button, the guide's title, the key icon of the plain style, the agreements (over the button, or below it in the
 * newer styles) and the bubble over the button. Each guide fills it from the trade query in initViews.
 */
abstract class PasswordRelatedGuideWrapper(view: View) : BaseGuideWrapper(view) {

    val tvTitle: TextView = view.findViewById(R.id.pwd_related_guide_title)
    val ivKeyIcon: ImageView = view.findViewById(R.id.pwd_related_guide_key_icon)
    val tvGuideAgreement: TextView = view.findViewById(R.id.pwd_related_guide_agreement)
    val tvGuideAgreementBelow: TextView = view.findViewById(R.id.pwd_related_guide_agreement_below)
    val subGuideRl: RelativeLayout = view.findViewById(R.id.sub_guide_rl)
    val bubbleLabelLayout: LinearLayout = view.findViewById(R.id.bubble_label_layout)
    val bubbleLabel: TextView = view.findViewById(R.id.bubble_label)

    abstract fun initViews(responseBean: CJPayCounterTradeQueryResponseBean?)

    /** The title's colour, weight and size and the button's height; the key icon shows in the plain style only. */
    fun setCommon(isPictureStyle: Boolean) {
        tvTitle.setTextColor(getTitleColor())
        tvTitle.textSize = getTitleSize()
        if (isTitleBold()) {
            CJPayFakeBoldUtils.fakeBold(tvTitle)
        }
        btnLayout.layoutParams.height = getBtnHeight()
        ivKeyIcon.visibility = if (isPictureStyle) View.GONE else View.VISIBLE
    }

    open fun getTitleColor(): Int {
        return context.resources.getColor(R.color.cj_pay_color_black_161823)
    }

    open fun isTitleBold(): Boolean {
        return true
    }

    open fun getTitleSize(): Float {
        return 20f
    }

    open fun getBtnHeight(): Int {
        return CJPayBasicUtils.dipToPX(context, 48f)
    }
}
