/*
 * Runs the optional no-password guide shown before payment verification. It shows either a
 * checkbox row or a switch row, chosen by an A/B experiment value. It sets the checked state, the
 * confirm button's label and the button's visibility from the params' one-step guide info, and
 * builds a sentence with tappable agreement names. The init block runs the setup once. Later
 * clicks on the chosen control update the button label and notify OnPreOnPwdGuidListener, while
 * taps on an agreement name open an agreement page. Every style-dependent accessor re-reads the
 * experiment value, so the views it resolves stay consistent only while that value does not
 * change.
 */
package com.android.ttcjpaysdk.thirdparty.verify.view.wrapper

import com.android.ttcjpaysdk.thirdparty.verify.view.*
import android.content.Context
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.TextUtils
import android.text.method.LinkMovementMethod
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import com.android.ttcjpaysdk.base.framework.BaseWrapper
import com.android.ttcjpaysdk.base.ktextension.dip2px
import com.android.ttcjpaysdk.base.ktextension.setDebouncingOnClickListener
import com.android.ttcjpaysdk.base.service.CJPayServiceManager
import com.android.ttcjpaysdk.base.service.ICJPayAgreementService
import com.android.ttcjpaysdk.base.settings.abtest.CJPayABExperimentKeys
import com.android.ttcjpaysdk.base.theme.widget.CJPayCircleCheckBox
import com.android.ttcjpaysdk.base.theme.widget.CJPayCustomButton
import com.android.ttcjpaysdk.base.theme.widget.CJPaySwitch
import com.android.ttcjpaysdk.base.theme.widget.NoLineColorSpan
import com.android.ttcjpaysdk.thirdparty.verify.view.VerifyPasswordFragment
import com.volcengine.zeus.transform.ZeusTransformUtils

import jaldalix.android.support.v4.content.ContextCompat
import jaldalix.plugin.union.R

import kotlin.ranges.IntRange

/**
 * height is a dp value; it is converted to pixels only when an agreement page is opened.
 */
