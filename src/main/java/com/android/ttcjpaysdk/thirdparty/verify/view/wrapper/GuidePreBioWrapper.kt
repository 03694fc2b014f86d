/*
 * Drives the biometric-guide block on the password verification screen. It shows either a checkbox
 * row or a switch row, plus an optional pay button, all configured from the pre-bio guide info in
 * the params. The constructor reads that info once: it fixes the style, seeds the checked state,
 * picks the button and guide texts with resource fallbacks, lays out the views and attaches the
 * one listener that matches the style. After that, each toggle reports to the registered callback
 * and swaps the button text between the configured text and the plain confirm text.
 */
package com.android.ttcjpaysdk.thirdparty.verify.view.wrapper

import android.text.TextUtils
import android.view.View
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import com.android.ttcjpaysdk.base.framework.BaseWrapper
import com.android.ttcjpaysdk.base.ktextension.dip2px
import com.android.ttcjpaysdk.base.ktextension.setDebouncingOnClickListener
import com.android.ttcjpaysdk.base.theme.widget.CJPayCircleCheckBox
import com.android.ttcjpaysdk.base.theme.widget.CJPayCustomButton
import com.android.ttcjpaysdk.base.theme.widget.CJPaySwitch
import com.android.ttcjpaysdk.thirdparty.verify.view.VerifyPasswordFragment
import jaldalix.plugin.union.R

/**
 * Every view is looked up with a nullable find, so a view missing from contentView is skipped
 * silently rather than failing.
 */
class GuidePreBioWrapper(contentView: View?, params: VerifyPasswordFragment.GetParams?) : BaseWrapper(contentView) {

    companion object {

        /** 引导样式类型：CHECKBOX_TYPE = 0，SWITCH_TYPE = 1 */
        const val CHECKBOX_TYPE = 0
        /**
         * These are the only two values setStyleType ever stores in type; every style branch
         * compares against them.
         */
        const val SWITCH_TYPE = 1

    }

    /** CheckBox样式布局中的引导文本 */
    private val tvCheckBoxGuide: TextView? = contentView?.findViewById(R.id.tv_checkbox_guide)

    /** Switch样式布局中的引导文本 */
    private val tvSwitchGuide: TextView? = contentView?.findViewById(R.id.tv_switch_guide)

    /**
     * CheckBox样式布局中的CheckBox
     */
    private val checkBoxGuide: CJPayCircleCheckBox? = contentView?.findViewById(R.id.checkbox_guide)

    /**
     * Switch样式布局中的Switch
     */
    private val switchGuide: CJPaySwitch? = contentView?.findViewById(R.id.switch_guide)

    /** CheckBox样式引导布局 */
    private val rlCheckBoxGuideView: RelativeLayout? = contentView?.findViewById(R.id.guide_checkbox_layout)

    /** Switch样式引导布局 */
    private val rlSwitchGuideView: RelativeLayout? = contentView?.findViewById(R.id.guide_switch_layout)

    /** 含引导样式的支付按钮 */
    private val customButtonGuide: CJPayCustomButton? = contentView?.findViewById(R.id.btn_open_and_confirm_pay)

    /** 引导选中状态变化时的事件回调 */
    private var onGuideCheckClickListener: OnGuideCheckClickListener? = null

    /** 类型（0为CheckBox样式，1为Switch样式） */
    private var type = 0

    /**
     * 是否含按钮样式
     */
    private var isShowBtn = false

    private val params: VerifyPasswordFragment.GetParams? = params

    fun getParams(): VerifyPasswordFragment.GetParams? {
        return this.params
    }

    /** 引导选中状态变化回调 */
    interface OnGuideCheckClickListener {
        /**
         * Only user toggles reach this, since the wrapper sets the initial state in init before
         * any listener exists.
         */
        fun onCheckStatusChanged(isCheck: Boolean)
    }


