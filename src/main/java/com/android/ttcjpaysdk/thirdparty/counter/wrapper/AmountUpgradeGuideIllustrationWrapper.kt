/*
 * Fills a payment result guide view from the guide info in a trade query response, showing titles,
 * a main picture, an optional sub-title icon and header image, a voucher amount, a button flash
 * effect and agreement text. initViews is the single entry point. It sets up the base views first,
 * then adjusts each widget. Three images load asynchronously through ImageLoader, and their
 * callbacks change the views later. The guide_show_style value chooses between two agreement
 * layouts, and the getter overrides return fixed title and button styling for this variant.
 */
package com.android.ttcjpaysdk.thirdparty.counter.wrapper

import android.graphics.Bitmap
import android.graphics.Color
import android.graphics.Rect
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import com.android.ttcjpaysdk.base.imageloader.ImageLoader
import com.android.ttcjpaysdk.base.ktextension.dp
import com.android.ttcjpaysdk.base.ktextension.setMargins
import com.android.ttcjpaysdk.base.ui.Utils.CJPayFontUtils
import com.android.ttcjpaysdk.base.ui.data.CJPayResultGuideInfo
import com.android.ttcjpaysdk.base.ui.widget.FlashLightingView
import com.android.ttcjpaysdk.base.utils.CJPayBasicUtils
import com.android.ttcjpaysdk.base.utils.CJPayFakeBoldUtils
import com.android.ttcjpaysdk.thirdparty.counter.data.CJPayCounterTradeQueryResponseBean

import jaldalix.plugin.union.R

/**
 * Its widgets are looked up in the same view passed to the base class, so that layout is expected
 * to contain every id used below.
 */
class AmountUpgradeGuideIllustrationWrapper(view: View) : PasswordRelatedGuideWrapper(view) {

    private val tvSubTitle: TextView = view.findViewById(R.id.pwd_related_guide_sub_title)
    private val ivPicture: ImageView = view.findViewById(R.id.pwd_related_guide_picture)

    private val tvDiscountAmount: TextView = view.findViewById(R.id.tv_discount_amount)
    private val tvCNY: TextView = view.findViewById(R.id.tv_cny)
    private val ivSubGuideIcon: ImageView = view.findViewById(R.id.iv_sub_guide_icon)
    private val ivFlashLightingView: FlashLightingView = view.findViewById(R.id.cj_pay_flashlight)

