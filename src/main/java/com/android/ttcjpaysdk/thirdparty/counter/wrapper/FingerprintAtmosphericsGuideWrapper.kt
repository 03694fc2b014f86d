/*
 * Fills a fingerprint guide screen from a ResultGuideParams. The init block wraps the params for
 * the plugin, looks up each child view by its mapped resource id, and then calls initViews.
 * initViews sizes the top picture and, when params exist, passes button and header settings to
 * initBaseViews. It then shows each optional element only when its matching string is non-empty.
 * Pictures arrive through ImageLoader callbacks that reveal their view only for a non-null bitmap,
 * text and styling are applied at once, and isNewStyle adds extra spacing for three guideShowStyle
 * values.
 */
package com.android.ttcjpaysdk.thirdparty.counter.wrapper

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Color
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
import com.android.ttcjpaysdk.base.ui.widget.FlashLightingView
import com.android.ttcjpaysdk.base.utils.CJPayBasicUtils
import com.android.ttcjpaysdk.base.utils.CJPayFakeBoldUtils
import com.android.ttcjpaysdk.thirdparty.counter.fragment.CJPayFingerprintGuideFragment
import com.volcengine.zeus.transform.ZeusTransformUtils

/**
 * The given view is searched for every child id during construction, so it must come from a layout
 * that holds them all. When guideParams is null, construction still succeeds and only the picture
 * sizing in initViews takes effect.
 */
class FingerprintAtmosphericsGuideWrapper(view: View, guideParams: CJPayFingerprintGuideFragment.ResultGuideParams?): BaseGuideWrapper(view) {

    /**
     * Null when no params were given, and both initViews and isNewStyle then fall back to showing
     * nothing optional and to the old spacing.
     */
    private val guideParams: CJPayFingerprintGuideFragment.ResultGuideParams?
    private val tvGuideTips: TextView
    private var guideLl: LinearLayout
    private val tvSubGuideTips: TextView
    private val ivSubGuideIcon: ImageView
    private var subGuideRl: RelativeLayout
    private val ivGuidePic: ImageView
    /**
     * Made visible only when isButtonFlick is true, and nothing in this class hides it again.
     */
    private val ivFlashLightingView: FlashLightingView
    private val tvDiscountAmount: TextView
    /**
     * Shown only together with tvDiscountAmount, when voucherAmount is non-empty.
     */
    private val tvCNY: TextView
    /**
     * Container for bubbleLabel, and both are made visible together when bubbleText is non-empty.
     */
    private val bubbleLabelLayout: LinearLayout
    private val bubbleLabel: TextView

    /**
     * Callers get the wrapped params described in init, which may be null.
     */
    fun getGuideParams() : CJPayFingerprintGuideFragment.ResultGuideParams? {
        return guideParams
    }

