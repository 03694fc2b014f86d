/*
 * Binds one payment-method row that groups sub-payment methods under a single checkbox entry,
 * together with its tips text, voucher tags, home banner and loading indicators. doExtra is the
 * entry point. It takes the first sub method and routes to one of three layouts: the credit
 * holder, the card-list holder or a single sub-pay row. Each layout hides the other two and wires
 * the row and sub-row clicks to the adapter listeners. setupVoucherLayout then places and sizes up
 * to two voucher tag views from measured widths, and a posted task caps the sub title width.
 * Settings come from the ShareData pay-type info, read both at bind time and at click time, and
 * isHideBanner persists across binds of the same holder.
 */
package com.android.ttcjpaysdk.integrated.counter.dypay.viewholder

import android.graphics.Color
import android.text.TextUtils
import android.util.TypedValue
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.RelativeLayout
import android.widget.TextView

import com.android.ttcjpaysdk.base.ktextension.dip2px
import com.android.ttcjpaysdk.base.ktextension.dp
import com.android.ttcjpaysdk.base.theme.CJPayThemeManager
import com.android.ttcjpaysdk.base.theme.widget.CJPayCircleCheckBox
import com.android.ttcjpaysdk.base.ui.data.IconTips
import com.android.ttcjpaysdk.base.utils.CJPayBasicUtils
import com.android.ttcjpaysdk.base.utils.CJPayDebouncingOnClickListener
import com.android.ttcjpaysdk.base.utils.CJPayFakeBoldUtils
import com.android.ttcjpaysdk.integrated.counter.CJPayUIStyleUtils
import com.android.ttcjpaysdk.integrated.counter.adapter.CJPayConfirmAdapter
import com.android.ttcjpaysdk.integrated.counter.beans.ShareData
import com.android.ttcjpaysdk.integrated.counter.data.PaymentMethodInfo
import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy
import com.volcengine.zeus.transform.ZeusTransformUtils

import jaldalix.android.support.v4.content.ContextCompat
import jaldalix.plugin.union.R

import org.json.JSONArray

/**
 * Views are looked up once by id at construction, so each bind must set the visibility, text and
 * listeners of every view it touches; views a bind skips keep whatever an earlier bind left on
 * them.
 */
class GroupTypeDyPayViewHolder(itemView: View) : GroupTypeDyPayBaseViewHolder(itemView) {

