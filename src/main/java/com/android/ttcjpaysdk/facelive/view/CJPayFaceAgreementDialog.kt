/*
 * Shows a fixed-width, non-cancelable dialog for face verification consent, with a title, optional
 * tips, an icon, an optional clickable agreement line with a checkbox, and one button. The
 * constructor inflates the views and routes close and button taps to an OnActionListener. The
 * chained setters must run before the dialog is shown, because onCreate reads the tips text and
 * agreementDesc once to pick visibilities and vertical spacing. While created, the dialog is
 * registered with EventManager and dismisses itself when a countdown-finish event arrives. Callers
 * can use isCheckedAgreement to gate the button action on consent.
 */
package com.android.ttcjpaysdk.facelive.view

import android.app.Dialog
import android.content.Context
import android.graphics.Bitmap
import android.os.Bundle
import android.text.SpannableString
import android.text.Spanned
import android.text.TextPaint
import android.text.method.LinkMovementMethod
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import com.android.ttcjpaysdk.base.CJPayHostInfo
import com.android.ttcjpaysdk.base.eventbus.BaseEvent
import com.android.ttcjpaysdk.base.eventbus.EventManager
import com.android.ttcjpaysdk.base.eventbus.Observer
import com.android.ttcjpaysdk.base.framework.event.CJPayCountdownFinishEvent
import com.android.ttcjpaysdk.base.imageloader.ImageLoader
import com.android.ttcjpaysdk.base.ktextension.dismissSafely
import com.android.ttcjpaysdk.base.ktextension.setDebouncingOnClickListener
import com.android.ttcjpaysdk.base.theme.CJPayThemeManager
import com.android.ttcjpaysdk.base.theme.widget.CJPayCircleCheckBox
import com.android.ttcjpaysdk.base.theme.widget.CJPayCustomButton
import com.android.ttcjpaysdk.base.utils.CJPayBasicUtils
import com.android.ttcjpaysdk.base.utils.CJPayDebouncingClickableSpan
import com.android.ttcjpaysdk.facelive.data.FaceVerifyParams

import jaldalix.plugin.union.R

