/*
 * Fills a password-related guide view from a trade query response, using only its nopwd_guide_info
 * block, so a null response or block leaves every view untouched. The inherited initBaseViews and
 * setAgreements are called first, then the title and a subtitle taken from the first
 * sub_guide_desc entry are set. Every resource and context is resolved through ZeusTransformUtils
 * with the plugin package name. The subtitle is made visible only when that first entry has
 * non-empty text; otherwise its visibility stays as the layout left it.
 */
package com.android.ttcjpaysdk.thirdparty.counter.wrapper

import android.content.Context
import android.graphics.Rect
import android.text.TextUtils
import android.view.View
import android.widget.TextView

import com.android.ttcjpaysdk.base.utils.CJPayBasicUtils
import com.android.ttcjpaysdk.thirdparty.counter.data.CJPayCounterTradeQueryResponseBean
import com.volcengine.zeus.transform.ZeusTransformUtils

import jaldalix.plugin.union.R

class AmountUpgradeGuideWrapper(view: View) : PasswordRelatedGuideWrapper(view) {

    /**
     * Looked up once at construction from the given view and cast to TextView, so the layout must
     * hold pwd_related_guide_sub_title as a TextView.
     */
    private val tvSubTitle: TextView = ZeusTransformUtils.preCheckCast(view.findViewById<View>(ZeusTransformUtils.mapRes(R.id.pwd_related_guide_sub_title, "id", "pwd_related_guide_sub_title")), TextView::class.java, "jaldalix.plugin.union") as TextView

    override fun initViews(responseBean: CJPayCounterTradeQueryResponseBean?) {
        responseBean?.nopwd_guide_info?.let {
            // Three arguments are strings read from the plugin resources: the skip label, and the
            // payment and success texts. The remaining flags, the colour and the 16F size are
            // fixed values.
            initBaseViews(it.button_text, null, false, ZeusTransformUtils.getResources(ZeusTransformUtils.preCheckCast(ZeusTransformUtils.wrapperContext(this.context, "jaldalix.plugin.union"), Context::class.java, "jaldalix.plugin.union") as Context, "jaldalix.plugin.union").getString(ZeusTransformUtils.mapRes(R.string.cj_pay_password_free_skip, "string", "cj_pay_password_free_skip")), true, false, ZeusTransformUtils.mapRes(R.color.cj_pay_color_gray_161823_opacity_75, "color", "cj_pay_color_gray_161823_opacity_75"), 16F, ZeusTransformUtils.getResources(ZeusTransformUtils.preCheckCast(ZeusTransformUtils.wrapperContext(this.context, "jaldalix.plugin.union"), Context::class.java, "jaldalix.plugin.union") as Context, "jaldalix.plugin.union").getString(ZeusTransformUtils.mapRes(R.string.cj_pay_payment, "string", "cj_pay_payment")), ZeusTransformUtils.getResources(ZeusTransformUtils.preCheckCast(ZeusTransformUtils.wrapperContext(this.context, "jaldalix.plugin.union"), Context::class.java, "jaldalix.plugin.union") as Context, "jaldalix.plugin.union").getString(ZeusTransformUtils.mapRes(R.string.cj_pay_succeed, "string", "cj_pay_succeed")), false)
            setCommon(false)
            // The Rect is left 16dp, top 12dp, right 16dp, bottom 16dp, each converted to pixels
            // for this context; agreement text uses size 12F.
            setAgreements(tvGuideAgreement, it.protocol_group_names, it.guide_message, it.protocol_list, 12F, Rect(CJPayBasicUtils.dipToPX(ZeusTransformUtils.preCheckCast(ZeusTransformUtils.wrapperContext(this.context, "jaldalix.plugin.union"), Context::class.java, "jaldalix.plugin.union") as Context, 16F), CJPayBasicUtils.dipToPX(ZeusTransformUtils.preCheckCast(ZeusTransformUtils.wrapperContext(this.context, "jaldalix.plugin.union"), Context::class.java, "jaldalix.plugin.union") as Context, 12F), CJPayBasicUtils.dipToPX(ZeusTransformUtils.preCheckCast(ZeusTransformUtils.wrapperContext(this.context, "jaldalix.plugin.union"), Context::class.java, "jaldalix.plugin.union") as Context, 16F), CJPayBasicUtils.dipToPX(ZeusTransformUtils.preCheckCast(ZeusTransformUtils.wrapperContext(this.context, "jaldalix.plugin.union"), Context::class.java, "jaldalix.plugin.union") as Context, 16F)))
            tvTitle.text = it.title
            // The "UpQuotaV2" style shows a smaller, lighter subtitle
            if (TextUtils.equals(it.guide_style, "UpQuotaV2")) {
                // The size check guards the [0] index; only the first entry is ever shown, and any
                // later entries are ignored.
                if (it.sub_guide_desc.size > 0 && !it.sub_guide_desc[0].desc.isNullOrEmpty()) {
                    tvSubTitle.textSize = 14F
                    tvSubTitle.setTextColor(ZeusTransformUtils.getResources(ZeusTransformUtils.preCheckCast(ZeusTransformUtils.wrapperContext(this.context, "jaldalix.plugin.union"), Context::class.java, "jaldalix.plugin.union") as Context, "jaldalix.plugin.union").getColor(ZeusTransformUtils.mapRes(R.color.cj_pay_color_gray_161823_opacity_50, "color", "cj_pay_color_gray_161823_opacity_50")))
                    // Here filterAndBold gets an explicit false third argument and a different
                    // highlight colour than the other branch.
                    tvSubTitle.text = filterAndBold(it.sub_guide_desc[0].desc, ZeusTransformUtils.mapRes(R.color.cj_pay_color_gray_505158_20, "color", "cj_pay_color_gray_505158_20"), false)
                    tvSubTitle.visibility = View.VISIBLE
                }
            } else {
                // Other styles change only the subtitle text, keeping the layout's size and
                // colour. filterAndBold is called with two arguments, so its third parameter takes
                // its default.
                if (it.sub_guide_desc.size > 0 && !it.sub_guide_desc[0].desc.isNullOrEmpty()) {
                    tvSubTitle.text = filterAndBold(it.sub_guide_desc[0].desc, ZeusTransformUtils.mapRes(R.color.cj_pay_color_gray_161823_opacity_75, "color", "cj_pay_color_gray_161823_opacity_75"))
                    tvSubTitle.visibility = View.VISIBLE
                }
            }
        }
    }
}
