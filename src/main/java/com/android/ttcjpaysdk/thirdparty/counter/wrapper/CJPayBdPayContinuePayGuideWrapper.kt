/*
 * Fills in and wires up a guide screen for an insufficient-balance hint, using views looked up by
 * ID in the contentView given to the constructor. initView takes a
 * CJPayInsufficientBalanceHintInfo and sets the title bar, hint icon, hint title, subtitle and
 * buttons. The subtitle and button layout depend on rec_pay_type.sub_pay_type. initAction sends
 * clicks on the back, confirm and other-method views to a ContinuePayActions, and setLoading later
 * switches one of three loading indicators on or off. Every method first calls PatchProxy.proxy
 * with the shared companion changeQuickRedirect and returns at once if that call gives a non-null
 * result.
 */
package com.android.ttcjpaysdk.thirdparty.counter.wrapper

import android.graphics.Bitmap
import android.graphics.Color
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.ColorDrawable
import android.graphics.drawable.Drawable
import android.text.Spannable
import android.text.SpannableString
import android.text.SpannableStringBuilder
import android.text.TextUtils
import android.text.style.ImageSpan
import android.view.Gravity
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.RelativeLayout
import android.widget.TextView

import com.android.ttcjpaysdk.base.framework.BaseWrapper
import com.android.ttcjpaysdk.base.imageloader.ImageLoader
import com.android.ttcjpaysdk.base.ktextension.setDebouncingOnClickListener
import com.android.ttcjpaysdk.base.theme.CJPayThemeManager
import com.android.ttcjpaysdk.base.theme.widget.CJPayCustomButton
import com.android.ttcjpaysdk.base.ui.CJPayCenterAlignImageSpan
import com.android.ttcjpaysdk.base.ui.widget.CJPayTextLoadingView
import com.android.ttcjpaysdk.base.utils.CJPayBasicUtils
import com.android.ttcjpaysdk.thirdparty.counter.activity.CJPayCheckoutCounterActivity
import com.android.ttcjpaysdk.thirdparty.data.CJPayInsufficientBalanceHintInfo
import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy

import jaldalix.plugin.union.R

class CJPayBdPayContinuePayGuideWrapper constructor(contentView: View) : BaseWrapper(contentView) {
    /**
     * Callbacks passed to initAction; each one runs from a debounced click listener on its
     * matching view.
     */
    interface ContinuePayActions {
        fun backBtnAction()

        fun confirmBtnAction()

        fun otherMethodBtnAction()
    }

    private val rootView: FrameLayout
    private val backView: ImageView
    private val middleTitleView: TextView
    private val titleBottomDivider: View
    private val hintIcon: ImageView
    private val hintTitle: TextView
    private val subTitleText: TextView
    private val confirmBtnLayout: View
    private val confirmBtn: CJPayCustomButton
    private val otherMethodBtn: TextView
    private val confirmBtnLoading: ProgressBar
    private val halfScreenLoading: FrameLayout
    private val fullScreenLoading: CJPayTextLoadingView
    override fun getRootView(): FrameLayout {
        return rootView
    }

    /**
     * The subtitle step and the button step both branch on the same sub_pay_type, so a
     * new-bank-card hint gets both the centered subtitle and the single bottom-anchored confirm
     * button.
     */
    fun initView(hint_info: CJPayInsufficientBalanceHintInfo) {
        // A non-null result from PatchProxy.proxy skips the whole body; the same guard opens every
        // method below with its own key string.
        if (PatchProxy.proxy(arrayOf<Any>(hint_info), this, changeQuickRedirect, false, "267fea0e994bae524e5f147c3075745d") != null) return
        initTitleView()
        initHintTitleAndIconView(hint_info)
        initSubTitleInfoView(hint_info)
        initButtonView(hint_info)
    }

