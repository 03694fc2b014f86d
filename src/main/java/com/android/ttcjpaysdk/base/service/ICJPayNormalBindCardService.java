package com.android.ttcjpaysdk.base.service;

import android.app.Activity;

import com.android.ttcjpaysdk.base.service.bean.NormalBindCardBean;

/**
 * Binds a bank card: from the card list, to pay with a new card, to sign an agreement, or from the quick-bind list.
 */
public interface ICJPayNormalBindCardService extends ICJPayService {
    enum BindCardType {
        TYPE_MY_BANK_CARD, TYPE_PAY, TYPE_QUICK_BIND_CARD_LIST, TYPE_SIGN
    }

    enum SourceType {
        MyBindCard, Pay, FrontPay, SignAndPayIndependentBindCard
    }

    enum BizType {
        Null, BDPayCounter, ECommerce, Integrated, LocalLife
    }

    interface PayNewCardCallback {
        void onResult(String result);
    }

    void startBindCardProcess(Activity activity, BindCardType type, NormalBindCardBean bean, INormalBindCardCallback callback);

    void setPayNewCardCallback(ICJPayNewCardCallback callback);

    void setPayNewCardCallback(PayNewCardCallback callback);

    void setPayTimeTrackCallback(ICJPayTimeTrackCallback callback);

    void release();
}
