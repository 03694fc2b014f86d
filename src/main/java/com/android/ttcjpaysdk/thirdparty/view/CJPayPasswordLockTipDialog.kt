/*
 * Shows a non-cancelable fade-in dialog with a title, a main button, a cancel text and an optional
 * face icon, built from an inflated layout. The constructor's init block inflates the views first
 * and then wires the clicks, so the lateinit fields exist before any listener or setter touches
 * them. The setters return the dialog itself, so calls can be chained before show. Either button
 * dismisses the dialog and then reports to the optional OnActionListener. Each method first passes
 * its arguments to PatchProxy.proxy, and when that returns non-null the method returns early,
 * using the proxy's result where a value is expected.
 */
package com.android.ttcjpaysdk.thirdparty.view

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import com.android.ttcjpaysdk.base.ktextension.dismissSafely
import com.android.ttcjpaysdk.base.ktextension.setDebouncingOnClickListener
import com.android.ttcjpaysdk.base.theme.widget.CJPayCustomButton
import com.android.ttcjpaysdk.base.ui.dialog.CJPayFadeAnimationDialog
import com.android.ttcjpaysdk.base.utils.CJPayBasicUtils
import com.android.ttcjpaysdk.base.utils.CJPayFakeBoldUtils
import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy
import com.volcengine.zeus.transform.ZeusTransformUtils

import jaldalix.plugin.union.R

/**
 * The default theme is resolved by name through ZeusTransformUtils.mapRes, and the caller's
 * context is wrapped before it reaches the superclass.
 */
class CJPayPasswordLockTipDialog @JvmOverloads constructor(context: Context, themeResId: Int = ZeusTransformUtils.mapRes(R.style.CJ_Pay_Dialog_With_Layer, "style", "CJ_Pay_Dialog_With_Layer")) : CJPayFadeAnimationDialog(ZeusTransformUtils.wrapperContextForParams(context, android.content.Context::class.java, "jaldalix.plugin.union") as Context, themeResId) {
    
    companion object {
        @JvmField var changeQuickRedirect: ChangeQuickRedirect? = null
    }
    
    /**
     * Stays null until setOnActionListener is called; the buttons still dismiss the dialog without
     * it.
     */
    private var actionListener: OnActionListener? = null
    /**
     * These four views are assigned only in initView, from the inflated layout, so every setter
     * depends on the constructor having run initView.
     */
    private lateinit var cancelButton: TextView
    private lateinit var faceVerifyIcon: ImageView
    private lateinit var forgetPwdButton: CJPayCustomButton
    private lateinit var titleText: TextView

    init {
        // initView must run before initAction, because initAction reads cancelButton and
        // forgetPwdButton, which initView assigns.
        initView()
        initAction()
    }

    private fun initView() {
        PatchProxy.proxy(arrayOf(), this, changeQuickRedirect, false, "98ab07d0d92f21e7fd3e0317237a5fa2")?.let {return}
        var contentView = ZeusTransformUtils.inflate(LayoutInflater.from(ZeusTransformUtils.preCheckCast(ZeusTransformUtils.wrapperContext(getContext(), "jaldalix.plugin.union"), Context::class.java, "jaldalix.plugin.union") as Context), ZeusTransformUtils.mapRes(R.layout.cj_pay_password_lock_tip_dialog, "layout", "cj_pay_password_lock_tip_dialog"), null as ViewGroup?, "jaldalix.plugin.union")
        setContentView(contentView)
        // With cancel disabled, the back key and outside taps do not close the dialog, so only the
        // two buttons dismiss it.
        setCancelable(false)
        titleText = ZeusTransformUtils.preCheckCast(contentView.findViewById<View>(ZeusTransformUtils.mapRes(R.id.pwd_lock_dialog_title, "id", "pwd_lock_dialog_title")), TextView::class.java, "jaldalix.plugin.union") as TextView
        forgetPwdButton = ZeusTransformUtils.preCheckCast(contentView.findViewById<View>(ZeusTransformUtils.mapRes(R.id.pwd_lock_dialog_btn, "id", "pwd_lock_dialog_btn")), com.android.ttcjpaysdk.base.theme.widget.CJPayCustomButton::class.java, "jaldalix.plugin.union") as CJPayCustomButton
        cancelButton = ZeusTransformUtils.preCheckCast(contentView.findViewById<View>(ZeusTransformUtils.mapRes(R.id.pwd_lock_dialog_cancel, "id", "pwd_lock_dialog_cancel")), TextView::class.java, "jaldalix.plugin.union") as TextView
        faceVerifyIcon = ZeusTransformUtils.preCheckCast(contentView.findViewById<View>(ZeusTransformUtils.mapRes(R.id.face_protocol_image, "id", "face_protocol_image")), ImageView::class.java, "jaldalix.plugin.union") as ImageView
        // Fixed 280dp wide dialog, height wraps its content
        contentView.layoutParams.width = CJPayBasicUtils.dipToPX(ZeusTransformUtils.preCheckCast(ZeusTransformUtils.wrapperContext(getContext(), "jaldalix.plugin.union"), Context::class.java, "jaldalix.plugin.union") as Context, 280f)
        contentView.layoutParams.height = -2
    }