class CJPayFaceAgreementDialog(context: Context) : Dialog(context, R.style.CJ_Pay_Dialog_With_Layer),
    Observer {
    private lateinit var title: TextView
    private lateinit var tips: TextView
    private lateinit var closeImage: ImageView
    private lateinit var faceImage: ImageView
    private lateinit var protocolLayout: LinearLayout
    private lateinit var protocolText: TextView
    private lateinit var singleButton: CJPayCustomButton
    private lateinit var checkbox: CJPayCircleCheckBox
    /**
     * Stays empty until setProtocolText runs; a blank value makes adjustLayoutParams hide the
     * whole agreement block.
     */
    private var agreementDesc: String = ""
    /**
     * Null until setOnActionListener is called, so taps before that do nothing.
     */
    private var actionListener: OnActionListener? = null


    init {
        initView()
        initAction()
        // Back presses and outside touches never close the dialog, so it closes only through the
        // listener or the countdown event.
        setCancelable(false)
    }

    private fun initView() {
        val view =                 LayoutInflater.from(context)
            .inflate(R.layout.cj_pay_view_face_protocol_dialog, null)
        setContentView(view)
        // The width is fixed at 280dp; this must follow setContentView, because a view inflated
        // with a null parent gets its layout params only when it is attached.
        view.layoutParams.width = CJPayBasicUtils.dipToPX(view.context,280f)
        view.layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT
        title = findViewById(R.id.face_protocol_title)
        tips = findViewById(R.id.face_protocol_tips)
        closeImage = findViewById(R.id.face_protocol_close_image)
        faceImage = findViewById(R.id.face_protocol_image)
        protocolLayout = findViewById(R.id.ll_agreement_container)
        protocolText = findViewById(R.id.face_protocol_text)
        singleButton = findViewById(R.id.face_protocol_btn)
        checkbox = findViewById(R.id.face_agreement_checkbox)
    }

    private fun initAction() {
        // Both handlers only notify the listener; the dialog does not dismiss itself, so the
        // listener decides whether to close it.
        closeImage.setDebouncingOnClickListener {
            actionListener?.onClickClose(this@CJPayFaceAgreementDialog)
        }

        singleButton.setDebouncingOnClickListener {
            actionListener?.onClickButton(this@CJPayFaceAgreementDialog)
        }

    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Registration here is paired with unregistration in dismiss, so events are received only
        // while the dialog is created and not dismissed.
        EventManager.register(this)
        // Runs once at creation, so text changed after the first show does not re-run the
        // visibility and spacing logic.
        adjustLayoutParams()
    }

    override fun dismiss() {
        super.dismiss()
        EventManager.unregister(this)
    }

    private fun adjustLayoutParams() {
        //1、如果有tips文案，title和tips间距8dp，居中显示
        //2、如果有协议，且上面没有文案，则协议模块与title文案间距为20dp，居中显示，单按钮间距12dp
        //3、如果有协议，且上面有文案，则文案居左显示，间距为8dp，协议间距上20dp，单按钮间距12dp

        if (tips.text.isNullOrBlank()) {
            tips.visibility = View.GONE
        } else {
            tips.visibility = View.VISIBLE
        }
        if (agreementDesc.isNullOrBlank()) {
            protocolLayout.visibility = View.GONE
        } else {
            protocolLayout.visibility = View.VISIBLE
        }

        if (tips.visibility == View.VISIBLE && protocolLayout.visibility == View.VISIBLE) {
            tips.gravity = Gravity.LEFT
            below(tips, title, 8f)
            below(protocolLayout, tips, 20f)
            below(singleButton, protocolLayout, 12f)
        } else if (tips.visibility == View.VISIBLE && protocolLayout.visibility == View.GONE) {
            tips.gravity = Gravity.CENTER_HORIZONTAL
            below(tips, title, 8f)
            below(singleButton, tips, 24f)
        } else if (tips.visibility == View.GONE && protocolLayout.visibility == View.VISIBLE) {
            below(protocolLayout, title, 20f)
            below(singleButton, protocolLayout, 12f)
        } else {
            below(singleButton, title, 20f)
        }
    }


    /**
     * Adds a BELOW rule and a dp-converted top margin; it does nothing if the dip is negative or
     * the target is not inside a RelativeLayout.
     */
    private fun below(target: View, anchor: View, dip: Float) {
        if (dip >= 0) {
            (target.layoutParams as? RelativeLayout.LayoutParams)?.apply {
                addRule(RelativeLayout.BELOW, anchor.id)
                topMargin = CJPayBasicUtils.dipToPX(target.context, dip)
            }
        }
    }

    /**
     * Each setter returns this so calls can be chained before show.
     */
    fun setDialogText(titleText: String, tipsText: String, btnText: String): CJPayFaceAgreementDialog {
        title.text = titleText
        tips.text = tipsText
        singleButton.text = btnText
        return this
    }

    fun setOnActionListener(listener: OnActionListener): CJPayFaceAgreementDialog {
        this.actionListener = listener
        return this
    }

    /**
     * Showing the checkbox always resets it to unchecked and makes each debounced tap toggle it.
     */
    fun setCheckboxVisibility(isShow: Boolean): CJPayFaceAgreementDialog {
        if (isShow) {
            checkbox.visibility = View.VISIBLE
            checkbox.setIESNewStyle(true)
            checkbox.setWithCircleWhenUnchecked(true)
            checkbox.setChecked(false)
            checkbox.setDebouncingOnClickListener {
                checkbox.changeCheckStatus()
            }
        } else {
            checkbox.visibility = View.GONE
        }
        return this
    }

    /**
     * 设置动态样式
     */
    fun setDynamicStyle(faceVerifyParams: FaceVerifyParams): CJPayFaceAgreementDialog {
        // A blank title keeps the text set by setDialogText.
        if (!faceVerifyParams.title.isNullOrBlank()) {
            title.text = faceVerifyParams?.title
        }
        // The icon loads asynchronously: its 70dp size applies at once, while the bitmap, which
        // may be null, is set in the callback.
        if (!faceVerifyParams.iconUrl.isNullOrBlank()) {
            ImageLoader.getInstance()
                .loadImage(faceVerifyParams?.iconUrl, object : ImageLoader.OnImageLoaderListener {
                    override fun loadFinished(bitmap: Bitmap?) {
                        faceImage.setImageBitmap(bitmap)
                    }
                })
            faceImage.layoutParams.width = CJPayBasicUtils.dipToPX(context, 70f)
            faceImage.layoutParams.height = CJPayBasicUtils.dipToPX(context, 70f)
        } else {
            faceImage.setImageResource(R.drawable.cj_pay_icon_face)
        }
        return this
    }

    fun setProtocolText(agreementDesc: String): CJPayFaceAgreementDialog {
        this.agreementDesc = agreementDesc

        // This toggles only the text view; the container's visibility is decided later in
        // adjustLayoutParams from agreementDesc.
        protocolText.visibility = if (agreementDesc.isNullOrBlank()) View.GONE else View.VISIBLE

        // Without an application context the method returns early, so a visible text view can be
        // left without text.
        val context = CJPayHostInfo.applicationContext ?: return this
        if (protocolText.visibility == View.VISIBLE) {
            val protocolContent =
                context.getString(R.string.cj_pay_face_protocol_sub_title, " $agreementDesc ")
            val clickableSpan = object : CJPayDebouncingClickableSpan() {
                override fun doClick(widget: View) {
                    actionListener?.onClickProtocol()
                }

                override fun updateDrawState(ds: TextPaint) {
                    // The link drops the underline and takes the theme's agreement colour.
                    ds.isUnderlineText = false
                    ds.color = CJPayThemeManager.instance.getAgreementTextColor()
                }
            }
            val start = protocolContent.indexOf(' ')
            val end = protocolContent.lastIndexOf(' ')
            val span = SpannableString(protocolContent)
            span.setSpan(clickableSpan, start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
            // LinkMovementMethod is required for the clickable span to receive taps, and the
            // transparent highlight stops the pressed text from flashing.
            protocolText.movementMethod = LinkMovementMethod.getInstance()
            protocolText.highlightColor = context.resources.getColor(R.color.cj_pay_color_trans)
            protocolText.text = span
        }
        return this
    }

    /**
     * Returns false only when the agreement block and the checkbox are both visible and the box is
     * unchecked; before onCreate, the container's visibility still comes from the layout file.
     */
    fun isCheckedAgreement(): Boolean {
        return when {
            protocolLayout.visibility == View.VISIBLE && checkbox.visibility == View.VISIBLE && checkbox.checkBox.isChecked -> true
            protocolLayout.visibility == View.VISIBLE && checkbox.visibility == View.GONE -> true
            protocolLayout.visibility == View.GONE -> true
            else -> false
        }
    }

    /**
     * Subscribes to countdown-finish events only.
     */
    override fun listEvents(): Array<Class<out BaseEvent>>? {
        return arrayOf(CJPayCountdownFinishEvent::class.java)
    }

    override fun onEvent(event: BaseEvent) {
        if (event is CJPayCountdownFinishEvent) {
            // Dismissing here also unregisters the observer through the overridden dismiss.
            dismissSafely()
        }
    }

    /**
     * Close and button callbacks receive the dialog so the caller can dismiss it; the protocol tap
     * carries no argument.
     */
    interface OnActionListener {
        fun onClickClose(dialog: CJPayFaceAgreementDialog);
        fun onClickButton(dialog: CJPayFaceAgreementDialog);
        fun onClickProtocol();
    }
}
