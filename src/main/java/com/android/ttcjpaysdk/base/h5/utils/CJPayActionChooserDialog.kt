/*
 * Bottom sheet that picks a photo from the back camera or the album and reports it as an array of
 * Uris. The init block wraps the host activity and callback through ZeusTransformUtils, inflates
 * the layout, looks up four LinearLayouts, styles the window and wires the buttons. The photo and
 * gallery buttons call JSBMediaUtil.chooseMedia with bridgeContext, and its callback turns the
 * reply into zero or one Uri. Cancel and every reply go through onDismiss, which forwards the
 * array to the caller and then closes the dialog.
 */
package com.android.ttcjpaysdk.base.h5.utils

import android.app.Activity
import android.app.Dialog
import android.net.Uri
import android.os.Build
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import android.widget.LinearLayout
import com.android.ttcjpaysdk.base.h5.jsb.AES256Util
import com.android.ttcjpaysdk.base.h5.jsb.JSBMediaUtil
import com.android.ttcjpaysdk.base.ktextension.setDebouncingOnClickListener
import com.android.ttcjpaysdk.base.utils.CJPayBasicUtils
import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy
import com.volcengine.zeus.transform.ZeusTransformUtils
import sdk.optional.union.adix
import sdk.optional.union.adje
import sdk.optional.union.adlu
import jaldalix.plugin.union.R
import java.io.File

/**
 * hostActivity and onResult are used only as constructor parameters here; the stored fields hold
 * the wrapped versions made in init.
 */
