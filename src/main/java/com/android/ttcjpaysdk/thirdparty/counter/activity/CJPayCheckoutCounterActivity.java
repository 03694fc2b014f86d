/*
 * Runs a checkout counter: on create it sends trade_create with the host's request params, stores
 * the parsed reply in the static checkoutResponseBean and shows the confirm page, then swaps
 * confirm, method-list, continue-pay, result and guide fragments in one container as the user
 * acts. mFragmentType names the visible page, and each page type has one field holding its live
 * instance; showFragment, addFragmentToContainer, removeFragment and getFragment keep the two in
 * step. Verification is handed to a VerifyBaseManager built in initVerifyComponents, whose
 * parameter adapters read the static reply on every call and whose callbacks route success to the
 * result page and known failure codes to other pages. Bind-card results and H5 finish requests
 * arrive over the event bus, and onDestroy reports the final result code to the host through
 * CJPayCallBackCenter.
 */
package com.android.ttcjpaysdk.thirdparty.counter.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Pair;
import android.view.View;
import android.view.Window;
import android.widget.RelativeLayout;

import com.android.ttcjpaysdk.base.CJPayCallBackCenter;
import com.android.ttcjpaysdk.base.CJPayHostInfo;
import com.android.ttcjpaysdk.base.CJPayTrackReport;
import com.android.ttcjpaysdk.base.eventbus.BaseEvent;
import com.android.ttcjpaysdk.base.eventbus.EventManager;
import com.android.ttcjpaysdk.base.eventbus.Observer;
import com.android.ttcjpaysdk.base.eventbus.event.CJPayBindCardResultEvent;
import com.android.ttcjpaysdk.base.framework.event.CJPayFinishH5ActivityEvent;
import com.android.ttcjpaysdk.base.framework.CJPayActivityManager;
import com.android.ttcjpaysdk.base.framework.manager.CJPayFragmentHeightAnimationUtils;
import com.android.ttcjpaysdk.base.json.CJPayJsonParser;
import com.android.ttcjpaysdk.base.network.CJPayNetworkManager;
import com.android.ttcjpaysdk.base.network.ICJPayCallback;
import com.android.ttcjpaysdk.base.network.ICJPayRequest;
import com.android.ttcjpaysdk.base.service.CJPayServiceManager;
import com.android.ttcjpaysdk.base.service.ICJPayH5Service;
import com.android.ttcjpaysdk.base.service.ICJPayNormalBindCardService;
import com.android.ttcjpaysdk.base.service.ICJPayVerifyStackStateCallback;
import com.android.ttcjpaysdk.base.service.INormalBindCardCallback;
import com.android.ttcjpaysdk.base.service.bean.H5ParamBuilder;
import com.android.ttcjpaysdk.base.service.bean.NormalBindCardBean;
import com.android.ttcjpaysdk.base.ui.CJPayLoadingView;
import com.android.ttcjpaysdk.base.theme.CJPayThemeManager;
import com.android.ttcjpaysdk.base.ui.data.CJPayButtonInfo;
import com.android.ttcjpaysdk.base.ui.data.CJPayForgetPwdBtnInfo;
import com.android.ttcjpaysdk.base.ui.data.CJPayKeepDialogInfo;
import com.android.ttcjpaysdk.base.ui.data.CJPayNoPwdPayInfo;
import com.android.ttcjpaysdk.base.ui.data.CJPayPayInfo;
import com.android.ttcjpaysdk.base.ui.data.CJPayProtocolGroupContentsBean;
import com.android.ttcjpaysdk.base.ui.dialog.CJPayCommonDialog;
import com.android.ttcjpaysdk.base.ui.dialog.CJPayDialogBuilder;
import com.android.ttcjpaysdk.base.ui.dialog.CJPayDialogUtils;
import com.android.ttcjpaysdk.base.ui.interfaces.CJPayErrorDialogClickListener;
import com.android.ttcjpaysdk.base.utils.CJPayActivityUtils;
import com.android.ttcjpaysdk.base.utils.CJPayAnimationUtils;
import com.android.ttcjpaysdk.base.utils.CJPayBasicUtils;
import com.android.ttcjpaysdk.base.utils.CJPayParamsUtils;
import com.android.ttcjpaysdk.thirdparty.activity.CJPayLimitErrorActivity;
import com.android.ttcjpaysdk.thirdparty.base.CJPayBaseActivity;
import com.android.ttcjpaysdk.thirdparty.base.CJPayBaseFragment;
import com.android.ttcjpaysdk.thirdparty.counter.action.IFingerprintAction;
import com.android.ttcjpaysdk.thirdparty.counter.action.IPreBioFingerprintAction;
import com.android.ttcjpaysdk.thirdparty.counter.action.IRiskTypeAction;
import com.android.ttcjpaysdk.thirdparty.counter.adapter.ResultGuideParamsAdapter;
import com.android.ttcjpaysdk.thirdparty.counter.data.CJPayCheckoutCounterBizContentParams;
import com.android.ttcjpaysdk.thirdparty.counter.data.CJPayCounterTradeQueryResponseBean;
import com.android.ttcjpaysdk.thirdparty.counter.fragment.CJPayBdPayContinuePayGuideFragment;
import com.android.ttcjpaysdk.thirdparty.counter.fragment.CJPayBdPayContinuePayMethodFragment;
import com.android.ttcjpaysdk.thirdparty.counter.fragment.CJPayBioAuthFragment;
import com.android.ttcjpaysdk.thirdparty.counter.fragment.CJPayCompleteFragment;
import com.android.ttcjpaysdk.thirdparty.counter.fragment.CJPayConfirmFragment;
import com.android.ttcjpaysdk.thirdparty.counter.fragment.CJPayFingerprintGuideFragment;
import com.android.ttcjpaysdk.thirdparty.counter.fragment.CJPayAmountUpgradeGuideFragment;
import com.android.ttcjpaysdk.thirdparty.counter.fragment.CJPayPasswordFreeGuideFragment;
import com.android.ttcjpaysdk.thirdparty.counter.fragment.CJPayPasswordRelatedGuideFragment;
import com.android.ttcjpaysdk.thirdparty.counter.fragment.CJPayResetPwdGuideFragment;
import com.android.ttcjpaysdk.thirdparty.counter.fragment.CJPayMethodFragment;
import com.android.ttcjpaysdk.thirdparty.counter.utils.CJPayCheckoutCounterParamsBuildUtils;
import com.android.ttcjpaysdk.thirdparty.counter.utils.CJPayCheckoutCounterParamsLog;
import com.android.ttcjpaysdk.thirdparty.counter.utils.CJPayCheckoutCounterResponseParseUtils;
import com.android.ttcjpaysdk.thirdparty.counter.utils.CheckoutReportLogUtils;
import com.android.ttcjpaysdk.thirdparty.data.CJPayCard;
import com.android.ttcjpaysdk.thirdparty.data.CJPayCardSignBizContentParams;
import com.android.ttcjpaysdk.thirdparty.data.CJPayCheckoutCounterResponseBean;
import com.android.ttcjpaysdk.thirdparty.data.CJPayInsufficientBalanceHintInfo;
import com.android.ttcjpaysdk.thirdparty.data.CJPayPayTypeInfo;
import com.android.ttcjpaysdk.thirdparty.data.CJPayPaymentMethodInfo;
import com.android.ttcjpaysdk.thirdparty.data.CJPayProcessInfo;
import com.android.ttcjpaysdk.thirdparty.data.CJPayRiskInfo;
import com.android.ttcjpaysdk.thirdparty.data.CJPayTradeConfirmBizContentParams;
import com.android.ttcjpaysdk.thirdparty.data.CJPayTradeConfirmResponseBean;
import com.android.ttcjpaysdk.thirdparty.verify.base.VerifyBaseVM;
import com.android.ttcjpaysdk.thirdparty.verify.base.VerifyBaseManager;
import com.android.ttcjpaysdk.thirdparty.verify.params.VerifyButtonInfoParams;
import com.android.ttcjpaysdk.thirdparty.verify.params.VerifyCommonParams;
import com.android.ttcjpaysdk.thirdparty.verify.params.VerifyFingerprintPayParams;
import com.android.ttcjpaysdk.thirdparty.verify.params.VerifyForgetPwdParams;
import com.android.ttcjpaysdk.thirdparty.verify.params.VerifyKeepDialogParams;
import com.android.ttcjpaysdk.thirdparty.verify.params.VerifyNoPwdPayParams;
import com.android.ttcjpaysdk.thirdparty.verify.params.VerifyIdParams;
import com.android.ttcjpaysdk.thirdparty.verify.params.VerifyLogParams;
import com.android.ttcjpaysdk.thirdparty.verify.params.CJPayVerifyParams;
import com.android.ttcjpaysdk.thirdparty.verify.params.VerifyOneStepParams;
import com.android.ttcjpaysdk.thirdparty.verify.params.VerifyRequestParams;
import com.android.ttcjpaysdk.thirdparty.verify.params.VerifyResponseParams;
import com.android.ttcjpaysdk.thirdparty.verify.params.VerifySmsParams;
import com.android.ttcjpaysdk.thirdparty.verify.params.VerifyThemeParams;
import com.android.ttcjpaysdk.thirdparty.verify.params.VerifyTradeQueryParams;

import jaldalix.android.support.v4.app.Fragment;
import jaldalix.android.support.v4.app.FragmentTransaction;
import jaldalix.plugin.union.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * Acts as the listener for every fragment it creates and as the ICJPayCheckoutCounter those
 * fragments call back into, so selection state, limit and insufficient card lists and the
 * trade_create progress all live here rather than in the fragments.
 */
