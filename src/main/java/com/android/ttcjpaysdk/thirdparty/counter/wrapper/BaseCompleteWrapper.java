package com.android.ttcjpaysdk.thirdparty.counter.wrapper;

import android.content.Context;
import android.view.View;

import com.android.ttcjpaysdk.thirdparty.counter.data.BuyAgainQuryInfo;
import com.android.ttcjpaysdk.thirdparty.counter.data.CJPayCounterTradeQueryResponseBean;
import com.android.ttcjpaysdk.thirdparty.counter.data.FastPayGuideInfo;

/**
 * The result panel of the checkout counter in one style (CJPayCompleteFragment picks it): the fragment feeds it the
 * trade query answer through updateView; its buttons go back to the fragment through mOnCompleteWrapperListener.
 */
public abstract class BaseCompleteWrapper {
    private final View contentView;
    private final int resId;
    public OnCompleteWrapperListener mOnCompleteWrapperListener;
    /** The page was opened from outside the counter (outer pay): its own back button leads back. */
    public boolean isFromOuter;

    /** The buttons of the result panel. */
    public interface OnCompleteWrapperListener {
        void onBackViewClick();

        void onPayStatusButtonClick(String buttonName);

        void onFastPayMoreClick(FastPayGuideInfo fastPayGuideInfo);

        void onFastPaySign(FastPayGuideInfo fastPayGuideInfo);

        void onFastPayProtocolClick();
    }

    public BaseCompleteWrapper(View contentView, int resId) {
        this.contentView = contentView;
        this.resId = resId;
    }

    public View getContentView() {
        return contentView;
    }

    public Context getContext() {
        return contentView == null ? null : contentView.getContext();
    }

    public int getResId() {
        return resId;
    }

    public void setOnCompleteWrapperListener(OnCompleteWrapperListener listener) {
        this.mOnCompleteWrapperListener = listener;
    }

    public abstract void initActions();

    /** status: 1 success, 2 processing, 3 timeout, 4 failed, 5 network timeout. */
    public abstract void updateView(int status, boolean showHeaderTips, boolean haveBuyAgain,
                                    CJPayCounterTradeQueryResponseBean responseBean);

    public void updateBuyAgainAreaView(BuyAgainQuryInfo buyAgainQuryInfo) {
    }

    public void updateFastPayView(FastPayGuideInfo fastPayGuideInfo) {
    }

    public boolean isNeedShowPasswordFreeGuide(boolean isNeed) {
        return isNeed;
    }

    public void showFastPaySignLoading() {
    }

    public void hideFastPaySignLoading() {
    }

    public boolean isNeedShowBuyAgainArea() {
        return false;
    }

    public void fastPayOpenSuccess() {
    }

    public boolean isAddPanelLayer() {
        return false;
    }

    public View getPanelView() {
        return contentView;
    }

    /** The trade was paid with a card signed during the payment (the panel shows its row). */
    public boolean hasSignPayInfo() {
        return false;
    }

    /** The trade was a combined payment (the panel shows its parts). */
    public boolean hasCombine() {
        return false;
    }
}
