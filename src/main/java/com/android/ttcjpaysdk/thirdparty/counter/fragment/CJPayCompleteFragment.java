package com.android.ttcjpaysdk.thirdparty.counter.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.android.ttcjpaysdk.base.CJPayCallBackCenter;
import com.android.ttcjpaysdk.base.framework.BaseFragmentListener;
import com.android.ttcjpaysdk.thirdparty.base.CJPayBaseFragment;
import com.android.ttcjpaysdk.thirdparty.counter.action.IFingerprintAction;
import com.android.ttcjpaysdk.thirdparty.counter.action.IPreBioFingerprintAction;
import com.android.ttcjpaysdk.thirdparty.counter.action.IRiskTypeAction;
import com.android.ttcjpaysdk.thirdparty.counter.data.CJPayCounterTradeQueryResponseBean;
import com.android.ttcjpaysdk.thirdparty.counter.data.FastPayGuideInfo;
import com.android.ttcjpaysdk.thirdparty.counter.wrapper.BaseCompleteWrapper;
import com.android.ttcjpaysdk.thirdparty.counter.wrapper.CompleteNormalIESNewWrapper;

import org.json.JSONObject;

import java.util.Map;

import jaldalix.plugin.union.R;

/**
 * The checkout counter's result page (type 3). It shows the trade query answer the verify session ended with
 * (the static responseBean), sets the host's result code from the trade status, and hands the result to the host
 * when the user leaves it. After a paid trade it offers the guide the answer names: fingerprint, or through the counter
 * the password ones.
 */
public class CJPayCompleteFragment extends CJPayBaseFragment {
    /** The trade query answer shown; the counter sets it before it opens the page. */
    public static CJPayCounterTradeQueryResponseBean responseBean;

    private BaseCompleteWrapper wrapper;
    private IFingerprintAction fingerprintAction;
    private IPreBioFingerprintAction preBioFingerprintAction;
    private IRiskTypeAction riskTypeAction;
    private Map<String, String> sharedParams;
    private JSONObject logCommonParams;

    /** The counter's side of the result page. */
    public interface OnFragmentListener extends BaseFragmentListener {
        void closeAll();

        void backToConfirmFragment(int fromType);

        /** Opens the password guide the paid trade's query names (password-free, its limit, or resetting the password). */
        void showPasswordGuide(CJPayCounterTradeQueryResponseBean responseBean);
    }

    /** The host's result code of a trade state: 0 paid, 102 failed, 103 timed out, 104 not paid. */
    public static int resultCode(String tradeStatus) {
        if ("SUCCESS".equals(tradeStatus)) {
            return 0;
        } else if ("FAIL".equals(tradeStatus) || "CLOSED".equals(tradeStatus)) {
            return 102;
        } else if ("TIMEOUT".equals(tradeStatus)) {
            return 103;
        }
        return 104;
    }

    /** The result panel's status of a trade state: 1 success, 2 processing, 3 timeout, 4 failed. */
    static int panelStatus(String tradeStatus) {
        if ("SUCCESS".equals(tradeStatus)) {
            return 1;
        } else if ("TIMEOUT".equals(tradeStatus)) {
            return 3;
        } else if ("FAIL".equals(tradeStatus) || "CLOSED".equals(tradeStatus)) {
            return 4;
        }
        return 2;
    }

    @Override
    public int getContentViewLayoutId() {
        return R.layout.cj_pay_fragment_counter_complete_layout;
    }

    @Override
    public void bindViews(View view) {
        wrapper = new CompleteNormalIESNewWrapper(view, 0, 0);
        wrapper.mOnCompleteWrapperListener = new BaseCompleteWrapper.OnCompleteWrapperListener() {
            @Override
            public void onBackViewClick() {
                leave();
            }

            @Override
            public void onPayStatusButtonClick(String buttonName) {
                leave();
            }

            @Override
            public void onFastPayMoreClick(FastPayGuideInfo fastPayGuideInfo) {
            }

            @Override
            public void onFastPaySign(FastPayGuideInfo fastPayGuideInfo) {
            }

            @Override
            public void onFastPayProtocolClick() {
            }
        };
    }

    @Override
    public void initViews(View view, Bundle savedInstanceState) {
        wrapper.initActions();
    }

    @Override
    public void initActions(View view) {
    }

    @Override
    public void initData() {
        String status = responseBean == null ? null : responseBean.trade_info.trade_status;
        CJPayCallBackCenter.getInstance().setResultCode(resultCode(status));
        wrapper.updateView(panelStatus(status), false, false, responseBean);
        if ("SUCCESS".equals(status) && fingerprintAction != null && needFingerprintGuide(responseBean)) {
            fingerprintAction.showGuide(responseBean);
        } else if ("SUCCESS".equals(status) && wrapper.isNeedShowPasswordFreeGuide(responseBean.result_guide_info != null)) {
            OnFragmentListener listener = getFragmentListener(OnFragmentListener.class);
            if (listener != null) {
                listener.showPasswordGuide(responseBean);
            }
        }
    }

    /** The trade query asks for the "enable fingerprint pay" guide. */
    static boolean needFingerprintGuide(CJPayCounterTradeQueryResponseBean bean) {
        return (bean.result_guide_info != null && "bio_guide".equals(bean.result_guide_info.guide_type))
                || (bean.bio_open_guide != null && bean.bio_open_guide.show_guide);
    }

    /** The host gets the result set from the trade status, then the counter closes. */
    private void leave() {
        CJPayCallBackCenter.getInstance().notifyPayResult();
        OnFragmentListener listener = getFragmentListener(OnFragmentListener.class);
        if (listener != null) {
            listener.closeAll();
        }
    }

    @Override
    public boolean isAddPanelLayer() {
        return wrapper != null && wrapper.isAddPanelLayer();
    }

    @Override
    public View getPanelView() {
        return wrapper == null ? null : wrapper.getPanelView();
    }

    public void setFingerprintGuide(IFingerprintAction action) {
        this.fingerprintAction = action;
    }

    public void setPreBioFingerprintGuide(IPreBioFingerprintAction action) {
        this.preBioFingerprintAction = action;
    }

    public void setRiskTypeAction(IRiskTypeAction action) {
        this.riskTypeAction = action;
    }

    public void setSharedParams(Map<String, String> sharedParams) {
        this.sharedParams = sharedParams;
    }

    public void setLogCommonParams(JSONObject params) {
        this.logCommonParams = params;
    }
}
