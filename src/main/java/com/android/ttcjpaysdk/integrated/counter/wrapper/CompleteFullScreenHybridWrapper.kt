/*
 * Builds a full-screen payment result page from a layout whose id is passed in, then fills it from
 * the trade query response once the success status is processed. updateView runs a fixed sequence
 * of steps: title bar and status bar setup, action button, images, status text and amount,
 * discount line, foldable detail rows, and dynamically created cards. In initActions, a scroll
 * listener fades in the title bar background that initBackground starts at alpha 0. Clicking the
 * action button opens return_url or return_scheme through the H5 service or the generalPay
 * callback, and then notifies mOnCompleteWrapperListener. Cards created here report component
 * actions through isLynxComponentAction and are handed back to the H5 service by releaseLynxCards.
 */
package com.android.ttcjpaysdk.integrated.counter.wrapper

import android.app.Activity
import android.content.Context
import android.graphics.Bitmap
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.Space
import android.widget.TextView

import com.android.ttcjpaysdk.base.CJPayCallBackCenter
import com.android.ttcjpaysdk.base.CJPayHostInfo
import com.android.ttcjpaysdk.base.imageloader.ImageLoader
import com.android.ttcjpaysdk.base.json.CJPayJsonParser
import com.android.ttcjpaysdk.base.ktextension.dp
import com.android.ttcjpaysdk.base.ktextension.postDelaySafely
import com.android.ttcjpaysdk.base.ktextension.setDebouncingOnClickListener
import com.android.ttcjpaysdk.base.ktextension.setMargins
import com.android.ttcjpaysdk.base.ktextension.viewGone
import com.android.ttcjpaysdk.base.ktextension.viewInvisible
import com.android.ttcjpaysdk.base.ktextension.viewVisible
import com.android.ttcjpaysdk.base.service.CJPayServiceManager
import com.android.ttcjpaysdk.base.service.ICJExternalEventCenterCallback
import com.android.ttcjpaysdk.base.service.ICJPayH5Service
import com.android.ttcjpaysdk.base.service.bean.H5SchemeParamBuilder
import com.android.ttcjpaysdk.base.statusbar.CJPayImmersedStatusBarUtils
import com.android.ttcjpaysdk.base.ui.Utils.CJPayFontUtils
import com.android.ttcjpaysdk.base.ui.widget.InsuranceTipsView
import com.android.ttcjpaysdk.base.utils.CJPayBasicUtils
import com.android.ttcjpaysdk.base.utils.CJPayFakeBoldUtils
import com.android.ttcjpaysdk.integrated.counter.beans.ShareData
import com.android.ttcjpaysdk.integrated.counter.data.TradeQueryBean

import jaldalix.android.support.v4.widget.NestedScrollView
import jaldalix.plugin.union.R

import org.json.JSONObject

/**
 * getContentViewLayoutId returns the resId given to the constructor rather than a fixed resource,
 * so any layout holding the ids looked up in init can be used.
 */
class CompleteFullScreenHybridWrapper(contentView: View, private val resId: Int) : BaseCompleteWrapper(contentView, resId) {

    /**
     * Its background colour is set in initBackground, and the alpha of that background is then
     * driven by scroll position in initActions.
     */
    private val titlebarLayout: RelativeLayout
    private val rightTopView: TextView
    private val scrollView: NestedScrollView
    private val scrollLayout: RelativeLayout
    private val backgroundView: ImageView
    private val iconView: ImageView
    private val statusTextView: TextView
    private val totalValueLayout: RelativeLayout
    private val totalValueView: TextView
    private val totalUnitView: TextView
    private val discountInfoView: TextView
    /**
     * Internal so other code in the module can reach it; initDetails appends detail rows and
     * spacers to it.
     */
    internal val detailInfoLayout: LinearLayout
    /**
     * Holds the dynamic cards and the spacers between them; releaseLynxCards walks all of its
     * children.
     */
    private val lynxCardLayout: LinearLayout
    private val bottomButton: Button
    private val bottomInsuranceView: InsuranceTipsView

