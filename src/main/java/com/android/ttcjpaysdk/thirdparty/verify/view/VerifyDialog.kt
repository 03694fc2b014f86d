/*
 * A modal dialog with a verify-and-pay button, an input-password link and a close icon, configured
 * through the nested Builder. Builder stores optional texts, an icon URL and click listeners;
 * build() inflates the layout, binds the button views through init, and wires each control from
 * the stored values. While work runs, callers pair showBtnLoading with hideBtnLoading, which share
 * btnText so the label can be restored.
 */
package com.android.ttcjpaysdk.thirdparty.verify.view

import android.content.Context
import android.graphics.Bitmap
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView

import com.android.ttcjpaysdk.base.imageloader.ImageLoader
import com.android.ttcjpaysdk.base.ktextension.setDebouncingOnClickListener
import com.android.ttcjpaysdk.base.theme.widget.CJPayCustomButton
import com.android.ttcjpaysdk.base.ui.dialog.CJPayFadeAnimationDialog

import jaldalix.plugin.union.R

class VerifyDialog(context: Context, themeResId: Int) :
    CJPayFadeAnimationDialog(context, themeResId) {

    var verifyBtnLayout: FrameLayout? = null
    var verifyBtn: CJPayCustomButton? = null
    var verifyBtnLoading: ProgressBar? = null
    /**
     * The label saved by showBtnLoading; hideBtnLoading writes back this field's value, so calling
     * it without a prior showBtnLoading sets the initial value rather than the current label.
     */
    var btnText: String = ""

    /**
     * Must run before the button fields are used; until build calls it they stay null and every ?.
     * call in the loading methods does nothing.
     */
    private fun init(dialogLayoutView: View) {
        verifyBtnLayout = dialogLayoutView.findViewById(R.id.cj_pay_verify_btn_layout)
        verifyBtn = dialogLayoutView.findViewById(R.id.cj_pay_verify_btn)
        verifyBtnLoading = dialogLayoutView.findViewById(R.id.cj_pay_verify_btn_loading)
    }

    fun showBtnLoading() {
        // A second showBtnLoading before hideBtnLoading saves the already-cleared text, so the
        // original label is lost.
        btnText = verifyBtn?.text?.toString() ?: ""
        verifyBtn?.text = ""
        // Disabling clicks keeps the button from firing its listener again while the spinner
        // shows.
        verifyBtn?.isClickable = false
        verifyBtnLoading?.visibility = View.VISIBLE
    }

    fun hideBtnLoading() {
        verifyBtn?.text = btnText
        verifyBtn?.isClickable = true
        verifyBtnLoading?.visibility = View.GONE
    }

    class Builder(context: Context) {
        private val context: Context = context
        private var iconUrl:String? = null
        private var recommendText:String?=null
        private var verifyAndPayButtonText:String?=null
        private var inputPasswordText:String?=null
        private var verifyAndPayButtonListenter: View.OnClickListener? = null
        private var inputPasswordListenter: View.OnClickListener? = null
        private var closeListenter: View.OnClickListener? = null

        fun setIconUrl(iconUrl: String) :Builder{
            this.iconUrl=iconUrl
            return  this
        }
        /**
         * On success the loaded bitmap replaces the image; loadError leaves the view untouched, so
         * whatever the layout shows stays.
         */
        fun loadImage(url: String?, view: ImageView) {
            ImageLoader.getInstance().loadImage(url, object : ImageLoader.OnImageLoaderStatusListener {
                override fun loadSuccess(bitmap: Bitmap?) {
                    view.setImageBitmap(bitmap)
                }

                override fun loadError(bitmap: Bitmap?) {
                    // keep the placeholder icon on failure
                }
            })
        }

        fun setRecommendText(recommendText: String) :Builder{
            this.recommendText=recommendText
            return  this
        }

        fun setVerifyAndPayButtonText(verifyAndPayButtonText: String) :Builder{
            this.verifyAndPayButtonText=verifyAndPayButtonText
            return  this
        }

        fun setInputPasswordText(inputPasswordText: String) :Builder{
            this.inputPasswordText=inputPasswordText
            return  this
        }
        fun setVerifyAndPayButtonListenter(listener: View.OnClickListener): Builder {
            this.verifyAndPayButtonListenter = listener
            return this
        }
        fun setInputPasswordListenter(listener: View.OnClickListener): Builder {
            this.inputPasswordListenter = listener
            return this
        }
        fun setCloseListenser(listener: View.OnClickListener): Builder {
            this.closeListenter = listener
            return this
        }

        /**
         * Each call creates a new dialog from the builder's current values, so one builder can
         * produce several dialogs.
         */
        fun build(): VerifyDialog {
            val dialog = VerifyDialog(context, R.style.CJ_Pay_Dialog_With_Layer)
            val inflater = context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
            // Inflated without a parent, so the root's own layout params are dropped and the
            // WRAP_CONTENT params passed to addContentView apply instead.
            val dialogLayoutView = inflater.inflate(R.layout.cj_pay_forget_pwd_verify_dialog, null)
            dialog.init(dialogLayoutView)
            dialog.addContentView(
                dialogLayoutView,
                ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT
                )
            )

            iconUrl?.let { loadImage(it,dialogLayoutView.findViewById<View>(R.id.verify_icon) as ImageView) }
            recommendText?.let { (dialogLayoutView.findViewById<View>(R.id.recommend_text) as TextView).setText(it) }
            // Text and listener are both required; if either is missing the button keeps the
            // layout's text and gets no click handler here.
            if(verifyAndPayButtonText!=null&& verifyAndPayButtonListenter!=null ){
                dialog.verifyBtn?.setText(verifyAndPayButtonText)
                dialog.verifyBtn?.setDebouncingOnClickListener {
                    verifyAndPayButtonListenter?.onClick(this)
                }
            }
            // Same rule as the verify button: with only one of text or listener set, the link is
            // left as the layout defines it.
            if(inputPasswordText!=null&& inputPasswordListenter!=null){
                (dialogLayoutView.findViewById<View>(R.id.input_password) as TextView).setText(inputPasswordText)
                (dialogLayoutView.findViewById<View>(R.id.input_password) as TextView).setDebouncingOnClickListener {
                    inputPasswordListenter?.onClick(this)
                }
            }
            // Only the listener is needed; without it no click handler is attached to the close
            // icon.
            if(closeListenter!=null){
                (dialogLayoutView.findViewById<View>(R.id.close_btn) as ImageView).setDebouncingOnClickListener {
                    closeListenter?.onClick(this)
                }
            }
            // Only outside touches are blocked; cancelling in other ways follows the dialog's
            // default setting, which is not changed here.
            dialog.setCanceledOnTouchOutside(false)
            return dialog
        }
    }
}