    init {
        // The constructor argument is passed through wrapperContextForParams for the
        // "jaldalix.plugin.union" plugin, and the result, not the raw argument, is what
        // getGuideParams returns and what initViews reads.
        this.guideParams = ZeusTransformUtils.wrapperContextForParams(guideParams, CJPayFingerprintGuideFragment.ResultGuideParams::class.java, "jaldalix.plugin.union") as CJPayFingerprintGuideFragment.ResultGuideParams?
        tvGuideTips = ZeusTransformUtils.preCheckCast(view.findViewById<View>(ZeusTransformUtils.mapRes(jaldalix.plugin.union.R.id.tv_guide_tips_atmospherics, "id","tv_guide_tips_atmospherics")), TextView::class.java, "jaldalix.plugin.union") as TextView
        guideLl = ZeusTransformUtils.preCheckCast(view.findViewById<View>(ZeusTransformUtils.mapRes(jaldalix.plugin.union.R.id.cj_pay_result_guide_layout, "id","cj_pay_result_guide_layout")), LinearLayout::class.java, "jaldalix.plugin.union") as LinearLayout

        tvSubGuideTips = ZeusTransformUtils.preCheckCast(view.findViewById<View>(ZeusTransformUtils.mapRes(jaldalix.plugin.union.R.id.tv_sub_guide_tips_atmospherics, "id","tv_sub_guide_tips_atmospherics")), TextView::class.java, "jaldalix.plugin.union") as TextView
        ivSubGuideIcon = ZeusTransformUtils.preCheckCast(view.findViewById<View>(ZeusTransformUtils.mapRes(jaldalix.plugin.union.R.id.iv_sub_guide_icon, "id","iv_sub_guide_icon")), ImageView::class.java, "jaldalix.plugin.union") as ImageView
        subGuideRl = ZeusTransformUtils.preCheckCast(view.findViewById<View>(ZeusTransformUtils.mapRes(jaldalix.plugin.union.R.id.sub_guide_rl, "id","sub_guide_rl")), RelativeLayout::class.java, "jaldalix.plugin.union") as RelativeLayout
        ivGuidePic = ZeusTransformUtils.preCheckCast(view.findViewById<View>(ZeusTransformUtils.mapRes(jaldalix.plugin.union.R.id.iv_guide_atmospherics, "id","iv_guide_atmospherics")), ImageView::class.java, "jaldalix.plugin.union") as ImageView
        ivFlashLightingView = ZeusTransformUtils.preCheckCast(view.findViewById<View>(ZeusTransformUtils.mapRes(jaldalix.plugin.union.R.id.cj_pay_flashlight, "id","cj_pay_flashlight")), FlashLightingView::class.java, "jaldalix.plugin.union") as FlashLightingView
        tvDiscountAmount = ZeusTransformUtils.preCheckCast(view.findViewById<View>(ZeusTransformUtils.mapRes(jaldalix.plugin.union.R.id.tv_discount_amount, "id","tv_discount_amount")), TextView::class.java, "jaldalix.plugin.union") as TextView
        tvCNY = ZeusTransformUtils.preCheckCast(view.findViewById<View>(ZeusTransformUtils.mapRes(jaldalix.plugin.union.R.id.tv_cny, "id","tv_cny")), TextView::class.java, "jaldalix.plugin.union") as TextView
        bubbleLabelLayout = ZeusTransformUtils.preCheckCast(view.findViewById<View>(ZeusTransformUtils.mapRes(jaldalix.plugin.union.R.id.bubble_label_layout, "id","bubble_label_layout")), LinearLayout::class.java, "jaldalix.plugin.union") as LinearLayout
        bubbleLabel = ZeusTransformUtils.preCheckCast(view.findViewById<View>(ZeusTransformUtils.mapRes(jaldalix.plugin.union.R.id.bubble_label, "id","bubble_label")), TextView::class.java, "jaldalix.plugin.union") as TextView
        // initViews reads guideParams and every view field, so it must stay after the last lookup
        // in this block, and moving it earlier would touch fields that are not yet set.
        initViews()
    }