    init {
        // Missing guide info means no button is shown.
        isShowBtn = params?.getPreBioGuideInfo()?.is_show_button ?: false
        // The button starts disabled, and no code in this class enables it; callers reach the
        // button through getButton.
        customButtonGuide?.setEnabled(false)
        setCheckBoxStyle()
        // The style must be resolved first, because setChecked, initViews and setListener all
        // branch on type.
        val styleType = params?.getPreBioGuideInfo()?.style
        setStyleType(styleType)
        // If choose is absent, the guide starts checked.
        val initCheck = params?.getPreBioGuideInfo()?.choose ?: true
        setChecked(initCheck)
        if (isShowBtn) {
            // The top margin is 12dp and the bottom margin is 0, applied only when the button is
            // shown.
            setConfirmButtonMargins(dip2px(12f, context), dip2px(0f, context))
        }

        /** 取到支付按钮的文案 */
        val btnText = if (isShowBtn) {
            val btnDesc = params?.getPreBioGuideInfo()?.btn_desc

            // A null or empty btn_desc falls back to the default open-and-pay string. Without a
            // button the text is "", which is harmless because the button is hidden.
            if (!TextUtils.isEmpty(btnDesc)) {
                params?.getPreBioGuideInfo()?.btn_desc
            } else {
                //默认值
                context?.resources?.getString(R.string.cj_pay_open_and_confirm_payment)
            }
        } else {
            ""
        }

        /**
         * 取到引导文本的文案
         */
        val guideText = if (!TextUtils.isEmpty(params?.getPreBioGuideInfo()?.title)) {
            params?.getPreBioGuideInfo()?.title
        } else {
            //默认值
            context?.resources?.getString(R.string.cj_pay_fingerprint_guide_agreement_title)
        }
        // initViews reads the checked state set above to pick the first button text, so setChecked
        // must run before it.
        initViews(btnText, guideText)

        /**
         * 绑定引导的点击事件
         */
        setListener(btnText)
    }



    /** CheckBox样式的点击事件绑定 */
    private fun setCheckBoxListener(btnText: String?) {
        // The click flips the state by hand, then reads the result back from the inner checkBox,
        // so the callback and the text both see the new value.
        checkBoxGuide?.setDebouncingOnClickListener {
            /** CheckBox 选中与取消选中 */
            checkBoxGuide.setChecked(!checkBoxGuide.checkBox.isChecked)
            onGuideCheckClickListener?.onCheckStatusChanged(
                isCheck = checkBoxGuide.checkBox.isChecked
            )
            // For example, with a button and btn_desc set, checking shows btn_desc and unchecking
            // shows the generic confirm-payment string.
            if (isShowBtn) {
                customButtonGuide?.text = if (checkBoxGuide.checkBox.isChecked) {
                    btnText
                } else {
                    context?.resources?.getString(R.string.cj_pay_confirm_payment)
                }
            } else {
                /** 无按钮样式时隐藏支付按钮 */
                customButtonGuide?.visibility = View.GONE
            }
        }
    }

    /** Switch样式的选中状态变化绑定 */
    private fun setSwitchListener(btnText: String?) {
        // The switch reports changes through its own change listener rather than a debounced
        // click. The text check reads switchGuide.isChecked, which holds the same value as the
        // lambda's isChecked.
        switchGuide?.setOnCheckedChangeListener { _, isChecked ->
            onGuideCheckClickListener?.onCheckStatusChanged(isChecked)
            if (isShowBtn) {
                customButtonGuide?.text = if (switchGuide.isChecked) {
                    btnText
                } else {
                    context?.resources?.getString(R.string.cj_pay_confirm_payment)
                }
            } else {
                customButtonGuide?.visibility = View.GONE
            }
        }
    }

    /**
     * 按样式类型绑定点击事件
     */
    private fun setListener(btnText: String?) {
        // Unknown values fall back to the checkbox listener, though setStyleType only ever stores
        // 0 or 1.
        when (type) {
            SWITCH_TYPE -> {
                //Switch样式
                setSwitchListener(btnText)
            }
            CHECKBOX_TYPE -> {
                //CHECKBOX样式
                setCheckBoxListener(btnText)
            }
            else -> {
                setCheckBoxListener(btnText)
            }
        }
    }

    /**
     * Shows the checkbox row and hides the switch row, so exactly one style is visible. The button
     * text then follows the checked state already set in init.
     */
    private fun initCheckBoxViews(btnText: String?, guideText: String?) {
        rlCheckBoxGuideView?.visibility = View.VISIBLE
        rlSwitchGuideView?.visibility = View.GONE
        tvCheckBoxGuide?.setTextColor(
            context.resources.getColor(
                R.color.cj_pay_color_gray_161823_opacity_75
            )
        )
        tvCheckBoxGuide?.text = guideText
        when {
            isShowBtn -> {
                // A null checkbox counts as unchecked here, which gives the generic confirm text.
                customButtonGuide?.text = if (checkBoxGuide?.checkBox?.isChecked == true) {
                    btnText
                } else {
                    customButtonGuide?.context?.resources?.getString(R.string.cj_pay_confirm_payment)
                }
                customButtonGuide?.visibility = View.VISIBLE
            }
            else -> {
                customButtonGuide?.visibility = View.GONE
            }
        }
    }


