package com.android.ttcjpaysdk.integrated.counter.provider

import com.android.ttcjpaysdk.base.CJPayHostInfo
import com.android.ttcjpaysdk.base.service.ICJPayIntegratedCounterService
import com.android.ttcjpaysdk.base.service.bean.CJPayProcessInfoBean
import com.android.ttcjpaysdk.base.ui.Utils.CJPayFontUtils
import com.android.ttcjpaysdk.integrated.counter.beans.ShareData

/**
 * The integrated counter module: preLoad makes the counter's number fonts ready before it opens; the process
 * info is the one of the trade the counter holds now (empty before a trade was created).
 */
class CJPayIntegratedCounterProvider : ICJPayIntegratedCounterService {
    override fun preLoad() {
        val context = CJPayHostInfo.applicationContext ?: return
        CJPayFontUtils.getDinFontTypeface(context)
        CJPayFontUtils.getByteNumberFontTypeface(context)
    }

    override fun getProcessInfo(): CJPayProcessInfoBean {
        val process = ShareData.checkoutResponseBean?.data?.process_info
        return CJPayProcessInfoBean().apply {
            processId = process?.process_id ?: ""
            createTime = process?.create_time ?: 0L
            processInfo = process?.process_info ?: ""
        }
    }
}
