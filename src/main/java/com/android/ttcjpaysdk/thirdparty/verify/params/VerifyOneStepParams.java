package com.android.ttcjpaysdk.thirdparty.verify.params;

import com.android.ttcjpaysdk.base.ui.data.CJPayProtocolGroupContentsBean;

/** The password-free offer of the checkout. */
public interface VerifyOneStepParams {
    CJPayProtocolGroupContentsBean getOneStepParams();
}