    /**
     * Because initViews is public, calling it a second time reapplies every setting and issues
     * every image load again, since nothing records that it has already run.
     */
    fun initViews() {
        val guideLayoutParams = ZeusTransformUtils.preCheckCast(ivGuidePic.layoutParams, LinearLayout.LayoutParams::class.java, "jaldalix.plugin.union") as LinearLayout.LayoutParams
        // The picture height is 0.48 of the screen width, truncated by toInt, so a width of 1080
        // gives 518 and a width of 720 gives 345.
        guideLayoutParams.height = (CJPayBasicUtils.getScreenWidth(ZeusTransformUtils.preCheckCast(ZeusTransformUtils.wrapperContext(context, "jaldalix.plugin.union"), Context::class.java, "jaldalix.plugin.union") as Context) * 0.48).toInt()
        guideLayoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT

        // Everything below runs only when guideParams is non-null, and inside apply the bare names
        // confirmBtnDesc, cancelBtnDesc and headerDesc read fields of guideParams.
        guideParams?.apply {

            // ImageView返回图片
            val cancelResId = ZeusTransformUtils.mapRes(jaldalix.plugin.union.R.drawable.cj_pay_icon_titlebar_left_close_noise_reduction, "drawable", "cj_pay_icon_titlebar_left_close_noise_reduction")
            // A null or empty cancelBtnDesc yields true through the elvis fallback, so "" gives
            // true and any non-empty text gives false.
            val isHideConfirmBtn = (ZeusTransformUtils.preCheckCast(guideParams.cancelBtnDesc, CharSequence::class.java, "jaldalix.plugin.union") as CharSequence?)?.isNullOrEmpty() ?: true
            val showDescView = true
            // The cancel button is passed as on the right only when cancelBtnLocation is exactly
            // "right", and any other value, including null, counts as not right.
            initBaseViews(
                    confirmBtnDesc, cancelResId, isHideConfirmBtn, cancelBtnDesc, showDescView,
                    "right" == guideParams.cancelBtnLocation,
                    ZeusTransformUtils.mapRes(jaldalix.plugin.union.R.color.cj_pay_color_gray_161823_opacity_75, "color", "cj_pay_color_gray_161823_opacity_75"),
                    24f,
                    null,
                    ((ZeusTransformUtils.preCheckCast(guideParams.headerDesc, CharSequence::class.java, "jaldalix.plugin.union") as CharSequence?)?.isNullOrEmpty()
                            ?: true).let { isEmpty ->
                        if (isEmpty) {
                            // With an empty or null headerDesc the header falls back to the
                            // cj_pay_pay_success string, read through the plugin-wrapped
                            // resources.
                            ZeusTransformUtils.getResources(ZeusTransformUtils.preCheckCast(ZeusTransformUtils.wrapperContext(context, "jaldalix.plugin.union"), Context::class.java, "jaldalix.plugin.union") as Context, "jaldalix.plugin.union").getString(ZeusTransformUtils.mapRes(jaldalix.plugin.union.R.string.cj_pay_pay_success, "string", "cj_pay_pay_success"))
                        } else {
                            headerDesc
                        }
                    },
                    false)

            var subGuidePic = guideParams.picUrl
            // Each optional field below follows the same rule, in which an empty string is turned
            // into null so that the let block is skipped and the matching view keeps its layout
            // state.
            if ((ZeusTransformUtils.preCheckCast(subGuidePic, CharSequence::class.java, "jaldalix.plugin.union") as CharSequence?).isNullOrEmpty()) {
                subGuidePic = null
            }
            subGuidePic?.let {
                // ivGuidePic is made visible only from inside the load callback, so it stays in
                // its layout state until a load brings a picture.
                ImageLoader.getInstance().loadImage(it, ZeusTransformUtils.preCheckCast(object : ImageLoader.OnImageLoaderListener {
                    override fun loadFinished(bitmap: Bitmap?) {
                        // A failed load delivers null, and returning here leaves ivGuidePic
                        // unchanged.
                        if (bitmap == null) return
                        ivGuidePic.apply {
                            setImageBitmap(bitmap)
                            visibility = View.VISIBLE
                        }
                    }
                }, ImageLoader.OnImageLoaderListener::class.java, "jaldalix.plugin.union") as ImageLoader.OnImageLoaderListener)
            }

            var amount = guideParams.voucherAmount
            if ((ZeusTransformUtils.preCheckCast(amount, CharSequence::class.java, "jaldalix.plugin.union") as CharSequence?).isNullOrEmpty()) {
                amount = null
            }
            amount?.let {
                tvDiscountAmount.apply {
                    // The number typeface is applied only if the lookup returns one, and otherwise
                    // the amount keeps the view's current typeface.
                    CJPayFontUtils.getNumberNoiseReductionFontTypeface(ZeusTransformUtils.preCheckCast(ZeusTransformUtils.wrapperContext(context, "jaldalix.plugin.union"), Context::class.java, "jaldalix.plugin.union") as Context)?.let { tf ->
                        typeface = tf
                    }
                    text = ZeusTransformUtils.preCheckCast(it, CharSequence::class.java, "jaldalix.plugin.union") as CharSequence
                    visibility = View.VISIBLE
                }
                // tvCNY is shown only when the amount is shown, so the two never appear apart
                // through this code.
                tvCNY.visibility = View.VISIBLE
            }

            var guideTips = guideParams.title
            if ((ZeusTransformUtils.preCheckCast(guideTips, CharSequence::class.java, "jaldalix.plugin.union") as CharSequence?).isNullOrEmpty()) {
                guideTips = null
            }
            guideTips?.let {
                tvGuideTips.apply {
                    text = ZeusTransformUtils.preCheckCast(it, CharSequence::class.java, "jaldalix.plugin.union") as CharSequence
                    // Setting textSize through the property uses scaled pixels, so the title is
                    // 22sp.
                    textSize = 22f
                    visibility = View.VISIBLE
                }
                // fakeBold runs after the text is set and only when a title exists.
                CJPayFakeBoldUtils.fakeBold(tvGuideTips)
            }


            var subGuideTips = guideParams.subTitle
            if ((ZeusTransformUtils.preCheckCast(subGuideTips, CharSequence::class.java, "jaldalix.plugin.union") as CharSequence?).isNullOrEmpty()) {
                subGuideTips = null
            }
            subGuideTips?.let {
                tvSubGuideTips.apply {
                    text = ZeusTransformUtils.preCheckCast(it, CharSequence::class.java, "jaldalix.plugin.union") as CharSequence
                    textSize = 14f
                    // This replaces the plain text set two lines above with the result of
                    // filterAndBold, given a gray color resource and false, so the first
                    // assignment never stays on screen.
                    text = ZeusTransformUtils.preCheckCast(filterAndBold(it, ZeusTransformUtils.mapRes(jaldalix.plugin.union.R.color.cj_pay_color_gray_505158_20, "color", "cj_pay_color_gray_505158_20"), false), CharSequence::class.java, "jaldalix.plugin.union") as CharSequence
                    visibility = View.VISIBLE
                }
            }

            // The color is applied whether or not a subtitle was set. A string Color.parseColor
            // cannot parse keeps the default color; "#FF5500" is an accepted form.
            var subGuideTipsColor = guideParams.subTitleColor
            if ((ZeusTransformUtils.preCheckCast(subGuideTipsColor, CharSequence::class.java, "jaldalix.plugin.union") as CharSequence?).isNullOrEmpty()) {
                subGuideTipsColor = null
            }
            subGuideTipsColor?.let {
                // Any parse failure is swallowed here, so a bad color never interrupts the rest of
                // initViews.
                tvSubGuideTips.apply { try { setTextColor(Color.parseColor(it)) } catch (e: IllegalArgumentException) { } }
            }

            var subGuideIcon = guideParams.subTitleIcon
            if ((ZeusTransformUtils.preCheckCast(subGuideIcon, CharSequence::class.java, "jaldalix.plugin.union") as CharSequence?).isNullOrEmpty()) {
                subGuideIcon = null
            }
            subGuideIcon?.let {
                ImageLoader.getInstance().loadImage(it, ZeusTransformUtils.preCheckCast(object : ImageLoader.OnImageLoaderListener {
                    override fun loadFinished(bitmap: Bitmap?) {
                        bitmap?.let{
                            ivSubGuideIcon.apply{
                                setImageBitmap(bitmap)
                                visibility = View.VISIBLE
                            }
                        }
                    }
                }, ImageLoader.OnImageLoaderListener::class.java, "jaldalix.plugin.union") as ImageLoader.OnImageLoaderListener)
                // fakeBold on the subtitle depends on a non-empty subTitleIcon, not on the
                // subtitle itself. It runs at once, without waiting for the icon load to finish.
                CJPayFakeBoldUtils.fakeBold(tvSubGuideTips)
            }

            // Only a true isButtonFlick shows the flash view, and a false value leaves it as laid
            // out.
            if(guideParams.isButtonFlick) {
                ivFlashLightingView.visibility = View.VISIBLE
            }

            var headerPic = guideParams.headerPic
            if ((ZeusTransformUtils.preCheckCast(headerPic, CharSequence::class.java, "jaldalix.plugin.union") as CharSequence?).isNullOrEmpty()) {
                headerPic = null
            }
            headerPic?.let {
                ImageLoader.getInstance().loadImage(it, ZeusTransformUtils.preCheckCast(object : ImageLoader.OnImageLoaderListener {
                    override fun loadFinished(bitmap: Bitmap?) {
                        bitmap?.let{
                            titleImg.apply{
                                setImageBitmap(bitmap)
                                visibility = View.VISIBLE
                                // titleLl is revealed only alongside a loaded header image, so a
                                // failed load leaves the header layout as it was.
                                titleLl.visibility = View.VISIBLE
                            }
                        }

                        // This runs for every finished header load, even when the bitmap is null,
                        // so the middle title becomes 15sp whenever a headerPic URL is given.
                        tvMiddleTitle.apply{
                            setTextSize(15f)
                        }
                    }
                }, ImageLoader.OnImageLoaderListener::class.java, "jaldalix.plugin.union") as ImageLoader.OnImageLoaderListener
                )
            }

            var bubbleText = guideParams.bubbleText
            if((ZeusTransformUtils.preCheckCast(bubbleText, CharSequence::class.java, "jaldalix.plugin.union") as CharSequence?).isNullOrEmpty()){
                bubbleText = null
            }
            bubbleText?.let{
                bubbleLabel.apply{
                    text = ZeusTransformUtils.preCheckCast(it, CharSequence::class.java, "jaldalix.plugin.union") as CharSequence
                    visibility = View.VISIBLE
                }
                // The container is shown after its label, so both become visible in the same pass.
                bubbleLabelLayout.visibility = View.VISIBLE
            }
            // The new style moves guideLl down by 30dp and pads subGuideRl by 8dp on top and 24dp
            // below, while other styles keep the layout's spacing.
            if (isNewStyle()) {
                (ZeusTransformUtils.preCheckCast(guideLl, View::class.java, "jaldalix.plugin.union") as View).setMargins(0, 30f.dp(), 0, 0)
                subGuideRl.setPadding(0, 8f.dp(), 0, 24f.dp())
            }
        }
    }

    private fun isNewStyle(): Boolean {
        // A null params object or a null guideShowStyle becomes "", which matches none of the
        // three values.
        val guideShowStyle = guideParams?.guideShowStyle ?: ""
        // Matching is exact and case-sensitive, so "new_guide_test1_v2" returns true while
        // "new_guide_test1_v4" or "NEW_GUIDE_TEST1_V1" return false.
        return guideShowStyle == "new_guide_test1_v1"
                || guideShowStyle == "new_guide_test1_v2"
                || guideShowStyle == "new_guide_test1_v3"
    }
}