    /**
     * Every method here first calls PatchProxy.proxy with this field and a method key. A non-null
     * return ends the method at once, and any method with a return value returns the proxy's
     * result instead. Each anonymous listener declares its own field of the same name, which
     * shadows this one inside it.
     */
    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }

    /**
     * Set only by the sub-pay-list banner click and never cleared in this class, so once set,
     * setHomeBanner hides the banner on every later bind of this holder.
     */
    private var isHideBanner = false


    private val dyPayLayout = itemView.findViewById<RelativeLayout>(R.id.cj_pay_douyin_pay_layout)
    private val checkboxView = itemView.findViewById<CJPayCircleCheckBox>(R.id.cj_pay_payment_method_checkbox)

    /**
     * Its text is replaced by home_page_guide_text when that is non-empty, and isShowRight
     * measures it as part of the title row width.
     */
    private val moreTextView = itemView.findViewById<TextView>(R.id.cj_pay_item_douyin_subpay_more)

    //右滑箭头
    private val moreArrowImageView = itemView.findViewById<ImageView>(R.id.cj_pay_payment_method_arrow)

    //标题
    private val subPayTitle = itemView.findViewById<TextView>(R.id.cj_pay_item_douyin_subpay_title)
    private val subPayMarkRight = itemView.findViewById<TextView>(R.id.cj_pay_douyin_sub_pay_mark_text_right)
    private val subPayMarkBottom = itemView.findViewById<TextView>(R.id.cj_pay_douyin_sub_pay_mark_text_bottom)
    private val subPaySubTitle = itemView.findViewById<TextView>(R.id.cj_pay_item_douyin_subpay_sub_title)
    private val subPaySubTitleIcon = itemView.findViewById<ImageView>(R.id.cj_pay_item_douyin_subpay_sub_title_icon)

    /**
     * Banner views are driven only by setHomeBanner, which the single sub-pay path calls; hideView
     * may also hide them.
     */
    private val bannerArrow = itemView.findViewById<ImageView>(R.id.cj_pay_bg_home_banner_arrow)
    private val bannerLayout = itemView.findViewById<LinearLayout>(R.id.cj_pay_home_bannder_layout)
    private val bannerTextView = itemView.findViewById<TextView>(R.id.cj_pay_home_bannder_tv)
    private val bannerButton = itemView.findViewById<TextView>(R.id.cj_pay_home_bannder_button)
    /**
     * Shown in place of bannerButton only for the bindcard banner action; its label and
     * wxBankCardLoading swap by the adapter's wx bank card loading flag.
     */
    private val wxBankCardButton = itemView.findViewById<FrameLayout>(R.id.cj_pay_wx_bankcard_frameLayout)
    private val wxBankCardTextView = itemView.findViewById<TextView>(R.id.cj_pay_wx_bankcard_tv)
    private val wxBankCardLoading = itemView.findViewById<ProgressBar>(R.id.cj_pay_wx_bankcard_loading)

    /**
     * Hosts the credit sub-pay layout; only initCreditSubPay shows it, and the card and single
     * paths hide it.
     */
    private val creditSubPayViewHolder: CreditPayTypeBaseViewHolder? = CreditPayTypeBaseViewHolder(
            itemView.findViewById(R.id.cj_pay_item_credit_pay_subpay_layout))

    /**
     * Card-list sub-pay holder; only initCardTypeSubPay shows it, and the credit and single paths
     * hide it.
     */
    private val paymentCardSubPayViewHolder = SubPayCardTypeViewHolder(
            itemView.findViewById(R.id.cj_pay_item_payment_card_subpay_layout))

    /**
     * Looked up with the same id as moreArrowImageView, so both fields reach the same ImageView:
     * the loading swap in doExtra and the red-dot background in showSubPayVoucher act on one view.
     */
    private val subPayMethodRightArrow = itemView.findViewById<ImageView>(R.id.cj_pay_payment_method_arrow)

    private val subPayMethodLoadingView = itemView.findViewById<ProgressBar>(R.id.cj_pay_payment_method_loading)

    private val dyPayTitle = itemView.findViewById<TextView>(R.id.cj_pay_douyin_pay_title)

    /**
     * Made visible by all three sub-pay layouts and hidden by hideView when it is disabled.
     */
    private val subPayContainer = itemView.findViewById<FrameLayout>(R.id.cj_pay_item_douyin_subpay_container)

    /**
     * Visibility is decided in doExtra, first from tips_msg and the checked state, then, for the
     * card layout with no tips_msg, from the one-key-sign flag.
     */
    private val tipsMessage = itemView.findViewById<TextView>(R.id.cj_pay_payment_tips_msg)

    /**
     * Receives the voucher tags when dyPaySubTitle is visible and has text; in every other case
     * the tags go to voucherTextParentViewDefault.
     */
    private val voucherTextParentViewBackUp = itemView.findViewById<LinearLayout>(
            R.id.cj_pay_dy_method_dy_voucher_zone_backup
    )
    private val voucherTextParentViewDefault = itemView.findViewById<LinearLayout>(
            R.id.cj_pay_dy_method_dy_voucher_zone_default
    )
    /**
     * Both tags are created once in these initializers and moved between the voucher zones on each
     * bind. createVoucherTextView builds them with context, so context must already be usable
     * while field initializers run.
     */
    private val dyPayVoucherTagText = createVoucherTextView()
    private val dyPayTicketTagText = createVoucherTextView()

    /**
     * These two zones are measured for the width budgets in setupVoucherViewContent and
     * measureSubTitleMaxWidth; measureViewWidth casts their params to RelativeLayout.LayoutParams.
     */
    private val iconLayout = itemView.findViewById<FrameLayout>(R.id.cj_pay_douyin_pay_icon_layout)
    private val dyPayTailZoneLayout = itemView.findViewById<RelativeLayout>(R.id.cj_pay_dy_method_tail_zone)

    /**
     * The order of steps matters. The sub title text is set before routing, and the card branch
     * may replace subPayMethodInfo with the chosen card before setupVoucherLayout reads it. The
     * sub title width cap is posted last, so it measures voucher zones that are already filled.
     */
    override fun doExtra(info: PaymentMethodInfo) {
        if (PatchProxy.proxy(arrayOf(info), this, changeQuickRedirect, false, "e9960e9b5ab76fab54a6c7025e69724a") != null) {
            return
        }
        // Checkbox style and checked state are reapplied on every bind, because the same view is
        // reused for each row bound to this holder.
        CJPayFakeBoldUtils.fakeBold(subPayTitle)
        checkboxView.setIESNewStyle(true)
        checkboxView.setWithCircleWhenUnchecked(true)
        checkboxView.setChecked(info.isChecked)

        // A non-empty tips_msg is shown only while the row is checked. The let block ends in an
        // assignment, which is Unit and never null, so the run branch fires only when takeIf
        // yields null, that is, when tips_msg is empty.
        tipsMessage.takeIf { info.tips_msg.isNotEmpty() }?.let { tipsView ->
            tipsView.visibility = if (info.isChecked) View.VISIBLE else View.GONE
            tipsView.text = info.tips_msg
        } ?: run { tipsMessage.visibility = View.GONE }

        // Starts as the first sub method. It stays null when subMethodInfo is empty; then no sub
        // layout is routed, and the voucher tags get no text because both tag lookups return null.
        var subPayMethodInfo: PaymentMethodInfo? = null
        if (info.subMethodInfo.isNotEmpty()) {
            subPayMethodInfo = info.subMethodInfo[0]
            subPayMethodInfo?.let { subMethodInfo ->
                subPayTitle.text = subMethodInfo.title
            }
        }

        // A first sub method of paymentType creditpay always takes the credit layout, whatever the
        // card-show setting says.
        subPayMethodInfo?.let { subMethodInfo ->
            if ("creditpay" == subMethodInfo.paymentType) {
                initCreditSubPay(subMethodInfo)
            } else {
                // For every other first sub method, the shared sub_pay_type_sum_info chooses
                // between the card list and the single sub-pay row.
                val subPayTypeSumInfo = ShareData.getCJPayPayTypeItemInfo().paytype_info.sub_pay_type_sum_info
                if (subPayTypeSumInfo.isCardShowType()) {
                    initCardTypeSubPay(info)

                    // Re-points subPayMethodInfo at the chosen card (the first with choose set,
                    // else the first item), so setupVoucherLayout reads that card's tags rather
                    // than the first item's.
                    subPayMethodInfo = info.subMethodInfo.find {
                        it.choose
                    } ?: info.subMethodInfo[0]
                    // Only when no tips text was sent does the one-key-sign flag decide the hint;
                    // a non-empty tips_msg keeps the visibility set earlier from the checked
                    // state.
                    if (TextUtils.isEmpty(info.tips_msg)) {
                        if (subPayMethodInfo?.support_one_key_sign == true) {
                            tipsMessage.visibility = View.VISIBLE
                            tipsMessage.text = context.resources.getString(R.string.cj_pay_bind_card_without_card_no)
                        } else {
                            tipsMessage.visibility = View.GONE
                        }
                    }
                } else {
                    initSingleTypeSubPay(subMethodInfo)
                }
            }
        }

        setupVoucherLayout(subPayMethodInfo, info)

        // The adapter-wide add-card loading flag swaps the arrow and the spinner so that exactly
        // one of them is visible.
        if (CJPayConfirmAdapter.isDyPayAddNewCardLoading()) {
            subPayMethodRightArrow.visibility = View.GONE
            subPayMethodLoadingView.visibility = View.VISIBLE
        } else {
            subPayMethodRightArrow.visibility = View.VISIBLE
            subPayMethodLoadingView.visibility = View.GONE
        }

        // The checkbox is hidden for outer pay and shown otherwise, after the layout routing has
        // run.
        checkboxView.visibility = if (!ShareData.outerPayInfo.isFromOuterPay) View.VISIBLE else View.GONE

        // The cap applies only while the sub title is visible with text. Posting moves the width
        // reads in measureSubTitleMaxWidth to a later turn of the view's queue, after this bind
        // has filled the voucher zones.
        var paySubTitle = dyPaySubTitle
        if (paySubTitle.visibility == View.VISIBLE && !paySubTitle.text.isNullOrEmpty()) {
            paySubTitle.post(object : Runnable {
                var changeQuickRedirect: ChangeQuickRedirect? = null

                override fun run() {
                    if (PatchProxy.proxy(arrayOf(), this, changeQuickRedirect, false, "958cbe3d5dfef2347399102a31acccab") != null) {
                        return
                    }
                    val maxWidth = measureSubTitleMaxWidth()
                    paySubTitle.maxWidth = maxWidth
                }
            })
        }
    }

    /**
     * Budget = screen width − (icon, default voucher zone and tail zone widths, each with its
     * margins) − 16dp. Example on a 1080px screen at density 3: icon 120, voucher zone 200, tail
     * 150 and 16dp = 48, giving 1080 − 470 − 48 = 562px. If those parts exceed the screen the
     * result is zero or negative, and it is applied as it is.
     */
    private fun measureSubTitleMaxWidth(): Int {
        val result = PatchProxy.proxy(arrayOf(), this, changeQuickRedirect, false, "f2f41c1c8d907aff75a33103d205f755")
        if (result != null) {
            return result.result as Int
        }
        var itemWidth = CJPayBasicUtils.getScreenWidth(context)
        val iconWidth = measureViewWidth(iconLayout)
        val defaultVoucherWidth = measureViewWidth(voucherTextParentViewDefault)
        val tailZoneWidth = measureViewWidth(dyPayTailZoneLayout)
        itemWidth -= (iconWidth + defaultVoucherWidth + tailZoneWidth)
        itemWidth -= 16f.dp()
        return itemWidth
    }

    /**
     * Returns measuredWidth plus the left and right margins. The view must have been measured for
     * the value to mean anything, and its params must be RelativeLayout.LayoutParams or the cast
     * throws.
     */
    private fun measureViewWidth(view: View): Int {
        val result = PatchProxy.proxy(arrayOf(view), this, changeQuickRedirect, false, "36e5393b9857ff19ea45e27dd2c58893")
        if (result != null) {
            return result.result as Int
        }
        var params = view.layoutParams as RelativeLayout.LayoutParams
        return view.measuredWidth + params.leftMargin + params.rightMargin
    }

    /**
     * 分期支付
     */
    private fun initCreditSubPay(subMethodInfo: PaymentMethodInfo) {
        if (PatchProxy.proxy(arrayOf(subMethodInfo), this, changeQuickRedirect, false, "7de4276e4f48ed79cb85a8e83a7d4cc2") != null) {
            return
        }
        // Runs only when creditSubPayViewHolder is non-null; its voucher item clicks go to
        // onClickCreditPayVoucherItem with the tapped method.
        creditSubPayViewHolder?.let {
            it.setClickAction(object : CreditPayVoucherViewHolder.VoucherClickAction {
                var changeQuickRedirect: ChangeQuickRedirect? = null

                override fun onClick(
                    paymentMethodInfo: PaymentMethodInfo,
                    index: Int,
                    num: Int
                ) {
                    if (PatchProxy.proxy(arrayOf(paymentMethodInfo, index, num), this, changeQuickRedirect, false, "1e8db95f4ef38032c5da4e60b542b061") != null) {
                        return
                    }
                    this@GroupTypeDyPayViewHolder.onDyPayConfirmAdapterListener?.onClickCreditPayVoucherItem(paymentMethodInfo)
                }
            })
            // The data is bound before the sub click and visibility are set, so the holder shows
            // the current method's content when it becomes visible.
            it.bindData(subMethodInfo)
            it.setSubClick(getSubClickListener(subMethodInfo))
            it.isShow(true)
            // Tapping the whole row selects the credit sub method itself, while the holder's own
            // sub click follows home_page_guide_action through getSubClickListener.
            dyPayLayout.setOnClickListener(getClickListener(subMethodInfo))
            // The single sub-pay row and the card holder are hidden so that only the credit holder
            // shows inside the shared container.
            subPayLayout.visibility = View.GONE
            subPayContainer.visibility = View.VISIBLE
            paymentCardSubPayViewHolder.show(false)
        }
    }

    /**
     * 银行卡联合展示类型
     */
    private fun initCardTypeSubPay(info: PaymentMethodInfo) {
        if (PatchProxy.proxy(arrayOf(info), this, changeQuickRedirect, false, "71550a23741c3f564577953ae980c066") != null) {
            return
        }
        // The chosen item is the first with choose set, else the first item; an empty
        // subMethodInfo skips all wiring, and the views keep their earlier state.
        var selectMethodInfo: PaymentMethodInfo? = null
        if (info.subMethodInfo.isNotEmpty()) {
            selectMethodInfo = info.subMethodInfo.find {
                it.choose
            } ?: info.subMethodInfo[0]

            // The card holder gets the whole parent info so it can list every card; card taps go
            // to onClickCardTypeItem and "more" taps go to onSelectDetail.
            paymentCardSubPayViewHolder.bindData(info)
            paymentCardSubPayViewHolder.show(true)
            paymentCardSubPayViewHolder.clickAction = object : SubPayCardTypeViewHolder.CardClickAction {
                var changeQuickRedirect: ChangeQuickRedirect? = null

                override fun onClickPaymentMethod(paymentMethodInfo: PaymentMethodInfo) {
                    if (PatchProxy.proxy(arrayOf(paymentMethodInfo), this, changeQuickRedirect, false, "c123aa6c1c3594b6d18b964a0ee86b8f") != null) {
                        return
                    }
                    selectMethodInfo = paymentMethodInfo
                    this@GroupTypeDyPayViewHolder.onDyPayConfirmAdapterListener?.onClickCardTypeItem(paymentMethodInfo)
                }

                override fun onClickMore(paymentMethodInfo: PaymentMethodInfo) {
                    if (PatchProxy.proxy(arrayOf(paymentMethodInfo), this, changeQuickRedirect, false, "5da580de5250e77ecf142800a32b7ffd") != null) {
                        return
                    }
                    this@GroupTypeDyPayViewHolder.onDyPayConfirmAdapterListener?.onSelectDetail(paymentMethodInfo)
                }
            }
            // getClickListener captures the method chosen at this moment; a later card tap reaches
            // the adapter through onClickCardTypeItem rather than through this row listener.
            dyPayLayout.setOnClickListener(getClickListener(selectMethodInfo!!))
            subPayLayout.visibility = View.GONE
            subPayContainer.visibility = View.VISIBLE
            creditSubPayViewHolder?.isShow(false)
        }
    }

    /**
     * 单支付方式类型
     */
    private fun initSingleTypeSubPay(subMethodInfo: PaymentMethodInfo) {
        if (PatchProxy.proxy(arrayOf(subMethodInfo), this, changeQuickRedirect, false, "b530110b2ec2e9202e7b3e0e54158a41") != null) {
            return
        }
        // Both helpers run before the check, so each updates its own views even when the other
        // returns true. A voucher label on the bottom line or an income sub title needs the taller
        // 52dp row; otherwise the row is 48dp.
        val hasMoreInfo = showSubPayVoucher(subMethodInfo)
        val hasSubTitleInfo = showSubTitle(subMethodInfo)
        if (hasMoreInfo || hasSubTitleInfo) {
            (subPayLayout.layoutParams as FrameLayout.LayoutParams).height = CJPayBasicUtils.dipToPX(context, 52f)
        } else {
            (subPayLayout.layoutParams as FrameLayout.LayoutParams).height = CJPayBasicUtils.dipToPX(context, 48f)
        }

        // Only this single-row path updates the home banner; the credit and card paths leave the
        // banner views as they were.
        setHomeBanner(subMethodInfo)
        dyPayLayout.setOnClickListener(getClickListener(subMethodInfo))
        // The sub row and the whole row get separate listeners: the sub row follows the guide
        // action, and the row selects the method.
        subPayLayout.setOnClickListener(getSubClickListener(subMethodInfo))
        creditSubPayViewHolder?.isShow(false)
        paymentCardSubPayViewHolder.show(false)
        subPayLayout.visibility = View.VISIBLE
        subPayContainer.visibility = View.VISIBLE
    }

    /**
     * bytepay_voucher_msg_map maps a sub method's index, as a string, to a JSON array of tag
     * texts, and tagIndex picks 0 for the first tag or 1 for the second. A missing key, text that
     * is not a JSON array or a tagIndex past the array's end all end in the catch, and callers
     * treat the empty result as no tag.
     */
    private fun getVoucherText(index: Int, tagIndex: Int): String {
        val result = PatchProxy.proxy(arrayOf(index, tagIndex), this, changeQuickRedirect, false, "9784179ac4e8e1effe7f97676e831acd")
        if (result != null) {
            return result.result as String
        }
        val voucherMsgMap = ShareData.getCJPayPayTypeItemInfo().paytype_info.sub_pay_type_sum_info.bytepay_voucher_msg_map
        val voucherJsonStr = voucherMsgMap.get(index.toString()) ?: ""
        try {
            val array = JSONArray(voucherJsonStr)
            return array.getString(tagIndex).takeIf { it.isNotEmpty() } ?: ""
        } catch (e: Exception) {

        }
        return ""
    }

    /**
     * Returns the label at tagIndex when bytepay_voucher_msg_list is long enough, else an empty
     * string; callers pass only 0 or 1.
     */
    private fun getBytepayVoucherMsg(info: PaymentMethodInfo, tagIndex: Int): String {
        val result = PatchProxy.proxy(arrayOf(info, tagIndex), this, changeQuickRedirect, false, "6cf03961feb92ea85301935f0c20ee61")
        if (result != null) {
            return result.result as String
        }
        return if (info.bytepay_voucher_msg_list.size > tagIndex) {
            info.bytepay_voucher_msg_list[tagIndex].label
        } else {
            ""
        }
    }

    /**
     * Only the income payment type can show a sub title. The method returns true only when the sub
     * title is shown, which makes initSingleTypeSubPay use the 52dp row. The info icon appears
     * only when icon_tips has a title.
     */
    private fun showSubTitle(info: PaymentMethodInfo): Boolean {
        val result = PatchProxy.proxy(arrayOf(info), this, changeQuickRedirect, false, "5aa662f752ecc81e9fe4e05ed2c27022")
        if (result != null) {
            return result.result as Boolean
        }
        if ("income" == info.paymentType) {
            if (!TextUtils.isEmpty(info.sub_title)) {
                subPaySubTitle.text = info.sub_title
                subPaySubTitle.visibility = View.VISIBLE
                if (!info.icon_tips.title.isNullOrEmpty()) {
                    subPaySubTitleIcon.visibility = View.VISIBLE
                    // A tap on the icon forwards this method's icon_tips to onClickIconTips.
                    subPaySubTitleIcon.setOnClickListener(getClickIconTips(info.icon_tips))
                } else {
                    subPaySubTitleIcon.visibility = View.GONE
                }
                return true
            } else {
                subPaySubTitle.visibility = View.GONE
                subPaySubTitleIcon.visibility = View.GONE
            }
        } else {
            subPaySubTitle.visibility = View.GONE
            subPaySubTitleIcon.visibility = View.GONE
        }
        return false
    }

    /**
     * 设置首页Banner
     */
    private fun setHomeBanner(paymentMethodInfo: PaymentMethodInfo) {
        if (PatchProxy.proxy(arrayOf(paymentMethodInfo), this, changeQuickRedirect, false, "c8c23069111fa6d6d0a97d9655b0d434") != null) {
            return
        }
        val homePageBannerInfo = ShareData.getCJPayPayTypeItemInfo().paytype_info.sub_pay_type_sum_info.home_page_banner
        // The banner shows only when banner_text is non-empty and the sub-pay-list banner has not
        // been clicked on this holder; bannerArrow is hidden in every case.
        if (!TextUtils.isEmpty(homePageBannerInfo.banner_text) && !isHideBanner) {
            bannerLayout.visibility = View.VISIBLE
            bannerArrow.visibility = View.GONE
            bannerTextView.text = homePageBannerInfo.banner_text
            // Any btn_action other than these three keeps the banner visible with bannerButton,
            // wxBankCardButton and the banner click listener as an earlier bind set them.
            when (homePageBannerInfo.btn_action) {
                "sub_pay_type_list" -> {
                    bannerButton.text = homePageBannerInfo.btn_text
                    bannerButton.visibility = View.VISIBLE
                    wxBankCardButton.visibility = View.GONE
                    // The banner click opens the sub-pay list for this method, and that listener
                    // also sets isHideBanner.
                    bannerLayout.setOnClickListener(getSubPayTypeListClickListener(paymentMethodInfo))
                }
                "bindcard" -> {
                    // Empty or null btn_text and theme_color fall back to fixed defaults, and the
                    // resulting color is applied to both the button label and the banner text.
                    wxBankCardTextView.text = homePageBannerInfo.btn_text?.takeIf { it.isNotEmpty() } ?: "去绑卡"
                    val color = homePageBannerInfo.theme_color?.takeIf { it.isNotEmpty() } ?: "#fe2c55"

                    wxBankCardTextView.setTextColor(Color.parseColor(color))
                    bannerTextView.setTextColor(Color.parseColor(color))

                    bannerButton.visibility = View.GONE
                    wxBankCardButton.visibility = View.VISIBLE
                    bannerLayout.setOnClickListener(getWxBankCardBannerClickListener())

                    // The adapter-wide wx bank card loading flag keeps the label INVISIBLE rather
                    // than GONE, so the frame keeps its size while the spinner shows.
                    if (CJPayConfirmAdapter.isWxBankCardLoading()) {
                        wxBankCardTextView.visibility = View.INVISIBLE
                        wxBankCardLoading.visibility = View.VISIBLE
                    } else {
                        wxBankCardTextView.visibility = View.VISIBLE
                        wxBankCardLoading.visibility = View.GONE
                    }
                }
                "combine_pay" -> {
                    // Same button setup as the sub-pay-list case, but the banner click goes to
                    // onClickBanner with no method attached.
                    bannerButton.text = homePageBannerInfo.btn_text
                    bannerButton.visibility = View.VISIBLE
                    wxBankCardButton.visibility = View.GONE
                    bannerLayout.setOnClickListener(getHomeBannerClickListener())
                }
            }
        } else {
            // With no banner text, or after the sub-pay-list banner was clicked, the banner layout
            // and arrow are hidden.
            bannerLayout.visibility = View.GONE
            bannerArrow.visibility = View.GONE
        }
    }

    /**
     * Returns true only when the voucher label is placed on the bottom line, which tells
     * initSingleTypeSubPay to use the taller row.
     */
    private fun showSubPayVoucher(subMethodInfo: PaymentMethodInfo): Boolean {

        val result = PatchProxy.proxy(arrayOf(subMethodInfo), this, changeQuickRedirect, false, "c2ba964b0502579071597a99797c2be7")
        if (result != null) {
            return result.result as Boolean
        }
        val useSubPayListVoucherMsg = ShareData.getCJPayPayTypeItemInfo().paytype_info.sub_pay_type_sum_info.use_sub_pay_list_voucher_msg

        // The use_sub_pay_list_voucher_msg flag selects the label source: the first entry of
        // sub_pay_voucher_msg_list, or voucher_info.vouchers_label. A null or empty source gives
        // an empty label.
        val moreInfo = if (useSubPayListVoucherMsg) {
            subMethodInfo.sub_pay_voucher_msg_list?.takeIf { it.isNotEmpty() }?.get(0) ?: ""
        } else {
            subMethodInfo.voucher_info.vouchers_label ?: ""
        }

        val homePageGuideText = ShareData.getCJPayPayTypeItemInfo().paytype_info.sub_pay_type_sum_info.home_page_guide_text
        val showRedDot = ShareData.getCJPayPayTypeItemInfo().paytype_info.sub_pay_type_sum_info.home_page_red_dot

        // An empty guide text leaves moreTextView with its current text, which may be the text set
        // by an earlier bind.
        if (!TextUtils.isEmpty(homePageGuideText)) {
            moreTextView.text = homePageGuideText
        }

        moreArrowImageView.setImageResource(R.drawable.cj_pay_icon_stype_right_arrow_new_dypay_support_settings)
        // For the red dot, the arrow background uses the theme checkbox color, or the fallback
        // when that color is missing or empty. A color string that Color.parseColor rejects also
        // falls back to the same value.
        if (showRedDot) {
            val color = CJPayThemeManager.getInstance().getThemeInfo()?.checkBoxInfo?.bgColor?.takeIf { it.isNotEmpty() } ?: "#FE2C55"
            try {
                moreArrowImageView.setBackgroundColor(Color.parseColor(color))
            } catch(e: Exception) {
                moreArrowImageView.setBackgroundColor(Color.parseColor("#FE2C55"))
            }
        }

        // With no label, both mark views are hidden and the row stays short.
        return if (!TextUtils.isEmpty(moreInfo)) {
            showLabel(subPayTitle,
                this.subPayMarkRight,
                this.subPayMarkBottom,
                moreInfo,
                false)
        } else {
            subPayMarkRight.visibility = View.GONE
            subPayMarkBottom.visibility = View.GONE
            false
        }
    }

    /**
     * Returns true when the label ends up on the bottom line and false when it sits to the right
     * of the title.
     */
    private fun showLabel(titleView: TextView, rightView: TextView, bottomView: TextView,
                          msg: String, isMultiple: Boolean): Boolean {
        val result = PatchProxy.proxy(arrayOf(titleView, rightView, bottomView, msg, isMultiple), this, changeQuickRedirect, false, "c304ef3fb7b9463a66b7188ce5599eb7")
        if (result != null) {
            return result.result as Boolean
        }
        // rightView gets its text before isShowRight runs, because isShowRight measures rightView
        // with this message to decide whether it fits.
        rightView.text = msg
        // With isMultiple the label always goes to the bottom line; the only caller in this class
        // passes false, so the width check decides.
        return if (isMultiple) {
            rightView.visibility = View.GONE
            bottomView.visibility = View.VISIBLE
            bottomView.text = msg
            CJPayUIStyleUtils.updateLabelStyle(bottomView, context, true, 5)
            true
        } else if (isShowRight(titleView, rightView, msg)) {
            rightView.visibility = View.VISIBLE
            bottomView.visibility = View.GONE
            bottomView.text = msg
            CJPayUIStyleUtils.updateLabelStyle(rightView, context, true, 5)
            false
        } else {
            rightView.visibility = View.GONE
            bottomView.visibility = View.VISIBLE
            bottomView.text = msg
            CJPayUIStyleUtils.updateLabelStyle(bottomView, context, true, 5)
            true
        }
    }

    /**
     * Measures the title, mark, more text and arrow at their natural widths (UNSPECIFIED specs)
     * and adds each one's horizontal margins. The sum is then checked against the screen width,
     * not the row's actual width. All four views must have LinearLayout.LayoutParams or the casts
     * throw.
     */
    private fun isShowRight(titleView: TextView, markView: TextView, label: String): Boolean {
        val result = PatchProxy.proxy(arrayOf(titleView, markView, label), this, changeQuickRedirect, false, "9712ed9bb0fe835e73fbdec4eb55d2c5")
        if (result != null) {
            return result.result as Boolean
        }
        val screenWidth = CJPayBasicUtils.getScreenWidth(context)
        val widthMeasureSpecs = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED)
        val heightMeasureSpecs = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED)
        titleView.measure(widthMeasureSpecs, heightMeasureSpecs)
        val titleViewWidth = titleView.measuredWidth
        var layoutParams = titleView.layoutParams as LinearLayout.LayoutParams
        val titleLLMarginLeft = layoutParams.leftMargin
        val titleLLMarginRight = layoutParams.rightMargin
        markView.measure(widthMeasureSpecs, heightMeasureSpecs)
        val markViewRightWidth = markView.measuredWidth
        layoutParams = markView.layoutParams as LinearLayout.LayoutParams
        val markViewMarginLeft = layoutParams.leftMargin
        val markViewMarginRight = layoutParams.rightMargin
        moreTextView.measure(widthMeasureSpecs, heightMeasureSpecs)
        val moreTextViewWidth = moreTextView.measuredWidth
        layoutParams = moreTextView.layoutParams as LinearLayout.LayoutParams
        val moreMarginLeft = layoutParams.leftMargin
        val moreMarginRight = layoutParams.rightMargin
        moreArrowImageView.measure(widthMeasureSpecs, heightMeasureSpecs)
        val moreArrowImageViewWidth = moreArrowImageView.measuredWidth
        layoutParams = moreArrowImageView.layoutParams as LinearLayout.LayoutParams
        val moreArrowImageViewMarginLeft = layoutParams.leftMargin
        val moreArrowImageViewMarginRight = layoutParams.rightMargin
        val labelWidth = markViewRightWidth + markViewMarginLeft + markViewMarginRight
        val remainingSpace = screenWidth - labelWidth - (
                titleViewWidth + titleLLMarginLeft + titleLLMarginRight) -
                (moreTextViewWidth + moreMarginLeft + moreMarginRight) -
                (moreArrowImageViewWidth + moreArrowImageViewMarginLeft + moreArrowImageViewMarginRight)
        // The label goes right only if more than 20dp is left. Example at density 3 on a 1080px
        // screen: title 300, mark 200, more 250 and arrow 60 leave 270px, which is above 60px, so
        // the label goes right.
        val minRemainingSpace = CJPayBasicUtils.dipToPX(context, 20f)
        return remainingSpace > minRemainingSpace
    }

    /**
     * 选择支付方式
     */
    private fun getClickListener(paymentMethodInfo: PaymentMethodInfo): CJPayDebouncingOnClickListener {
        val result = PatchProxy.proxy(arrayOf(paymentMethodInfo), this, changeQuickRedirect, false, "d1a5156ca82c89df8c006c85a9f9c6f5")
        if (result != null) {
            return result.result as CJPayDebouncingOnClickListener
        }
        // Debounced; a tap selects the method captured when the listener was built, through
        // onSelectPaymentMethodInfo.
        return object : CJPayDebouncingOnClickListener() {
            var changeQuickRedirect: ChangeQuickRedirect? = null

            override fun doClick(v: View?) {
                if (PatchProxy.proxy(arrayOf(v), this, changeQuickRedirect, false, "b438935a5c6d5cd42da978199a7c964a") != null) {
                    return
                }
                this@GroupTypeDyPayViewHolder.onDyPayConfirmAdapterListener?.onSelectPaymentMethodInfo(paymentMethodInfo)
            }
        }
    }

    private fun getSubClickListener(paymentMethodInfo: PaymentMethodInfo): CJPayDebouncingOnClickListener {
        val result = PatchProxy.proxy(arrayOf(paymentMethodInfo), this, changeQuickRedirect, false, "8f74ce5cb59ad3da7f232dd16f2a6b7d")
        if (result != null) {
            return result.result as CJPayDebouncingOnClickListener
        }
        return object : CJPayDebouncingOnClickListener() {
            var changeQuickRedirect: ChangeQuickRedirect? = null

            override fun doClick(v: View?) {
                if (PatchProxy.proxy(arrayOf(v), this, changeQuickRedirect, false, "055f69f8039353a1e3bf5c309fe97275") != null) {
                    return
                }
                // The guide action is read when the tap happens, so a changed ShareData value
                // applies without a rebind; any action other than bindcard opens the detail view.
                when (ShareData.getCJPayPayTypeItemInfo().paytype_info.sub_pay_type_sum_info.home_page_guide_action) {
                    "bindcard" -> {
                        this@GroupTypeDyPayViewHolder.onDyPayConfirmAdapterListener?.onClickBindCard(paymentMethodInfo)
                    }
                    else -> {
                        this@GroupTypeDyPayViewHolder.onDyPayConfirmAdapterListener?.onSelectDetail(paymentMethodInfo)
                    }
                }
            }
        }
    }

    private fun getSubPayTypeListClickListener(paymentMethodInfo: PaymentMethodInfo): CJPayDebouncingOnClickListener {
        val result = PatchProxy.proxy(arrayOf(paymentMethodInfo), this, changeQuickRedirect, false, "4267781f64783151f827a1011df50c15")
        if (result != null) {
            return result.result as CJPayDebouncingOnClickListener
        }
        return object : CJPayDebouncingOnClickListener() {
            var changeQuickRedirect: ChangeQuickRedirect? = null

            override fun doClick(v: View?) {
                if (PatchProxy.proxy(arrayOf(v), this, changeQuickRedirect, false, "c9d1add23644329bcb1bb919cd270176") != null) {
                    return
                }
                // The current banner stays on screen; the flag takes effect at the next
                // setHomeBanner call.
                this@GroupTypeDyPayViewHolder.onConfirmBannerAdapterListener?.onClickBannerSubPayList(paymentMethodInfo)
                this@GroupTypeDyPayViewHolder.isHideBanner = true
            }
        }
    }

    private fun getHomeBannerClickListener(): CJPayDebouncingOnClickListener {
        val result = PatchProxy.proxy(arrayOf(), this, changeQuickRedirect, false, "7ad1549110e68c441faf3966a92ab5dd")
        if (result != null) {
            return result.result as CJPayDebouncingOnClickListener
        }
        return object : CJPayDebouncingOnClickListener() {
            var changeQuickRedirect: ChangeQuickRedirect? = null

            override fun doClick(v: View?) {
                if (PatchProxy.proxy(arrayOf(v), this, changeQuickRedirect, false, "868440b7bc62cd206bb0150219e6864f") != null) {
                    return
                }
                // Used by the combine_pay banner action; it carries no method data.
                this@GroupTypeDyPayViewHolder.onConfirmBannerAdapterListener?.onClickBanner()
            }
        }
    }

    private fun getWxBankCardBannerClickListener(): CJPayDebouncingOnClickListener {
        val result = PatchProxy.proxy(arrayOf(), this, changeQuickRedirect, false, "a89e2cf1178f1f2ee9e058bd55855c1a")
        if (result != null) {
            return result.result as CJPayDebouncingOnClickListener
        }
        return object : CJPayDebouncingOnClickListener() {
            var changeQuickRedirect: ChangeQuickRedirect? = null

            override fun doClick(v: View?) {
                if (PatchProxy.proxy(arrayOf(v), this, changeQuickRedirect, false, "7558c25bff759350d487efc204171ba5") != null) {
                    return
                }
                // Builds a fresh PaymentMethodInfo rather than reusing a bound one, and copies
                // only three pay_type_data fields from the list entry whose index equals the
                // banner's sub_pay_type_index.
                val paymentMethodInfo = PaymentMethodInfo()
                val payTypeIndex = ShareData.getCJPayPayTypeItemInfo().paytype_info.sub_pay_type_sum_info.home_page_banner.sub_pay_type_index
                // Every entry is scanned with no early exit, so when several share the index the
                // last match wins. With no match the listener gets a PaymentMethodInfo without any
                // of the three fields copied.
                ShareData.getCJPayPayTypeItemInfo().paytype_info.sub_pay_type_sum_info.sub_pay_type_info_list.forEach {
                    it.takeIf { it.index == payTypeIndex }?.let {
                        paymentMethodInfo.front_bank_code = it.pay_type_data.front_bank_code
                        paymentMethodInfo.card_add_ext = it.pay_type_data.card_add_ext
                        paymentMethodInfo.card_type_name = it.pay_type_data.card_type_name
                    }
                }

                this@GroupTypeDyPayViewHolder.onConfirmBannerAdapterListener?.onClickBannerWxBankCard(paymentMethodInfo)
            }
        }
    }

    /**
     * Acts only when enable is false, hiding those of the five views that are visible; enable true
     * changes nothing, so showing them again is left to the next bind.
     */
    override fun hideView(enable: Boolean) {
        if (PatchProxy.proxy(arrayOf(enable), this, changeQuickRedirect, false, "a04a4250d65bb242db257a60e0ee9d51") != null) {
            return
        }
        if (subPayLayout?.visibility == View.VISIBLE && !enable) {
            subPayLayout?.visibility = View.GONE
        }
        if (bannerArrow?.visibility == View.VISIBLE && !enable) {
            bannerArrow?.visibility = View.GONE
        }
        if (bannerLayout?.visibility == View.VISIBLE && !enable) {
            bannerLayout?.visibility = View.GONE
        }
        if (checkboxView?.visibility == View.VISIBLE && !enable) {
            checkboxView?.visibility = View.GONE
        }
        if (subPayContainer?.visibility == View.VISIBLE && !enable) {
            subPayContainer?.visibility = View.GONE
        }
    }

    /**
     * Debounced; forwards the captured icon_tips to onClickIconTips.
     */
    private fun getClickIconTips(info: IconTips): View.OnClickListener {
        val result = PatchProxy.proxy(arrayOf(info), this, changeQuickRedirect, false, "c4b691899666e3a30c5cb9749ca3c968")
        if (result != null) {
            return result.result as View.OnClickListener
        }
        return object : CJPayDebouncingOnClickListener() {
            var changeQuickRedirect: ChangeQuickRedirect? = null

            override fun doClick(v: View?) {
                if (PatchProxy.proxy(arrayOf(v), this, changeQuickRedirect, false, "795147b82ac26e75f90ab4060016e10f") != null) {
                    return
                }
                this@GroupTypeDyPayViewHolder.onDyPayConfirmAdapterListener?.onClickIconTips(info)
            }
        }
    }

    private fun setupVoucherViewPosition() {
        // Moves both tags into the zone chosen from dyPaySubTitle, making that zone visible.
        if (PatchProxy.proxy(arrayOf(), this, changeQuickRedirect, false, "6e1236c77e4e673f75fd2bb8d102eaa5") != null) {
            return
        }

        // With a visible, non-empty sub title the tags go to the backup zone
        val positionView = if (dyPaySubTitle.visibility == View.VISIBLE) {
            if (!dyPaySubTitle.text.isNullOrEmpty()) {
                voucherTextParentViewBackUp
            } else {
                voucherTextParentViewDefault
            }
        } else {
            voucherTextParentViewDefault
        }
        // Only the chosen zone is made visible here; the other zone's visibility is not changed by
        // this method.
        positionView.visibility = View.VISIBLE
        (dyPayVoucherTagText.parent as? ViewGroup)?.removeAllViews()
        (dyPayTicketTagText.parent as? ViewGroup)?.removeAllViews()

        // Each tag is first detached by clearing its current parent, because a view that already
        // has a parent cannot be added again. The tags are then re-added in voucher-then-ticket
        // order on every bind.
        positionView.addView(dyPayVoucherTagText)
        positionView.addView(dyPayTicketTagText)

        (dyPayTicketTagText.layoutParams as LinearLayout.LayoutParams).apply {
            // A 4dp left margin separates the ticket tag from the voucher tag; the other margins
            // are kept.
            setMargins(4f.dp(), topMargin, rightMargin, bottomMargin)
        }
    }

    /**
     * Fits up to two tags into the width the title row leaves free, giving the first tag priority.
     * If the first tag is too wide, it is ellipsized to the budget and the second is hidden.
     * Example on a 1080px screen at density 3: title 200, icon 100, 8dp + 12dp = 60 and tail 150
     * leave 570. A 300px first tag fits and leaves 270, so a 320px second tag is hidden.
     */
    private fun setupVoucherViewContent(subMethodInfo: PaymentMethodInfo?, info: PaymentMethodInfo) {
        if (PatchProxy.proxy(arrayOf(subMethodInfo, info), this, changeQuickRedirect, false, "93c263e0137f60ff06fcdf278ab30779") != null) {
            return
        }
        var itemWidth = CJPayBasicUtils.getScreenWidth(context).toFloat()
        val widthMeasureSpecs = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED)
        val heightMeasureSpecs = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED)
        val voucherTag = dyPayVoucherTagText
        val ticketTag = dyPayTicketTagText

        // A null subMethodInfo gives a null tag, which TextUtils.isEmpty treats as empty, so the
        // tag is hidden.
        val firstTag = subMethodInfo?.let {
            if (ShareData.getCJPayPayTypeItemInfo().paytype_info.sub_pay_type_sum_info.use_sub_pay_list_voucher_msg) {
                getBytepayVoucherMsg(it, 0)
            } else {
                getVoucherText(it.index, 0)
            }
        }
        if (!TextUtils.isEmpty(firstTag)) {
            voucherTag.visibility = View.VISIBLE
            voucherTag.text = firstTag
            CJPayUIStyleUtils.setHollowLabel(voucherTag, context, 5, 18f)
        } else {
            voucherTag.visibility = View.GONE
        }
        // The icon and tail zones are measured here so that measureViewWidth reads current widths;
        // the voucher tag is measured even when hidden, but its width is used only while visible.
        voucherTag.measure(widthMeasureSpecs, heightMeasureSpecs)
        iconLayout?.measure(widthMeasureSpecs, heightMeasureSpecs)
        dyPayTailZoneLayout?.measure(widthMeasureSpecs, heightMeasureSpecs)

        // The title is measured from info.title with the paint, not from the view's measured
        // width, and its paddings are added.
        itemWidth -= (dyPayTitle.paint.measureText(info.title) + dyPayTitle.paddingLeft + dyPayTitle.paddingRight)
        itemWidth -= (measureViewWidth(iconLayout) + dip2px(8f, context) + dip2px(12f, context))
        itemWidth -= measureViewWidth(dyPayTailZoneLayout)


        // The too-wide first tag is clamped to the remaining budget and the second tag is skipped
        // entirely.
        if (voucherTag.visibility == View.VISIBLE && voucherTag.measuredWidth > itemWidth.toInt()) {
            voucherTag.setEllipsize(TextUtils.TruncateAt.END)
            voucherTag.layoutParams.width = itemWidth.toInt()
            ticketTag.visibility = View.GONE
            return
        }

        // The width is reset to WRAP_CONTENT because an earlier bind on this holder may have
        // clamped it.
        voucherTag.layoutParams.width = LinearLayout.LayoutParams.WRAP_CONTENT

        val secondTag = subMethodInfo?.let {
            if (ShareData.getCJPayPayTypeItemInfo().paytype_info.sub_pay_type_sum_info.use_sub_pay_list_voucher_msg) {
                getBytepayVoucherMsg(it, 1)
            } else {
                getVoucherText(it.index, 1)
            }
        }
        if (!TextUtils.isEmpty(secondTag)) {
            // The budget for the second tag excludes the first tag's measured width only when the
            // first tag is shown.
            itemWidth -= if (voucherTag.visibility == View.VISIBLE) {
                voucherTag.measuredWidth
            } else {
                0
            }

            ticketTag.visibility = View.VISIBLE
            ticketTag.text = secondTag
            CJPayUIStyleUtils.setHollowLabel(ticketTag, context, 5, 18f)
            // setWidth pins both the minimum and the maximum width. Resetting both lets measure
            // report the natural width even after an earlier bind truncated this tag.
            ticketTag.setMinWidth(0)
            ticketTag.setMaxWidth(Int.MAX_VALUE)
            ticketTag.measure(widthMeasureSpecs, heightMeasureSpecs)
            // A second tag that does not fit is dropped when a first tag is shown; shown alone, it
            // is ellipsized to the budget instead.
            if (ticketTag.measuredWidth > itemWidth) {
                if (voucherTag.visibility == View.VISIBLE) {
                    ticketTag.visibility = View.GONE
                } else {
                    ticketTag.setEllipsize(TextUtils.TruncateAt.END)
                    ticketTag.setWidth(itemWidth.toInt())
                }
            }
        } else {
            ticketTag.visibility = View.GONE
        }
    }

    /**
     * Position runs before content, so the tags sit in the right zone before their text,
     * visibility and widths are set.
     */
    private fun setupVoucherLayout(subMethodInfo: PaymentMethodInfo?, info: PaymentMethodInfo) {
        if (PatchProxy.proxy(arrayOf(subMethodInfo, info), this, changeQuickRedirect, false, "5d37ff41cf0cce7908bbd39e146e959d") != null) {
            return
        }

        setupVoucherViewPosition()
        setupVoucherViewContent(subMethodInfo, info)
    }

    /**
     * Builds a single-line, centered 11sp tag with the recommend background. It starts GONE, and
     * only setupVoucherViewContent shows it.
     */
    private fun createVoucherTextView(): TextView {
        val result = PatchProxy.proxy(arrayOf(), this, changeQuickRedirect, false, "554f6fd8cb215c025f56564c7e1108f2")
        if (result != null) {
            return result.result as TextView
        }
        return TextView(context).apply {
            layoutParams = LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT
            )
            setTextSize(TypedValue.COMPLEX_UNIT_SP, 11f)
            includeFontPadding = false
            setBackgroundResource(R.drawable.cj_pay_bg_payment_method_recommend_way)
            setTextColor(ContextCompat.getColor(context, R.color.cj_pay_color_red_11))
            gravity = Gravity.CENTER
            isSingleLine = true
            visibility = View.GONE
        }
    }
}