    private fun initTitleView() {
        if (PatchProxy.proxy(arrayOfNulls(0), this, changeQuickRedirect, false, "e389a7d64e6c55c5f834d41134db6be2") != null) return
        backView?.setImageResource(R.drawable.cj_pay_icon_titlebar_left_close_new)
        // The title text is set only when a context exists; the close icon and the hidden divider
        // do not depend on it.
        if (context != null) {
            middleTitleView?.setText(context.resources.getString(R.string.cj_pay_hint_bind_card_specify_suffix))
        }
        titleBottomDivider?.setVisibility(View.GONE)
    }

    private fun initHintTitleAndIconView(hint_info: CJPayInsufficientBalanceHintInfo) {
        if (PatchProxy.proxy(arrayOf<Any>(hint_info), this, changeQuickRedirect, false, "f582aa438bc56e7e21b072b19020ec1f") != null) return
        // The icon background uses the theme's check box color only when one is set.
        // Color.parseColor throws IllegalArgumentException on a string it cannot parse, so a
        // malformed theme value ends initView at this step.
        val checkBoxColor = CJPayThemeManager.getInstance().themeInfo?.checkBoxInfo?.bgColor
        if (checkBoxColor != null) {
            val colorToAssign = Color.parseColor(checkBoxColor)
            hintIcon?.setBackgroundColor(colorToAssign)
        }
        hintTitle?.setText(hint_info.status_msg)
    }

    private fun initSubTitleInfoView(hint_info: CJPayInsufficientBalanceHintInfo) {
        if (PatchProxy.proxy(arrayOf<Any>(hint_info), this, changeQuickRedirect, false, "5e921b49db7dfe7524a744b7cd179745") != null) return
        // NEW_BANK_CARD shows sub_status_msg as plain centered text. BANK_CARD and BALANCE show
        // the icon-and-title row, but only when both title and icon_url are non-empty. Any other
        // type leaves the subtitle view as the layout defined it.
        val sub_pay_type = hint_info.rec_pay_type.sub_pay_type
        if (sub_pay_type == CJPayCheckoutCounterActivity.PAY_TYPE_NEW_BANK_CARD) {
            initSubTitleRow1ForNewBankCard(hint_info)
        } else if (sub_pay_type == CJPayCheckoutCounterActivity.PAY_TYPE_BANK_CARD || sub_pay_type == CJPayCheckoutCounterActivity.PAY_TYPE_BALANCE) {
            if (!hint_info.rec_pay_type?.title.isNullOrEmpty() && !hint_info.rec_pay_type?.icon_url.isNullOrEmpty()) {
                initSubTitleRow1(hint_info)
            }
        }
    }

    private fun initSubTitleRow1(hint_info: CJPayInsufficientBalanceHintInfo) {
        if (PatchProxy.proxy(arrayOf<Any>(hint_info), this, changeQuickRedirect, false, "dd4fa5f4ad4c2417c11bf77f7c583e6d") != null) return
        // The view is made visible before the icon loads, so it shows whatever text it already
        // holds until recommendSpecify sets new text.
        subTitleText.setVisibility(View.VISIBLE)
        //using recommendSpecify funtion.
        recommendSpecify(
                subTitleText,
                context.resources.getString(R.string.cj_pay_hint_change_or_not_new),
                " " + context.resources.getString(R.string.cj_pay_hint_continue_pay_or_not_new),
                hint_info.rec_pay_type.title,
                hint_info.rec_pay_type.icon_url, 4f, 4f)
    }

