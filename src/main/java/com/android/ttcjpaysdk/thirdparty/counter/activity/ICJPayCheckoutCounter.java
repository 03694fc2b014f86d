package com.android.ttcjpaysdk.thirdparty.counter.activity;

import com.android.ttcjpaysdk.thirdparty.data.CJPayPaymentMethodInfo;

/** What the counter's pages ask of the checkout counter page that hosts them. */
public interface ICJPayCheckoutCounter {
    /** The page type shown (0 confirm, 1 method list, 3 result...). */
    int getFragmentType();

    CJPayPaymentMethodInfo getSelectedPaymentMethodInfo();

    /** Replaces the page of type originType by one of type respectType. */
    void showFragment(int originType, int respectType, boolean isNeedAnimation);

    void updatePaymentMethodFragmentType(String type);

    void gotoBindCard(boolean isFromContinuePay);

    /** Index of the card among those the server refused for lack of funds, or -1. */
    int isInsufficientCard(String bankCardId);

    boolean isActivityPortrait();

    /** The token an identity check of this payment gave, or "". */
    String getIdentityToken();

    void updateIdentityToken(String token);
}
