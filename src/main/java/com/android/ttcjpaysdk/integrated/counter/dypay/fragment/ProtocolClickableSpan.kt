/*
 * Link span for one protocol group of a QuerySignInfo that opens the agreement page for that
 * group's protocols when tapped, using the owning fragment's context.
 */
package com.android.ttcjpaysdk.integrated.counter.dypay.fragment

import android.view.View

import com.android.ttcjpaysdk.base.service.CJPayServiceManager
import com.android.ttcjpaysdk.base.service.ICJPayAgreementService
import com.android.ttcjpaysdk.base.theme.widget.NoLineColorSpan
import com.android.ttcjpaysdk.integrated.counter.data.QuerySignInfo

class ProtocolClickableSpan(
        private val protocolGroupName: String,
        private val info: QuerySignInfo,
        private val outer: SignAndPayFragment
) : NoLineColorSpan() {

    override fun doClick(widget: View) {
        val agreementService = CJPayServiceManager.getInstance().getIService(ICJPayAgreementService::class.java)
        // If no agreement service is registered, the tap does nothing; protocolGroupName is the
        // key from protocol_group_names that setAgreements passes in, not the text shown on
        // screen.
        agreementService?.startCJPayAgreementActivity(
                outer.context,
                info.getProtocolJsonListByGroup(protocolGroupName),
                true, null
        )
    }

}