public class CJPayCheckoutCounterActivity extends CJPayBaseActivity implements INormalBindCardCallback, ICJPayCheckoutCounter, CJPayBdPayContinuePayGuideFragment.OnFragmentListener, CJPayBdPayContinuePayMethodFragment.OnFragmentListener, CJPayCompleteFragment.OnFragmentListener, CJPayConfirmFragment.OnFragmentListener, CJPayMethodFragment.OnFragmentListener {
    /**
     * Public, static and non-final, so any code can reassign these; the bind methods below compare
     * against string literals such as "balance" rather than these fields.
     */
    public static String PAY_TYPE_BALANCE = "balance";
    public static String PAY_TYPE_BANK_CARD = "bank_card";
    public static String PAY_TYPE_NEW_BANK_CARD = "new_bank_card";
    /**
     * The three QUERY_PAY_TYPE values are the states of tradeCreateAgainForContinuePayProgress:
     * each trade_create request sets "0" when sent, and its reply handler sets "2" on a CD000000
     * reply or "1" otherwise.
     */
    public static String QUERY_PAY_TYPE_FAILED = "1";
    public static String QUERY_PAY_TYPE_PROCESSING = "0";
    public static String QUERY_PAY_TYPE_SUCCESS = "2";
    /**
     * Static, so it is shared by every instance and outlives this activity; readRouteParams may
     * create it, and closeAll, showExitDialog and finishSelfDelay finish all SDK activities
     * instead of only this one whenever it is non-null.
     */
    public static CJPayHostInfo hostInfo;
    /**
     * Fragment type: 0 confirm, 1 method list, 3 complete, 9 fingerprint guide, 10 continue-pay
     * guide, 11 continue-pay method, 12 card-only method list, 13 bio auth, 14 password-free or limit guide.
     */
    int mFragmentType = 0;
    Fragment mCurrentFragment = null;
    /**
     * Static latest trade_create reply. processPayExecuteResponse and
     * processNotifyTradeCreateResponse replace it, and the verify adapters below read it at call
     * time, so every verify step sees the newest reply without rebuilding mVerifyCommonParams.
     */
    public static CJPayCheckoutCounterResponseBean checkoutResponseBean;
    /**
     * Process info from a CD005008 reply; while non-null it replaces checkoutResponseBean's
     * process_info in the trade-confirm, card-sign and query params handed to verification.
     */
    CJPayProcessInfo continueProcessInfo;
    /**
     * Passed to CJPayMethodFragment.setType whenever a method fragment is built;
     * gotoMethodFragment and showMethodFragmentForInsufficient change it to "bankCard" or
     * "balanceAndBankCard" first.
     */
    private String mPaymentMethodFragmentType = "allPayment";
    /**
     * Cards that came back as insufficient, newest first because setInsufficientCardId inserts at
     * index 0; duplicates are kept.
     */
    private ArrayList<String> mInsufficientCardIds;
    /**
     * Pairs of bank card id and status message for cards reported limited by CD005008, in the
     * order they arrived; isLimitCard returns the position of the first match.
     */
    private ArrayList<Pair<String, String>> mLimitCardIds;
    /**
     * The payment type string ("balance", "quickpay", "combinepay" and so on) that the bind
     * methods compare against to decide which row is checked.
     */
    private String mSelectedPaymentMethod;
    /**
     * The row the user has chosen; the verify adapters build trade-confirm and card-sign params
     * from it and smsParams asks it whether the card is inactive.
     */
    CJPayPaymentMethodInfo mSelectedPaymentMethodInfo;
    /**
     * Created in initVerifyComponents, after executePayment has sent its request; mRiskTypeAction
     * and backToConfirmFragment dereference it without a null check.
     */
    VerifyBaseManager mCJPayVerifyCounterManager;
    CJPayFingerprintGuideFragment mFingerprintGuideFragment;
    CJPayBioAuthFragment mPreBioGuideFragment;
    CJPayPasswordRelatedGuideFragment mPasswordGuideFragment;
    CJPayMethodFragment mMethodFragment;
    CJPayCompleteFragment mCompleteFragment;
    CJPayConfirmFragment mConfirmFragment;
    private CJPayBdPayContinuePayGuideFragment mBdPayContinuePayGuideFragment;
    private CJPayBdPayContinuePayMethodFragment mBdPayContinuePayMethodFragment;
    private ICJPayRequest mTradeCreateRequest;
    private VerifyCommonParams mVerifyCommonParams;
    private Context mContext;
    private String mIdentityToken = "";
    /**
     * Password taken from the verify success callback's shared params under "pwd" and handed to
     * the fingerprint guide when it opens.
     */
    String mPwd = "";
    /**
     * Reset to the current time each time a trade_create request is sent.
     */
    long startTime;
    private FragmentTransaction mTransaction;
    CJPayCommonDialog mExitDialog;
    /**
     * Starts as failed ("1") until the first trade_create is sent; read by fragments through
     * getTradeCreateAgainForContinuePayProgress.
     */
    String tradeCreateAgainForContinuePayProgress = QUERY_PAY_TYPE_FAILED;
    /**
     * Card id recommended by the last continue-pay hint (rec_pay_type.pay_type_data.bank_card_id);
     * empty until such a hint arrives.
     */
    private String topBankCardId = "";
    /**
     * Registered in onCreate and unregistered in onDestroy; listEvents limits delivery to the two
     * event classes handled in onEvent.
     */
    private Observer mObserver = new Observer() {
        @Override
        public Class<? extends BaseEvent>[] listEvents() {
            return new Class[]{CJPayFinishH5ActivityEvent.class, CJPayBindCardResultEvent.class};
        }

        @Override
        public void onEvent(BaseEvent event) {
            // A finish request from an H5 page closes only this activity, with no result code
            // change here.
            if (event instanceof CJPayFinishH5ActivityEvent) {
                CJPayCheckoutCounterActivity.this.onFinishSelf();
            } else if (event instanceof CJPayBindCardResultEvent) {
                // Bind-card outcomes arrive here and follow the same path as a native bind result,
                // with code, message and data JSON.
                CJPayBindCardResultEvent resultEvent = (CJPayBindCardResultEvent) event;
                CJPayCheckoutCounterActivity.this.processResultFromCardBindOrActivateForNative(resultEvent.getCode(), resultEvent.getMsg(), resultEvent.getData());
            }
        }
    };
    private VerifyFingerprintPayParams fingerprintPayParams = new VerifyFingerprintPayParams();
    /**
     * Supplies verification with request bodies built from the current static reply and selected
     * row, each time it is asked, so a card change or a fresh trade_create is picked up without
     * re-registering.
     */
    private VerifyRequestParams requestParams = new VerifyRequestParams() {
        @Override
        public CJPayTradeConfirmBizContentParams getTradeConfirmParams() {
            CJPayTradeConfirmBizContentParams mParams = CJPayCheckoutCounterParamsBuildUtils.getTradeConfirmBizContentParams(CJPayCheckoutCounterActivity.this, CJPayCheckoutCounterActivity.checkoutResponseBean, CJPayCheckoutCounterActivity.this.getSelectedPaymentMethodInfo());
            // A continue-pay process info takes priority over the one inside the trade_create
            // reply, so a confirm after CD005008 carries the new process.
            if (CJPayCheckoutCounterActivity.this.continueProcessInfo != null) {
                mParams.process_info = CJPayCheckoutCounterActivity.this.continueProcessInfo;
            }
            return mParams;
        }

        @Override
        public CJPayCardSignBizContentParams getCardSignBizContentParams() {
            CJPayCardSignBizContentParams mParams = CJPayCheckoutCounterParamsBuildUtils.getCardSignBizContentParams(CJPayCheckoutCounterActivity.this, CJPayCheckoutCounterActivity.checkoutResponseBean, CJPayCheckoutCounterActivity.this.getSelectedPaymentMethodInfo());
            if (CJPayCheckoutCounterActivity.this.continueProcessInfo != null) {
                mParams.process_info = CJPayCheckoutCounterActivity.this.continueProcessInfo;
            }
            return mParams;
        }

        @Override
        public CJPayProcessInfo getProcessInfo() {
            if (CJPayCheckoutCounterActivity.this.continueProcessInfo != null) {
                return CJPayCheckoutCounterActivity.this.continueProcessInfo;
            }
            // With no reply yet this returns null rather than an empty object.
            return CJPayCheckoutCounterActivity.checkoutResponseBean != null ? CJPayCheckoutCounterActivity.checkoutResponseBean.process_info : null;
        }

        @Override
        public CJPayRiskInfo getHttpRiskInfo(boolean isQueryOrder) {
            return CJPayCheckoutCounterParamsBuildUtils.getHttpRiskInfo(CJPayCheckoutCounterActivity.this, isQueryOrder);
        }

        @Override
        public String getAppId() {
            // Falls back to "" only when no reply exists; a reply with a null merchant_info would
            // throw here.
            return CJPayCheckoutCounterActivity.checkoutResponseBean == null ? "" : CJPayCheckoutCounterActivity.checkoutResponseBean.merchant_info.app_id;
        }

        @Override
        public String getMerchantId() {
            return CJPayCheckoutCounterActivity.checkoutResponseBean == null ? "" : CJPayCheckoutCounterActivity.checkoutResponseBean.merchant_info.merchant_id;
        }
    };
    /**
     * Query adapter for the result lookup; the number of query attempts comes from
     * result_page_show_conf and is 0 when no reply has arrived.
     */
    private VerifyTradeQueryParams tradeQueryParams = new VerifyTradeQueryParams() {
        @Override
        public String getMethod() {
            return null;
        }

        @Override
        public int getQueryResultTimes() {
            return CJPayCheckoutCounterActivity.checkoutResponseBean == null ? 0 : CJPayCheckoutCounterActivity.checkoutResponseBean.result_page_show_conf.query_result_times;
        }

        @Override
        public CJPayProcessInfo getProcessInfo() {
            if (CJPayCheckoutCounterActivity.this.continueProcessInfo != null) {
                return CJPayCheckoutCounterActivity.this.continueProcessInfo;
            }
            return CJPayCheckoutCounterActivity.checkoutResponseBean != null ? CJPayCheckoutCounterActivity.checkoutResponseBean.process_info : null;
        }

        @Override
        public JSONObject getVerifyInfo() {
            return null;
        }

        @Override
        public CJPayRiskInfo getHttpRiskInfo(boolean isQueryOrder) {
            return CJPayCheckoutCounterParamsBuildUtils.getHttpRiskInfo(CJPayCheckoutCounterActivity.this, isQueryOrder);
        }

        @Override
        public String getAppId() {
            return CJPayCheckoutCounterActivity.checkoutResponseBean == null ? "" : CJPayCheckoutCounterActivity.checkoutResponseBean.merchant_info.app_id;
        }

        @Override
        public String getMerchantId() {
            return CJPayCheckoutCounterActivity.checkoutResponseBean == null ? "" : CJPayCheckoutCounterActivity.checkoutResponseBean.merchant_info.merchant_id;
        }

        @Override
        public String getTradeNo() {
            return CJPayCheckoutCounterActivity.checkoutResponseBean == null ? "" : CJPayCheckoutCounterActivity.checkoutResponseBean.trade_info.trade_no;
        }
    };
    /**
     * Button colour for verify pages is the theme's link text colour, or "" when no theme info has
     * been set.
     */
    private VerifyThemeParams themeParams = new VerifyThemeParams() {
        @Override
        public String getButtonColor() {
            return CJPayThemeManager.getInstance().getThemeInfo() == null ? "" : CJPayThemeManager.getInstance().getThemeInfo().linkTextInfo.textColor;
        }
    };
    /**
     * Reports false when nothing is selected, so the SMS step treats a missing selection like an
     * active card.
     */
    private VerifySmsParams smsParams = new VerifySmsParams() {
        @Override
        public boolean isCardInactive() {
            CJPayPaymentMethodInfo info = CJPayCheckoutCounterActivity.this.getSelectedPaymentMethodInfo();
            return info == null ? false : info.isCardInactive();
        }
    };
    /**
     * Identity fields come from the reply's user_info; each getter returns "" only when the whole
     * reply is absent.
     */
    private VerifyIdParams idParams = new VerifyIdParams() {
        @Override
        public String getRealName() {
            return CJPayCheckoutCounterActivity.checkoutResponseBean == null ? "" : CJPayCheckoutCounterActivity.checkoutResponseBean.user_info.m_name;
        }

        @Override
        public String getMobile() {
            return CJPayCheckoutCounterActivity.checkoutResponseBean == null ? "" : CJPayCheckoutCounterActivity.checkoutResponseBean.user_info.mobile;
        }

        @Override
        public String getCertificateType() {
            return CJPayCheckoutCounterActivity.checkoutResponseBean == null ? "" : CJPayCheckoutCounterActivity.checkoutResponseBean.user_info.certificate_type;
        }

        @Override
        public String getUid() {
            return CJPayCheckoutCounterActivity.checkoutResponseBean == null ? "" : CJPayCheckoutCounterActivity.checkoutResponseBean.user_info.uid;
        }

        @Override
        public String getPayUid() {
            return CJPayCheckoutCounterActivity.checkoutResponseBean == null ? "" : CJPayCheckoutCounterActivity.checkoutResponseBean.user_info.pay_uid;
        }
    };
    private VerifyButtonInfoParams buttonInfoParams = new VerifyButtonInfoParams() {
        @Override
        public View.OnClickListener getErrorDialogClickListener(int dialogType, CJPayCommonDialog commonDialog, Activity activity, final String code, String result, String trade_no, final View.OnClickListener listener) {
            return CJPayCheckoutCounterParamsBuildUtils.getErrorDialogClickListener(dialogType, commonDialog, activity, code, result, trade_no, listener);
        }
    };
    private VerifyResponseParams responseParams = new VerifyResponseParams() {
        @Override
        public CJPayTradeConfirmResponseBean parseTradeConfirmResponse(JSONObject response) {
            return CJPayCheckoutCounterResponseParseUtils.parseTradeConfirmResponse(response);
        }
    };
    /**
     * Returns a fresh empty bean rather than null when no reply exists, so callers can read it
     * without a null check.
     */
    private VerifyOneStepParams oneStepParams = new VerifyOneStepParams() {
        @Override
        public CJPayProtocolGroupContentsBean getOneStepParams() {
            return CJPayCheckoutCounterActivity.checkoutResponseBean != null ? CJPayCheckoutCounterActivity.checkoutResponseBean.nopwd_guide_info : new CJPayProtocolGroupContentsBean();
        }
    };
    /**
     * Every verify log line gets the same common parameters as this activity's own logs.
     */
    private VerifyLogParams logParams = new VerifyLogParams() {
        @Override
        public JSONObject getCommonParams() {
            return CJPayCheckoutCounterParamsLog.getCommonLogParams();
        }
    };
    /** trade_create's pay info: the password page's retain dialog (its retain_info) and the trade it is shown once for. */
    private VerifyNoPwdPayParams noPwdPayParams = new VerifyNoPwdPayParams() {
        @Override
        public CJPayNoPwdPayInfo getNoPwdPayInfo() {
            return null;
        }

        @Override
        public int getNoPwdPayStyle() {
            return 0;
        }

        @Override
        public CJPayPayInfo getPayInfo() {
            return CJPayCheckoutCounterActivity.checkoutResponseBean == null ? null : CJPayCheckoutCounterActivity.checkoutResponseBean.pay_info;
        }

        @Override
        public int getShowNoPwdButton() {
            return 0;
        }

        @Override
        public boolean getSkipNoPwdConfirm() {
            return false;
        }

        @Override
        public String getTradeNo() {
            return CJPayCheckoutCounterActivity.checkoutResponseBean == null ? "" : CJPayCheckoutCounterActivity.checkoutResponseBean.trade_info.trade_no;
        }

        @Override
        public String getUid() {
            // Reuses idParams so the uid comes from the same user_info field in both places.
            return idParams.getUid();
        }

        @Override
        public boolean isLiveCounter() {
            return false;
        }
    };
    /**
     * Builds a new info object on every call; with no reply all three fields stay at their
     * defaults, and a reply without pay_info would throw.
     */
    private VerifyKeepDialogParams keepDialogParams = new VerifyKeepDialogParams() {
        @Override
        public CJPayKeepDialogInfo getKeepDialog() {
            CJPayKeepDialogInfo info = new CJPayKeepDialogInfo();
            if (CJPayCheckoutCounterActivity.checkoutResponseBean != null) {
                info.jh_merchant_id = CJPayCheckoutCounterActivity.checkoutResponseBean.merchant_info.merchant_id;
                info.tradeNoSp = CJPayCheckoutCounterActivity.checkoutResponseBean.trade_info.trade_no;
                info.retain_info = CJPayCheckoutCounterActivity.checkoutResponseBean.pay_info.retain_info;
            }
            return info;
        }
    };
    /** trade_create's forget_pwd_info: what the lock dialog offers for a forgotten password. */
    private VerifyForgetPwdParams forgetPwdParams = new VerifyForgetPwdParams() {
        @Override
        public CJPayForgetPwdBtnInfo getForgetPwdBtnInfo() {
            return CJPayCheckoutCounterActivity.checkoutResponseBean == null ? null : CJPayCheckoutCounterActivity.checkoutResponseBean.forget_pwd_info;
        }
    };
    /**
     * Bridges the result page to the fingerprint guide (type 9) and lets it ask for the guide's
     * panel height.
     */
    IFingerprintAction mFingerprintAction = new IFingerprintAction() {
        @Override
        public void showGuide(CJPayCounterTradeQueryResponseBean queryResponseBean) {
            // Guards against re-entry, so a second showGuide while the guide is visible does
            // nothing.
            if (CJPayCheckoutCounterActivity.this.mFragmentType == 9) {
                return;
            }
            // Passing the current type as originType removes the page being replaced, so coming
            // back from the guide creates that page anew.
            CJPayCheckoutCounterActivity.this.showFragment(CJPayCheckoutCounterActivity.this.mFragmentType, 9, true);
            if (CJPayCheckoutCounterActivity.this.mFingerprintGuideFragment != null) {
                CJPayCheckoutCounterActivity.this.mFingerprintGuideFragment.setPwd(CJPayCheckoutCounterActivity.this.mPwd);
                // Result-guide data is passed only when the query reply asked for "bio_guide";
                // otherwise the guide opens with just the password.
                if (CJPayCheckoutCounterActivity.this.checkIfNeedShowGuideResult(queryResponseBean)) {
                    CJPayCheckoutCounterActivity.this.mFingerprintGuideFragment.setResultBioGuideParams(new ResultGuideParamsAdapter(queryResponseBean).getGuideParams(), queryResponseBean);
                }
            }
        }

        @Override
        public void closeGuide() {
            CJPayCheckoutCounterActivity.this.hideFragment(CJPayCheckoutCounterActivity.this.mFingerprintGuideFragment, true);
        }

        @Override
        public int getPanelHeight() {
            // 470 is used as the height when the guide fragment does not exist yet.
            return CJPayCheckoutCounterActivity.this.mFingerprintGuideFragment != null ? CJPayCheckoutCounterActivity.this.mFingerprintGuideFragment.getPanelHeight() : 470;
        }
    };
    /**
     * Opens the pre-bio auth page (type 13) without animation and closes it the same way.
     */
    IPreBioFingerprintAction mPreBioFingerprintAction = new IPreBioFingerprintAction() {
        @Override
        public void showGuide(int fromPage) {
            if (CJPayCheckoutCounterActivity.this.mFragmentType == 13) {
                return;
            }
            CJPayCheckoutCounterActivity.this.showFragment(CJPayCheckoutCounterActivity.this.mFragmentType, 13, false);
        }

        @Override
        public void closeGuide() {
            CJPayCheckoutCounterActivity.this.hideFragment(CJPayCheckoutCounterActivity.this.mPreBioGuideFragment, false);
        }
    };
    IRiskTypeAction mRiskTypeAction = new IRiskTypeAction() {
        @Override
        public String getCheckList() {
            // Asks the verify manager for its check list; the manager must have been built by
            // initVerifyComponents first.
            return CJPayCheckoutCounterActivity.this.mCJPayVerifyCounterManager.getCheckList();
        }
    };

    @Override
    public boolean isActivityPortrait() {
        return false;
    }

    @Override
    public String getIdentityToken() {
        return this.mIdentityToken;
    }

    @Override
    public String getSelectedPaymentMethod() {
        return this.mSelectedPaymentMethod;
    }

    @Override
    public String getTradeCreateAgainForContinuePayProgress() {
        // A null progress is reported as failed ("1"), so callers always get one of the three
        // states.
        String str = this.tradeCreateAgainForContinuePayProgress;
        return str == null ? QUERY_PAY_TYPE_FAILED : str;
    }

    public String getTopBankCardId() {
        return this.topBankCardId;
    }

    /**
     * Ignores the pair unless both id and message are non-empty; repeated ids are appended again.
     */
    void addLimitCardId(String bankCardId, String statusMsg) {
        if (!TextUtils.isEmpty(bankCardId) && !TextUtils.isEmpty(statusMsg)) {
            if (this.mLimitCardIds == null) {
                this.mLimitCardIds = new ArrayList<>();
            }
            this.mLimitCardIds.add(new Pair<>(bankCardId, statusMsg));
        }
    }

    @Override
    public Pair<Integer, String> isLimitCard(String bankCardId) {
        ArrayList<Pair<String, String>> arrayList;
        // Null when the id is empty or no limited card has been recorded.
        if (TextUtils.isEmpty(bankCardId) || (arrayList = this.mLimitCardIds) == null || arrayList.size() == 0) {
            return null;
        }
        // Returns the index of the first pair whose id matches, with its message; for entries
        // [("c1","m1"),("c2","m2")], isLimitCard("c2") gives (1,"m2") and isLimitCard("c3") gives
        // null.
        for (int i = 0; i < this.mLimitCardIds.size(); i++) {
            if (TextUtils.equals((CharSequence) this.mLimitCardIds.get(i).first, bankCardId)) {
                return new Pair<>(Integer.valueOf(i), this.mLimitCardIds.get(i).second);
            }
        }
        return null;
    }

    /**
     * Counts recorded pairs, duplicates included; 0 before any CD005008.
     */
    @Override
    public int getLimitCardCount() {
        ArrayList<Pair<String, String>> arrayList = this.mLimitCardIds;
        if (arrayList == null) {
            return 0;
        }
        return arrayList.size();
    }

    /**
     * Last confirm or bind error code and message, written by the verify failure callback and by a
     * bind result with code "1"; both start as "".
     */
    private String confirmErrorCode = "";
    private String confirmErrorMsg = "";

    public String getConfirmErrorCode() {
        return this.confirmErrorCode;
    }