    /**
     * Becomes true when any card created in initLynxCards reports a "cj_component_action" event;
     * nothing in this class sets it back to false.
     */
    var isLynxComponentAction = false
        private set

    /**
     * Every lookup runs in the constructor, so contentView must already contain each of these ids.
     */
    init {
        titlebarLayout = contentView.findViewById(R.id.layout_titlebar)
        rightTopView = contentView.findViewById(R.id.tv_right_top)
        scrollView = contentView.findViewById(R.id.page_scroll_view)
        scrollLayout = contentView.findViewById(R.id.scroll_inner_root)
        backgroundView = contentView.findViewById(R.id.iv_background)
        iconView = contentView.findViewById(R.id.iv_icon)
        statusTextView = contentView.findViewById(R.id.tv_status)
        totalValueLayout = contentView.findViewById(R.id.layout_total_value)
        totalValueView = contentView.findViewById(R.id.cj_pay_total_value)
        totalUnitView = contentView.findViewById(R.id.cj_pay_total_unit)
        discountInfoView = contentView.findViewById(R.id.tv_discount_info)
        detailInfoLayout = contentView.findViewById(R.id.layout_detail_info)
        lynxCardLayout = contentView.findViewById(R.id.layout_lynx_card)
        bottomButton = contentView.findViewById(R.id.btn_bottom)
        bottomInsuranceView = contentView.findViewById(R.id.bottom_insurance_view)
    }

    override fun bindViews() {
    }

    override fun getContentViewLayoutId(): Int {
        return resId
    }

    override fun bindData() {
    }

    override fun initActions() {
        // 20 dp converted to pixels; this is the scroll distance over which the title bar goes
        // from transparent to fully opaque.
        val MAX_ELEVATION = 20f.dp().toFloat()
        scrollView.setOnScrollChangeListener (object : NestedScrollView.OnScrollChangeListener {
            override fun onScrollChange(
                v: NestedScrollView?,
                scrollX: Int,
                scrollY: Int,
                oldScrollX: Int,
                oldScrollY: Int
            ) {
                // Example at density 3, where MAX_ELEVATION is 60 px: scrollY 30 gives 255 * 0.5 =
                // 127.5, truncated to 127; scrollY 90 is clamped to 60 and gives 255; scrollY 0
                // gives 0.
                var dy = scrollY.toFloat()
                if (dy > MAX_ELEVATION) {
                    dy = MAX_ELEVATION
                }
                val alpha = (255 * (dy / MAX_ELEVATION)).toInt()
                // Changes the colour drawable installed by initBackground, so the fade only has a
                // drawable to act on after initBackground has run.
                titlebarLayout.background.alpha = alpha
            }
        })

    }

    override fun onStart() {
    }

    override fun onStop() {
    }

    override fun processSuccessStatus() {
        val queryResponseBean = queryResponseBean
        // Status 1 is the only status this class passes, and it is the only branch of
        // initPayStatus that also shows the amount.
        updateView(1, queryResponseBean?.data)
    }

    override fun processProcessingStatus() {
    }

    override fun processTimeoutStatus() {
    }

    override fun processFailStatus() {
    }

    override fun processNetworkTimeoutStatus() {
    }

    override fun processErrorStatus(errorCode: String) {
    }

    override fun setLoadingViewAndStatusBar(isShow: Boolean) {
    }

    /**
     * When responseBean is null, most steps skip their work or hide their view; initBackground
     * still sets up the title bar, and initPayStatus still sets the status text.
     */
    private fun updateView(status: Int, responseBean: TradeQueryBean.CJPayTradeQueryData?) {
        initBackground(responseBean)
        initCompleteBtn(responseBean)
        initImages(responseBean)
        initPayStatus(status, responseBean)
        initDiscountInfo(responseBean)
        initDetails(responseBean)
        initLynxCards(responseBean)
    }