    /**
     * Builds the text prefix, icon, cardInfo, suffix. An empty cardInfo changes nothing. An empty
     * iconUrl sets plain text at once. Otherwise the text is set only in the ImageLoader callback:
     * with spans on success, and as plain text on error.
     */
    private fun recommendSpecify(textView: TextView, prefix: String, suffix: String,
                                 cardInfo: String?, iconUrl: String, iconPaddingLeft: Float, iconPaddingRight: Float) {
        if (PatchProxy.proxy(arrayOf<Any?>(textView, prefix, suffix, cardInfo, iconUrl, java.lang.Float.valueOf(iconPaddingLeft), java.lang.Float.valueOf(iconPaddingRight)), this, changeQuickRedirect, false, "def2a1cb1e8eb4e43c9969a9b5fa1f03") != null) return
        if (!TextUtils.isEmpty(cardInfo)) {
            if (!TextUtils.isEmpty(iconUrl)) {
                ImageLoader.getInstance().loadImage(iconUrl, object : ImageLoader.OnImageLoaderStatusListener {
                    override fun loadSuccess(success: Bitmap?) {
                        if (PatchProxy.proxy(arrayOf<Any?>(success), this, changeQuickRedirect, false, "651436114adf1ce1071fb875751c0e71") != null) return
                        // A null or recycled bitmap returns without setting any text, so the view
                        // keeps the text it had before.
                        if (success == null || success.isRecycled) {
                            return
                        }
                        val drawable = BitmapDrawable(success)
                        // The icon is drawn as a 16dp square, whatever the size of the source
                        // bitmap.
                        drawable.setBounds(0, 0, CJPayBasicUtils.dipToPX(context, 16f),
                                CJPayBasicUtils.dipToPX(context, 16f))
                        //drawable 为空时， 使用alpha=0的透明Drawable
                        val leftPaddingDrawable = context!!.resources.getDrawable(R.drawable.cj_pay_trans_padding_bg)
                        // Each padding drawable is sized as a square of the given dp, so 4f gives
                        // a 4dp gap on that side of the icon. A transparent ColorDrawable is used
                        // when the resource yields null.
                        val leftP: Drawable = if (leftPaddingDrawable != null) {
                            leftPaddingDrawable.setBounds(0, 0, CJPayBasicUtils.dipToPX(context, iconPaddingLeft), CJPayBasicUtils.dipToPX(context, iconPaddingLeft))
                            leftPaddingDrawable
                        } else {
                            ColorDrawable(Color.TRANSPARENT)
                        }
                        val rightPaddingDrawable = context.resources.getDrawable(R.drawable.cj_pay_trans_padding_bg)
                        val rightP: Drawable = if (rightPaddingDrawable != null) {
                            rightPaddingDrawable.setBounds(0, 0, CJPayBasicUtils.dipToPX(context, iconPaddingRight), CJPayBasicUtils.dipToPX(context, iconPaddingRight))
                            rightPaddingDrawable
                        } else {
                            ColorDrawable(Color.TRANSPARENT)
                        }
                        val lpValueImageSpan = ImageSpan(leftP)
                        val iconImageSpan = CJPayCenterAlignImageSpan(drawable)
                        val rpValueImageSpan = ImageSpan(rightP)
                        // The three trailing spaces act as placeholders that each carry one span.
                        // For a 5-character prefix the builder has length 8: left padding covers
                        // 5..6, the icon 6..7 and right padding 7..8. cardInfo and suffix are
                        // appended after these spans, so they stay plain text.
                        val builder = SpannableStringBuilder("$prefix   ")
                        builder.setSpan(lpValueImageSpan, builder.length - 3, builder.length - 2, Spannable.SPAN_INCLUSIVE_EXCLUSIVE)
                        builder.setSpan(iconImageSpan, builder.length - 2, builder.length - 1, Spannable.SPAN_INCLUSIVE_EXCLUSIVE)
                        builder.setSpan(rpValueImageSpan, builder.length - 1, builder.length, Spannable.SPAN_INCLUSIVE_EXCLUSIVE)
                        builder.append(cardInfo + suffix)
                        textView.setText(builder)
                        textView.setVisibility(View.VISIBLE)
                    }

                    // On a failed load the same words are shown without any icon or padding spans.
                    override fun loadError(loadStatus: Bitmap?) {
                        if (PatchProxy.proxy(arrayOf<Any?>(loadStatus), this, changeQuickRedirect, false, "69205ebb8a6ffb3b29061ba7dad8c2ca") != null) return
                        textView.setText(SpannableString(prefix + cardInfo + suffix))
                        textView.setVisibility(View.VISIBLE)
                    }
                })
            } else {
                textView.setText(SpannableString(prefix + cardInfo + suffix))
                textView.setVisibility(View.VISIBLE)
            }
        }
    }