    public String getConfirmErrorMsg() {
        return this.confirmErrorMsg;
    }

    void setConfirmErrorInfo(String code, String msg) {
        this.confirmErrorCode = code;
        this.confirmErrorMsg = msg;
    }

    /**
     * Found in onCreate; executePayment makes the root transparent and toggles the loading view
     * before the first reply.
     */
    private RelativeLayout mActivityRootView;
    private CJPayLoadingView mLoadingView;

    @Override
    public int getLayout() {
        return R.layout.cj_pay_activity_checkout_counter_layout;
    }

    /**
     * Runs the SDK's fade helper right after the framework finish so the exit uses it.
     */
    @Override
    public void finish() {
        super.finish();
        CJPayActivityUtils.executeActivityFadeInOrOutAnimation(this);
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        this.mContext = this;
        // Input-mode flags are set before any fragment is added.
        getWindow().setSoftInputMode(3);
        initStatusBar();
        setHalfTranslucent();
        this.mActivityRootView = (RelativeLayout) findViewById(R.id.cj_pay_single_fragment_activity_root_view);
        this.mLoadingView = (CJPayLoadingView) findViewById(R.id.cj_pay_loading_view);
        // The observer must be registered before anything can post a bind or finish event for this
        // page.
        EventManager.INSTANCE.register(this.mObserver);
        // Route params must land in hostInfo before executePayment, because triggerPayExecute
        // reads hostInfo's request params and ids for the first trade_create.
        readRouteParams(getIntent());
        executePayment();
        // Builds mVerifyCommonParams, which processPayExecuteResponse later fills with
        // preBioGuideInfo, and the verify manager every verify entry point uses.
        initVerifyComponents();
    }

    /**
     * Opened through the route table (sslocal://cjpay/cashdesk/pay?...), the order comes as the scheme's query in
     * the intent extras; they become hostInfo's request params, which trade_create sends. A host that did not set
     * the SDK's application context gets this page's.
     */
    private void readRouteParams(Intent intent) {
        // Only fills the application context when it is null; a host-set context is kept.
        if (CJPayHostInfo.applicationContext == null) {
            CJPayHostInfo.applicationContext = getApplicationContext();
        }
        // With no intent or no extras, hostInfo is left untouched.
        Bundle extras = intent == null ? null : intent.getExtras();
        if (extras == null || extras.isEmpty()) {
            return;
        }
        // Every extra is turned into a string with String.valueOf, so a null extra value becomes
        // the text "null" and a number becomes its decimal text.
        Map<String, String> params = new HashMap<>();
        for (String key : extras.keySet()) {
            params.put(key, String.valueOf(extras.get(key)));
        }
        // hostInfo is created here only when no host set it; an existing one keeps its other
        // fields and only gets the new request params.
        if (hostInfo == null) {
            hostInfo = new CJPayHostInfo();
        }
        hostInfo.setRequestParams(params);
    }

    /**
     * Must run after onCreate has set up the activity, since the manager is given the fragment
     * container id and this activity as its host.
     */
    private void initVerifyComponents() {
        setVerifyCommonParams();
        // The stack callback reports the confirm panel's height for unknown pages and routes
        // height changes back through this activity's performPageHeightAnimation;
        // getUnknownFragmentHeight needs mConfirmFragment to exist.
        VerifyBaseManager verifyBaseManager = new VerifyBaseManager(this, R.id.cj_pay_single_fragment_container, this.mVerifyCommonParams, new ICJPayVerifyStackStateCallback() {
            @Override
            public int getUnknownFragmentHeight() {
                return CJPayCheckoutCounterActivity.this.mConfirmFragment.getPanelHeight();
            }

            @Override
            public void performPageHeightAnimation(int height, boolean isRemove, boolean isDoLayerAnimation, boolean setHeightDirectly) {
                CJPayCheckoutCounterActivity.this.performPageHeightAnimation(height, isRemove, isDoLayerAnimation, setHeightDirectly);
            }
        });
        this.mCJPayVerifyCounterManager = verifyBaseManager;
        // Success shows the result page and failure codes pick the next page; other outcomes are
        // handled by the manager or ignored.
        verifyBaseManager.setCallBack(new VerifyBaseManager.CallBack() {
            @Override
            public void onSuccess(Map<String, String> sharedParams, JSONObject response) {
                // The parsed query reply is stored in the static
                // CJPayCompleteFragment.responseBean before the result page is shown, because the
                // result page and the type-14 guide built by getFragment read it from there.
                CJPayCompleteFragment.responseBean = CJPayJsonParser.fromJson(response, CJPayCounterTradeQueryResponseBean.class);
                CJPayTrackReport.getInstance().doTrackReport(CJPayTrackReport.Scenes.START_PAY_PROCESS.getValue(), "Trade_Query数据解析", "追光银台");
                // -1 removes no page, so the page under verification stays in the container
                // beneath the result page.
                CJPayCheckoutCounterActivity.this.showFragment(-1, 3, false);
                // The three actions are attached after showFragment, which has created
                // mCompleteFragment if it did not exist.
                CJPayCheckoutCounterActivity.this.mCompleteFragment.setFingerprintGuide(CJPayCheckoutCounterActivity.this.mFingerprintAction);
                CJPayCheckoutCounterActivity.this.mCompleteFragment.setPreBioFingerprintGuide(CJPayCheckoutCounterActivity.this.mPreBioFingerprintAction);
                CJPayCheckoutCounterActivity.this.mCompleteFragment.setRiskTypeAction(CJPayCheckoutCounterActivity.this.mRiskTypeAction);
                // The scenes name is added to the shared params that go on to the result page.
                if (sharedParams != null) {
                    sharedParams.put("scenes_name", "追光收银台");
                }
                CJPayCheckoutCounterActivity.this.mCompleteFragment.setSharedParams(sharedParams);
                // The password is kept only when the shared params carry a "pwd" key; otherwise
                // mPwd keeps its old value.
                if (sharedParams != null && sharedParams.containsKey("pwd")) {
                    CJPayCheckoutCounterActivity.this.mPwd = sharedParams.get("pwd");
                }
            }

            @Override
            public void onFailed(CJPayTradeConfirmResponseBean confirmResponseBean, CJPayVerifyParams eventParams) {
                // The code and message are recorded for every failure, matched or not.
                CJPayCheckoutCounterActivity.this.setConfirmErrorInfo(confirmResponseBean.code, confirmResponseBean.msg);
                switch (confirmResponseBean.code) {
                    case "CD005002":
                        // The method list opens at the failing page's height when that is
                        // positive, else 470; pageHeight 0 gives 470 and 520 gives 520.
                        int mHeight = 470;
                        if (!(eventParams == null || eventParams.pageHeight <= 0)) {
                            mHeight = eventParams.pageHeight;
                        }
                        CJPayCheckoutCounterActivity.this.showMethodFragmentForInsufficient(confirmResponseBean.msg, mHeight);
                        break;
                    case "CD005006":
                        CJPayCheckoutCounterActivity.this.backToConfirmWithShowButtonInfo(confirmResponseBean.button_info);
                        break;
                    case "CD005008":
                        // Stores the new process so the next confirm continues it, marks the
                        // selected card as limited with the hint's status message and opens the
                        // continue-pay guide; with no selection the id is "" and addLimitCardId
                        // ignores it.
                        CJPayCheckoutCounterActivity.this.continueProcessInfo = confirmResponseBean.process_info;
                        CJPayPaymentMethodInfo selectedInfo = CJPayCheckoutCounterActivity.this.mSelectedPaymentMethodInfo;
                        CJPayCheckoutCounterActivity.this.addLimitCardId(selectedInfo != null ? selectedInfo.bank_card_id : "", confirmResponseBean.hint_info.status_msg);
                        CJPayCheckoutCounterActivity.this.gotoContinuePayGuideFragment(confirmResponseBean.hint_info);
                        break;
                    default:
                        break;
                }
            }

            @Override
            public void onLoginFailed() {
                // Reports result code 108 to the host, then finishes every SDK activity.
                CJPayCallBackCenter.getInstance().setResultCode(108).notifyPayResult();
                CJPayActivityManager.INSTANCE.finishAll(CJPayCheckoutCounterActivity.this);
            }

            @Override
            public void onLimitError(CJPayTradeConfirmResponseBean confirmBean, VerifyBaseVM vm) {
                // A limit error is handed back to the view model's default confirm handling; with
                // no view model nothing happens.
                if (vm != null) {
                    vm.onConfirmDefault(confirmBean);
                }
            }

            @Override
            public void toConfirm() {
            }
        });
        // Card-sign events are routed to the same start, confirm-start and failure handlers as
        // fingerprint events, which choose the page to update by isContinuePayProcess.
        this.mCJPayVerifyCounterManager.setOnCardSignListener(new VerifyBaseManager.OnCardSignListener() {
            @Override
            public void onCardSignStart() {
                CJPayCheckoutCounterActivity.this.processVerifyStart();
            }

            @Override
            public void onCardSignFailed(String msg) {
                CJPayCheckoutCounterActivity.this.processVerifyFailed(msg);
            }

            @Override
            public void onCardSignSuccess() {
                // A successful card sign refreshes the confirm page's data and view.
                if (CJPayCheckoutCounterActivity.this.mConfirmFragment != null) {
                    CJPayCheckoutCounterActivity.this.mConfirmFragment.updateDataAndView(true);
                }
            }

            @Override
            public void onTradeConfirmStart() {
                CJPayCheckoutCounterActivity.this.processVerifyTradeConfirmStart();
            }

            @Override
            public void onTradeConfirmFailed(String msg) {
                CJPayCheckoutCounterActivity.this.processVerifyFailed(msg);
            }
        });
        this.mCJPayVerifyCounterManager.setOnFingerprintListener(new VerifyBaseManager.OnFingerprintListener() {
            @Override
            public void onFingerprintStart() {
                CJPayCheckoutCounterActivity.this.processVerifyStart();
            }

            @Override
            public void onFingerprintCancel(String msg) {
                CJPayCheckoutCounterActivity.this.processVerifyFailed(msg);
            }

            @Override
            public void onTradeConfirmStart() {
                CJPayCheckoutCounterActivity.this.processVerifyTradeConfirmStart();
            }

            @Override
            public void onTradeConfirmFailed(String msg, String code) {
                CJPayCheckoutCounterActivity.this.processVerifyFailed(msg);
            }
        });
        // The chosen verify type is written into the static reply's user_info, so it persists
        // until onDestroy clears it.
        this.mCJPayVerifyCounterManager.setVerifyTypeChangeListener(new VerifyBaseManager.VerifyTypeChangeListener() {
            @Override
            public void onVerifyTypeChange(int type) {
                // Skipped when no reply or no user_info exists.
                if (!(CJPayCheckoutCounterActivity.checkoutResponseBean == null || CJPayCheckoutCounterActivity.checkoutResponseBean.user_info == null)) {
                    CJPayCheckoutCounterActivity.checkoutResponseBean.user_info.real_check_type = String.valueOf(type);
                }
            }
        });
    }

    /**
     * Types 10 and 11 are the continue-pay guide and its method list; the processVerify handlers
     * update those pages instead of the confirm page.
     */
    private boolean isContinuePayProcess() {
        int i = this.mFragmentType;
        return 10 == i || 11 == i;
    }

    /**
     * In continue-pay the current fragment gets the button loading; otherwise the confirm page is
     * marked as querying, which blocks back presses through closeConfirmAndComplete and
     * isQueryConnecting.
     */
    void processVerifyStart() {
        if (isContinuePayProcess()) {
            showFragmentLoading(false, "btn_loading");
        } else if (this.mConfirmFragment != null) {
            this.mConfirmFragment.setIsQueryConnecting(true);
            this.mConfirmFragment.showLoading(1);
        }
    }

    /**
     * During trade confirm, continue-pay pages show a half-screen loading and the confirm page its
     * own confirm loading.
     */
    void processVerifyTradeConfirmStart() {
        if (isContinuePayProcess()) {
            showFragmentLoading(false, "half_screen_loading");
        } else if (this.mConfirmFragment != null) {
            this.mConfirmFragment.showConfirmLoading();
        }
    }

    /**
     * Continue-pay pages hide loading and show the message as a toast; the confirm page hands the
     * message to its routine error handling.
     */
    void processVerifyFailed(String msg) {
        if (isContinuePayProcess()) {
            hideFragmentLoading();
            CJPayBasicUtils.displayToastInternal(this, msg, 0);
        } else if (this.mConfirmFragment != null) {
            this.mConfirmFragment.processRoutineErrorCode(msg, false);
        }
    }

    /**
     * Clears the querying flag set by processVerifyStart so back presses on the confirm page work
     * again.
     */
    void processVerifySuccess() {
        if (isContinuePayProcess()) {
            hideFragmentLoading();
        } else if (this.mConfirmFragment != null) {
            this.mConfirmFragment.setIsQueryConnecting(false);
            this.mConfirmFragment.hideLoading();
        }
    }

    /**
     * A null hint does nothing at all; otherwise the recommended card id is stored before either
     * branch runs.
     */
    void gotoContinuePayGuideFragment(CJPayInsufficientBalanceHintInfo cJPayInsufficientBalanceHintInfo) {
        if (cJPayInsufficientBalanceHintInfo != null) {
            // Assumes rec_pay_type and its pay_type_data are present in the hint.
            this.topBankCardId = cJPayInsufficientBalanceHintInfo.rec_pay_type.pay_type_data.bank_card_id;
        }
        // Outside continue-pay the hint is stored on the guide's companion and the guide opens
        // over the current page, removing it; already inside continue-pay the existing guide is
        // updated instead.
        if (cJPayInsufficientBalanceHintInfo != null && !isContinuePayProcess()) {
            CJPayBdPayContinuePayGuideFragment.Companion.setHintInfo(cJPayInsufficientBalanceHintInfo);
            showFragment(this.mFragmentType, 10, false);
        } else if (cJPayInsufficientBalanceHintInfo != null) {
            backToContinuePayGuideFragment(this.mFragmentType, cJPayInsufficientBalanceHintInfo);
        }
    }

    /**
     * The hint must be non-null; it is stored on the guide's companion before either step below.
     */
    public void backToContinuePayGuideFragment(int i, CJPayInsufficientBalanceHintInfo cJPayInsufficientBalanceHintInfo) {
        this.topBankCardId = cJPayInsufficientBalanceHintInfo.rec_pay_type.pay_type_data.bank_card_id;
        CJPayBdPayContinuePayGuideFragment.Companion.setHintInfo(cJPayInsufficientBalanceHintInfo);
        Fragment fragment = this.mCurrentFragment;
        // When the continue-pay method list (type 11) is current, a back press removes it and
        // switches back to the guide.
        if (!(fragment == null || !(fragment instanceof CJPayBdPayContinuePayMethodFragment) || i != 11)) {
            onBackPressed();
        }
        Fragment fragment2 = this.mCurrentFragment;
        // When the guide itself (type 10) is current, it redraws with the new hint in place.
        if (fragment2 != null && (fragment2 instanceof CJPayBdPayContinuePayGuideFragment) && i == 10) {
            ((CJPayBdPayContinuePayGuideFragment) fragment2).updateView();
        }
    }

    /**
     * Bundles the adapter objects defined above; they hold no copies of data and read the static
     * reply and current selection each time verification calls them.
     */
    private void setVerifyCommonParams() {
        VerifyCommonParams verifyCommonParams = new VerifyCommonParams();
        this.mVerifyCommonParams = verifyCommonParams;
        verifyCommonParams.requestParams = this.requestParams;
        this.mVerifyCommonParams.responseParams = this.responseParams;
        this.mVerifyCommonParams.themeParams = this.themeParams;
        this.mVerifyCommonParams.smsParams = this.smsParams;
        this.mVerifyCommonParams.idParams = this.idParams;
        this.mVerifyCommonParams.buttonInfoParams = this.buttonInfoParams;
        this.mVerifyCommonParams.oneStepParams = this.oneStepParams;
        this.mVerifyCommonParams.logParams = this.logParams;
        this.mVerifyCommonParams.tradeQueryParams = this.tradeQueryParams;
        this.mVerifyCommonParams.fingerprintPayParams = this.fingerprintPayParams;
        this.mVerifyCommonParams.noPwdPayParams = this.noPwdPayParams;
        this.mVerifyCommonParams.keepDialogParams = this.keepDialogParams;
        this.mVerifyCommonParams.forgetPwdParams = this.forgetPwdParams;
    }