class GuidePreNoPwdWrapper(contentView: View?, params: VerifyPasswordFragment.GetParams?,
                           val height: Int) : BaseWrapper(contentView) {
    /**
     * Member functions read this wrapped property; only the init block sees the raw constructor
     * argument under the same name.
     */
    val params: VerifyPasswordFragment.GetParams? = ZeusTransformUtils.wrapperContextForParams(params, VerifyPasswordFragment.GetParams::class.java, "jaldalix.plugin.union") as VerifyPasswordFragment.GetParams?

    private val mRootLayout: LinearLayout? = contentView?.let { ZeusTransformUtils.preCheckCast(it.findViewById<View>(ZeusTransformUtils.mapRes(R.id.no_pwd_guide_root_layout, "id", "no_pwd_guide_root_layout")), LinearLayout::class.java, "jaldalix.plugin.union") }
    /**
     * Every view lookup is nullable: a null contentView or a missing id leaves the field null, and
     * each later use goes through a safe call, so that view is skipped.
     */
    private val mCustomButton: CJPayCustomButton? = contentView?.let { ZeusTransformUtils.preCheckCast(it.findViewById<View>(ZeusTransformUtils.mapRes(R.id.tv_next_open_and_pay, "id", "tv_next_open_and_pay")), CJPayCustomButton::class.java, "jaldalix.plugin.union") }
    private val mCJPayCheckBox: CJPayCircleCheckBox? = contentView?.let { ZeusTransformUtils.preCheckCast(it.findViewById<View>(ZeusTransformUtils.mapRes(R.id.no_pwd_guide_checkbox, "id", "no_pwd_guide_checkbox")), CJPayCircleCheckBox::class.java, "jaldalix.plugin.union") }
    private val mCheckBoxText: TextView? = contentView?.let { ZeusTransformUtils.preCheckCast(it.findViewById<View>(ZeusTransformUtils.mapRes(R.id.no_pwd_guide_text_agreement_checkbox, "id", "no_pwd_guide_text_agreement_checkbox")), TextView::class.java, "jaldalix.plugin.union") }
    private val mCheckBoxLayout: LinearLayout? = contentView?.let { ZeusTransformUtils.preCheckCast(it.findViewById<View>(ZeusTransformUtils.mapRes(R.id.no_pwd_agreement_guide_layout_checkbox, "id", "no_pwd_agreement_guide_layout_checkbox")), LinearLayout::class.java, "jaldalix.plugin.union") }

    private val mCJPaySwitch: CJPaySwitch? = contentView?.let { ZeusTransformUtils.preCheckCast(it.findViewById<View>(ZeusTransformUtils.mapRes(R.id.no_pwd_guide_switch, "id", "no_pwd_guide_switch")), CJPaySwitch::class.java, "jaldalix.plugin.union") }
    private val mSwitchText: TextView? = contentView?.let { ZeusTransformUtils.preCheckCast(it.findViewById<View>(ZeusTransformUtils.mapRes(R.id.no_pwd_guide_text_agreement_switch, "id", "no_pwd_guide_text_agreement_switch")), TextView::class.java, "jaldalix.plugin.union") }
    private val mSwitchLayout: RelativeLayout? = contentView?.let { ZeusTransformUtils.preCheckCast(it.findViewById<View>(ZeusTransformUtils.mapRes(R.id.no_pwd_agreement_guide_layout_switch, "id", "no_pwd_agreement_guide_layout_switch")), RelativeLayout::class.java, "jaldalix.plugin.union") }

    /**
     * Assigned after construction, so the init block's initial checked state is never reported
     * through onCheckBox.
     */
    var onPreOnPwdGuidListener: OnPreOnPwdGuidListener? = null
        set(value) {
            field = ZeusTransformUtils.wrapperContextForParams(value, OnPreOnPwdGuidListener::class.java, "jaldalix.plugin.union") as OnPreOnPwdGuidListener?
        }

    /**
     * The value "0" selects the checkbox style; any other value, including null, selects the
     * switch.
     */
    private val isCheckBoxStyle: Boolean
        get() = "0" == ZeusTransformUtils.preCheckCast(CJPayABExperimentKeys.getInpayNoPwdGuide().value(), String::class.java, "jaldalix.plugin.union")

    /**
     * Order matters: the view fields above are already set, setAgreements may hide the whole root,
     * and the checked state is applied last. isChecked, text and button are declared below but are
     * computed properties without backing fields, so they are usable here.
     */
    init {
        setSelectStyle()
        setListener()
        setBtnText()
        setAgreements()
        setCheckBoxStyle(true)
        // Inside init, params is the constructor argument. The control starts checked only when
        // is_checked is exactly true.
        run { isChecked = params != null && params?.getOneStepGuideInfo()?.is_checked == true }
    }

    fun getGuideButton(): CJPayCustomButton? = mCustomButton

    /**
     * Reveals only the layout for the current style and leaves the other layout's visibility
     * untouched.
     */
    private fun setSelectStyle() {
        if (isCheckBoxStyle) {
            mCheckBoxLayout?.visibility = View.VISIBLE
        } else {
            mSwitchLayout?.visibility = View.VISIBLE
        }
    }

    private fun setListener() {
        button?.setDebouncingOnClickListener {
            // Only the checkbox is toggled here; for the switch, the handler reads whatever state
            // the switch holds when the click is delivered.
            if (ZeusTransformUtils.instanceOf(button, CJPayCircleCheckBox::class.java)) {
                isChecked = !isChecked
            }
            // The listener receives the state after any toggle above.
            onPreOnPwdGuidListener?.onCheckBox(isChecked)
            this@GuidePreNoPwdWrapper.params?.let {
                // The label changes only when the guide shows the button. Checked uses the server
                // button_text as is, and unchecked falls back to the confirm-payment string.
                if (it.getOneStepGuideInfo()?.is_show_button == true) {
                    if (isChecked) {
                        mCustomButton?.text = ZeusTransformUtils.preCheckCast(it.getOneStepGuideInfo()?.button_text, CharSequence::class.java, "jaldalix.plugin.union")
                    } else {
                        mCustomButton?.text = ZeusTransformUtils.preCheckCast(
                                ZeusTransformUtils.preCheckCast(ZeusTransformUtils.wrapperContext(context, "jaldalix.plugin.union"), Context::class.java, "jaldalix.plugin.union")?.let { ZeusTransformUtils.getResources(it, "jaldalix.plugin.union")}?.getString(ZeusTransformUtils.mapRes(R.string.cj_pay_confirm_payment, "string", "cj_pay_confirm_payment")), CharSequence::class.java, "jaldalix.plugin.union")
                    }
                }
            }
        }
    }

    /**
     * A missing view reads as false. The private setter is written only by init and the click
     * handler.
     */
    var isChecked: Boolean
        get() = if (isCheckBoxStyle) mCJPayCheckBox?.checkBox?.isChecked
                ?: false else mCJPaySwitch?.isChecked ?: false
        private set(isChecked) {
            if (isCheckBoxStyle) {
                mCJPayCheckBox?.setChecked(isChecked)
            } else {
                mCJPaySwitch?.setChecked(isChecked)
            }
        }

    /**
     * Both flags get the same value; init calls this with true twice, once directly and once
     * inside setAgreements.
     */
    fun setCheckBoxStyle(isUseIESNewStyle: Boolean) {
        mCJPayCheckBox?.setWithCircleWhenUnchecked(isUseIESNewStyle)
        mCJPayCheckBox?.setIESNewStyle(isUseIESNewStyle)
    }

    private val text: TextView?
        get() = if (isCheckBoxStyle) mCheckBoxText else mSwitchText

    private val button: View?
        get() = if (isCheckBoxStyle) ZeusTransformUtils.preCheckCast(mCJPayCheckBox, View::class.java, "jaldalix.plugin.union") else ZeusTransformUtils.preCheckCast(mCJPaySwitch, View::class.java, "jaldalix.plugin.union")

    /**
     * Label rule: if is_checked is true and button_text is empty, the open-and-confirm string is
     * used; if is_checked is true and button_text is non-empty, that text is used; otherwise the
     * confirm-payment string is used. Unlike the click handler, this runs whether or not
     * is_show_button is set.
     */
    private fun setBtnText() {
        mCustomButton?.text = ZeusTransformUtils.preCheckCast(if (this.params != null && this.params?.getOneStepGuideInfo() != null && this.params?.getOneStepGuideInfo()?.is_checked == true) {
            if (TextUtils.isEmpty(ZeusTransformUtils.preCheckCast(params?.getOneStepGuideInfo()?.button_text, CharSequence::class.java, "jaldalix.plugin.union"))) {
                ZeusTransformUtils.preCheckCast(ZeusTransformUtils.wrapperContext(context, "jaldalix.plugin.union"), Context::class.java, "jaldalix.plugin.union")?.let { ZeusTransformUtils.getResources(it, "jaldalix.plugin.union") }?.getString(ZeusTransformUtils.mapRes(R.string.cj_pay_open_and_confirm_in_payment, "string", "cj_pay_open_and_confirm_in_payment"))
            } else {
                params?.getOneStepGuideInfo()?.button_text
            }
        } else {
            ZeusTransformUtils.preCheckCast(ZeusTransformUtils.wrapperContext(context, "jaldalix.plugin.union"), Context::class.java, "jaldalix.plugin.union")?.let { ZeusTransformUtils.getResources(it, "jaldalix.plugin.union") }?.getString(ZeusTransformUtils.mapRes(R.string.cj_pay_confirm_payment, "string", "cj_pay_confirm_payment"))
        }, CharSequence::class.java, "jaldalix.plugin.union") }

    private fun setAgreements() {
        // Without guide info, nothing here changes; with need_guide false or null, the entire
        // guide root is hidden.
        if (this.params?.getOneStepGuideInfo() == null) return
        if (this.params?.getOneStepGuideInfo()?.need_guide != true) {
            mRootLayout?.visibility = View.GONE
            return
        }

        setCheckBoxStyle(true)

        if (params?.getOneStepGuideInfo()?.is_show_button == true) {
            mCustomButton?.visibility = View.VISIBLE
            // The button is shown but starts disabled; nothing in this wrapper enables it.
            mCustomButton?.isEnabled = false
        } else {
            mCustomButton?.visibility = View.GONE
        }
        // This early return is reached only if the guide info became null after the checks above.
        val oneStepGuideInfo = params?.getOneStepGuideInfo() ?: return

        // 设置协议文本信息
        val preText = oneStepGuideInfo.guide_message + " "
        // Example: guide_message "Agree" gives preText "Agree " and a starting offset of 6.
        var curLen = preText.length // 当前协议所在位置
        val builder = SpannableStringBuilder(ZeusTransformUtils.preCheckCast(preText, CharSequence::class.java, "jaldalix.plugin.union"))

        val jsonObject = oneStepGuideInfo.protocol_group_names
        if (jsonObject != null) {
            // Each key becomes one clickable name, in the JSONObject's iteration order.
            val keys = jsonObject.keys()
            while (keys.hasNext()) {
                val protocolGroupName = ZeusTransformUtils.preCheckCast(keys.next(), String::class.java, "jaldalix.plugin.union")
                // optString yields an empty label for a missing value, which produces a
                // zero-length span.
                val groupLabel = jsonObject.optString(protocolGroupName)
                builder.append(ZeusTransformUtils.preCheckCast(groupLabel, CharSequence::class.java, "jaldalix.plugin.union"))
                val agreementSpan = object : NoLineColorSpan() {
                    override fun doClick(v: View) {
                        // The service is looked up on every tap. If none is registered, no page
                        // opens, but onAgreementClicked still fires.
                        val service = ZeusTransformUtils.preCheckCast(CJPayServiceManager.getInstance().getIService(ICJPayAgreementService::class.java), ICJPayAgreementService::class.java, "jaldalix.plugin.union") as ICJPayAgreementService?
                        service?.startCJPayAgreementActivityWithHeight(
                                ZeusTransformUtils.preCheckCast(ZeusTransformUtils.wrapperContext(context, "jaldalix.plugin.union"), Context::class.java, "jaldalix.plugin.union"),
                                oneStepGuideInfo.getProtocolJsonListByGroup(protocolGroupName),
                                height.toFloat().dip2px(ZeusTransformUtils.preCheckCast(ZeusTransformUtils.wrapperContext(context, "jaldalix.plugin.union"), Context::class.java, "jaldalix.plugin.union"))
                                , false, false, null)

                        // Fires after the agreement page has been requested, for every tap on any
                        // group name.
                        onPreOnPwdGuidListener?.onAgreementClicked()
                    }
                }

                // Covers exactly the name just appended, from curLen to curLen + groupLabel.length.
                // EXCLUSIVE_EXCLUSIVE keeps the following "、" out of the clickable range.
                builder.setSpan(agreementSpan, curLen, curLen + groupLabel.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
                builder.append(ZeusTransformUtils.preCheckCast("、", CharSequence::class.java, "jaldalix.plugin.union"))
                // Example: the label "Terms" at offset 6 gets span [6, 11), the "、" goes at 11,
                // and curLen becomes 12 for the next name.
                curLen += groupLabel.length + 1
            }
        }

        // 设置协议信息
        text?.movementMethod = LinkMovementMethod.getInstance()
        // LinkMovementMethod is what routes taps on the spans to doClick; the highlight color
        // comes from the cj_pay_color_trans resource instead of the default.
        text?.highlightColor = ContextCompat.getColor(ZeusTransformUtils.preCheckCast(ZeusTransformUtils.wrapperContext(context, "jaldalix.plugin.union"), Context::class.java, "jaldalix.plugin.union"), ZeusTransformUtils.mapRes(R.color.cj_pay_color_trans, "color", "cj_pay_color_trans"))
        // IntRange is inclusive, so the last character is dropped: the trailing "、" when groups
        // exist, otherwise the space from preText. Example: "Agree Terms、" (length 12) becomes
        // indices 0..10, which gives "Agree Terms".
        text?.text = (ZeusTransformUtils.preCheckCast(builder, CharSequence::class.java, "jaldalix.plugin.union") as CharSequence).subSequence(IntRange(0, builder.length - 2))
    }

    /**
     * Replaces the button's layout params with a 44dp height and 20dp left and right margins;
     * bottomMargin is applied unchanged as pixels.
     */
    fun setConfirmButtonBottom(bottomMargin: Int) {
        val layoutParams = LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 44f.dip2px(ZeusTransformUtils.preCheckCast(ZeusTransformUtils.wrapperContext(context, "jaldalix.plugin.union"), Context::class.java, "jaldalix.plugin.union")))
        layoutParams.setMargins(20f.dip2px(ZeusTransformUtils.preCheckCast(ZeusTransformUtils.wrapperContext(context, "jaldalix.plugin.union"), Context::class.java, "jaldalix.plugin.union")), 0, 20f.dip2px(ZeusTransformUtils.preCheckCast(ZeusTransformUtils.wrapperContext(context, "jaldalix.plugin.union"), Context::class.java, "jaldalix.plugin.union")), bottomMargin)
        mCustomButton?.layoutParams = ZeusTransformUtils.preCheckCast(layoutParams, ViewGroup.LayoutParams::class.java, "jaldalix.plugin.union")
    }

    /**
     * Gives the style-matching agreement row full width, wrap-content height and only a bottom
     * margin, replacing its previous params.
     */
    fun setAgreementBottom(bottomMargin: Int) {
        val layoutParams = LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        layoutParams.setMargins(0, 0, 0, bottomMargin)
        if (isCheckBoxStyle) {
            mCheckBoxLayout?.layoutParams = ZeusTransformUtils.preCheckCast(layoutParams, ViewGroup.LayoutParams::class.java, "jaldalix.plugin.union")
        } else {
            mSwitchLayout?.layoutParams = ZeusTransformUtils.preCheckCast(layoutParams, ViewGroup.LayoutParams::class.java, "jaldalix.plugin.union")
        }
    }

    /**
     * Callback for the embedding screen: onCheckBox fires after each click on the checkbox or
     * switch, and onAgreementClicked fires after each agreement-name tap.
     */
    interface OnPreOnPwdGuidListener {
        fun onCheckBox(isCheck: Boolean)
        fun onAgreementClicked()
    }
}
