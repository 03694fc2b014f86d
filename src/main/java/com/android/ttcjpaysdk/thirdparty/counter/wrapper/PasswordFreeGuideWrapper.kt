/*
 * Fills a password-free guide screen from a trade query response. The constructor looks up the
 * extra views once; initViews then reads result_guide_info, sets up the shared header and buttons
 * through the base wrapper, and fills the optional pieces (picture, subtitle icon, voucher amount,
 * header image, bubble, agreements) only when their fields are present. Images load asynchronously
 * through ImageLoader, and each callback changes only its own view. The guide_show_style string
 * picks the layout through isNewStyle and isAgedStyle. Each method first calls PatchProxy.proxy
 * and returns early, or returns its result, when that call gives a non-null value.
 */
package com.android.ttcjpaysdk.thirdparty.counter.wrapper

import android.graphics.Bitmap
import android.graphics.Color
import android.graphics.Rect
import android.view.View
import android.view.ViewGroup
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
import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy

import jaldalix.plugin.union.R

/**
 * The subclass adds subtitle, picture, flash-light and voucher views to the base wrapper and
 * overrides its title and button metrics.
 */
class PasswordFreeGuideWrapper(view: View) : PasswordRelatedGuideWrapper(view) {

    private val tvSubTitle: TextView
    private val ivSubGuideIcon: ImageView
    /**
     * This is the only added view that is public; the others stay private.
     */
    val ivPicture: ImageView
    private val ivFlashLightingView: FlashLightingView
    private val tvDiscountAmount: TextView
    private val tvCNY: TextView

    /**
     * Every view is resolved from the inflated layout passed to the constructor, so that layout
     * must contain all six ids.
     */
    init {
        tvSubTitle = view.findViewById(R.id.pwd_related_guide_sub_title)
        ivSubGuideIcon = view.findViewById(R.id.iv_sub_guide_icon)
        ivPicture = view.findViewById(R.id.pwd_related_guide_picture)
        ivFlashLightingView = view.findViewById(R.id.cj_pay_flashlight)
        tvDiscountAmount = view.findViewById(R.id.tv_discount_amount)
        tvCNY = view.findViewById(R.id.tv_cny)
    }

