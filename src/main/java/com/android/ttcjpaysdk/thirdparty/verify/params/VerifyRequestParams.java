/*
 * Host-side source of the parts of a confirm request: the business content for a trade confirm or
 * a card sign, process and risk info, and the app and merchant ids.
 */
package com.android.ttcjpaysdk.thirdparty.verify.params;

import com.android.ttcjpaysdk.thirdparty.data.CJPayCardSignBizContentParams;
import com.android.ttcjpaysdk.thirdparty.data.CJPayProcessInfo;
import com.android.ttcjpaysdk.thirdparty.data.CJPayRiskInfo;
import com.android.ttcjpaysdk.thirdparty.data.CJPayTradeConfirmBizContentParams;

/** The order a verify session confirms, from its host. */
public interface VerifyRequestParams {
    CJPayTradeConfirmBizContentParams getTradeConfirmParams();

    CJPayCardSignBizContentParams getCardSignBizContentParams();

    CJPayProcessInfo getProcessInfo();

    CJPayRiskInfo getHttpRiskInfo(boolean isQueryOrder);

    String getAppId();

    String getMerchantId();
}
