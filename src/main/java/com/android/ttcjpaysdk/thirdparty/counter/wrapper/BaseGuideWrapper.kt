/*
 * Drives a shared guide page: the title bar, skip links, security-tip area, agreement text and
 * main button are looked up once from the given view, and callers then fill them in. initBaseViews
 * configures the bar and creates the loading-button helper that showBtnLoading, updateBtnContent
 * and setLoadingDrawable rely on, while initActions wires clicks to the BaseGuideClickAction held
 * in action. setSecurityTips builds icon-and-text rows whose text is styled by filterAndBold.
 * setAgreements turns grouped protocol names into clickable spans that open the agreement page
 * with the measured root height.
 */
package com.android.ttcjpaysdk.thirdparty.counter.wrapper

import android.graphics.Bitmap
import android.graphics.Rect
import android.graphics.drawable.Drawable
import android.text.SpannableString
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.TextUtils
import android.text.method.LinkMovementMethod
import android.text.style.CharacterStyle
import android.text.style.ForegroundColorSpan
import android.util.TypedValue
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import com.android.ttcjpaysdk.base.framework.BaseWrapper
import com.android.ttcjpaysdk.base.imageloader.ImageLoader
import com.android.ttcjpaysdk.base.json.CJPayJsonParser
import com.android.ttcjpaysdk.base.json.CJPayObject
import com.android.ttcjpaysdk.base.ktextension.setDebouncingOnClickListener
import com.android.ttcjpaysdk.base.service.CJPayServiceManager
import com.android.ttcjpaysdk.base.service.ICJPayAgreementService
import com.android.ttcjpaysdk.base.theme.widget.CJPayCustomButton
import com.android.ttcjpaysdk.base.ui.Utils.CJPayBrandPromotionUtils
import com.android.ttcjpaysdk.base.ui.data.CJPayCardProtocolBean
import com.android.ttcjpaysdk.base.ui.data.CJPaySubGuideDesc
import com.android.ttcjpaysdk.base.ui.widget.FakeBoldColorSpan
import com.android.ttcjpaysdk.base.utils.CJPayBasicUtils
import com.android.ttcjpaysdk.base.utils.CJPayFakeBoldUtils
import com.android.ttcjpaysdk.base.theme.widget.NoLineColorSpan
import com.android.ttcjpaysdk.thirdparty.view.wrapper.CJPayLoadingBtnWrapper

import jaldalix.android.support.v4.content.ContextCompat
import jaldalix.plugin.union.R

import org.json.JSONObject

/**
 * Every view field is resolved at construction, so the layout passed in must contain each id held
 * in a non-null field, or initialisation throws.
 */
open class BaseGuideWrapper(view: View) : BaseWrapper(view) {

    private val backView: ImageView = view.findViewById<ImageView>(R.id.cj_pay_back_view)
    val tvMiddleTitle: TextView = view.findViewById<TextView>(R.id.cj_pay_title_info_tv)
    var titleImg: ImageView = view.findViewById<ImageView>(R.id.cj_pay_title_info_iv)
    val titleLl: LinearLayout = view.findViewById<LinearLayout>(R.id.cj_pay_title_info_ll)
    private val tvSkip: TextView = view.findViewById<TextView>(R.id.cj_pay_right_text_view)
    private val tvSkipLeft: TextView = view.findViewById<TextView>(R.id.cj_pay_left_text_view)
    /**
     * Nullable, so every use goes through a safe call, and a layout without this container simply
     * shows no tips.
     */
    private val securityTipLayout: LinearLayout? = view.findViewById<LinearLayout>(R.id.cj_pay_guide_security_tip_layout)
    private val btn: CJPayCustomButton = view.findViewById<CJPayCustomButton>(R.id.btn_next_step)
    /**
     * Created only in initBaseViews; the button helper methods below do nothing before that call.
     */
    private var loadingBtnWrapper: CJPayLoadingBtnWrapper? = null

    val btnLayout: RelativeLayout = view.findViewById<RelativeLayout>(R.id.cj_pay_guide_btn_layout)
    /**
     * Root view height handed to the agreement page; setAgreements fills it in, possibly later
     * through a posted runnable.
     */
    private var rootViewHeight: Int = 0