internal class CJPayActionChooserDialog(hostActivity: Activity, onResult: (Array<Uri>) -> Unit) :
    Dialog(
        ZeusTransformUtils.wrapperContextForParams(hostActivity, Activity::class.java, "jaldalix.plugin.union") as Activity,
        ZeusTransformUtils.mapRes(R.style.CJ_Pay_Dialog_With_Layer, "style", "CJ_Pay_Dialog_With_Layer")
    ) {

    private val hostActivity: Activity
    /**
     * Wrapped onResult followed by dismiss(). Cancel, failure and success all report through this,
     * with an empty array for the first two.
     */
    private val onDismiss: (Array<Uri>) -> Unit
    /**
     * These are found with findViewById after setContentView, so any of them is null if the layout
     * lacks that id; every use checks for null.
     */
    private val cameraLayout: LinearLayout?
    private val galleryLayout: LinearLayout?
    private val cancelLayout: LinearLayout?
    private val rootLayout: LinearLayout?
    private val bridgeContext: adlu

    /**
     * Attaches debounced listeners. Photo asks chooseMedia for the back camera, gallery asks for
     * the album, and both pass 0 and an empty string as the last two arguments.
     */
    private fun setupAction() {
        if (PatchProxy.proxy(arrayOf<Any?>(), this, changeQuickRedirect, false,
                "3c364a63713f6e78456dd0bcbd284db1"
            ) != null
        ) {
            return
        }

        if (cameraLayout != null) {
            cameraLayout.setDebouncingOnClickListener {
                if (PatchProxy.proxy(arrayOf<Any?>(this), this@CJPayActionChooserDialog, changeQuickRedirect, false,
                        "8c8bce2ed14a4b144e5274e55b4790b9"
                    ) == null
                ) {
                    JSBMediaUtil.chooseMedia(bridgeContext, CAMERA_TYPE_BACK, SOURCE_TYPE_CAMERA, 0, "")
                }
            }
        }

        if (galleryLayout != null) {
            galleryLayout.setDebouncingOnClickListener {
                if (PatchProxy.proxy(arrayOf<Any?>(this), this@CJPayActionChooserDialog, changeQuickRedirect, false,
                        "d7b8e1d99c62e920d0b18339e26f5725"
                    ) == null
                ) {
                    JSBMediaUtil.chooseMedia(bridgeContext, CAMERA_TYPE_BACK, SOURCE_TYPE_ALBUM, 0, "")
                }
            }
        }

        if (cancelLayout != null) {
            cancelLayout.setDebouncingOnClickListener {
                if (PatchProxy.proxy(arrayOf<Any?>(this), this@CJPayActionChooserDialog, changeQuickRedirect, false,
                        "859589af46844d02da050a1ffea4966d"
                    ) == null
                ) {
                    // Cancel reports an empty array rather than skipping the callback, so the
                    // caller still hears back and the dialog closes.
                    onDismiss(arrayOf())
                }
            }
        }
    }

    /**
     * Stretches the root view to the screen width with wrapped height, pins the window to the
     * bottom with a slide animation, and lays content out under the status bar.
     */
    private fun adjustDialogProperties(dialog: Dialog) {
        if (PatchProxy.proxy(arrayOf<Any?>(dialog), this, changeQuickRedirect, false,
                "d8fdf069a34303701430b9674b466f84"
            ) != null
        ) {
            return
        }

        // If the root view is missing, the window keeps its default position and animation; only
        // the status-bar flags and the non-cancelable setting are applied.
        rootLayout?.run {
            val params = layoutParams
            params.width = CJPayBasicUtils.getScreenWidth(hostActivity)
            params.height = ViewGroup.LayoutParams.WRAP_CONTENT
            layoutParams = params
            dialog.run {
                val params = window?.attributes
                // The attributes object is written back through window.attributes, because
                // changing the returned object alone does not update the window.
                if (params != null && window != null) {
                    params.x = 0
                    params.y = 0
                    params.gravity = Gravity.BOTTOM
                    window?.attributes = params

                    window?.setWindowAnimations(
                        ZeusTransformUtils.mapRes(
                            R.style.CJ_Pay_Dialog_Up_In_Or_Down_Out_Animation,
                            "style", "CJ_Pay_Dialog_Up_In_Or_Down_Out_Animation"
                        )
                    )
                }
            }
        }
        // Draw behind the status bar; use dark status bar icons where supported
        val systemUiVisibility: Int =
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
            else View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN or View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
        this.window?.decorView?.systemUiVisibility = systemUiVisibility
        // Back presses and outside taps no longer close the dialog, so it ends through onDismiss
        // or an explicit dismiss call.
        this.setCancelable(false)
    }

    init {
        // The activity is wrapped for the plugin package and converted back to an Activity;
        // getActivity wraps it again on each call.
        this.hostActivity = ZeusTransformUtils.wrapperContext2Activity(
            ZeusTransformUtils.wrapperContextForParams(hostActivity, Activity::class.java, "jaldalix.plugin.union") as Activity,
            "jaldalix.plugin.union"
        )
        // The cast is unchecked because wrapperContextForParams returns a plain object; the code
        // relies on it still being a one-argument function.
        @Suppress("UNCHECKED_CAST")
        val wrappedResult = ZeusTransformUtils.wrapperContextForParams(
            onResult, Function1::class.java, "jaldalix.plugin.union"
        ) as (Array<Uri>) -> Unit
        // The result is delivered before dismiss(), so the caller gets the Uris while the dialog
        // is still showing. A non-null PatchProxy result skips both steps.
        this.onDismiss = {
            if (PatchProxy.proxy(arrayOf<Any?>(it), this, changeQuickRedirect, false,
                    "621d241c37803e995ad1d73afb137a09"
                ) == null
            ) {
                wrappedResult(it)
                dismiss()
            }
        }
        // The findViewById lookups below depend on this content view being set first.
        this.setContentView(
            ZeusTransformUtils.mapRes(R.layout.cj_pay_action_chooser_layout, "layout", "cj_pay_action_chooser_layout")
        )
        this.cameraLayout =
            findViewById<LinearLayout>(
                ZeusTransformUtils.mapRes(R.id.cj_pay_action_chooser_photo, "id", "cj_pay_action_chooser_photo")
            )
        this.galleryLayout =
            findViewById<LinearLayout>(
                ZeusTransformUtils.mapRes(R.id.cj_pay_action_chooser_gallery, "id", "cj_pay_action_chooser_gallery")
            )
        this.cancelLayout =
            findViewById<LinearLayout>(
                ZeusTransformUtils.mapRes(R.id.cj_pay_action_chooser_exit, "id", "cj_pay_action_chooser_exit")
            )
        this.rootLayout =
            findViewById<LinearLayout>(
                ZeusTransformUtils.mapRes(
                    R.id.cj_pay_action_chooser_root_layout,
                    "id", "cj_pay_action_chooser_root_layout"
                )
            )

        // This runs after the lookups because it reads rootLayout.
        adjustDialogProperties(this)
        // setupAction can run before bridgeContext is assigned, because the listeners read it only
        // when clicked, after init has finished.
        setupAction()
        this.bridgeContext = object : adlu {
            // Exactly one Uri is reported only when a() is 0, c() is non-null, its file_path entry
            // is non-empty and AES256Util.decode returns a path. Any other reply falls through to
            // an empty array.
            override fun callback(bridgeResult: adix) {
                if (PatchProxy.proxy(arrayOf<Any?>(bridgeResult), this, changeQuickRedirect,
                        false,
                        "99a848fd268ab9101fd5e1aa61f7ceb4"
                    ) != null
                ) {
                    return
                }
                if (bridgeResult.a() == 0) {
                    val data = bridgeResult.c()
                    if (data != null) {
                        val filePath = data.optString(BRIDGE_RESULT_FILE_PATH)
                        if (filePath.isNotEmpty()) {
                            val realPath = AES256Util.decode(filePath)
                            if (realPath != null) {
                                val uri = Uri.fromFile(File(realPath))
                                onDismiss(arrayOf(uri))
                                // Returning here keeps the empty-array call below from sending a
                                // second result and a second dismiss.
                                return
                            }
                        }
                    }
                }
                onDismiss(arrayOf())
            }

            // Returns the stored activity, wrapped again for the plugin package on every call.
            override fun getActivity(): Activity {
                val patchResult = PatchProxy.proxy(arrayOf<Any?>(), this, changeQuickRedirect, false,
                    "3af5032728dd7fd3b61c327820cceeb6"
                )
                if (patchResult != null) {
                    return patchResult.result as Activity
                }
                return ZeusTransformUtils.wrapperContext(
                    this@CJPayActionChooserDialog.hostActivity, "jaldalix.plugin.union"
                ) as Activity
            }

            // The dialog has no web view behind it, so both web-view getters return null.
            override fun getIWebView(): adje? {
                // DO NOT IMPLEMENTATION
                return null
            }

            override fun getWebView(): WebView? {
                // DO NOT IMPLEMENTATION
                return null
            }
        }
    }

    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null

        /**
         * Source and camera values passed to chooseMedia, plus the key read from the bridge
         * reply's data object.
         */
        const val SOURCE_TYPE_CAMERA = "camera"
        const val SOURCE_TYPE_ALBUM = "album"
        const val CAMERA_TYPE_BACK = "back"
        const val BRIDGE_RESULT_FILE_PATH = "file_path"
    }
}
