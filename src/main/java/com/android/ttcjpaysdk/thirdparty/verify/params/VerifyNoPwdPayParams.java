package com.android.ttcjpaysdk.thirdparty.verify.params;

import com.android.ttcjpaysdk.base.ui.data.CJPayNoPwdPayInfo;
import com.android.ttcjpaysdk.base.ui.data.CJPayPayInfo;

/** A password-free (one-step) payment: how its confirm panel looks and whom it is for. */
public interface VerifyNoPwdPayParams {
    CJPayNoPwdPayInfo getNoPwdPayInfo();

    /** 0, 1 or 2: the confirm panel's style. */
    int getNoPwdPayStyle();

    CJPayPayInfo getPayInfo();

    int getShowNoPwdButton();

    boolean getSkipNoPwdConfirm();

    String getTradeNo();

    String getUid();

    boolean isLiveCounter();
}
