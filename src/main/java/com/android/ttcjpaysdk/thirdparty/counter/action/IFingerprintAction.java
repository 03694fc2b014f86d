package com.android.ttcjpaysdk.thirdparty.counter.action;

import com.android.ttcjpaysdk.thirdparty.counter.data.CJPayCounterTradeQueryResponseBean;

/** The counter's "enable fingerprint pay" page after a payment, as the result page drives it. */
public interface IFingerprintAction {
    void showGuide(CJPayCounterTradeQueryResponseBean queryResponseBean);

    void closeGuide();

    int getPanelHeight();
}
