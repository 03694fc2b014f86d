/*
 * Builds the keep (retain) dialog settings for the one-step payment view model. A null pay way
 * becomes an empty string before it reaches the base config. The listener is wrapped for the
 * plugin, and a CJPayKeepDialogActionListenerAdapter takes its place when the wrapped result is
 * null. The dialog type and style are computed from the view model each time they are asked for.
 */
package com.android.ttcjpaysdk.thirdparty.verify.vm

import com.android.ttcjpaysdk.base.ui.Utils.keepdialog.CJPayKeepDialogActionListener
import com.android.ttcjpaysdk.base.ui.Utils.keepdialog.CJPayKeepDialogActionListenerAdapter
import com.android.ttcjpaysdk.base.ui.Utils.keepdialog.CJPayKeepDialogConfig
import com.android.ttcjpaysdk.base.ui.data.RetainInfo
import com.volcengine.zeus.transform.ZeusTransformUtils
import jaldalix.plugin.union.R
import kotlin.jvm.internal.Ref

/**
 * The base constructor therefore never receives a null listener.
 */
class OneStepKeepDialogConfig(
        private val vm: VerifyOneStepPaymentVM,
        private val retainInfoRef: Ref.ObjectRef<RetainInfo?>,
        payWay: String?,
        retainInfo: RetainInfo?,
        isShowYeb: Boolean,
        isAutoOffstage: Boolean,
        keepDialogActionListener: CJPayKeepDialogActionListener?) : CJPayKeepDialogConfig(
        payWay ?: "",
        retainInfo,
        isShowYeb,
        isAutoOffstage,
        ZeusTransformUtils.wrapperContextForParams(keepDialogActionListener, CJPayKeepDialogActionListener::class.java, "jaldalix.plugin.union") as CJPayKeepDialogActionListener? ?: CJPayKeepDialogActionListenerAdapter()) {

    override fun getKeepDialogType(): Int = vm.run {
        // Walks the view model's context down to the payment's retain_info, and returns -1 when
        // any link is null. Otherwise it returns 2 only when that retain_info is new style and
        // this config supports the new style, and 1 in every other case. For example, a new-style
        // retain_info with no support gives 1. The qualified this is needed because inside run,
        // this is the RetainInfo.
        vmContext?.verifyParams?.noPwdPayParams?.payInfo?.retain_info?.run {
            // 2: new style, 1: old style
            if (this.isNewStyle && this@OneStepKeepDialogConfig.isSupportNewStyle()) 2
            else 1
        } ?: -1
    }

    /**
     * Either half-screen page uses the style with a layer, and every other page uses the one
     * without. Both resource ids go through mapRes by name.
     */
    override fun setDialogStyle(): Int = when {
        vm.isOldHalfScreenPage() || vm.isNewHalfScreenPage() -> ZeusTransformUtils.mapRes(R.style.CJ_Pay_Dialog_With_Layer,"style","CJ_Pay_Dialog_With_Layer")
        else -> ZeusTransformUtils.mapRes(R.style.CJ_Pay_Dialog_Without_Layer,"style","CJ_Pay_Dialog_Without_Layer")
    }
}
