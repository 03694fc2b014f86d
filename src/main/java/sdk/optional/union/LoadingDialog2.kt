/*
 * Shows a loading dialog for an activity that the user cannot cancel, with an optional tip line
 * that is hidden when the tip is blank. The constructor applies the dialog style and records the
 * owner activity. onCreate inflates the layout and fills in the tip. show and dismiss check the
 * owner activity first and swallow any exception from the underlying call, and every overridden
 * method first lets a patch replace it.
 */
package sdk.optional.union

import android.app.Activity
import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView
import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy
import com.volcengine.zeus.transform.ZeusTransformUtils
import jaldalix.plugin.union.R

/**
 * The style resource id is mapped by type and name through ZeusTransformUtils.mapRes before it is
 * handed to Dialog.
 */
class LoadingDialog2(activity: Activity, private val tips: String) : Dialog(
    activity,
    ZeusTransformUtils.mapRes(
        R.style.osdk_BaseLoadingDialog,
        "style",
        "osdk_BaseLoadingDialog"
    )
) {
    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }

    /**
     * show and dismiss read ownerActivity later and do nothing when it is missing, so it must be
     * set here.
     */
    init {
        ownerActivity = activity
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        if (PatchProxy.proxy(
                arrayOf<Any?>(savedInstanceState),
                this,
                changeQuickRedirect,
                false,
                "13b38744afdaa089fb018363e55752f5"
            ) != null
        ) {
            return
        }
        super.onCreate(savedInstanceState)
        // Neither the back key nor a touch outside closes the dialog, so the caller must call
        // dismiss itself.
        setCancelable(false)
        setCanceledOnTouchOutside(false)
        // Inflates the mapped layout through an inflater built on the wrapped context, with no
        // parent view, and uses it as the whole content.
        setContentView(
            ZeusTransformUtils.inflate(
                LayoutInflater.from(
                    ZeusTransformUtils.preCheckCast(
                        ZeusTransformUtils.wrapperContext(
                            context,
                            "jaldalix.plugin.union"
                        ),
                        Context::class.java,
                        "jaldalix.plugin.union"
                    ) as Context
                ),
                ZeusTransformUtils.mapRes(
                    R.layout.osdk_dialog_union_base_loading,
                    "layout",
                    "osdk_dialog_union_base_loading"
                ),
                null,
                "jaldalix.plugin.union"
            )
        )
        val tv = ZeusTransformUtils.preCheckCast(
            findViewById<View>(ZeusTransformUtils.mapRes(R.id.tv_loading_tips, "id", "tv_loading_tips")),
            TextView::class.java,
            "jaldalix.plugin.union"
        ) as TextView
        // Blank means empty or whitespace only, so a tip of "  " hides the text view instead of
        // showing spaces.
        if ((ZeusTransformUtils.preCheckCast(
                tips,
                CharSequence::class.java,
                "jaldalix.plugin.union"
            ) as CharSequence)
            .isBlank()
        ) {
            tv.visibility = View.GONE
        } else {
            tv.visibility = View.VISIBLE
            tv.text = ZeusTransformUtils.preCheckCast(
                tips,
                CharSequence::class.java,
                "jaldalix.plugin.union"
            ) as CharSequence?
        }
    }

    override fun show() {
        if (PatchProxy.proxy(arrayOfNulls<Any>(0), this, changeQuickRedirect, false, "07f4146638669ee818fb444997d4a717") != null) {
            return
        }
        // Shows only when the owner activity exists and is not finishing; otherwise the call does
        // nothing.
        if ((ZeusTransformUtils.preCheckCast(
                ZeusTransformUtils.wrapperContext(
                    ownerActivity, "jaldalix.plugin.union"
                ),
                Activity::class.java,
                "jaldalix.plugin.union"
            ) as Activity?) != null && !(ZeusTransformUtils.preCheckCast(
                ZeusTransformUtils.wrapperContext(
                    ownerActivity, "jaldalix.plugin.union"
                ),
                Activity::class.java,
                "jaldalix.plugin.union"
            ) as Activity).isFinishing
        ) {
            // Any exception from Dialog.show is dropped, so a failed show gives the caller no
            // signal.
            try {
                super.show()
            } catch (e: Exception) {
            }
        }
    }

    /**
     * Unlike show, which checks isFinishing, this method checks isDestroyed, so a finishing
     * activity that is not yet destroyed can still close the dialog.
     */
    override fun dismiss() {
        if (PatchProxy.proxy(arrayOfNulls<Any>(0), this, changeQuickRedirect, false, "ea519f407a3291b94e49041f0436acb0") != null) {
            return
        }
        // Dismiss is skipped when the owner activity is missing or destroyed. Errors from the
        // dismiss itself are swallowed, as in show.
        if ((ZeusTransformUtils.preCheckCast(
                ZeusTransformUtils.wrapperContext(
                    ownerActivity, "jaldalix.plugin.union"
                ),
                Activity::class.java,
                "jaldalix.plugin.union"
            ) as Activity?) != null && !(ZeusTransformUtils.preCheckCast(
                ZeusTransformUtils.wrapperContext(
                    ownerActivity, "jaldalix.plugin.union"
                ),
                Activity::class.java,
                "jaldalix.plugin.union"
            ) as Activity).isDestroyed
        ) {
            try {
                super.dismiss()
            } catch (e: Exception) {
            }
        }
    }
}