    /**
     * Read by initActions when wiring listeners and again by agreement spans at click time.
     */
    var action: BaseGuideClickAction? = null

    /**
     * Reads action once, so if it is still null no listener is attached; set the callback before
     * calling this. The back icon and both skip texts all route to backClick, and only the main
     * button goes to btnClick.
     */
    fun initActions() {
        action?.let { action ->
            btn.setDebouncingOnClickListener {
                action.btnClick()
            }

            backView.setDebouncingOnClickListener {
                action.backClick()
            }

            tvSkip.setDebouncingOnClickListener {
                action.backClick()
            }

            tvSkipLeft.setDebouncingOnClickListener {
                action.backClick()
            }
        }
    }

    /**
     * Only stores the callback; click listeners are attached later by initActions.
     */
    fun setActionCallback(callback: BaseGuideClickAction?) {
        this.action = callback
    }

    fun initBaseViews(
        btnTxt: String?,
        backIconId: Int?,
        backVisible: Boolean,
        skipTxt: String?,
        skipVisible: Boolean,
        skipRight: Boolean,
        skipTxtColor: Int,
        skipLayoutMarginTopDp: Float,
        nativeMiddleTitle: String?,
        middleTitle: String?,
        securityTipsShow: Boolean
    ) {
        // Wraps btnLayout in a loading-capable button, and a null text becomes an empty label.
        loadingBtnWrapper = CJPayLoadingBtnWrapper(btnLayout, btnTxt ?: "")
        backIconId?.let {
            backView.setImageResource(it)
        }
        backView.visibility = if (backVisible) View.VISIBLE else View.GONE
        // At most one skip text is visible: skipRight picks the right one, otherwise the left one
        // is shown, and skipVisible false hides both.
        if (skipVisible) {
            if (skipRight) {
                tvSkipLeft.visibility = View.GONE
                tvSkip.visibility = View.VISIBLE
                tvSkip.text = skipTxt ?: ""
                tvSkip.setTextColor(context.resources.getColor(skipTxtColor))
                tvSkip.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14f)
                // The right-hand text gets a right margin of skipLayoutMarginTopDp converted to
                // pixels; the cast assumes its parent is a RelativeLayout.
                val layoutParams = tvSkip.layoutParams as RelativeLayout.LayoutParams
                layoutParams.setMargins(
                    0,
                    0,
                    CJPayBasicUtils.dipToPX(context, skipLayoutMarginTopDp),
                    0
                )
            } else {
                tvSkip.visibility = View.GONE
                tvSkipLeft.visibility = View.VISIBLE
                tvSkipLeft.text = skipTxt ?: ""
                tvSkipLeft.setTextColor(context.resources.getColor(skipTxtColor))
                tvSkipLeft.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14f)
                tvSkipLeft.gravity = Gravity.CENTER_VERTICAL
            }
        } else {
            tvSkip.visibility = View.GONE
            tvSkipLeft.visibility = View.GONE

        }
        // A non-empty middleTitle is shown as it is; otherwise the title comes from
        // CJPayBrandPromotionUtils applied to nativeMiddleTitle, with null treated as empty.
        tvMiddleTitle.text =
            if (TextUtils.isEmpty(middleTitle)) CJPayBrandPromotionUtils.getMiddleTitle(
                nativeMiddleTitle ?: ""
            ) else middleTitle
        tvMiddleTitle.textSize = 17f
        tvMiddleTitle.setTextColor(context.resources.getColor(R.color.cj_pay_color_gray_161823_opacity_75))
        tvMiddleTitle.gravity = Gravity.CENTER_VERTICAL
        // Applied after the text and colour are set, so the title renders with the faux-bold
        // effect.
        CJPayFakeBoldUtils.fakeBold(tvMiddleTitle)
        tvMiddleTitle.visibility = View.VISIBLE
        titleLl.visibility = View.VISIBLE

        // The safe call makes this a no-op when the layout has no tip container.
        securityTipLayout?.visibility = if (securityTipsShow) View.VISIBLE else View.GONE
    }

    fun setSecurityTips(
        subGuideDescList: ArrayList<CJPaySubGuideDesc>?,
        linearLayoutMargin: Int, colorId: Int = R.color.cj_pay_color_gray_161823_opacity_75,
        txtSize: Float = 15F
    ) {
        //清空view
        securityTipLayout?.removeAllViews()
        // A null or empty list leaves the container cleared of earlier rows.
        if (subGuideDescList == null || subGuideDescList.size == 0) {
            return;
        }
        //插入layout，将数据塞进去
        var index = 0
        // index counts only the rows actually added, so entries missing an icon URL or description
        // are skipped without using up one of the three slots; return@forEach just moves on to the
        // next entry.
        subGuideDescList.forEach { data ->
            // 最多展示3条
            if (index >= 3) {
                return@forEach
            }
            if (data.icon_url.isNullOrEmpty() || data.desc.isNullOrEmpty()) {
                return@forEach
            }
            index++
            //生成layout
            val tipLayout = LinearLayout(context)
            // Added to the container before its layoutParams are touched, because the parent
            // LinearLayout supplies LayoutParams on addView; the same order is used for the icon
            // and the text below.
            securityTipLayout?.addView(tipLayout)

            // Each row wraps its content and gets 24dp side margins, with linearLayoutMargin in
            // pixels as its top margin.
            tipLayout.layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT
            tipLayout.layoutParams.width = ViewGroup.LayoutParams.WRAP_CONTENT
            (tipLayout.layoutParams as LinearLayout.LayoutParams).setMargins(
                CJPayBasicUtils.dipToPX(
                    tipLayout.context,
                    24f
                ), linearLayoutMargin, CJPayBasicUtils.dipToPX(tipLayout.context, 24f), 0
            )
            //生成ImageView
            val imageView = ImageView(context)
            tipLayout.addView(imageView)
            imageView.layoutParams.width =
                CJPayBasicUtils.dipToPX(imageView.context, 15f)
            imageView.layoutParams.height =
                CJPayBasicUtils.dipToPX(imageView.context, 15f)
            (imageView.layoutParams as LinearLayout.LayoutParams).setMargins(
                0,
                0,
                CJPayBasicUtils.dipToPX(imageView.context, 8f),
                0
            )
            (imageView.layoutParams as LinearLayout.LayoutParams).gravity =
                Gravity.CENTER_VERTICAL
            imageView.scaleType = ImageView.ScaleType.CENTER_CROP
            // The icon stays hidden until the loader delivers a bitmap, so a failed load leaves
            // only the text.
            imageView.visibility = View.GONE
            ImageLoader.instance.loadImage(
                data.icon_url,
                SecurityTipImageLoaderListener(imageView)
            )

            //生成文字
            val securityTipText = TextView(context)
            tipLayout.addView(securityTipText)
            securityTipText.layoutParams.width =
                ViewGroup.LayoutParams.WRAP_CONTENT
            securityTipText.layoutParams.height =
                ViewGroup.LayoutParams.WRAP_CONTENT
            (securityTipText.layoutParams as LinearLayout.LayoutParams).gravity =
                Gravity.CENTER_VERTICAL

            securityTipText.gravity = Gravity.CENTER
            securityTipText.setTextColor(securityTipText.context.resources.getColor(colorId))
            securityTipText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, txtSize)
            // The description passes through filterAndBold, so its $ markers are removed and the
            // marked part is drawn in colorId.
            securityTipText.setText(filterAndBold(data.desc, colorId))
            // Width is capped at the screen width minus 55dp, and longer text is cut to a single
            // line ending in an ellipsis.
            securityTipText.maxWidth =
                CJPayBasicUtils.getScreenWidth(securityTipText.context) - CJPayBasicUtils.dipToPX(
                    securityTipText.context,
                    55f
                )
            securityTipText.setSingleLine(true)
            securityTipText.setEllipsize(TextUtils.TruncateAt.END)

        }

    }

    /**
     * Holds the row's icon so the asynchronous load result can be shown on that row.
     */
    private class SecurityTipImageLoaderListener(val imageView: ImageView) : ImageLoader.OnImageLoaderStatusListener {
        override fun loadSuccess(p1: Bitmap?) {
            // A null bitmap returns early, before the icon is made visible.
            imageView.setImageBitmap(p1 ?: return)
            imageView.visibility = View.VISIBLE
        }

        /**
         * Errors are ignored, so the icon stays gone.
         */
        override fun loadError(p1: Bitmap?) {}

    }

    /**
     * Styles the text between the first and last '$' and strips every '$' from the result.
     * Example: for "a$bc$d" the start is 1 and the end is 4, giving a span of 1..3 over "bc" in
     * "abcd".
     */
    fun filterAndBold(
        str: String,
        colorId: Int = R.color.cj_pay_color_gray_161823_opacity_75,
        isBold: Boolean = true
    ): SpannableString {
        var startBoldIndex: Int = -1
        var startIndex = -1
        // return@run ends the scan at the first '$', leaving startIndex at its position.
        run {
            str.forEachIndexed { index, c ->
                if ('$'.equals(c)) {
                    startIndex = index
                    return@run
                }
            }
        }
        var endIndex: Int = -1
        var endBoldIndex: Int = -1
        // Scans backwards, so endIndex is the last '$', or -1 when there is none.
        for (index in str.length - 1 downTo 0) {
            if ('$'.equals(str[index])) {
                endIndex = index
                break
            }
        }
        if (endIndex != -1 && startIndex != -1) {
            // There must be at least one character between the markers and no third '$' between
            // them, so "a$b$c$d" gets no styling even though all its markers are removed.
            if (endIndex - startIndex > 1) {
                // 两个分割符号之间不能再有分割符号
                if (!str.substring(startIndex + 1, endIndex).contains('$')) {
                    startBoldIndex = startIndex
                    // endIndex minus one is where the closing marker lands once the opening '$' is
                    // removed, and it serves as the exclusive span end.
                    endBoldIndex = endIndex - 1
                }
            }

        }
        // 替换字符串中每一个分割符号
        var targetString = str.replace("$", "");
        val spannable = SpannableString(targetString)
        try {
            val boldCharacterStyle: CharacterStyle
            // isBold picks a faux-bold coloured span; otherwise only the colour changes.
            if (isBold) {
                boldCharacterStyle = FakeBoldColorSpan(
                    color = context.resources.getColor(colorId)
                )
            } else {
                boldCharacterStyle = ForegroundColorSpan(
                    context.resources.getColor(colorId)
                )
            }
            // When no valid pair was found both indices stay -1, setSpan throws, and the catch
            // returns the text without styling.
            spannable.setSpan(
                boldCharacterStyle, startBoldIndex,
                endBoldIndex,
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
            )
        } catch (e: Exception) {

        }

        return spannable
    }


    /**
     * 设置协议显示
     *
     * @param tvGuideAgreement       展示的TextView
     * @param protocolGroupNameFancy 协议分组
     * @param nativeAgreementDesc    前置文案
     * @param protocolList           协议内容列表
     * @param contentSize            协议字号大小(以DP为单位)
     * @param rect                   TextView的padding
     */
    fun setAgreements(
        tvGuideAgreement: TextView?,
        protocolGroupNameFancy: JSONObject?,
        nativeAgreementDesc: String?,
        protocolList: ArrayList<CJPayCardProtocolBean>?,
        contentSize: Float,
        rect: Rect
    ) {
        // Nothing is shown unless there is a view, a group-name map and at least one protocol.
        if (tvGuideAgreement == null || protocolGroupNameFancy == null || protocolList == null || protocolList.size <= 0) {
            return
        }

        // An unlaid-out root is measured unconstrained and its height is read in a posted
        // runnable; a span clicked before that runs sees the earlier value, initially 0.
        if (rootView.measuredHeight == 0) {
            val measureSpec =
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED)
            rootView.measure(measureSpec, measureSpec)

            rootView.post {
                rootViewHeight = rootView.measuredHeight
            }
        } else {
            rootViewHeight = rootView.measuredHeight
        }

        // A non-empty prefix gets a trailing space, and its length is where the first span starts.
        val nativeAgreementDescStr = if (TextUtils.isEmpty(nativeAgreementDesc)) "" else "$nativeAgreementDesc "
        var currentLength = nativeAgreementDescStr.length
        val protocolDetailBuilder = SpannableStringBuilder(nativeAgreementDescStr)
        // Each key is a group, and its value is the display name made clickable. Example: the
        // prefix "Agree " (6 chars) and the name "Terms" put a span over 6..11, then "、" is
        // appended and currentLength becomes 12.
        for (protocolGroupName in protocolGroupNameFancy.keys()) {

            val protocolFancyName = protocolGroupNameFancy.optString(protocolGroupName)
            protocolDetailBuilder.append(protocolFancyName)
            val cjSpannableString = object : NoLineColorSpan() {
                // The agreement service is looked up at click time; if none is registered nothing
                // opens, but agreementClick still fires.
                override fun doClick(widget: View) {
                    val iAgreementService =
                        CJPayServiceManager.getInstance()
                            .getIService(ICJPayAgreementService::class.java)
                    iAgreementService?.startCJPayAgreementActivityWithHeight(
                        this@BaseGuideWrapper.context,
                        getProtocolJsonListByGroup(protocolGroupName, protocolList),
                        rootViewHeight,
                        false,
                        false,
                        null
                    )
                    action?.agreementClick()
                }
            }

            protocolDetailBuilder.setSpan(
                cjSpannableString,
                currentLength,
                currentLength + protocolFancyName.length,
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
            )
            protocolDetailBuilder.append("、")
            currentLength += protocolFancyName.length + 1
        }

        //设置增加相应的事件
        tvGuideAgreement.movementMethod = LinkMovementMethod.getInstance()
        tvGuideAgreement.highlightColor =
            ContextCompat.getColor(context, R.color.cj_pay_color_trans)
        // IntRange is inclusive, so 0..length-2 drops only the trailing "、" appended after the
        // last group.
        tvGuideAgreement.text = protocolDetailBuilder.subSequence(
            IntRange(0, protocolDetailBuilder.length - 2)
        )
        tvGuideAgreement.setTextSize(TypedValue.COMPLEX_UNIT_DIP, contentSize)
        tvGuideAgreement.setPadding(rect.left, rect.top, rect.right, rect.bottom)
    }

    /**
     * Collects, as JSON, each protocol whose group equals the key; an empty key or list yields an
     * empty list, and an exception ends the scan, keeping the items already collected.
     */
    private fun getProtocolJsonListByGroup(
        Group: String,
        protocolCommonBeanArrayList: ArrayList<CJPayCardProtocolBean>?
    ): ArrayList<JSONObject> {
        val jsonArray = ArrayList<JSONObject>()
        if (TextUtils.isEmpty(Group)) {
            return jsonArray
        }
        try {
            if (protocolCommonBeanArrayList != null && protocolCommonBeanArrayList.size > 0) {
                for (i in protocolCommonBeanArrayList.indices) {
                    if (Group == protocolCommonBeanArrayList[i].group) {
                        val jsonParentObject = CJPayJsonParser.toJsonObject(
                            protocolCommonBeanArrayList[i] as CJPayObject
                        )
                        jsonArray.add(jsonParentObject!!)
                    }
                }
            }
        } catch (e: Exception) {
        }

        return jsonArray
    }

    /**
     * Does nothing until initBaseViews has created the loading wrapper.
     */
    fun showBtnLoading(show: Boolean) {
        if (show) {
            loadingBtnWrapper?.showLoadingView()
        } else {
            loadingBtnWrapper?.hideLoadingView()
        }
    }

    fun updateBtnContent(text: String) {
        loadingBtnWrapper?.updateBtnText(text)
    }

    /**
     * Removes the main button listener set by initActions; the back icon and skip texts keep
     * theirs.
     */
    fun clearBtnClick(){
        btn.setOnClickListener(null)
    }

    /**
     * Forwarded to the loading wrapper, so it has no effect before initBaseViews.
     */
    fun setLoadingDrawable(d: Drawable) {
        loadingBtnWrapper?.setLoadingDrawable(d)
    }
}