    /**
     * With a reply, the default pay channel becomes the selection and the confirm page (type 0) is
     * chosen; without one the type is left as it is.
     */
    private Fragment getSingleFragment() {
        if (checkoutResponseBean != null) {
            this.mSelectedPaymentMethod = checkoutResponseBean.paytype_info.default_pay_channel;
            this.mFragmentType = 0;
        }
        return getFragment();
    }

    /**
     * Finishes only this activity; other SDK activities stay open.
     */
    void onFinishSelf() {
        finish();
    }

    /**
     * The password guide a paid trade's query names in result_guide_info: "upgrade" (raise the password-free limit)
     * and "nopwd" (turn password-free pay on) open over the result page (type 14), "reset_pwd" opens its dialog.
     */
    @Override
    public void showPasswordGuide(CJPayCounterTradeQueryResponseBean queryResponseBean) {
        // Assumes result_guide_info is non-null in the query reply.
        String guideType = queryResponseBean.result_guide_info.guide_type;
        if ("reset_pwd".equals(guideType)) {
            CJPayResetPwdGuideFragment resetPwdGuideFragment = new CJPayResetPwdGuideFragment();
            resetPwdGuideFragment.setResetPwdGuide(queryResponseBean);
            resetPwdGuideFragment.setLogCommonParams(CJPayCheckoutCounterParamsLog.getCommonLogParams());
            resetPwdGuideFragment.show(getSupportFragmentManager(), "reset_pwd_guide");
        } else if (("upgrade".equals(guideType) || "nopwd".equals(guideType)) && this.mFragmentType != 14) {
            showFragment(-1, 14, true);
        }
    }

    /** The trade query asks for the fingerprint guide in its result_guide_info ("bio_guide"), not bio_open_guide. */
    boolean checkIfNeedShowGuideResult(CJPayCounterTradeQueryResponseBean queryResponseBean) {
        // Unlike isNeedShowResultFingerprintGuide, a bio_open_guide flag alone does not count
        // here.
        return queryResponseBean != null && queryResponseBean.result_guide_info != null
                && "bio_guide".equals(queryResponseBean.result_guide_info.guide_type);
    }

    /**
     * Only tracks which fragment is current; it does not change mFragmentType.
     */
    void onFragmentSwitch(Fragment fragment) {
        this.mCurrentFragment = fragment;
    }

    /**
     * Tears down in order: exit dialog, pending trade_create, event observer, verify manager and
     * bind-card service, then the static result reply, and finally reports the result to the host.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        CJPayCommonDialog cJPayCommonDialog = this.mExitDialog;
        if (cJPayCommonDialog != null) {
            cJPayCommonDialog.dismiss();
        }
        // Cancelling the pending request keeps its reply handler from touching this activity after
        // it is gone.
        ICJPayRequest iCJPayRequest = this.mTradeCreateRequest;
        if (iCJPayRequest != null) {
            iCJPayRequest.cancel();
        }
        EventManager.INSTANCE.unregister(this.mObserver);
        VerifyBaseManager verifyBaseManager = this.mCJPayVerifyCounterManager;
        if (verifyBaseManager != null) {
            verifyBaseManager.release(false);
        }
        // The bind-card service is released only when it is registered.
        ICJPayNormalBindCardService iCJPayNormalBindCardService = (ICJPayNormalBindCardService) CJPayServiceManager.getInstance().getIService(ICJPayNormalBindCardService.class);
        if (iCJPayNormalBindCardService != null) {
            iCJPayNormalBindCardService.release();
        }
        // The static query reply is cleared so a later checkout cannot show this one's result.
        CJPayCompleteFragment.responseBean = null;
        // The result set so far (by the result page) goes to the host now; left before any result (110: the confirm
        // page showed), the user cancelled (104).
        if (CJPayCallBackCenter.getInstance().getPayResult() != null && CJPayCallBackCenter.getInstance().getPayResult().getCode() == 110) {
            CJPayCallBackCenter.getInstance().setResultCode(104);
        }
        // Notifies the host on every destroy, with whatever result code is current after the
        // 110-to-104 swap above.
        CJPayCallBackCenter.getInstance().notifyPayResult();
        // real_check_type lives on the static reply, so it is reset here to keep a verify type
        // from carrying over.
        CJPayCheckoutCounterResponseBean cJPayCheckoutCounterResponseBean = checkoutResponseBean;
        if (cJPayCheckoutCounterResponseBean != null && cJPayCheckoutCounterResponseBean.user_info != null) {
            checkoutResponseBean.user_info.real_check_type = "";
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // When the callback center holds code 106 on resume, processResultFromH5 reads the service
        // and code from its callback info.
        if (CJPayCallBackCenter.getInstance().getPayResult() != null && CJPayCallBackCenter.getInstance().getPayResult().getCode() == 106) {
            processResultFromH5();
        }
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        if (intent != null) {
            if (intent.hasExtra("param_checkout_counter_bind_card")) {
                intent.getBundleExtra("param_checkout_counter_bind_card");
            } else if (intent.hasExtra("param_checkout_counter_union_pass")) {
                triggerPayExecute();
            }
        }
    }

    /**
     * Only the method list (type 1) in insufficient state intercepts back, by showing the exit
     * dialog instead of leaving.
     */
    private boolean isIsInsufficientStatusBackPressed() {
        CJPayMethodFragment cJPayMethodFragment;
        if (this.mFragmentType != 1 || (cJPayMethodFragment = this.mMethodFragment) == null || !cJPayMethodFragment.getIsInsufficientStatus()) {
            return false;
        }
        showExitDialog();
        return true;
    }

    /**
     * Set when a trade_create request is sent and cleared by both reply handlers; while true, back
     * presses are ignored.
     */
    volatile boolean isQueryConnecting = false;

    /**
     * Back is tried in order: the insufficient exit dialog, then the verify manager's own back
     * handling, then a click debounce and the trade_create guard, and only then the page rules
     * below.
     */
    @Override
    public void onBackPressed() {
        if (!isIsInsufficientStatusBackPressed()) {
            VerifyBaseManager verifyBaseManager = this.mCJPayVerifyCounterManager;
            if ((verifyBaseManager == null || !verifyBaseManager.onBackPressed()) && CJPayBasicUtils.isClickValid() && !this.isQueryConnecting) {
                // With one live page there is nothing to return to, so the whole counter closes
                // unless that page is confirm or result and still querying.
                if (getFragmentCount() == 1) {
                    Fragment fragment = getCurrentFragment();
                    if (!isQueryConnecting(fragment)) {
                        closeAll(fragment);
                    }
                    return;
                }
                // With more than one page, type 0 and type 3 close the counter, while other types
                // step back to the page beneath.
                int i = this.mFragmentType;
                if (i != 0) {
                    // The method list is added over the confirm page without hiding it, so
                    // removing it reveals confirm; the panel first animates back from the method
                    // list's height.
                    if (i == 1) {
                        performPageHeightAnimation(this.mMethodFragment.getPanelHeight(), true, true, false);
                        removeFragment(1, true);
                        if (this.mConfirmFragment != null) {
                            setFragmentType(0);
                            onFragmentSwitch(this.mConfirmFragment);
                            this.mConfirmFragment.updateDataAndView(true);
                        }
                    } else if (i != 3) {
                        switch (i) {
                            // From the fingerprint guide (type 9) or the password guide (14), back
                            // goes to the complete page (type 3) rather than closing.
                            case 9:
                            case 14:
                                CJPayCompleteFragment cJPayCompleteFragment = this.mCompleteFragment;
                                if (cJPayCompleteFragment != null) {
                                    cJPayCompleteFragment.performPanelLayerViewVisible(false);
                                }
                                showFragment(i, 3, true);
                                return;
                            case 11:
                                // The continue-pay method list was added over the guide without
                                // hiding it, so removing it is enough and only the type and
                                // current fragment are switched back to the guide.
                                removeFragment(11, true);
                                if (this.mBdPayContinuePayGuideFragment != null) {
                                    setFragmentType(10);
                                    onFragmentSwitch(this.mBdPayContinuePayGuideFragment);
                                    return;
                                }
                                return;
                            case 12:
                                // Type 12 shares the method fragment instance, so its panel height
                                // drives the shrink animation and removeFragment(12) removes that
                                // fragment.
                                performPageHeightAnimation(this.mMethodFragment.getPanelHeight(), true, true, false);
                                removeFragment(12, true);
                                if (this.mConfirmFragment != null) {
                                    setFragmentType(12);
                                    onFragmentSwitch(this.mConfirmFragment);
                                    this.mConfirmFragment.updateCombineInfoAfterChangeCard();
                                    CJPayPaymentMethodInfo cJPayPaymentMethodInfo = this.mSelectedPaymentMethodInfo;
                                    if (cJPayPaymentMethodInfo != null && cJPayPaymentMethodInfo.card != null) {
                                        bindPaymentMethodForBalance(checkoutResponseBean.paytype_info, this.mSelectedPaymentMethodInfo.card, false, true);
                                        return;
                                    }
                                    return;
                                }
                                return;
                            // Removes the bio auth page and shows confirm, then closes the counter
                            // unless confirm or result is querying.
                            case 13:
                                showFragment(13, 0, true);
                                closeConfirmAndComplete();
                                return;
                            default:
                                return;
                        }
                    } else {
                        closeConfirmAndComplete();
                    }
                } else {
                    closeConfirmAndComplete();
                }
            }
        }
    }

    /**
     * Each of confirm and result closes the counter unless that fragment reports a query in
     * progress; when both are querying nothing happens.
     */
    private void closeConfirmAndComplete() {
        CJPayConfirmFragment cJPayConfirmFragment = this.mConfirmFragment;
        if (cJPayConfirmFragment != null && !cJPayConfirmFragment.getIsQueryConnecting()) {
            closeAll(this.mConfirmFragment);
        }
        CJPayCompleteFragment cJPayCompleteFragment = this.mCompleteFragment;
        if (cJPayCompleteFragment != null && !cJPayCompleteFragment.getIsQueryConnecting()) {
            closeAll(this.mCompleteFragment);
        }
    }