    /**
     * Components with an empty schema are skipped, but spacers depend on the list index. If the
     * first component is skipped, the first card that is added still gets a leading spacer.
     */
    private fun initLynxCards(responseBean: TradeQueryBean.CJPayTradeQueryData?) {
        responseBean?.result_page_info?.dynamic_components?.let {
            // Built once and shared by every card; cj_data carries the whole response serialised
            // to JSON.
            var sdkReport = mapOf(
                "sourceData" to mapOf(
                    "cj_version" to 1,
                    "cj_data" to CJPayJsonParser.toJsonObject(responseBean).toString(),
                    "cj_sdk_version" to CJPayBasicUtils.getRealVersion(),
                )
            )
            it.forEachIndexed { index, it ->
                if (!TextUtils.isEmpty(it.schema)) {
                    // A 12 dp gap between cards, compared with the 10 dp default used between
                    // detail rows.
                    val cardInterval = 12f//设置卡片间距
                    if (index > 0) {
                        lynxCardLayout.addView(createPaddingSpace(context, cardInterval))
                    }
                    // If the H5 service is not registered or returns null, no card is added, but a
                    // spacer added for this index stays in the layout.
                    val lynxCardView = CJPayServiceManager.getInstance().getIService(
                        ICJPayH5Service::class.java
                    )?.createLynxCard(context, it.schema, sdkReport, null, object : ICJExternalEventCenterCallback {
                        override fun onReceiveEvent(
                            eventName: String,
                            params: Map<String, Any?>?
                        ) {
                            // Only this event name is acted on; every other event from the card is
                            // ignored.
                            if (eventName == "cj_component_action") {
                                isLynxComponentAction = true
                            }
                        }
                    })
                    if (lynxCardView != null) lynxCardLayout.addView(
                        lynxCardView, LinearLayout.LayoutParams(
                            LinearLayout.LayoutParams.MATCH_PARENT,
                            LinearLayout.LayoutParams.WRAP_CONTENT
                        )
                    )
                }
            }
        }
    }

    private fun initDetails(responseBean: TradeQueryBean.CJPayTradeQueryData?) {
        responseBean?.result_page_info?.let { resultPageInfo ->
            val POSITIVE_SHOW_DETAILS = 0
            var showNum = 0
            try {
                // A null more_show_info or a null show_num falls back to 0. A show_num that cannot
                // be converted also leaves showNum at 0. Both cases select full display.
                showNum = resultPageInfo.more_show_info?.show_num?.toInt() ?: POSITIVE_SHOW_DETAILS
            } catch (e: Exception) {//更多按钮没有配置show_num或者show_num无法转换成Int时fallback为全部展示
            }
            // Example with 5 show_infos: show_num "2" shows rows 0 and 1 and then a more row, and
            // tapping the more row appends rows 2 to 4. show_num "0", "5" or "7" shows all five
            // rows with no more row.
            if (resultPageInfo.more_show_info == null || showNum <= 0 || showNum >= resultPageInfo.show_infos.size) {//如果下发了more_show_info,且show_num配置不为空、大于0且小于show_infos个数,会开启折叠操作
                resultPageInfo.show_infos.forEachIndexed { index, _ ->
                    if (index > 0) {
                        // A 10 dp spacer goes before every row except the first.
                        detailInfoLayout.addView(createPaddingSpace(context))
                    }
                    detailInfoLayout.addView(
                        createDetailItem(
                            false,
                            resultPageInfo.show_infos[index].name, resultPageInfo.show_infos[index].desc,
                            resultPageInfo.show_infos[index].icon
                        )
                    )
                }
            } else {
                // The first showNum rows; this branch is only reached when showNum is less than
                // the list size, so every index is in range.
                for (index in POSITIVE_SHOW_DETAILS until showNum) {
                    if (index > POSITIVE_SHOW_DETAILS) {
                        detailInfoLayout.addView(createPaddingSpace(context))
                    }
                    detailInfoLayout.addView(
                        createDetailItem(
                            false,
                            resultPageInfo.show_infos[index].name, resultPageInfo.show_infos[index].desc,
                            resultPageInfo.show_infos[index].icon
                        )
                    )
                }
                val spaceView = createPaddingSpace(context)
                // The more row gets the down arrow, and no left icon is loaded because icon
                // defaults to an empty string.
                val moreDetailsItem = createDetailItem(true, resultPageInfo.more_show_info.name, resultPageInfo.more_show_info.desc,)//最后一个view
                detailInfoLayout.addView(spaceView)
                detailInfoLayout.addView(moreDetailsItem)

                // The listener removes the more row and its spacer, then appends each remaining
                // row with a spacer before it. The result has the same layout as the unfolded
                // branch, and the more row cannot be tapped again.
                moreDetailsItem.setDebouncingOnClickListener {//点击时新增剩余的detail info
                    detailInfoLayout.removeView(spaceView)
                    detailInfoLayout.removeView(moreDetailsItem)
                    (showNum until resultPageInfo.show_infos.size).forEach { index ->
                        detailInfoLayout.addView(createPaddingSpace(context))
                        detailInfoLayout.addView(
                            createDetailItem(
                                false,
                                resultPageInfo.show_infos[index].name, resultPageInfo.show_infos[index].desc,
                                resultPageInfo.show_infos[index].icon
                            )
                        )
                    }
                }
            }
        }

    }