    /**
     * Every PatchProxy call in the class passes this field, and nothing in the class assigns it.
     */
    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }

    /**
     * A null response leaves every view untouched, and so does a null result_guide_info after the
     * base views and setCommon have run.
     */
    override fun initViews(responseBean: CJPayCounterTradeQueryResponseBean?) {
        if (PatchProxy.proxy(arrayOf<Any?>(responseBean), this, changeQuickRedirect, false, "86f91d2c648f906aec9575ea2955e633") != null) {
            return
        }
        if (responseBean == null) {
            return
        }
        val resultGuideInfo = responseBean.result_guide_info
        // Two flags are computed from cancel fields: whether cancel_btn_desc is null or empty, and
        // whether cancel_btn_location is exactly "right". Any other location, including null,
        // gives false.
        initBaseViews(resultGuideInfo?.confirm_btn_desc, R.drawable.cj_pay_icon_titlebar_left_close_noise_reduction,
                resultGuideInfo?.cancel_btn_desc.isNullOrEmpty(), resultGuideInfo?.cancel_btn_desc,
                true, resultGuideInfo?.cancel_btn_location == "right",
                R.color.cj_pay_color_gray_161823_opacity_75, 24f, resultGuideInfo?.header_desc, null, false)
        setCommon(true)
        if (resultGuideInfo != null) {
            ivKeyIcon.visibility = View.GONE
            tvMiddleTitle.text = resultGuideInfo.header_desc
            tvTitle.run {
                text = resultGuideInfo.title
                (layoutParams as LinearLayout.LayoutParams).let {
                    // This 40 dp top margin holds only on the old-style path, because the
                    // new-style branch below resets the title margins.
                    it.topMargin = CJPayBasicUtils.dipToPX(context, 40f)
                    layoutParams = it
                }
            }
            tvSubTitle.run {
                visibility = View.VISIBLE
                // This 50% gray color is the default, and a valid sub_title_color further down
                // replaces it.
                setTextColor(context.resources.getColor(R.color.cj_pay_color_gray_161823_opacity_50))
                text = filterAndBold(resultGuideInfo.sub_title, R.color.cj_pay_color_gray_505158_opacity_20, false)
                textSize = 14f
            }
            ivPicture.run {
                visibility = View.VISIBLE
                (layoutParams as RelativeLayout.LayoutParams).let {
                    val screenWidth = CJPayBasicUtils.getScreenWidth(context)
                    // The height follows the screen width. A 1080 px wide screen gives 1080 × 0.48
                    // = 518.4, which truncates to 518 px.
                    it.height = (screenWidth * 0.48).toInt()
                    it.width = ViewGroup.LayoutParams.MATCH_PARENT
                }
            }
            // The picture is made visible before loading starts, so a failed load leaves an empty,
            // visible picture area.
            ImageLoader.getInstance().loadImage(resultGuideInfo.pic_url, object : ImageLoader.OnImageLoaderListener {
                // Inside the listener this field shadows the companion's field, so the patch
                // lookup below uses the listener's own field.
                @JvmField
                var changeQuickRedirect: ChangeQuickRedirect? = null

                override fun loadFinished(bitmap: Bitmap?) {
                    if (PatchProxy.proxy(arrayOf<Any?>(bitmap), this, changeQuickRedirect, false, "84331750a599c62623ba749353c0fcc5") != null) {
                        return
                    }
                    ivPicture.takeIf { bitmap != null }?.setImageBitmap(bitmap)
                }
            })

            resultGuideInfo.sub_title_color?.takeIf { it.isNotEmpty() }?.let {
                // Empty and unparseable strings keep the default color set above; any other value
                // overrides it.
                try { tvSubTitle.setTextColor(Color.parseColor(it)) } catch (e: IllegalArgumentException) { }
            }

            // The URL must be non-empty before loading starts. The icon itself stays hidden until
            // a non-null bitmap arrives.
            resultGuideInfo.sub_title_icon_url?.takeIf { !it.isNullOrEmpty() }?.let { url ->
                ImageLoader.getInstance().loadImage(url, object : ImageLoader.OnImageLoaderListener {
                    @JvmField
                    var changeQuickRedirect: ChangeQuickRedirect? = null

                    override fun loadFinished(bitmap: Bitmap?) {
                        if (PatchProxy.proxy(arrayOf<Any?>(bitmap), this, changeQuickRedirect, false, "0848e52cd33c9281165cff70de4085a3") != null) {
                            return
                        }
                        ivSubGuideIcon.takeIf { bitmap != null }?.let {
                            it.setImageBitmap(bitmap)
                            it.visibility = View.VISIBLE
                        }
                    }

                })
                // Fake bold is applied as soon as an icon URL exists, without waiting for the icon
                // to load.
                CJPayFakeBoldUtils.fakeBold(tvSubTitle)
            }

            if (resultGuideInfo.is_button_flick) {
                ivFlashLightingView.visibility = View.VISIBLE
            }
            // The amount and its currency label are shown together, and only for a non-empty
            // voucher_amount. The number typeface changes only when the font utility returns one.
            resultGuideInfo.voucher_amount?.takeIf { it.isNotEmpty() }?.let {
                tvDiscountAmount.run {
                    CJPayFontUtils.getNumberNoiseReductionFontTypeface(context)?.let {
                        typeface =  it
                    }
                    text = it
                    visibility = View.VISIBLE

                }
                tvCNY.visibility = View.VISIBLE
            }

            resultGuideInfo.header_pic_url?.takeIf { !it.isNullOrEmpty() }?.let { url ->
                ImageLoader.getInstance().loadImage(url, object : ImageLoader.OnImageLoaderListener {
                    @JvmField
                    var changeQuickRedirect: ChangeQuickRedirect? = null

                    // The middle title shrinks to 15 when loading finishes, even if no bitmap
                    // arrives. The title image, however, appears only with a bitmap.
                    override fun loadFinished(bitmap: Bitmap?) {
                        if (PatchProxy.proxy(arrayOf<Any?>(bitmap), this, changeQuickRedirect, false, "eb1ba996dcdcb100ce4c1c3957ab8bf4") != null) {
                            return
                        }
                        titleImg.takeIf { bitmap != null }?.let {
                            it.setImageBitmap(bitmap)
                            it.visibility = View.VISIBLE
                        }
                        tvMiddleTitle.textSize = 15f
                    }
                })
            }

            resultGuideInfo.bubble_text?.takeIf { it.isNotEmpty() }?.let {
                bubbleLabel.text = it
                bubbleLabel.visibility = View.VISIBLE
                bubbleLabelLayout.visibility = View.VISIBLE
            }
            // Example: "new_guide_test4_v4" gives a 66 dp title top margin and 8 dp top padding,
            // "new_guide_test4_v2" gives 36 dp and no padding, and null or any unlisted style
            // takes the old agreement view.
            if (isNewStyle(resultGuideInfo)) {
                if (isAgedStyle(resultGuideInfo)) {
                    tvTitle.setMargins(0, 66f.dp(), 0, 8f.dp())
                    subGuideRl.setPadding(0, 8f.dp(), 0, 0)
                } else {
                    tvTitle.setMargins(0, 36f.dp(), 0, 8f.dp())
                    subGuideRl.setPadding(0, 0, 0, 0)
                }
                tvGuideAgreementBelow.visibility = View.VISIBLE
                // Both agreement paths pass the same protocol data at size 13. Only the target
                // view and the Rect differ: 16 dp wide on the new path, 0 on the old.
                setAgreements(tvGuideAgreementBelow, resultGuideInfo.protocol_group_names, resultGuideInfo.guide_message,
                        resultGuideInfo.protocol_list, 13f, Rect(0, 0, 16f.dp(), 12f.dp()))
                tvGuideAgreementBelow.visibility = View.VISIBLE
            } else {
                tvGuideAgreement.visibility = View.VISIBLE
                setAgreements(tvGuideAgreement, resultGuideInfo.protocol_group_names, resultGuideInfo.guide_message,
                        resultGuideInfo.protocol_list, 13f, Rect(0, 0, 0, 12f.dp()))
            }
        }
    }

    /**
     * The match is exact and case-sensitive against five style names. A null style becomes "" and
     * matches none of them.
     */
    private fun isNewStyle(resultGuideInfo: CJPayResultGuideInfo): Boolean {
        val patch = PatchProxy.proxy(arrayOf<Any?>(resultGuideInfo), this, changeQuickRedirect, false, "38cd952e44591e511e7fb02accee3ed6")
        if (patch != null) {
            return patch.result as Boolean
        }
        val style = resultGuideInfo.guide_show_style ?: ""
        return (style == "new_guide_test4_v1" || style == "new_guide_test4_v2" ||
                style == "new_guide_test4_v3" || style == "new_guide_test4_v4" || style == "new_guide_test4_v5")
    }

    /**
     * Only "new_guide_test4_v4" counts as aged, and that name is also in isNewStyle's list, so
     * initViews checks this only inside the new-style branch.
     */
    private fun isAgedStyle(resultGuideInfo: CJPayResultGuideInfo): Boolean {
        val patch = PatchProxy.proxy(arrayOf<Any?>(resultGuideInfo), this, changeQuickRedirect, false, "8eace09c7b38d20cc660e5db53141b45")
        if (patch != null) {
            return patch.result as Boolean
        }
        val style = resultGuideInfo.guide_show_style
        return style != null && style == "new_guide_test4_v4"
    }

    /**
     * This override and the three after it supply the base wrapper with a fixed black title color,
     * non-bold text, size 22 and a 44 dp button height.
     */
    override fun getTitleColor(): Int {
        val patch = PatchProxy.proxy(arrayOf<Any?>(), this, changeQuickRedirect, false, "645efdee37f21dd8efa79ca58be8db6e")
        if (patch != null) {
            return patch.result as Int
        }
        return context.resources.getColor(R.color.cj_pay_color_black_161823)
    }

    override fun isTitleBold(): Boolean {
        return false
    }

    override fun getTitleSize(): Float {
        return 22f
    }

    /**
     * The dp value becomes pixels for the current display density, so a density of 3 gives 132 px.
     */
    override fun getBtnHeight(): Int {
        val patch = PatchProxy.proxy(arrayOf<Any?>(), this, changeQuickRedirect, false, "85b4de9ed13757424f0d2b0a28c7f3c0")
        if (patch != null) {
            return patch.result as Int
        }
        return CJPayBasicUtils.dipToPX(context, 44f)
    }
}