    /**
     * The fragment must be a CJPayBaseFragment or the cast throws; null skips the exit animation
     * but still finishes.
     */
    void closeAll(Fragment fragment) {
        CJPayConfirmFragment cJPayConfirmFragment = this.mConfirmFragment;
        if (cJPayConfirmFragment != null) {
            cJPayConfirmFragment.stopTimeCountDown(true);
        }
        // Starts the fragment's exit animation before the delayed finish below.
        if (fragment != null) {
            ((CJPayBaseFragment) fragment).inOrOutWithAnimation(true, false);
        }
        // Finishing waits 300 ms after the exit animation has started.
        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
            @Override
            public void run() {
                // With hostInfo set every SDK activity is finished; otherwise only this one, with
                // a fade-out when a reply was loaded.
                if (CJPayCheckoutCounterActivity.hostInfo != null) {
                    CJPayActivityManager.INSTANCE.finishAll(CJPayCheckoutCounterActivity.this);
                    return;
                }
                CJPayCheckoutCounterActivity.this.onFinishSelf();
                if (CJPayCheckoutCounterActivity.checkoutResponseBean != null) {
                    CJPayCheckoutCounterActivity.this.overridePendingTransition(0, R.anim.cj_pay_fade_out);
                }
            }
        }, 300L);
    }

    /**
     * Only the result and confirm pages can report a running query; any other fragment counts as
     * idle.
     */
    private boolean isQueryConnecting(Fragment fragment) {
        return fragment != null && (((fragment instanceof CJPayCompleteFragment) && ((CJPayCompleteFragment) fragment).getIsQueryConnecting()) || ((fragment instanceof CJPayConfirmFragment) && ((CJPayConfirmFragment) fragment).getIsQueryConnecting()));
    }

    /**
     * A null row clears the selected info but leaves mSelectedPaymentMethod as it was.
     */
    @Override
    public void updateSelectedPaymentMethodInfo(CJPayPaymentMethodInfo cJPayPaymentMethodInfo) {
        this.mSelectedPaymentMethodInfo = cJPayPaymentMethodInfo;
        if (cJPayPaymentMethodInfo != null) {
            updateSelectedPaymentMethod(cJPayPaymentMethodInfo.paymentType);
        }
    }

    @Override
    public CJPayPaymentMethodInfo getSelectedPaymentMethodInfo() {
        return this.mSelectedPaymentMethodInfo;
    }

    public void updateSelectedPaymentMethod(String paymentType) {
        this.mSelectedPaymentMethod = paymentType;
    }

    @Override
    public void updateIdentityToken(String token) {
        this.mIdentityToken = token;
    }

    public void setFragmentType(int i) {
        this.mFragmentType = i;
    }

    @Override
    public int getFragmentType() {
        return this.mFragmentType;
    }

    @Override
    public void updatePaymentMethodFragmentType(String type) {
        this.mPaymentMethodFragmentType = type;
    }

    public Fragment getCurrentFragment() {
        return this.mCurrentFragment;
    }

    /**
     * Creates a new instance for the current type and stores it in that type's field, replacing
     * any reference held there; callers use it only when the field is null or after a remove.
     */
    private CJPayBaseFragment getFragment() {
        if (this.mFragmentType != 0) {
            if (this.mFragmentType != 1) {
                if (this.mFragmentType == 3) {
                    this.mCompleteFragment = new CJPayCompleteFragment();
                    this.mCompleteFragment.setFragmentListener(this);
                    this.mCompleteFragment.setLogCommonParams(CJPayCheckoutCounterParamsLog.getCommonLogParams());
                    return this.mCompleteFragment;
                }
                // Types 9 to 14 are handled here; type 12 breaks out and falls through to build a
                // method fragment, and any unknown type returns null.
                switch (this.mFragmentType) {
                    case 9:
                        this.mFingerprintGuideFragment = new CJPayFingerprintGuideFragment();
                        this.mFingerprintGuideFragment.setFragmentListener(this);
                        return this.mFingerprintGuideFragment;
                    case 10:
                        this.mBdPayContinuePayGuideFragment = new CJPayBdPayContinuePayGuideFragment();
                        this.mBdPayContinuePayGuideFragment.setFragmentListener(this);
                        return this.mBdPayContinuePayGuideFragment;
                    case 11:
                        this.mBdPayContinuePayMethodFragment = new CJPayBdPayContinuePayMethodFragment();
                        this.mBdPayContinuePayMethodFragment.setFragmentListener(this);
                        return this.mBdPayContinuePayMethodFragment;
                    case 12:
                        break;
                    case 13:
                        this.mPreBioGuideFragment = new CJPayBioAuthFragment();
                        this.mPreBioGuideFragment.setFragmentListener(this);
                        return this.mPreBioGuideFragment;
                    case 14:
                        // The guide class follows the static result reply's guide type: "upgrade"
                        // builds the amount-upgrade guide, anything else the password-free guide;
                        // the static reply and its result_guide_info must be set.
                        this.mPasswordGuideFragment = "upgrade".equals(CJPayCompleteFragment.responseBean.result_guide_info.guide_type) ? new CJPayAmountUpgradeGuideFragment() : new CJPayPasswordFreeGuideFragment();
                        this.mPasswordGuideFragment.setNoPwdOpenGuide(CJPayCompleteFragment.responseBean);
                        this.mPasswordGuideFragment.setLogCommonParams(CJPayCheckoutCounterParamsLog.getCommonLogParams());
                        return this.mPasswordGuideFragment;
                    default:
                        return null;
                }
            }
            // Reached for type 1 and type 12, so both share mMethodFragment, configured with the
            // current method list type.
            this.mMethodFragment = new CJPayMethodFragment();
            this.mMethodFragment.setType(this.mPaymentMethodFragmentType);
            this.mMethodFragment.setFragmentListener(this);
            return this.mMethodFragment;
        }
        this.mConfirmFragment = new CJPayConfirmFragment();
        this.mConfirmFragment.setFragmentListener(this);
        return this.mConfirmFragment;
    }

    /**
     * The three verify entry points do nothing when the manager has not been built.
     */
    @Override
    public void startVerifyForPwd() {
        VerifyBaseManager verifyBaseManager = this.mCJPayVerifyCounterManager;
        if (verifyBaseManager != null) {
            verifyBaseManager.start(VerifyBaseManager.VERIFY_TYPE_PWD, 1, 1, false);
        }
    }

    @Override
    public void startVerifyForCardSign() {
        VerifyBaseManager verifyBaseManager = this.mCJPayVerifyCounterManager;
        if (verifyBaseManager != null) {
            verifyBaseManager.start(VerifyBaseManager.VERIFY_TYPE_CARD_SIGN, 1, 1, false);
        }
        // Card sign also logs the interface params with the device ids and the host merchant id,
        // or "" without hostInfo.
        CheckoutReportLogUtils.monitorInterfaceParams("追光_cardSign", "wallet_rd_cardsign_interface_params_verify", CJPayHostInfo.aid, CJPayHostInfo.did, hostInfo != null ? hostInfo.merchantId : "");
    }

    @Override
    public void startVerifyFingerprint() {
        VerifyBaseManager verifyBaseManager = this.mCJPayVerifyCounterManager;
        if (verifyBaseManager != null) {
            verifyBaseManager.start(VerifyBaseManager.VERIFY_TYPE_FINGERPRINT, 1, 1, false);
        }
    }

    /**
     * Does nothing when the target type is already current. Otherwise it removes the fragment of
     * type originType, so that page cannot be re-shown later, switches the type, hides every live
     * fragment and then shows or creates the target. Passing -1 as originType removes nothing.
     */
    @Override
    public void showFragment(int originType, int respectType, boolean isNeedAnimation) {
        if (this.mFragmentType != respectType) {
            // Removal happens before the type changes, because removeFragment(int) works by type
            // and nulls the matching field.
            removeFragment(originType, isNeedAnimation);
            setFragmentType(respectType);
            hideFragment(isNeedAnimation);
            addFragmentToContainer(isNeedAnimation);
        }
    }

    /**
     * Reuses a live instance by showing it, and creates one only when the field is null. Type 13
     * is never animated. Re-showing the method fragment is always animated, whatever
     * isNeedAnimation says.
     */
    void addFragmentToContainer(boolean isNeedAnimation) {
        // Types are checked in the same order as getFragment; type 12 again falls through to the
        // method fragment branch.
        if (this.mFragmentType != 0) {
            if (this.mFragmentType != 1) {
                if (this.mFragmentType == 3) {
                    if (this.mCompleteFragment == null) {
                        addFragment(getFragment(), isNeedAnimation);
                        return;
                    } else {
                        showFragment(this.mCompleteFragment, isNeedAnimation);
                        return;
                    }
                }
                switch (this.mFragmentType) {
                    case 9:
                        if (this.mFingerprintGuideFragment == null) {
                            addFragment(getFragment(), isNeedAnimation);
                            return;
                        } else {
                            showFragment(this.mFingerprintGuideFragment, isNeedAnimation);
                            return;
                        }
                    case 10:
                        if (this.mBdPayContinuePayGuideFragment == null) {
                            addFragment(getFragment(), isNeedAnimation);
                            return;
                        } else {
                            showFragment(this.mBdPayContinuePayGuideFragment, isNeedAnimation);
                            return;
                        }
                    case 11:
                        if (this.mBdPayContinuePayMethodFragment == null) {
                            addFragment(getFragment(), isNeedAnimation);
                            return;
                        } else {
                            showFragment(this.mBdPayContinuePayMethodFragment, isNeedAnimation);
                            return;
                        }
                    case 12:
                        break;
                    case 13:
                        if (this.mPreBioGuideFragment == null) {
                            addFragment(getFragment(), false);
                            return;
                        } else {
                            showFragment(this.mPreBioGuideFragment, false);
                            return;
                        }
                    case 14:
                        // Type 14 is always created fresh, because it has no reuse check; a live
                        // password guide would be replaced by a new one.
                        addFragment(getFragment(), isNeedAnimation);
                        return;
                    default:
                        return;
                }
            }
            if (this.mMethodFragment == null) {
                addFragment(getFragment(), isNeedAnimation);
            } else {
                showFragment(this.mMethodFragment, true);
            }
        } else if (this.mConfirmFragment == null) {
            addFragment(getFragment(), isNeedAnimation);
        } else {
            showFragment(this.mConfirmFragment, isNeedAnimation);
        }
    }

    /**
     * Each removal is followed by nulling the field, so getFragmentCount and hideFragment stop
     * seeing the page and the next show creates it again; -1 and unknown types do nothing.
     */
    public void removeFragment(int fragmentType, boolean isNeedAnimation) {
        if (fragmentType != 0) {
            if (fragmentType != 1) {
                if (fragmentType == 3) {
                    removeFragment(this.mCompleteFragment, isNeedAnimation);
                    this.mCompleteFragment = null;
                    return;
                }
                switch (fragmentType) {
                    case 9:
                        removeFragment(this.mFingerprintGuideFragment, isNeedAnimation);
                        this.mFingerprintGuideFragment = null;
                        return;
                    case 10:
                        removeFragment(this.mBdPayContinuePayGuideFragment, isNeedAnimation);
                        this.mBdPayContinuePayGuideFragment = null;
                        return;
                    case 11:
                        removeFragment(this.mBdPayContinuePayMethodFragment, isNeedAnimation);
                        this.mBdPayContinuePayMethodFragment = null;
                        return;
                    // Type 12 breaks out to the method fragment removal, matching getFragment's
                    // sharing.
                    case 12:
                        break;
                    case 13:
                        removeFragment(this.mPreBioGuideFragment, isNeedAnimation);
                        this.mPreBioGuideFragment = null;
                        return;
                    case 14:
                        removeFragment(this.mPasswordGuideFragment, isNeedAnimation);
                        this.mPasswordGuideFragment = null;
                        return;
                    default:
                        return;
                }
            }
            removeFragment(this.mMethodFragment, isNeedAnimation);
            this.mMethodFragment = null;
            return;
        }
        removeFragment(this.mConfirmFragment, isNeedAnimation);
        this.mConfirmFragment = null;
    }

    /**
     * Hides every live page including the one about to be shown; addFragmentToContainer then shows
     * the target again.
     */
    private void hideFragment(boolean isNeedAnimation) {
        CJPayConfirmFragment cJPayConfirmFragment = this.mConfirmFragment;
        if (cJPayConfirmFragment != null) {
            hideFragment(cJPayConfirmFragment, isNeedAnimation);
        }
        CJPayMethodFragment cJPayMethodFragment = this.mMethodFragment;
        if (cJPayMethodFragment != null) {
            hideFragment(cJPayMethodFragment, isNeedAnimation);
        }
        CJPayCompleteFragment cJPayCompleteFragment = this.mCompleteFragment;
        if (cJPayCompleteFragment != null) {
            hideFragment(cJPayCompleteFragment, isNeedAnimation);
        }
        CJPayFingerprintGuideFragment cJPayFingerprintGuideFragment = this.mFingerprintGuideFragment;
        if (cJPayFingerprintGuideFragment != null) {
            hideFragment(cJPayFingerprintGuideFragment, isNeedAnimation);
        }
        CJPayBdPayContinuePayGuideFragment cJPayBdPayContinuePayGuideFragment = this.mBdPayContinuePayGuideFragment;
        if (cJPayBdPayContinuePayGuideFragment != null) {
            hideFragment(cJPayBdPayContinuePayGuideFragment, isNeedAnimation);
        }
        CJPayBdPayContinuePayMethodFragment cJPayBdPayContinuePayMethodFragment = this.mBdPayContinuePayMethodFragment;
        if (cJPayBdPayContinuePayMethodFragment != null) {
            hideFragment(cJPayBdPayContinuePayMethodFragment, isNeedAnimation);
        }
        CJPayBioAuthFragment cJPayBioAuthFragment = this.mPreBioGuideFragment;
        if (cJPayBioAuthFragment != null) {
            hideFragment(cJPayBioAuthFragment, isNeedAnimation);
        }
        if (this.mPasswordGuideFragment != null) {
            hideFragment(this.mPasswordGuideFragment, isNeedAnimation);
        }
    }

    /**
     * Counts the non-null page fields; with confirm and method list alive it returns 2, which
     * makes onBackPressed step back instead of closing.
     */
    public int getFragmentCount() {
        int i = this.mConfirmFragment != null ? 1 : 0;
        if (this.mMethodFragment != null) {
            i++;
        }
        if (this.mCompleteFragment != null) {
            i++;
        }
        if (this.mFingerprintGuideFragment != null) {
            i++;
        }
        if (this.mBdPayContinuePayGuideFragment != null) {
            i++;
        }
        if (this.mBdPayContinuePayMethodFragment != null) {
            i++;
        }
        if (this.mPasswordGuideFragment != null) {
            i++;
        }
        return this.mPreBioGuideFragment != null ? i + 1 : i;
    }

    /**
     * The callback info must contain string values for "service" and "code".
     */
    private void processResultFromH5() {
        String str = (String) CJPayCallBackCenter.getInstance().getPayResult().getCallBackInfo().get("service");
        String str2 = (String) CJPayCallBackCenter.getInstance().getPayResult().getCallBackInfo().get("code");
        // Service "12" with code "0" selects quick pay, sets result 0 and opens the result page.
        if ("12".equals(str) && "0".equals(str2)) {
            updateSelectedPaymentMethod("quickpay");
            CJPayCallBackCenter.getInstance().setResultCode(0);
            showFragment(-1, 3, true);
        } else if ("12".equals(str) && "1".equals(str2)) {
            CJPayCallBackCenter.getInstance().setResultCode(104);
            backToConfirmFragment(1);
        } else if ("17".equals(str)) {
            CJPayCallBackCenter.getInstance().setResultCode(104);
            CJPayCheckoutCounterResponseBean cJPayCheckoutCounterResponseBean = checkoutResponseBean;
            if (cJPayCheckoutCounterResponseBean == null || cJPayCheckoutCounterResponseBean.paytype_info == null || TextUtils.isEmpty(checkoutResponseBean.paytype_info.default_pay_channel)) {
                updateSelectedPaymentMethod("quickpay");
            } else {
                updateSelectedPaymentMethod(checkoutResponseBean.paytype_info.default_pay_channel);
            }
            // The confirm page is refreshed in place only when it is the current fragment.
            if (checkoutResponseBean != null) {
                initSelectedPaymentMethodInfo();
                Fragment fragment = this.mCurrentFragment;
                if (fragment != null && (fragment instanceof CJPayConfirmFragment)) {
                    ((CJPayConfirmFragment) fragment).bindPaymentMethod();
                    ((CJPayConfirmFragment) this.mCurrentFragment).updateCombineInfoAfterChangeCard();
                }
            }
            backToConfirmFragment(1);
        }
    }

    /**
     * Does nothing for null button info; otherwise each of left, right and single buttons gets a
     * listener built from its own action code with the same find-password URL, app id and merchant
     * id.
     */
    @Override
    public void showErrorDialog(CJPayButtonInfo cJPayButtonInfo) {
        if (cJPayButtonInfo != null) {
            // A button that ends the flow records its result code and closes the counter from the
            // current fragment.
            CJPayErrorDialogClickListener cJPayErrorDialogClickListener = new CJPayErrorDialogClickListener() {
                @Override
                public void closeWithResult(int i) {
                    CJPayCallBackCenter.getInstance().setResultCode(i);
                    CJPayCheckoutCounterActivity.this.closeAll(CJPayCheckoutCounterActivity.this.mCurrentFragment);
                }
            };
            // The ids fall back to "" when no reply exists.
            CJPayDialogBuilder defaultBuilder = CJPayDialogUtils.getDefaultBuilder(this);
            int i = cJPayButtonInfo.left_button_action;
            CJPayCommonDialog cJPayCommonDialog = this.mCommonDialog;
            String str = cJPayButtonInfo.find_pwd_url;
            CJPayCheckoutCounterResponseBean cJPayCheckoutCounterResponseBean = checkoutResponseBean;
            String str2 = "";
            String str3 = cJPayCheckoutCounterResponseBean == null ? str2 : cJPayCheckoutCounterResponseBean.merchant_info.app_id;
            CJPayCheckoutCounterResponseBean cJPayCheckoutCounterResponseBean2 = checkoutResponseBean;
            CJPayDialogBuilder leftBtnListener = defaultBuilder.setLeftBtnListener(CJPayCheckoutCounterParamsBuildUtils.getErrorDialogClickListener(i, cJPayCommonDialog, this, str, str3, cJPayCheckoutCounterResponseBean2 == null ? str2 : cJPayCheckoutCounterResponseBean2.merchant_info.merchant_id, cJPayErrorDialogClickListener));
            int i2 = cJPayButtonInfo.right_button_action;
            CJPayCommonDialog cJPayCommonDialog2 = this.mCommonDialog;
            String str4 = cJPayButtonInfo.find_pwd_url;
            CJPayCheckoutCounterResponseBean cJPayCheckoutCounterResponseBean3 = checkoutResponseBean;
            String str5 = cJPayCheckoutCounterResponseBean3 == null ? str2 : cJPayCheckoutCounterResponseBean3.merchant_info.app_id;
            CJPayCheckoutCounterResponseBean cJPayCheckoutCounterResponseBean4 = checkoutResponseBean;
            CJPayDialogBuilder rightBtnListener = leftBtnListener.setRightBtnListener(CJPayCheckoutCounterParamsBuildUtils.getErrorDialogClickListener(i2, cJPayCommonDialog2, this, str4, str5, cJPayCheckoutCounterResponseBean4 == null ? str2 : cJPayCheckoutCounterResponseBean4.merchant_info.merchant_id, cJPayErrorDialogClickListener));
            int i3 = cJPayButtonInfo.action;
            CJPayCommonDialog cJPayCommonDialog3 = this.mCommonDialog;
            String str6 = cJPayButtonInfo.find_pwd_url;
            CJPayCheckoutCounterResponseBean cJPayCheckoutCounterResponseBean5 = checkoutResponseBean;
            String str7 = cJPayCheckoutCounterResponseBean5 == null ? str2 : cJPayCheckoutCounterResponseBean5.merchant_info.app_id;
            CJPayCheckoutCounterResponseBean cJPayCheckoutCounterResponseBean6 = checkoutResponseBean;
            if (cJPayCheckoutCounterResponseBean6 != null) {
                str2 = cJPayCheckoutCounterResponseBean6.merchant_info.merchant_id;
            }
            // The dialog is fixed at width 300 and carries the button info for its texts.
            CJPayDialogBuilder width = rightBtnListener.setSingleBtnListener(CJPayCheckoutCounterParamsBuildUtils.getErrorDialogClickListener(i3, cJPayCommonDialog3, this, str6, str7, str2, cJPayErrorDialogClickListener)).setWidth(300);
            width.setButtonInfo(cJPayButtonInfo);
            showCommonDialog(width);
        }
    }

    /**
     * Builds the balance row from paytype_info.balance, which must be non-null. isFirst forces it
     * checked. isMethodSelect checks it only when "balance" is the current method. The
     * combined-payment rules below can then override either.
     */
    @Override
    public CJPayPaymentMethodInfo bindPaymentMethodForBalance(CJPayPayTypeInfo cJPayPayTypeInfo, CJPayCard cJPayCard, boolean isFirst, boolean isMethodSelect) {
        // Status and the other balance fields come straight from paytype_info.balance;
        // need_send_sms and sub_title_icon are always "".
        CJPayPaymentMethodInfo cJPayPaymentMethodInfo = new CJPayPaymentMethodInfo();
        cJPayPaymentMethodInfo.status = cJPayPayTypeInfo.balance.status;
        if (isFirst) {
            cJPayPaymentMethodInfo.isChecked = true;
        } else if (isMethodSelect) {
            cJPayPaymentMethodInfo.isChecked = "balance".equals(getSelectedPaymentMethod());
        }
        // In combined pay, a selected row with a card id makes this a "combinepay" row for that
        // card; without one it becomes "combinepay_add_card".
        if (isCombinePay(cJPayPayTypeInfo)) {
            if (getSelectedPaymentMethodInfo() != null && !TextUtils.isEmpty(getSelectedPaymentMethodInfo().bank_card_id)) {
                cJPayPaymentMethodInfo.paymentType = "combinepay";
                if (getSelectedPaymentMethodInfo() != null) {
                    cJPayPaymentMethodInfo.card_show_name = getSelectedPaymentMethodInfo().card_show_name;
                    cJPayPaymentMethodInfo.bank_card_id = getSelectedPaymentMethodInfo().bank_card_id;
                }
                // Non-empty card values override those copied from the selection, and card_level
                // is taken only when it is not -1.
                if (cJPayCard != null) {
                    cJPayPaymentMethodInfo.card = cJPayCard;
                    if (!TextUtils.isEmpty(cJPayCard.card_show_name)) {
                        cJPayPaymentMethodInfo.card_show_name = cJPayCard.card_show_name;
                    }
                    if (!TextUtils.isEmpty(cJPayCard.bank_card_id)) {
                        cJPayPaymentMethodInfo.bank_card_id = cJPayCard.bank_card_id;
                    }
                    if (cJPayCard.card_level != -1) {
                        cJPayPaymentMethodInfo.card_level = cJPayCard.card_level;
                    }
                }
                if (getSelectedPaymentMethod() != null && getSelectedPaymentMethod().equals("combinepay")) {
                    // In combined payment, the row is checked only when its card id matches the
                    // selected card and that card is available or inactive. This overrides isFirst
                    // and isMethodSelect.
                    boolean isSelectedCard = !TextUtils.isEmpty(cJPayPaymentMethodInfo.bank_card_id) && cJPayPaymentMethodInfo.bank_card_id.equals(getSelectedPaymentMethodInfo().bank_card_id);
                    cJPayPaymentMethodInfo.isChecked = getSelectedPaymentMethodInfo() != null && isSelectedCard && (cJPayPaymentMethodInfo.isCardAvailable() || cJPayPaymentMethodInfo.isCardInactive());
                }
            } else {
                // The add-card row copies its checked state from the selection only when the
                // selected method is also "combinepay_add_card".
                cJPayPaymentMethodInfo.paymentType = "combinepay_add_card";
                if (getSelectedPaymentMethodInfo() != null && getSelectedPaymentMethod() != null && getSelectedPaymentMethod().equals("combinepay_add_card")) {
                    cJPayPaymentMethodInfo.isChecked = getSelectedPaymentMethodInfo().isChecked;
                }
            }
        } else {
            // Without combined pay the row is a plain "balance" row.
            cJPayPaymentMethodInfo.paymentType = "balance";
        }
        cJPayPaymentMethodInfo.icon_url = cJPayPayTypeInfo.balance.icon_url;
        cJPayPaymentMethodInfo.sub_title = cJPayPayTypeInfo.balance.msg;
        cJPayPaymentMethodInfo.sub_title_icon = "";
        cJPayPaymentMethodInfo.mark = cJPayPayTypeInfo.balance.mark;
        cJPayPaymentMethodInfo.show_combine_pay = cJPayPayTypeInfo.balance.show_combine_pay;
        cJPayPaymentMethodInfo.title = cJPayPayTypeInfo.balance.title;
        cJPayPaymentMethodInfo.need_pwd = cJPayPayTypeInfo.balance.need_pwd;
        cJPayPaymentMethodInfo.need_send_sms = "";
        CJPayCheckoutCounterResponseBean cJPayCheckoutCounterResponseBean = checkoutResponseBean;
        // The mobile mask is the user's mobile from the reply, or "" with no reply.
        cJPayPaymentMethodInfo.mobile_mask = cJPayCheckoutCounterResponseBean != null ? cJPayCheckoutCounterResponseBean.user_info.mobile : "";
        cJPayPaymentMethodInfo.tt_mark = cJPayPayTypeInfo.balance.tt_mark;
        cJPayPaymentMethodInfo.tt_title = cJPayPayTypeInfo.balance.tt_title;
        cJPayPaymentMethodInfo.tt_sub_title = cJPayPayTypeInfo.balance.tt_sub_title;
        cJPayPaymentMethodInfo.tt_icon_url = cJPayPayTypeInfo.balance.tt_icon_url;
        return cJPayPaymentMethodInfo;
    }

    /**
     * Combined pay needs show_combine_pay true and balance status exactly "1"; status is read only
     * when the flag is set.
     */
    private boolean isCombinePay(CJPayPayTypeInfo cJPayPayTypeInfo) {
        return cJPayPayTypeInfo.balance.show_combine_pay && cJPayPayTypeInfo.balance.status.equals("1");
    }

    /**
     * True only on the card-only list (type 12) with "combinepay" selected.
     */
    private boolean isCombineChangeCard() {
        return this.mFragmentType == 12 && "combinepay".equals(getSelectedPaymentMethod());
    }

    /**
     * The card must be non-null and its user_agreement list non-null, since both are read without
     * checks.
     */
    @Override
    public CJPayPaymentMethodInfo bindPaymentMethodForQuickPay(CJPayPayTypeInfo cJPayPayTypeInfo, CJPayCard cJPayCard, boolean isFirst, boolean isMethodSelect) {
        CJPayPaymentMethodInfo cJPayPaymentMethodInfo = new CJPayPaymentMethodInfo();
        cJPayPaymentMethodInfo.icon_url = cJPayCard.icon_url;
        cJPayPaymentMethodInfo.card_level = cJPayCard.card_level;
        cJPayPaymentMethodInfo.status = cJPayCard.status;
        cJPayPaymentMethodInfo.title = "";
        // The title joins bank name, card type and the last four characters of the mask; "X Bank",
        // "Debit" and "****1234" give "X BankDebit(1234)".
        if (!TextUtils.isEmpty(cJPayCard.bank_name)) {
            cJPayPaymentMethodInfo.title += cJPayCard.bank_name;
        }
        if (!TextUtils.isEmpty(cJPayCard.card_type_name)) {
            cJPayPaymentMethodInfo.title += cJPayCard.card_type_name;
        }
        // Masks shorter than four characters add no suffix, so substring never goes below index 0.
        if (!TextUtils.isEmpty(cJPayCard.card_no_mask) && cJPayCard.card_no_mask.length() > 3) {
            cJPayPaymentMethodInfo.title += "(" + cJPayCard.card_no_mask.substring(cJPayCard.card_no_mask.length() - 4, cJPayCard.card_no_mask.length()) + ")";
        }
        cJPayPaymentMethodInfo.sub_title = cJPayCard.msg;
        cJPayPaymentMethodInfo.bank_card_id = cJPayCard.bank_card_id;
        // isFirst forces the row checked; with neither flag, the row is checked when the selected
        // method is "quickpay" or "balance".
        if (isFirst) {
            cJPayPaymentMethodInfo.isChecked = true;
        } else if (isMethodSelect) {
            // With isMethodSelect, the row is checked only in quickpay or combined card change, and
            // only when its card id (which must be non-null) matches the selected card and the card
            // is available or inactive.
            if ("quickpay".equals(getSelectedPaymentMethod()) || isCombineChangeCard()) {
                cJPayPaymentMethodInfo.isChecked = getSelectedPaymentMethodInfo() != null && cJPayPaymentMethodInfo.bank_card_id.equals(getSelectedPaymentMethodInfo().bank_card_id) && (cJPayPaymentMethodInfo.isCardAvailable() || cJPayPaymentMethodInfo.isCardInactive());
            }
        } else {
            cJPayPaymentMethodInfo.isChecked = "quickpay".equals(getSelectedPaymentMethod()) || "balance".equals(getSelectedPaymentMethod());
        }
        // On the card-only list (type 12) the row is tagged "combinepay" so picking it keeps
        // combined pay.
        if (this.mFragmentType == 12) {
            cJPayPaymentMethodInfo.paymentType = "combinepay";
        } else {
            cJPayPaymentMethodInfo.paymentType = "quickpay";
        }
        cJPayPaymentMethodInfo.need_pwd = cJPayCard.need_pwd;
        cJPayPaymentMethodInfo.need_send_sms = cJPayCard.need_send_sms;
        cJPayPaymentMethodInfo.mobile_mask = cJPayCard.mobile_mask;
        cJPayPaymentMethodInfo.tt_title = cJPayPayTypeInfo.quick_pay.tt_title;
        cJPayPaymentMethodInfo.tt_mark = cJPayPayTypeInfo.quick_pay.tt_mark;
        cJPayPaymentMethodInfo.tt_sub_title = cJPayPayTypeInfo.quick_pay.tt_sub_title;
        cJPayPaymentMethodInfo.tt_icon_url = cJPayPayTypeInfo.quick_pay.tt_icon_url;
        cJPayPaymentMethodInfo.card = cJPayCard;
        // The row's agreement list is cleared and refilled from the card's list.
        cJPayPaymentMethodInfo.user_agreement.clear();
        cJPayPaymentMethodInfo.user_agreement.addAll(cJPayCard.user_agreement);
        cJPayPaymentMethodInfo.bank_name = cJPayCard.bank_name;
        cJPayPaymentMethodInfo.card_no_mask = cJPayCard.card_no_mask;
        return cJPayPaymentMethodInfo;
    }

    /**
     * Rows for adding a specific card are never pre-checked and carry no card number suffix in the
     * title.
     */
    @Override
    public CJPayPaymentMethodInfo bindPaymentMethodForAddSpecificCard(CJPayCard cJPayCard) {
        CJPayPaymentMethodInfo cJPayPaymentMethodInfo = new CJPayPaymentMethodInfo();
        cJPayPaymentMethodInfo.icon_url = cJPayCard.icon_url;
        cJPayPaymentMethodInfo.status = cJPayCard.status;
        cJPayPaymentMethodInfo.title = "";
        if (!TextUtils.isEmpty(cJPayCard.bank_name)) {
            cJPayPaymentMethodInfo.title += cJPayCard.bank_name;
        }
        if (!TextUtils.isEmpty(cJPayCard.card_type_name)) {
            cJPayPaymentMethodInfo.title += cJPayCard.card_type_name;
        }
        cJPayPaymentMethodInfo.sub_title = cJPayCard.msg;
        cJPayPaymentMethodInfo.isChecked = false;
        if (this.mFragmentType == 12) {
            cJPayPaymentMethodInfo.paymentType = "combinepay_add_card";
        } else {
            cJPayPaymentMethodInfo.paymentType = "addspecificcard";
        }
        cJPayPaymentMethodInfo.card = cJPayCard;
        return cJPayPaymentMethodInfo;
    }

    /**
     * The add-card row is always enabled (status "1") and unchecked; its subtitle is the bind-card
     * discount message when a reply exists.
     */
    @Override
    public CJPayPaymentMethodInfo bindPaymentMethodForAddNormalCard() {
        CJPayPaymentMethodInfo cJPayPaymentMethodInfo = new CJPayPaymentMethodInfo();
        cJPayPaymentMethodInfo.status = "1";
        cJPayPaymentMethodInfo.title = getResources().getString(R.string.cj_pay_add_bank_card_pay);
        CJPayCheckoutCounterResponseBean cJPayCheckoutCounterResponseBean = checkoutResponseBean;
        if (cJPayCheckoutCounterResponseBean != null) {
            cJPayPaymentMethodInfo.sub_title = cJPayCheckoutCounterResponseBean.paytype_info.quick_pay.discount_bind_card_msg;
        }
        cJPayPaymentMethodInfo.isChecked = false;
        if (this.mFragmentType == 12) {
            cJPayPaymentMethodInfo.paymentType = "combinepay_add_card";
        } else {
            cJPayPaymentMethodInfo.paymentType = "addnormalcard";
        }
        return cJPayPaymentMethodInfo;
    }

    /**
     * Does nothing when no fragment is current.
     */
    @Override
    public void closeAll() {
        if (getCurrentFragment() != null) {
            closeAll(getCurrentFragment());
        }
    }

    @Override
    public void gotoMethodFragment() {
        // From the continue-pay guide the method list opens as type 11 over the guide, with no
        // height animation.
        if (this.mCurrentFragment instanceof CJPayBdPayContinuePayGuideFragment) {
            if (!CJPayBasicUtils.isClickValid()) {
                return;
            }
            updatePaymentMethodFragmentType("balanceAndBankCard");
            setFragmentType(11);
            addFragmentToContainer(true);
        } else if (CJPayBasicUtils.isClickValid()) {
            if (this.onlyUpdateMethodBankcard) {
                updatePaymentMethodFragmentType("bankCard");
                setFragmentType(12);
            } else {
                updatePaymentMethodFragmentType("balanceAndBankCard");
                setFragmentType(1);
            }
            addFragmentToContainer(true);
            performPageHeightAnimation(this.mMethodFragment.getPanelHeight(), false, true, false);
        }
    }

    /**
     * Set by a fragment through setOnlyShowCard; picks the type 12 card-only list in
     * gotoMethodFragment.
     */
    private boolean onlyUpdateMethodBankcard = false;

    @Override
    public void setOnlyShowCard(boolean z) {
        this.onlyUpdateMethodBankcard = z;
    }

    @Override
    public void gotoBindCard(boolean z) {
        if (CJPayBasicUtils.isClickValid()) {
            CJPayCheckoutCounterResponseBean cJPayCheckoutCounterResponseBean = checkoutResponseBean;
            // Binding is allowed only when quick_pay.enable_bind_card is "1"; otherwise a toast
            // explains why.
            if (cJPayCheckoutCounterResponseBean == null || !"1".equals(cJPayCheckoutCounterResponseBean.paytype_info.quick_pay.enable_bind_card)) {
                CJPayCheckoutCounterResponseBean cJPayCheckoutCounterResponseBean2 = checkoutResponseBean;
                int i = -1;
                // The server's own message is preferred; the default text is used when it is empty
                // or there is no reply, and the toast style is -1 with no reply.
                if (cJPayCheckoutCounterResponseBean2 == null || TextUtils.isEmpty(cJPayCheckoutCounterResponseBean2.paytype_info.quick_pay.enable_bind_card_msg)) {
                    String string = getResources().getString(R.string.cj_pay_add_bank_card_num_excess);
                    CJPayCheckoutCounterResponseBean cJPayCheckoutCounterResponseBean3 = checkoutResponseBean;
                    if (cJPayCheckoutCounterResponseBean3 != null) {
                        i = cJPayCheckoutCounterResponseBean3.cashdesk_show_conf.show_style;
                    }
                    CJPayBasicUtils.displayToastInternal(this, string, i);
                    return;
                }
                String str = checkoutResponseBean.paytype_info.quick_pay.enable_bind_card_msg;
                CJPayCheckoutCounterResponseBean cJPayCheckoutCounterResponseBean4 = checkoutResponseBean;
                CJPayBasicUtils.displayToastInternal(this, str, cJPayCheckoutCounterResponseBean4 != null ? cJPayCheckoutCounterResponseBean4.cashdesk_show_conf.show_style : i);
                return;
            }
            gotoBindCardForNative(z);
        }
    }

    /**
     * With no bind-card service registered nothing happens, not even the loading state.
     */
    private void gotoBindCardForNative(boolean z) {
        ICJPayNormalBindCardService iCJPayNormalBindCardService = (ICJPayNormalBindCardService) CJPayServiceManager.getInstance().getIService(ICJPayNormalBindCardService.class);
        if (iCJPayNormalBindCardService != null) {
            showFragmentLoading(z, "btn_loading");
            // The service's entrance result only clears the loading state; the outcome itself
            // arrives as a CJPayBindCardResultEvent through mObserver.
            iCJPayNormalBindCardService.setPayNewCardCallback(new ICJPayNormalBindCardService.PayNewCardCallback() {
                @Override
                public void onResult(String str) {
                    CJPayCheckoutCounterActivity.this.onEntranceResult(str);
                }
            });
            NormalBindCardBean normalBindCardBean = new NormalBindCardBean();
            normalBindCardBean.setBizType(ICJPayNormalBindCardService.BizType.BDPayCounter);
            CJPayCheckoutCounterResponseBean cJPayCheckoutCounterResponseBean = checkoutResponseBean;
            // Process info is sent as JSON from the reply, or null without one.
            normalBindCardBean.setProcessInfo(cJPayCheckoutCounterResponseBean == null ? null : cJPayCheckoutCounterResponseBean.process_info.toJson());
            normalBindCardBean.setType(ICJPayNormalBindCardService.SourceType.Pay);
            normalBindCardBean.setSource("");
            normalBindCardBean.setBindCardInfo("");
            // A selected "combinepay_add_card" row asks the binding flow for combined pay.
            if (!(getSelectedPaymentMethodInfo() == null || TextUtils.isEmpty(getSelectedPaymentMethodInfo().paymentType) || !getSelectedPaymentMethodInfo().paymentType.equals("combinepay_add_card"))) {
                normalBindCardBean.setPayType("combinepay");
            }
            normalBindCardBean.setHostInfoJSON(CJPayHostInfo.toJson(hostInfo));
            iCJPayNormalBindCardService.startBindCardProcess(this, ICJPayNormalBindCardService.BindCardType.TYPE_PAY, normalBindCardBean, this);
        }
    }

    @Override
    public void onEntranceResult(String str) {
        // The hide is posted with runOnUiThread so it runs on the main thread whichever thread
        // calls this.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                CJPayCheckoutCounterActivity.this.hideFragmentLoading();
            }
        });
    }

    void processResultFromCardBindOrActivateForNative(String str, String str2, JSONObject jSONObject) {
        // Loading is cleared first for every code, including empty or unknown ones, which do
        // nothing else.
        hideFragmentLoading();
        if (!TextUtils.isEmpty(str)) {
            switch (str) {
                // "0" means the bound card already paid: quick pay is selected, the embedded
                // trade_query_response becomes the static result reply, and the result page opens.
                case "0":
                    CJPayBasicUtils.displayToast(this, getResources().getString(R.string.cj_pay_bind_card_successful));
                    updateSelectedPaymentMethod("quickpay");
                    if (jSONObject != null) {
                        CJPayCompleteFragment.responseBean = (CJPayCounterTradeQueryResponseBean) CJPayJsonParser.fromJson(jSONObject.optJSONObject("trade_query_response"), CJPayCounterTradeQueryResponseBean.class);
                    }
                    showFragment(-1, 3, true);
                    break;
                // "1" means the card was bound but payment needs another step; a CD005008 code
                // with a hint continues the continue-pay flow, anything else returns to confirm.
                case "1": {
                    CJPayBasicUtils.displayToast(this, getResources().getString(R.string.cj_pay_bind_card_successful));
                    CJPayInsufficientBalanceHintInfo cJPayInsufficientBalanceHintInfo = new CJPayInsufficientBalanceHintInfo();
                    String str4 = "";
                    // With no data JSON the code stays "", so the flow goes to the confirm branch.
                    if (jSONObject != null) {
                        str4 = jSONObject.optString("code");
                        setConfirmErrorInfo(str4, jSONObject.optString("msg"));
                        cJPayInsufficientBalanceHintInfo = (CJPayInsufficientBalanceHintInfo) CJPayJsonParser.fromJson(jSONObject.optJSONObject("hint_info"), CJPayInsufficientBalanceHintInfo.class);
                    }
                    // Already in continue-pay, the new process and limited card are recorded, the
                    // existing guide is updated and trade_create is refreshed without rebuilding
                    // the selection or confirm view.
                    if ("CD005008".equals(str4) && cJPayInsufficientBalanceHintInfo != null && isContinuePayProcess()) {
                        this.continueProcessInfo = (CJPayProcessInfo) CJPayJsonParser.fromJson(jSONObject.optJSONObject("process_info"), CJPayProcessInfo.class);
                        addLimitCardId(jSONObject.optString("bank_card_id"), cJPayInsufficientBalanceHintInfo.status_msg);
                        backToContinuePayGuideFragment(this.mFragmentType, cJPayInsufficientBalanceHintInfo);
                        notifyTradeCreate(null, false, false, false, false);
                    } else if ("CD005008".equals(str4) && cJPayInsufficientBalanceHintInfo != null) {
                        this.continueProcessInfo = (CJPayProcessInfo) CJPayJsonParser.fromJson(jSONObject.optJSONObject("process_info"), CJPayProcessInfo.class);
                        addLimitCardId(jSONObject.optString("bank_card_id"), cJPayInsufficientBalanceHintInfo.status_msg);
                        gotoContinuePayGuideFragment(cJPayInsufficientBalanceHintInfo);
                        notifyTradeCreate(null, false, false, false, false);
                    } else {
                        // Back on confirm, trade_create is re-sent with both flags set, so the
                        // reply rebuilds the selected row and refreshes the confirm view.
                        backToConfirmFragment(1);
                        showFragmentLoading(false, "");
                        notifyTradeCreate(null, true, true, false, false);
                    }
                    break;
                }
                // "2" does the same but asks trade_create for the "force_quickpay_default"
                // service.
                case "2":
                    backToConfirmFragment(1);
                    showFragmentLoading(false, "");
                    notifyTradeCreate("force_quickpay_default", true, true, false, false);
                    break;
                // "3" only returns to confirm, removing the method list.
                case "3":
                    backToConfirmFragment(1);
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Re-sends trade_create; the service is set only when str is non-empty, and app and merchant
     * ids come from the current reply, or null when none exists.
     */
    @Override
    public void notifyTradeCreate(String str, final boolean z, final boolean z2, final boolean z3, final boolean z4) {
        CJPayCheckoutCounterBizContentParams cJPayCheckoutCounterBizContentParams = new CJPayCheckoutCounterBizContentParams();
        cJPayCheckoutCounterBizContentParams.risk_info = CJPayCheckoutCounterParamsBuildUtils.getHttpRiskInfo(this, false);
        CJPayHostInfo cJPayHostInfo = hostInfo;
        // The host's request params are sent again so the new order matches the first one.
        cJPayCheckoutCounterBizContentParams.params = cJPayHostInfo != null ? cJPayHostInfo.getRequestParams() : null;
        if (!TextUtils.isEmpty(str)) {
            cJPayCheckoutCounterBizContentParams.service = str;
        }
        String httpUrl = CJPayParamsUtils.getHttpUrl("bytepay.cashdesk.trade_create", CJPayParamsUtils.HostAPI.BDPAY);
        ICJPayCallback callback = new ICJPayCallback() {
            @Override
            public void onResponse(JSONObject jSONObject) {
                CJPayCheckoutCounterActivity.this.processNotifyTradeCreateResponse(jSONObject, z, z2, z3, z4);
            }

            @Override
            public void onFailure(JSONObject jSONObject) {
                CJPayCheckoutCounterActivity.this.processNotifyTradeCreateResponse(jSONObject, z, z2, z3, z4);
            }
        };
        Map<String, String> httpData = CJPayParamsUtils.getHttpData("bytepay.cashdesk.trade_create", cJPayCheckoutCounterBizContentParams.toJsonString(), checkoutResponseBean == null ? null : checkoutResponseBean.merchant_info.app_id, checkoutResponseBean == null ? null : checkoutResponseBean.merchant_info.merchant_id);
        CJPayHostInfo cJPayHostInfo2 = hostInfo;
        // The new request replaces mTradeCreateRequest, so onDestroy cancels only the latest one.
        this.mTradeCreateRequest = CJPayNetworkManager.postForm(httpUrl, httpData, CJPayParamsUtils.getNetHeaderData(httpUrl, "bytepay.cashdesk.trade_create", cJPayHostInfo2 != null ? cJPayHostInfo2.extraHeaderMap : null), callback);
        // Marks the request in flight, which blocks back presses and reports "0" progress until
        // the reply handler runs.
        this.isQueryConnecting = true;
        this.tradeCreateAgainForContinuePayProgress = QUERY_PAY_TYPE_PROCESSING;
        this.startTime = System.currentTimeMillis();
        CheckoutReportLogUtils.monitorInterfaceParams("追光_create", "wallet_rd_create_interface_params_verify", CJPayHostInfo.aid, CJPayHostInfo.did, hostInfo != null ? hostInfo.merchantId : "");
    }

    /**
     * The reply is handled on the main thread whatever thread delivered it.
     */
    void processNotifyTradeCreateResponse(final JSONObject jSONObject, final boolean z, final boolean z2, final boolean z3, final boolean z4) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                CJPayCheckoutCounterActivity.this.isQueryConnecting = false;
                CJPayCheckoutCounterActivity.this.hideFragmentLoading();
                // A missing reply or missing "response" object counts as a network error: progress
                // "1" and a toast.
                JSONObject response = jSONObject != null ? jSONObject.optJSONObject("response") : null;
                if (response == null) {
                    CJPayCheckoutCounterActivity.this.tradeCreateAgainForContinuePayProgress = QUERY_PAY_TYPE_FAILED;
                    CJPayBasicUtils.displayToastInternal(CJPayCheckoutCounterActivity.this, getResources().getString(R.string.cj_pay_network_error), checkoutResponseBean == null ? -1 : checkoutResponseBean.cashdesk_show_conf.show_style);
                    return;
                }
                CJPayCheckoutCounterResponseBean responseBean = CJPayCheckoutCounterResponseParseUtils.parseCheckoutCounterResponse(response);
                // A reply that fails to parse or has any code other than CD000000 sets progress
                // "1" with no message and keeps the old reply.
                if (responseBean == null || !"CD000000".equals(responseBean.code)) {
                    CJPayCheckoutCounterActivity.this.tradeCreateAgainForContinuePayProgress = QUERY_PAY_TYPE_FAILED;
                    return;
                }
                // Only a CD000000 reply replaces the static reply, which every verify adapter then
                // reads.
                checkoutResponseBean = responseBean;
                CJPayCheckoutCounterActivity.this.tradeCreateAgainForContinuePayProgress = QUERY_PAY_TYPE_SUCCESS;
                // z rebuilds the selected row from the new reply; z2 refreshes the confirm view
                // when it exists.
                if (z) {
                    CJPayCheckoutCounterActivity.this.initSelectedPaymentMethodInfo();
                }
                if (z2 && CJPayCheckoutCounterActivity.this.mConfirmFragment != null) {
                    CJPayCheckoutCounterActivity.this.mConfirmFragment.updateDataAndView(true);
                }
            }
        });
    }

    /**
     * Stops verification, removes the page of type i, shows confirm, then drops the references to
     * the other pages so the next show of each creates it afresh.
     */
    @Override
    public void backToConfirmFragment(int i) {
        this.mCJPayVerifyCounterManager.stop();
        showFragment(i, 0, true);
        this.mMethodFragment = null;
        this.mCompleteFragment = null;
        this.mFingerprintGuideFragment = null;
        this.mBdPayContinuePayGuideFragment = null;
        this.mBdPayContinuePayMethodFragment = null;
        this.mPreBioGuideFragment = null;
    }

    /**
     * Restarts password verification, marks the selected card insufficient, and adds a fresh
     * method list at the given height over the current page without hiding it.
     */
    public void showMethodFragmentForInsufficient(String str, int i) {
        VerifyBaseManager verifyBaseManager = this.mCJPayVerifyCounterManager;
        if (verifyBaseManager != null) {
            verifyBaseManager.start(VerifyBaseManager.VERIFY_TYPE_PWD, 0, 1, false);
        }
        if (getSelectedPaymentMethodInfo() != null) {
            setInsufficientCardId(getSelectedPaymentMethodInfo().bank_card_id);
        }
        updatePaymentMethodFragmentType("balanceAndBankCard");
        this.mMethodFragment = new CJPayMethodFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("method_fragment_height", i);
        this.mMethodFragment.setArguments(bundle);
        this.mMethodFragment.setFragmentListener(this);
        this.mMethodFragment.setType(this.mPaymentMethodFragmentType);
        this.mMethodFragment.setIsInsufficientStatus(str);
        // The type is set after adding, so onFragmentSwitch has already made this list current.
        addFragment(this.mMethodFragment, true);
        setFragmentType(1);
    }

    /**
     * With z, confirm is shown at once and the list is removed 300 ms later with the type reset to
     * 0; without z the list is removed and the type is left unchanged.
     */
    @Override
    public void removeMethodFragmentForInsufficient(boolean z) {
        if (z) {
            showFragment(this.mConfirmFragment, true);
            new Handler(getMainLooper()).postDelayed(new Runnable() {
                @Override
                public void run() {
                    CJPayCheckoutCounterActivity.this.removeFragment(1, true);
                    CJPayCheckoutCounterActivity.this.setFragmentType(0);
                }
            }, 300L);
            return;
        }
        removeFragment(1, true);
    }

    @Override
    public void showExitDialog() {
        // Built once and reused; the left button only dismisses.
        if (this.mExitDialog == null) {
            this.mExitDialog = new CJPayCommonDialog.DialogBuilder(this, R.style.CJ_Pay_Dialog_With_Layer).setTitle(getResources().getString(R.string.cj_pay_common_dialog_exit)).setLeftText(getResources().getString(R.string.cj_pay_common_dialog_cancel)).setRightText(getResources().getString(R.string.cj_pay_common_dialog_confirm)).setLeftColor(getResources().getColor(R.color.cj_pay_color_gray_202)).setLeftListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    CJPayCheckoutCounterActivity.this.mExitDialog.dismiss();
                }
            }).setRightListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Confirming exit finishes like closeAll but at once: every SDK activity with
                    // hostInfo, else only this one with a fade-out when a reply exists.
                    CJPayCheckoutCounterActivity.this.mExitDialog.dismiss();
                    if (hostInfo != null) {
                        CJPayActivityManager.INSTANCE.finishAll(CJPayCheckoutCounterActivity.this);
                        return;
                    }
                    CJPayCheckoutCounterActivity.this.finish();
                    if (checkoutResponseBean != null) {
                        CJPayCheckoutCounterActivity.this.overridePendingTransition(0, R.anim.cj_pay_fade_out);
                    }
                }
            }).build();
        }
        // Not shown while finishing or while already visible, so repeated back presses do not
        // stack dialogs.
        if (!isFinishing() && !this.mExitDialog.isShowing()) {
            this.mExitDialog.show();
        }
    }

    /**
     * Empty ids are ignored; others are put at index 0, so the latest insufficient card has the
     * lowest index.
     */
    public void setInsufficientCardId(String bankCardId) {
        if (!TextUtils.isEmpty(bankCardId)) {
            if (this.mInsufficientCardIds == null) {
                this.mInsufficientCardIds = new ArrayList<>();
            }
            this.mInsufficientCardIds.add(0, bankCardId);
        }
    }

    /**
     * Adding "c1" then "c2" gives [c2, c1], so isInsufficientCard("c1") returns 1 and an unknown
     * id returns -1.
     */
    @Override
    public int isInsufficientCard(String bankCardId) {
        if (TextUtils.isEmpty(bankCardId) || this.mInsufficientCardIds == null || !this.mInsufficientCardIds.contains(bankCardId)) {
            return -1;
        }
        return this.mInsufficientCardIds.indexOf(bankCardId);
    }

    @Override
    public int getInsufficientCardCount() {
        ArrayList<String> arrayList = this.mInsufficientCardIds;
        if (arrayList == null) {
            return 0;
        }
        return arrayList.size();
    }

    /**
     * Makes the root transparent, then either consumes the one-shot transparent-loading flag and
     * hides loading, or shows loading when hostInfo asks for it, then sends the first
     * trade_create.
     */
    private void executePayment() {
        CJPayHostInfo cJPayHostInfo = hostInfo;
        if (cJPayHostInfo == null || !cJPayHostInfo.isTransCheckoutCounterActivityWhenLoading) {
            this.mActivityRootView.setBackgroundColor(Color.parseColor("#00000000"));
            CJPayHostInfo cJPayHostInfo2 = hostInfo;
            if (cJPayHostInfo2 != null && cJPayHostInfo2.needLoading) {
                this.mLoadingView.show();
            }
        } else {
            // The flag is reset so a later launch with the same hostInfo takes the other branch.
            hostInfo.isTransCheckoutCounterActivityWhenLoading = false;
            this.mActivityRootView.setBackgroundColor(Color.parseColor("#00000000"));
            this.mLoadingView.hide();
        }
        triggerPayExecute();
    }

    /**
     * The four wrappers print and swallow any exception from the fragment helper, so a failed
     * transaction leaves the page state as it was.
     */
    public void hideFragment(Fragment fragment, boolean isNeedAnimation) {
        try {
            CJPayActivityUtils.hideFragment(this, fragment, isNeedAnimation);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void showFragment(Fragment fragment, boolean isNeedAnimation) {
        try {
            // Skipped for a null fragment or before onCreate has set mContext; current fragment is
            // updated only after a successful show.
            if (fragment != null && this.mContext != null) {
                CJPayActivityUtils.showFragment(this, fragment, isNeedAnimation);
                onFragmentSwitch(fragment);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Pages are always added into the single fragment container and become current when the add
     * succeeds.
     */
    public void addFragment(Fragment fragment, boolean isNeedAnimation) {
        try {
            CJPayActivityUtils.addFragment(this, fragment, R.id.cj_pay_single_fragment_container, isNeedAnimation);
            onFragmentSwitch(fragment);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void removeFragment(Fragment fragment, boolean isNeedAnimation) {
        try {
            CJPayActivityUtils.removeFragment(this, fragment, isNeedAnimation);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * First trade_create, built from the risk info and the host's request params; unlike
     * notifyTradeCreate, the ids come from hostInfo because no reply exists yet.
     */
    private void triggerPayExecute() {
        CJPayCheckoutCounterBizContentParams cJPayCheckoutCounterBizContentParams = new CJPayCheckoutCounterBizContentParams();
        cJPayCheckoutCounterBizContentParams.risk_info = CJPayCheckoutCounterParamsBuildUtils.getHttpRiskInfo(this, false);
        CJPayHostInfo cJPayHostInfo = hostInfo;
        cJPayCheckoutCounterBizContentParams.params = cJPayHostInfo != null ? cJPayHostInfo.getRequestParams() : null;
        String httpUrl = CJPayParamsUtils.getHttpUrl("bytepay.cashdesk.trade_create", CJPayParamsUtils.HostAPI.BDPAY);
        ICJPayCallback callback = new ICJPayCallback() {
            @Override
            public void onResponse(JSONObject jSONObject) {
                CJPayCheckoutCounterActivity.this.processPayExecuteResponse(jSONObject);
            }

            @Override
            public void onFailure(JSONObject jSONObject) {
                CJPayCheckoutCounterActivity.this.processPayExecuteResponse(jSONObject);
            }
        };
        String jsonString = cJPayCheckoutCounterBizContentParams.toJsonString();
        // The ids fall back to "" without hostInfo, and the request is kept so onDestroy can
        // cancel it.
        this.mTradeCreateRequest = CJPayNetworkManager.postForm(httpUrl, CJPayParamsUtils.getHttpData("bytepay.cashdesk.trade_create", jsonString, cJPayHostInfo != null ? cJPayHostInfo.appId : "", cJPayHostInfo != null ? cJPayHostInfo.merchantId : ""), CJPayParamsUtils.getNetHeaderData(httpUrl, "bytepay.cashdesk.trade_create", cJPayHostInfo != null ? cJPayHostInfo.extraHeaderMap : null), callback);
        this.isQueryConnecting = true;
        this.tradeCreateAgainForContinuePayProgress = QUERY_PAY_TYPE_PROCESSING;
        this.startTime = System.currentTimeMillis();
        CheckoutReportLogUtils.monitorInterfaceParams("追光_create", "wallet_rd_create_interface_params_verify", CJPayHostInfo.aid, CJPayHostInfo.did, hostInfo != null ? hostInfo.merchantId : "");
    }

    /**
     * The reply JSON must be non-null; nothing happens when mContext was never set.
     */
    void processPayExecuteResponse(JSONObject jSONObject) {
        if (this.mContext != null) {
            this.isQueryConnecting = false;
            this.mLoadingView.hide();
            // An "error_code" key means the request failed: a network toast, result 109 and every
            // SDK activity finished.
            if (jSONObject.has("error_code")) {
                CJPayBasicUtils.displayToastInternal(this, getResources().getString(R.string.cj_pay_network_error), checkoutResponseBean == null ? -1 : checkoutResponseBean.cashdesk_show_conf.show_style);
                CJPayCallBackCenter.getInstance().setResultCode(109).notifyPayResult();
                CJPayActivityManager.INSTANCE.finishAll(this);
            } else if (jSONObject.has("response")) {
                JSONObject optJSONObject = jSONObject.optJSONObject("response");
                if (optJSONObject != null) {
                    checkoutResponseBean = CJPayCheckoutCounterResponseParseUtils.parseCheckoutCounterResponse(optJSONObject);
                    // A pre-bio guide with a non-empty title is handed to verification through the
                    // shared common params.
                    if (checkoutResponseBean.pre_bio_guide_info != null && !TextUtils.isEmpty(checkoutResponseBean.pre_bio_guide_info.title)) {
                        this.mVerifyCommonParams.preBioGuideInfo = checkoutResponseBean.pre_bio_guide_info;
                    }
                    // GW400009 opens the union-pass login page and finishes shortly after.
                    if ("GW400009".equals(checkoutResponseBean.code)) {
                        gotoUnitedLogin();
                        this.tradeCreateAgainForContinuePayProgress = QUERY_PAY_TYPE_FAILED;
                    } else if (checkoutResponseBean.code.length() >= 6 && "4009".equals(checkoutResponseBean.code.substring(2, 6))) {
                        gotoLimitErrorActivity();
                        this.tradeCreateAgainForContinuePayProgress = QUERY_PAY_TYPE_FAILED;
                    } else if (!"CD000000".equals(checkoutResponseBean.code)) {
                        // Any other non-CD000000 code reports 108 for GW400008 and 105 otherwise,
                        // then finishes every SDK activity.
                        if ("GW400008".equals(checkoutResponseBean.code)) {
                            CJPayCallBackCenter.getInstance().setResultCode(108).notifyPayResult();
                        } else {
                            CJPayCallBackCenter.getInstance().setResultCode(105).notifyPayResult();
                        }
                        CJPayActivityManager.INSTANCE.finishAll(this);
                    } else {
                        // On success the confirm page is built and added without animation, after
                        // the background fades in.
                        Fragment singleFragment = getSingleFragment();
                        if (singleFragment != null) {
                            CJPayAnimationUtils.bgColorTransition(this.mActivityRootView, true);
                            this.tradeCreateAgainForContinuePayProgress = QUERY_PAY_TYPE_SUCCESS;
                            // Result 110 is reported only when no H5 pay callback is registered;
                            // onDestroy later turns a remaining 110 into 104.
                            if (CJPayCallBackCenter.getInstance().getH5PayCallback() == null) {
                                CJPayCallBackCenter.getInstance().setResultCode(110).notifyPayResult();
                            }
                            if (this.mContext != null) {
                                addFragment(singleFragment, false);
                            }
                        } else {
                            CJPayCallBackCenter.getInstance().setResultCode(105).notifyPayResult();
                            CJPayActivityManager.INSTANCE.finishAll(this);
                        }
                    }
                } else {
                    // A reply without a usable "response" object reports 105 and closes.
                    CJPayCallBackCenter.getInstance().setResultCode(105).notifyPayResult();
                    CJPayActivityManager.INSTANCE.finishAll(this);
                }
            } else {
                CJPayCallBackCenter.getInstance().setResultCode(105).notifyPayResult();
                CJPayActivityManager.INSTANCE.finishAll(this);
            }
        }
    }

    /**
     * Makes the status bar transparent on API 21 and above.
     */
    private void initStatusBar() {
        if (Build.VERSION.SDK_INT >= 21) {
            Window window = getWindow();
            window.addFlags(Integer.MIN_VALUE);
            window.setStatusBarColor(Color.parseColor("#00000000"));
            window.getDecorView().setSystemUiVisibility(9216);
        }
    }

    /**
     * Only confirm, method list and the two continue-pay pages show loading; z picks the confirm
     * page's loading style and str is used only by the continue-pay guide.
     */
    void showFragmentLoading(boolean z, String str) {
        if (this.mCurrentFragment instanceof CJPayConfirmFragment) {
            ((CJPayConfirmFragment) this.mCurrentFragment).showLoading(!z ? 2 : 1);
        } else if (this.mCurrentFragment instanceof CJPayMethodFragment) {
            ((CJPayMethodFragment) this.mCurrentFragment).showLoading();
        } else if (this.mCurrentFragment instanceof CJPayBdPayContinuePayGuideFragment) {
            ((CJPayBdPayContinuePayGuideFragment) this.mCurrentFragment).showLoading(str);
        } else if (this.mCurrentFragment instanceof CJPayBdPayContinuePayMethodFragment) {
            ((CJPayBdPayContinuePayMethodFragment) this.mCurrentFragment).showLoading();
        }
    }

    /**
     * Mirrors showFragmentLoading, with the continue-pay guide hiding all its loading states.
     */
    void hideFragmentLoading() {
        if (this.mCurrentFragment instanceof CJPayConfirmFragment) {
            ((CJPayConfirmFragment) this.mCurrentFragment).hideLoading();
        } else if (this.mCurrentFragment instanceof CJPayMethodFragment) {
            ((CJPayMethodFragment) this.mCurrentFragment).hideLoading();
        } else if (this.mCurrentFragment instanceof CJPayBdPayContinuePayGuideFragment) {
            ((CJPayBdPayContinuePayGuideFragment) this.mCurrentFragment).hideAllLoading();
        } else if (this.mCurrentFragment instanceof CJPayBdPayContinuePayMethodFragment) {
            ((CJPayBdPayContinuePayMethodFragment) this.mCurrentFragment).hideLoading();
        }
    }

    /**
     * Returns null and changes nothing when no reply exists.
     */
    @Override
    public CJPayPaymentMethodInfo initSelectedPaymentMethodInfo() {
        if (checkoutResponseBean == null) {
            return null;
        }
        String selectedPaymentMethod = getSelectedPaymentMethod();
        CJPayPaymentMethodInfo cJPayPaymentMethodInfo = null;
        // Balance builds a checked balance row; quick pay builds a checked row from the first card
        // when the list is non-empty.
        if ("balance".equals(selectedPaymentMethod)) {
            cJPayPaymentMethodInfo = bindPaymentMethodForBalance(checkoutResponseBean.paytype_info, null, true, false);
        } else if ("quickpay".equals(selectedPaymentMethod)) {
            if (checkoutResponseBean.paytype_info.quick_pay.cards.size() > 0) {
                cJPayPaymentMethodInfo = bindPaymentMethodForQuickPay(checkoutResponseBean.paytype_info, (CJPayCard) checkoutResponseBean.paytype_info.quick_pay.cards.get(0), true, false);
            }
        } else if ("combinepay".equals(selectedPaymentMethod)) {
            for (Object card : checkoutResponseBean.paytype_info.quick_pay.cards) {
            }
        }
        // When nothing was built, null is stored, clearing any previous selection.
        updateSelectedPaymentMethodInfo(cJPayPaymentMethodInfo);
        return cJPayPaymentMethodInfo;
    }

    /**
     * Needs button info, a current fragment and a confirm page; otherwise nothing happens.
     */
    public void backToConfirmWithShowButtonInfo(CJPayButtonInfo cJPayButtonInfo) {
        if (cJPayButtonInfo != null) {
            if (this.mCurrentFragment != null && this.mConfirmFragment != null) {
                this.mConfirmFragment.processButtonInfo(cJPayButtonInfo);
            }
        }
    }

    /**
     * Same finish rules as closeAll after 500 ms, without stopping the countdown or animating a
     * fragment.
     */
    private void finishSelfDelay() {
        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
            @Override
            public void run() {
                if (CJPayCheckoutCounterActivity.hostInfo != null) {
                    CJPayActivityManager.INSTANCE.finishAll(CJPayCheckoutCounterActivity.this);
                    return;
                }
                CJPayCheckoutCounterActivity.this.onFinishSelf();
                if (CJPayCheckoutCounterActivity.checkoutResponseBean != null) {
                    CJPayCheckoutCounterActivity.this.overridePendingTransition(0, R.anim.cj_pay_fade_out);
                }
            }
        }, 500L);
    }

    /**
     * Opens the union-pass URL in H5 when the URL is non-empty and the H5 service exists, then
     * finishes after 500 ms in every case.
     */
    private void gotoUnitedLogin() {
        String str;
        CJPayCheckoutCounterResponseBean cJPayCheckoutCounterResponseBean = checkoutResponseBean;
        if (cJPayCheckoutCounterResponseBean != null) {
            str = cJPayCheckoutCounterResponseBean.getUnionPassUrl();
        } else {
            str = "";
        }
        if (!TextUtils.isEmpty(str)) {
            ICJPayH5Service iCJPayH5Service = (ICJPayH5Service) CJPayServiceManager.getInstance().getIService(ICJPayH5Service.class);
            if (iCJPayH5Service != null) {
                iCJPayH5Service.startH5(new H5ParamBuilder().setContext(this).setUrl(str).setHostInfo(CJPayHostInfo.toJson(hostInfo)));
            }
        }
        finishSelfDelay();
    }

    /**
     * Opens the limit error page with the host's merchant and app ids ("" without hostInfo),
     * reports 104 and finishes after 500 ms.
     */
    private void gotoLimitErrorActivity() {
        CJPayLimitErrorActivity.Companion companion = CJPayLimitErrorActivity.Companion;
        String str = "";
        String str2 = hostInfo != null ? hostInfo.merchantId : str;
        if (hostInfo != null) {
            str = hostInfo.appId;
        }
        companion.startLimitErrorActivity(this, "支付", "light", str2, str);
        CJPayCallBackCenter.getInstance().setResultCode(104).notifyPayResult();
        finishSelfDelay();
    }

    /**
     * True when the query reply asks for "bio_guide" in result_guide_info or sets
     * bio_open_guide.show_guide; false for a null reply.
     */
    boolean isNeedShowResultFingerprintGuide(CJPayCounterTradeQueryResponseBean cJPayCounterTradeQueryResponseBean) {
        return cJPayCounterTradeQueryResponseBean != null && ((cJPayCounterTradeQueryResponseBean.result_guide_info != null && "bio_guide".equals(cJPayCounterTradeQueryResponseBean.result_guide_info.guide_type)) || (cJPayCounterTradeQueryResponseBean.bio_open_guide != null && cJPayCounterTradeQueryResponseBean.bio_open_guide.show_guide));
    }

    /**
     * With setHeightDirectly, the confirm panel height is set directly with no animation, and the method
     * returns false. On a removal it is set back to the confirm fragment's own panel height instead of
     * height. The height is converted with dipToPX, and zero or less is ignored.
     */
    boolean performPageHeightAnimation(int height, boolean isRemove, boolean isDoLayerAnimation, boolean setHeightDirectly) {
        // The direct path needs a confirm page and a panel view; otherwise it returns false
        // without changing anything.
        if (setHeightDirectly) {
            CJPayConfirmFragment cJPayConfirmFragment = this.mConfirmFragment;
            if (cJPayConfirmFragment == null) {
                return false;
            }
            int dipToPX = CJPayBasicUtils.dipToPX(this, isRemove ? cJPayConfirmFragment.getPanelHeight() : height);
            if (dipToPX <= 0 || this.mConfirmFragment.getPanelView() == null) {
                return false;
            }
            this.mConfirmFragment.getPanelView().getLayoutParams().height = dipToPX;
            this.mConfirmFragment.getPanelView().requestLayout();
            return false;
        }
        // Otherwise the height animation helper runs against the confirm page and its result is
        // returned.
        return CJPayFragmentHeightAnimationUtils.performPageHeightAnimation(this, this.mConfirmFragment, height, isRemove, isDoLayerAnimation, null);
    }

    /**
     * Tells the bind-card flow that this counter wants bind results reported.
     */
    @Override
    public boolean needNotifyBindCardResult() {
        return true;
    }

    @Override
    public void onBindCardResult(JSONObject jSONObject) {
    }
}