    /**
     * The item is inflated with a null parent, so layout params from the item's root XML are not
     * applied. addView then gives the item the LinearLayout's default params.
     */
    internal fun createDetailItem(isMoreShowInfo: Boolean, name: String, desc: String, icon: String? = ""): View {
        val detailItem: View = LayoutInflater.from(context)
            .inflate(R.layout.cj_pay_item_show_info_layout, null)
        val nameTextView: TextView = detailItem.findViewById(R.id.tv_left)
        val descTextView: TextView = detailItem.findViewById(R.id.tv_right)
        val leftIconView: ImageView = detailItem.findViewById(R.id.iv_icon)
        val rightIconView: ImageView = detailItem.findViewById(R.id.iv_right_icon)
        nameTextView.text = name
        descTextView.text = desc
        // The left icon is loaded only when icon is non-empty and context is an Activity;
        // otherwise the image view keeps its layout default.
        if (!TextUtils.isEmpty(icon)) {
            (context as? Activity)?.let {
                ImageLoader.getInstance().loadImage(it, icon , leftIconView)
            }
        }
        // The arrow appears only on the more row; ordinary rows set it to GONE so it takes no
        // layout space.
        if (isMoreShowInfo) {
            rightIconView.viewVisible()
            rightIconView.setImageResource(R.drawable.cj_pay_icon_down_arrow)
        } else {
            rightIconView.viewGone()
        }
        return detailItem
    }

    /**
     * A blank view with a height of dpHeight converted by dp(); its width does not matter inside
     * the vertical containers it is added to.
     */
    private fun createPaddingSpace(context: Context, dpHeight: Float = 10f): Space {
        val paddingSpace = Space(context)
        paddingSpace.layoutParams = ViewGroup.LayoutParams(
            LinearLayout.LayoutParams.WRAP_CONTENT,
            dpHeight.dp()
        )
        return paddingSpace
    }

    private fun initDiscountInfo(responseBean: TradeQueryBean.CJPayTradeQueryData?) {
        // The line is shown only when voucher_options.desc is non-null and non-empty; a null or
        // empty desc hides the view.
        responseBean?.result_page_info?.voucher_options?.desc?.takeIf { it.isNotEmpty() }?.let {
                discountInfoView.viewVisible()
                discountInfoView.text = responseBean?.result_page_info?.voucher_options?.desc
        } ?: discountInfoView.viewGone()
    }