    private fun initSubTitleRow1ForNewBankCard(hint_info: CJPayInsufficientBalanceHintInfo) {
        if (PatchProxy.proxy(arrayOf<Any>(hint_info), this, changeQuickRedirect, false, "df2654d17a393255872f3d9c2ca565ac") != null) return
        // The text is centered only on this path; the icon-and-title row keeps the view's gravity
        // from the layout.
        subTitleText.let {
            it.setVisibility(View.VISIBLE)
            it.gravity = Gravity.CENTER
            it.text = hint_info.sub_status_msg
        }
    }

    private fun initButtonView(hint_info: CJPayInsufficientBalanceHintInfo) {
        if (PatchProxy.proxy(arrayOf<Any>(hint_info), this, changeQuickRedirect, false, "5ffbd40f6be6cd6916801ba5f3b2190c") != null) return
        // For a new bank card the other-method button is hidden and the confirm block is pinned to
        // the parent bottom with a 52dp margin. In every other case the confirm block sits above
        // the other-method button with a 16dp margin. Both cases change the existing
        // RelativeLayout params in place.
        if (CJPayCheckoutCounterActivity.PAY_TYPE_NEW_BANK_CARD == hint_info.rec_pay_type.sub_pay_type) {
            otherMethodBtn.setVisibility(View.GONE)
            confirmBtn.setText(hint_info.button_text)
            val params = confirmBtnLayout.getLayoutParams() as RelativeLayout.LayoutParams
            params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM)
            params.setMargins(0, 0, 0, CJPayBasicUtils.dipToPX(context, 52f))
        } else {
            otherMethodBtn.setVisibility(View.VISIBLE)
            otherMethodBtn.setText(hint_info.sub_button_text)
            confirmBtn.setText(hint_info.button_text)
            val params = confirmBtnLayout.getLayoutParams() as RelativeLayout.LayoutParams
            params.addRule(RelativeLayout.ABOVE, otherMethodBtn.id)
            params.setMargins(0, 0, 0, CJPayBasicUtils.dipToPX(context, 16f))
        }
    }

    /**
     * Each of these three helpers attaches a debounced listener that invokes the given lambda, one
     * per view, matching what initAction does with the interface.
     */
    private fun initBackBtnAction(backBtnAction: () -> Unit) {
        if (PatchProxy.proxy(arrayOf<Any?>(backBtnAction), this, changeQuickRedirect, false, "c68baa81867a5fa72959569e80637319") != null) return
        backView.setDebouncingOnClickListener { backBtnAction.invoke() }
    }

    private fun initConfirmBtnAction(confirmBtnAction: () -> Unit) {
        if (PatchProxy.proxy(arrayOf<Any?>(confirmBtnAction), this, changeQuickRedirect, false, "7d8610c83f7f4b53529898e5f147997e") != null) return
        confirmBtn.setDebouncingOnClickListener { confirmBtnAction.invoke() }
    }

    private fun initOtherMethodBtnAction(otherMethodBtnAction: () -> Unit) {
        if (PatchProxy.proxy(arrayOf<Any?>(otherMethodBtnAction), this, changeQuickRedirect, false, "07bf5b8c54886801b01d25b01bc92020") != null) return
        otherMethodBtn.setDebouncingOnClickListener { otherMethodBtnAction.invoke() }
    }

    /**
     * loadingType picks the indicator: "half_screen_loading" and "full_screen_loading" toggle
     * their overlays, and "btn_loading" goes to showBtnLoading. Any other string does nothing.
     * btnText is used only for "btn_loading".
     */
    fun setLoading(
            loadingType: String, isShow: Boolean,
            btnText: String = ""
    ) {
        if (PatchProxy.proxy(arrayOf<Any>(loadingType, isShow, btnText), this,
                        changeQuickRedirect, false, "68bf03cb4b546d8452340084ee807640") != null) return
        when (loadingType) {
            "half_screen_loading" -> {
                if (isShow) {
                    halfScreenLoading?.setVisibility(View.VISIBLE)
                } else {
                    halfScreenLoading?.setVisibility(View.GONE)
                }
            }
            "full_screen_loading" -> {
                if (isShow) {
                    fullScreenLoading?.setVisibility(View.VISIBLE)
                } else {
                    fullScreenLoading?.setVisibility(View.GONE)
                }
            }
            "btn_loading" -> showBtnLoading(isShow, btnText)
        }
    }

    private fun showBtnLoading(isShow: Boolean, btnText: String) {
        if (PatchProxy.proxy(arrayOf<Any>(isShow, btnText), this, changeQuickRedirect, false, "aa4cfa65a9de00d19826e8e0e1880ae1") != null) return
        // The label is replaced in both directions, so hiding the spinner with the default empty
        // btnText leaves the confirm button with no label.
        confirmBtn?.text = btnText
        // Clickability is the inverse of isShow, so while the spinner shows, neither button
        // responds.
        setBtnClickable(!isShow)
        confirmBtnLoading?.setVisibility(
                if (isShow) View.VISIBLE else View.GONE
        )
    }

    private fun setBtnClickable(isClickable: Boolean) {
        if (PatchProxy.proxy(arrayOf<Any>(isClickable), this, changeQuickRedirect, false, "bf6a4561ec293a8d3fd803f170f26ce3") != null) return
        // Only the confirm and other-method views change state here; the back view stays clickable
        // during loading.
        confirmBtn?.isClickable = isClickable
        otherMethodBtn?.isClickable = isClickable
    }

    companion object {
        /**
         * Held in the companion object, so one value is shared by every instance and passed into
         * each PatchProxy.proxy call.
         */
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }

    init {
        // All references are looked up once at construction, so contentView must contain every ID
        // listed here for the later methods to reach their views.
        rootView = contentView.findViewById(R.id.hint_root_view)
        backView = contentView.findViewById(R.id.cj_pay_back_view)
        middleTitleView = contentView.findViewById(R.id.cj_pay_middle_title)
        titleBottomDivider = contentView.findViewById(R.id.cj_pay_bottom_divider_line)
        hintIcon = contentView.findViewById(R.id.hint_icon)
        hintTitle = contentView.findViewById(R.id.hint_title)
        subTitleText = contentView.findViewById(R.id.hint_sub_title)
        confirmBtnLayout = contentView.findViewById(R.id.confirm_btn_layout)
        confirmBtn = contentView.findViewById(R.id.insufficient_confirm_btn)
        otherMethodBtn = contentView.findViewById(R.id.other_method_btn)
        confirmBtnLoading = contentView.findViewById(R.id.insufficient_confirm_normal_loading)
        halfScreenLoading = contentView.findViewById(R.id.cj_pay_loading_layout)
        fullScreenLoading = contentView.findViewById(R.id.cj_pay_insufficient_loading_view)
    }

    /**
     * Binds all three views to the given actions at once; initView does not set any click
     * handling, so this call is what makes the buttons do anything.
     */
    fun initAction(actions: ContinuePayActions) {
        if (PatchProxy.proxy(arrayOf<Any>(actions), this, changeQuickRedirect, false, "c1dc6c2aa9ba152cab349d9c446f4eaf") != null) return
        backView.setDebouncingOnClickListener { actions.backBtnAction() }
        confirmBtn.setDebouncingOnClickListener { actions.confirmBtnAction() }
        otherMethodBtn.setDebouncingOnClickListener { actions.otherMethodBtnAction() }
    }
}