    override fun initViews(responseBean: CJPayCounterTradeQueryResponseBean?) {
        if (responseBean == null) {
            return
        }
        // A missing response or missing guide info returns before anything is configured, leaving
        // the layout's defaults.
        val newPictureGuide = responseBean.result_guide_info ?: return
        val buttonDesc = newPictureGuide.confirm_btn_desc
        val cancelBtnIcon: Int? = R.drawable.cj_pay_icon_titlebar_left_close_noise_reduction
        // The cancel flag is true when cancel_btn_desc is null or empty. The location flag is true
        // only for the exact string "right", so null or any other value gives false.
        initBaseViews(buttonDesc, cancelBtnIcon, newPictureGuide.cancel_btn_desc.isNullOrEmpty(), newPictureGuide.cancel_btn_desc, true, newPictureGuide.cancel_btn_location == "right", R.color.cj_pay_color_gray_161823_opacity_75, TITLE_SIZE, newPictureGuide.header_desc, null, false)

        setCommon(true)

        ivKeyIcon.visibility = View.GONE
        tvMiddleTitle.text = newPictureGuide.header_desc
        tvTitle.text = newPictureGuide.title
        // The cast requires tvTitle's parent to be a LinearLayout. The 40dp top margin set here is
        // replaced by 36dp later for the new style.
        val marginLayoutParams = tvTitle.layoutParams as LinearLayout.LayoutParams
        marginLayoutParams.topMargin = CJPayBasicUtils.dipToPX(tvTitle.context, 40f)
        tvTitle.layoutParams = marginLayoutParams
        tvSubTitle.let {
            it.visibility = View.VISIBLE
            it.setTextColor(
                it.context.resources.getColor(
                    R.color.cj_pay_color_gray_161823_opacity_50
                )
            )
            it.text = filterAndBold(
                newPictureGuide.sub_title,
                R.color.cj_pay_color_gray_505158_opacity_20,
                false
            )
            it.textSize = 14f
        }

        ivPicture.let {
            it.visibility = View.VISIBLE
            // The cast requires a RelativeLayout parent. For example, a 1080px-wide screen gives
            // 1080 * 0.48 = 518.4, which truncates to a height of 518px.
            val layoutParams = it.layoutParams as RelativeLayout.LayoutParams
            // picture height is 48% of the screen width
            layoutParams.height = (CJPayBasicUtils.getScreenWidth(it.context) * 0.48).toInt()
            layoutParams.width = RelativeLayout.LayoutParams.MATCH_PARENT
            ImageLoader.getInstance().loadImage(newPictureGuide.pic_url,
                object : ImageLoader.OnImageLoaderListener {
                    // A null bitmap leaves the picture empty, but the view is already visible.
                    override fun loadFinished(bitmap: Bitmap?) {
                        ivPicture.let { imageView ->
                            bitmap?.let {
                                imageView.setImageBitmap(it)
                            }
                        }
                    }
                })
        }

        // This runs after the default gray set above, so a server color overrides it.
        // Color.parseColor accepts forms like #RRGGBB or #AARRGGBB; other strings keep the gray.
        newPictureGuide.sub_title_color?.takeIf {
            it.isNotEmpty()
        }?.let {
            try { tvSubTitle.setTextColor(Color.parseColor(it)) } catch (e: IllegalArgumentException) { }
        }

        newPictureGuide.sub_title_icon_url?.takeIf {
            it.isNotEmpty()
        }?.let {
            ImageLoader.getInstance().loadImage(it,
                object : ImageLoader.OnImageLoaderListener {
                    override fun loadFinished(bitmap: Bitmap?) {
                        ivSubGuideIcon.let { imageView ->
                            bitmap?.let { bitmap ->
                                imageView.setImageBitmap(bitmap)
                                imageView.visibility = View.VISIBLE
                            }
                        }
                    }
                })
            CJPayFakeBoldUtils.fakeBold(tvSubTitle)
        }

        // 是否支持按钮闪光
        if (newPictureGuide.is_button_flick == true) {
            ivFlashLightingView.visibility = View.VISIBLE
        }

        val voucherAmount = newPictureGuide.voucher_amount
        // The amount and the currency label appear together or not at all. If the number typeface
        // is unavailable, the default typeface is kept.
        if (!voucherAmount.isNullOrEmpty()) {
            tvDiscountAmount.apply {
                CJPayFontUtils.getNumberNoiseReductionFontTypeface(this.context)?.let {
                    typeface = it
                }

                text = voucherAmount
                visibility = View.VISIBLE
            }

            tvCNY.visibility = View.VISIBLE
        }

        newPictureGuide.header_pic_url?.takeIf {
            it.isNotEmpty()
        }?.let {
            ImageLoader.getInstance().loadImage(it,
                object : ImageLoader.OnImageLoaderListener {
                    override fun loadFinished(bitmap: Bitmap?) {
                        titleImg?.let { imageView ->
                            bitmap?.let { bitmap ->
                                imageView.setImageBitmap(bitmap)
                                imageView.visibility = View.VISIBLE
                            }
                        }
                        // This runs whenever a load finishes, even with a null bitmap or a null
                        // titleImg, so the middle title shrinks either way.
                        tvMiddleTitle.textSize = 15f
                    }
                })
        }

        if (isNewStyle(newPictureGuide)) {
            // These margins replace the 40dp top margin set earlier.
            tvTitle.setMargins(0, 36f.dp(), 0, 8f.dp())
            subGuideRl?.setPadding(0, 0, 0, 0)
            newPictureGuide.bubble_text?.takeIf {
                it.isNotEmpty()
            }?.let {
                bubbleLabel?.text = it
                bubbleLabelLayout?.visibility = View.VISIBLE
            }
            // The Rect is in left, top, right, bottom order, giving 0, 0, 16dp, 12dp here. The
            // old-style branch differs only by a 16dp top value.
            setAgreements(
                tvGuideAgreementBelow,
                newPictureGuide.protocol_group_names,
                newPictureGuide.guide_message,
                newPictureGuide.protocol_list,
                AGREEMENT_TEXT_SIZE,
                Rect(
                    0,
                    0,
                    AGREEMENT_DRAWABLE_TOP_MARGIN.dp(),
                    AGREEMENT_DRAWABLE_BOTTOM_MARGIN.dp()
                )
            )
            tvGuideAgreementBelow.visibility = View.VISIBLE
        } else {
            tvGuideAgreement.visibility = View.VISIBLE
            setAgreements(
                tvGuideAgreement,
                newPictureGuide.protocol_group_names,
                newPictureGuide.guide_message,
                newPictureGuide.protocol_list,
                AGREEMENT_TEXT_SIZE,
                Rect(
                    0,
                    AGREEMENT_DRAWABLE_TOP_MARGIN.dp(),
                    AGREEMENT_DRAWABLE_TOP_MARGIN.dp(),
                    AGREEMENT_DRAWABLE_BOTTOM_MARGIN.dp()
                )
            )
        }
    }

    private fun isNewStyle(newPictureGuide: CJPayResultGuideInfo): Boolean {
        // This is an exact string match, so null or any other style falls back to the old
        // agreement layout.
        return newPictureGuide.guide_show_style == "new_guide_test6_v1"
    }

    override fun getTitleColor(): Int {
        return context.resources.getColor(R.color.cj_pay_color_black_161823)
    }

    override fun isTitleBold(): Boolean {
        return false
    }

    override fun getTitleSize(): Float {
        return 22f
    }

    /**
     * The 44dp height is converted to pixels for the current screen density.
     */
    override fun getBtnHeight(): Int {
        return CJPayBasicUtils.dipToPX(context,44f)
    }

    /**
     * The margin values are dp and are converted with dp() where they are used. TITLE_SIZE is
     * passed to initBaseViews, while getTitleSize returns 22f separately.
     */
    companion object {
        private const val AGREEMENT_TEXT_SIZE = 13f
        private const val AGREEMENT_DRAWABLE_TOP_MARGIN = 16f
        private const val AGREEMENT_DRAWABLE_BOTTOM_MARGIN = 12f
        private const val TITLE_SIZE = 24f
    }
}