    private fun initPayStatus(status: Int, responseBean: TradeQueryBean.CJPayTradeQueryData?) {
        // Per the branch comments, the codes are 1 success, 2 processing, 3 timeout, 4 failed and
        // 5 network timeout. Any other value leaves statusTextView unchanged.
        when (status) {
            1 -> { //成功
                statusTextView.text = context.resources.getString(R.string.cj_pay_succeed)
                // The amount is shown only when it is greater than zero; a null, zero or negative
                // amount hides the whole amount layout.
                responseBean?.trade_info?.amount?.takeIf { it > 0 }?.let {
                        val totalValue = it
                        totalValueLayout.viewVisible()
                        // Only the unit view gets fake bold, and both the unit and the value views
                        // get the DIN Pro medium number typeface.
                        CJPayFakeBoldUtils.fakeBold(totalUnitView)
                        CJPayFontUtils.setNumberDinProMediumFontTypeface(context, totalUnitView)
                        CJPayFontUtils.setNumberDinProMediumFontTypeface(context, totalValueView)
                        totalValueView.text = CJPayBasicUtils.getValueStr(totalValue)
                } ?: totalValueLayout.viewGone()
            }
            2 -> { //支付中
                statusTextView.text = context.resources.getString(R.string.cj_pay_processing)
            }
            4 -> {//支付失败
                statusTextView.text = context.resources.getString(R.string.cj_pay_failed)
            }
            3 -> {//支付超时
                statusTextView.text = context.resources.getString(R.string.cj_pay_timeout)
            }
            5 -> {//网络超时
                statusTextView.text = context.resources.getString(R.string.cj_pay_integrated_network_timeout)
            }
        }
    }

    private fun initImages(responseBean: TradeQueryBean.CJPayTradeQueryData?) {
        // The insurance tips show only when show_image is exactly "show"; a null response, null
        // assets or any other value hides them.
        if (responseBean?.result_page_info?.assets?.show_image == "show") {
            bottomInsuranceView.visibility = View.VISIBLE
        } else {
            bottomInsuranceView.visibility = View.GONE
        }
        // The loaded tip_image bitmap is put into iconView in the callback, and the bitmap passed
        // there may be null.
        ImageLoader.getInstance().loadImage(responseBean?.result_page_info?.assets?.tip_image, object : ImageLoader.OnImageLoaderListener {
            override fun loadFinished(bitmap: Bitmap?) {
                iconView.setImageBitmap(bitmap)
            }
        })
    }

    /**
     * "top" hides the bottom button and shows the text in the title bar view. "bottom" makes the
     * title bar view INVISIBLE, so it keeps its space, and shows the bottom button. Any other or
     * null type changes neither view and sets no click action.
     */
    private fun initCompleteBtn(responseBean: TradeQueryBean.CJPayTradeQueryData?) {
        //处理底部按钮逻辑
        //top：显示在页面右侧
        //bottom：显示在页面底部按钮
        when(responseBean?.result_page_info?.button_info?.type) {
            "top" -> {
                bottomButton.viewGone()
                rightTopView.viewVisible()
                rightTopView.text = responseBean?.result_page_info?.button_info?.desc
                setCompleteClickAction(rightTopView)
            }
            "bottom" -> {
                rightTopView.viewInvisible()
                bottomButton.viewVisible()
                bottomButton.text = responseBean?.result_page_info?.button_info?.desc
                setCompleteClickAction(bottomButton)
            }
        }
    }

    /**
     * The status bar is made immersive with light mode only when context is an Activity, but the
     * title bar setup below runs in every case.
     */
    private fun initBackground(responseBean: TradeQueryBean.CJPayTradeQueryData?) {
        (context as? Activity)?.let {
            CJPayImmersedStatusBarUtils.adjustMaterialTheme(it)
            CJPayImmersedStatusBarUtils.setStatusBarLightModeCompatLollipop(it, true)
        }
        titlebarLayout.setBackgroundColor(context.resources.getColor(R.color.cj_pay_color_blue_DFE6F7))
        // Starting at alpha 0 matches what the scroll listener computes at scrollY 0, so the title
        // bar is transparent until the page scrolls.
        titlebarLayout.background.alpha = 0
        // A top padding equal to the status bar height keeps the title bar content below the
        // status bar.
        titlebarLayout.setPadding(
            titlebarLayout.paddingLeft,
            CJPayImmersedStatusBarUtils.getStatusBarHeight(context), //设置titlebar的topPadding
            titlebarLayout.paddingRight, titlebarLayout.paddingBottom)
        // Example: a 72 px status bar at density 3 gives 72 + 44 * 3 = 204 px of top margin for
        // the icon.
        iconView.setMargins(top = //设置icon的topMargin
            CJPayImmersedStatusBarUtils.getStatusBarHeight(context) + 44f.dp())
        ImageLoader.getInstance().loadImage(responseBean?.result_page_info?.assets?.bg_image, object : ImageLoader.OnImageLoaderListener {
            override fun loadFinished(bitmap: Bitmap?) {
                backgroundView.setImageBitmap(bitmap)
            }
        })
    }