    /**
     * Mirrors initCheckBoxViews for the switch row, hiding the checkbox layout instead.
     */
    private fun initSwitchViews(btnText: String?, guideText: String?) {
        rlCheckBoxGuideView?.visibility = View.GONE
        rlSwitchGuideView?.visibility = View.VISIBLE
        tvSwitchGuide?.setTextColor(
            context.resources.getColor(
                R.color.cj_pay_color_gray_161823_opacity_75
            )
        )
        tvSwitchGuide?.text = guideText
        when {
            isShowBtn -> {
                customButtonGuide?.text = if (switchGuide?.isChecked == true) {
                    btnText
                } else {
                    customButtonGuide?.context?.resources?.getString(R.string.cj_pay_confirm_payment)
                }
                customButtonGuide?.visibility = View.VISIBLE
            }
            else -> {
                customButtonGuide?.visibility = View.GONE
            }
        }
    }

    private fun initViews(btnText: String?, guideText: String?) {
        when (type) {
            SWITCH_TYPE -> {
                //Switch样式
                initSwitchViews(btnText, guideText)
            }
            CHECKBOX_TYPE -> {
                //CHECKBOX样式
                initCheckBoxViews(btnText, guideText)
            }
            else -> {
                //默认为CHECKBOX样式
                initCheckBoxViews(btnText, guideText)
            }
        }
    }

    /**
     * 获取是否选中
     */
    fun isChecked(): Boolean {
        // Reads whichever control matches the active style. A missing view reports false.
        return if (type == SWITCH_TYPE) {
            switchGuide?.isChecked ?: false
        } else {
            checkBoxGuide?.checkBox?.isChecked ?: false
        }
    }

    /**
     * 设置初始选中状态
     */
    private fun setChecked(checked: Boolean) {
        // Any non-switch type goes to the checkbox, matching how initViews and setListener treat
        // unknown types.
        if (type == SWITCH_TYPE) {
            switchGuide?.isChecked = checked
        } else {
            checkBoxGuide?.setChecked(checked)
        }
    }

    /**
     * Applied before the initial state is set, so the checkbox draws an outlined circle when
     * unchecked.
     */
    private fun setCheckBoxStyle() {
        checkBoxGuide?.setWithCircleWhenUnchecked(true)
        checkBoxGuide?.setIESNewStyle(true)
    }

    /**
     * Returns the guide text of the active style, so callers need not know which row is visible.
     */
    fun getText(): TextView? {
        return if (type == SWITCH_TYPE) tvSwitchGuide else tvCheckBoxGuide
    }

    fun getButton(): CJPayCustomButton? {
        return customButtonGuide
    }

    /**
     * Likewise returns only the layout of the active style; the other one is GONE.
     */
    fun getLayout(): RelativeLayout? {
        return if (type == SWITCH_TYPE) rlSwitchGuideView else rlCheckBoxGuideView
    }

    /**
     * The listener can only be registered after construction, so the initial state set in init is
     * never reported. Passing null stops the callbacks.
     */
    fun setOnCheckClickListener(listenerGuide: OnGuideCheckClickListener?) {
        this.onGuideCheckClickListener = listenerGuide
    }

    /**
     * The height is fixed at 44dp with 20dp side margins. The top and bottom values are taken as
     * pixels, so callers convert them first, as init does with dip2px.
     */
    fun setConfirmButtonMargins(top: Int, bottom: Int) {
        val params = LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, dip2px(44f, context))
        params.setMargins(dip2px(20f, context), top, dip2px(20f, context), bottom)
        customButtonGuide?.layoutParams = params
    }

    /**
     * The match is exact and case-sensitive: "SWITCH" gives 1, while null, empty, "CHECKBOX" or
     * anything else (including "switch") gives 0.
     */
    private fun setStyleType(type: String?) {
        if (type.isNullOrEmpty()) {
            this.type = 0
        } else {
            this.type = when (type) {
                "CHECKBOX" -> 0
                "SWITCH" -> 1
                else -> 0
            }
        }
    }
}