    private fun initAction() {
        PatchProxy.proxy(arrayOf(), this, changeQuickRedirect, false, "d396f4c24cd04477ebee094bf8e68b3b")?.let {return}
        // Both handlers dismiss before notifying the listener, so the listener sees an already
        // closing dialog and may open another one.
        this.cancelButton.setDebouncingOnClickListener {
            dismissSafely()
            actionListener?.onClickCancel()
        }
        this.forgetPwdButton.setDebouncingOnClickListener {
            dismissSafely()
            actionListener?.onClickButton()
        }
    }

    fun setTitle(title: String): CJPayPasswordLockTipDialog {
        // When the proxy answers, its result is cast back to the dialog and returned, so chaining
        // still works.
        PatchProxy.proxy(arrayOf(title), this, changeQuickRedirect, false, "b25c913104f09b4e8db8360e5d1f58db")?.let {return it.result as CJPayPasswordLockTipDialog}
        titleText.text = ZeusTransformUtils.preCheckCast(title, CharSequence::class.java, "jaldalix.plugin.union") as CharSequence
        // The fake bold styling is applied again on every call, to whatever title text is current.
        CJPayFakeBoldUtils.fakeBold(titleText)
        return this
    }

    /**
     * The first argument labels the main button and the second the cancel text, which is the same
     * order the listener callbacks map to.
     */
    fun setButtonStr(forgetStr: String, cancelStr: String): CJPayPasswordLockTipDialog {
        PatchProxy.proxy(arrayOf(forgetStr, cancelStr), this, changeQuickRedirect, false, "71079e2a4701aab9070489fc1ed00bb2")?.let {return it.result as CJPayPasswordLockTipDialog}
        forgetPwdButton.text = ZeusTransformUtils.preCheckCast(forgetStr, CharSequence::class.java, "jaldalix.plugin.union") as CharSequence
        cancelButton.text = ZeusTransformUtils.preCheckCast(cancelStr, CharSequence::class.java, "jaldalix.plugin.union") as CharSequence
        return this
    }

    fun setOnActionListener(listener: OnActionListener): CJPayPasswordLockTipDialog {
        PatchProxy.proxy(arrayOf(listener), this, changeQuickRedirect, false, "bf3341f0353820be978379e46bb4750c")?.let {return it.result as CJPayPasswordLockTipDialog}
        // The listener is passed through the wrapper and cast back before it is stored, and any
        // earlier listener is replaced.
        this.actionListener = ZeusTransformUtils.wrapperContextForParams(listener, com.android.ttcjpaysdk.thirdparty.view.CJPayPasswordLockTipDialog.OnActionListener::class.java, "jaldalix.plugin.union") as OnActionListener
        return this
    }

    /**
     * This only makes the icon visible, and nothing in the dialog hides it again afterwards.
     */
    fun setFaceVerifyStyle(): CJPayPasswordLockTipDialog {
        PatchProxy.proxy(arrayOf(), this, changeQuickRedirect, false, "07fbf1d8cb8e463ec75883ad07110ddd")?.let {return it.result as CJPayPasswordLockTipDialog}
        faceVerifyIcon.visibility = View.VISIBLE
        return this
    }
    
    /**
     * onClickButton is fired by forgetPwdButton and onClickCancel by cancelButton, each after the
     * dialog has been dismissed.
     */
    interface OnActionListener {
        fun onClickButton()
        fun onClickCancel()
    }
}