    private fun setCompleteClickAction(button: TextView) {
        button.setDebouncingOnClickListener {
            // queryResponseBean is read at click time, so the click uses the data current then,
            // not the data that was bound.
            val queryResponseBean = queryResponseBean
            val actionType = queryResponseBean?.data?.result_page_info?.button_info?.action
            // Only action "open" navigates; any other action, or a null one, calls the listener at
            // once with the button text.
            if (actionType == "open") {//处理button action为open的逻辑
                if (!TextUtils.isEmpty(queryResponseBean?.data?.return_url)) { //优先跳转H5
                    val returnUrlStr = queryResponseBean?.data?.return_url ?: ""
                    if(returnUrlStr.startsWith("https://")) {//如果return_url为https，调用H5Service打开
                        CJPayServiceManager.getInstance().getIService(ICJPayH5Service::class.java)?.startH5ByScheme(
                            H5SchemeParamBuilder()
                                .setContext(context)
                                .setUrl(returnUrlStr)
                                .setHostInfo(CJPayHostInfo.toJson(ShareData.hostInfo))
                        )
                    } else if (returnUrlStr.startsWith("sslocal://")) {//如果return_url为sslocal，调用通用调起逻辑打开
                        CJPayCallBackCenter.getInstance().generalPay?.let {
                            val callSchemeJson = JSONObject()
                            try {
                                callSchemeJson.put("schema", returnUrlStr)
                                // The arguments 98 and "from_native" are passed as they stand.
                                // Exceptions from building the JSON or from pay are swallowed, so
                                // the listener call still follows.
                                it.pay(
                                    context as? Activity,
                                    callSchemeJson.toString(),
                                    98,
                                    "",
                                    "",
                                    "",
                                    "from_native",
                                    ShareData.hostInfo,
                                    null
                                )
                            } catch (_e: Exception) {
                            }
                        }
                    }
                    // The listener is notified 500 ms after the launch attempt rather than
                    // immediately.
                    context.postDelaySafely({
                        mOnCompleteWrapperListener?.onPayButtonClick(button.text.toString())
                    }, 500L)
                } else if (!TextUtils.isEmpty(queryResponseBean?.data?.return_scheme)) { //return_url为空，則处理return_scheme
                    CJPayCallBackCenter.getInstance().generalPay?.let {//调用通用调起逻辑
                        val callSchemeJson = JSONObject()
                        try {
                            callSchemeJson.put("schema", queryResponseBean?.data?.return_scheme)
                            it.pay(
                                context as? Activity,
                                callSchemeJson.toString(),
                                98,
                                "",
                                "",
                                "",
                                "from_native",
                                ShareData.hostInfo,
                                null
                            )
                        } catch (_e: Exception) {
                        }
                    }
                    context.postDelaySafely({
                        mOnCompleteWrapperListener?.onPayButtonClick(button.text.toString())
                    }, 500L)
                } else {//返回默认的回调
                    // With neither a URL nor a scheme configured, the listener is called at once
                    // with no delay.
                    mOnCompleteWrapperListener?.onPayButtonClick(button.text.toString())
                }
            } else { //action非open，返回默认回调
                mOnCompleteWrapperListener?.onPayButtonClick(button.text.toString())
            }
        }
    }

    /**
     * Each child, including the Space views between cards, is passed to the H5 service. The
     * children are not removed from the layout here.
     */
    fun releaseLynxCards() {
        for (i in 0 until lynxCardLayout.childCount) {
            CJPayServiceManager.getInstance().getIService(ICJPayH5Service::class.java)
                ?.releaseLynxCard(lynxCardLayout.getChildAt(i))
        }
    }
}
