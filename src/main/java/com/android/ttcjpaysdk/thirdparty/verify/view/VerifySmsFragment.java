/*
 * Runs the SMS-code step of payment verification. It shows the code input panel, sends or resends
 * the code over the network, runs the resend countdown and reports the entered code and page
 * actions to a host-supplied OnActionListener. bindViews reads the host's GetParams, so setParams
 * and setOnActionListener take effect there only if called before it. For an inactive card it
 * starts a local 60-second countdown; otherwise it sends a user_verify request, and the response
 * starts the countdown. A background thread posts one tick per second to TimerHandler, which
 * updates the resend button; onStop pauses the countdown and onStart resumes it from elapsed
 * wall-clock time. While a send request is pending, mIsQueryConnecting makes back and resend
 * clicks return early, and processViewStatus or processViewStatusDelay hide loading and show
 * errors.
 */
package com.android.ttcjpaysdk.thirdparty.verify.view;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.ttcjpaysdk.base.CJPayCallBackCenter;
import com.android.ttcjpaysdk.base.CJPayHostInfo;
import com.android.ttcjpaysdk.base.framework.CJPayActivityManager;
import com.android.ttcjpaysdk.base.json.CJPayJsonParser;
import com.android.ttcjpaysdk.base.network.CJPayNetworkManager;
import com.android.ttcjpaysdk.base.network.ICJPayCallback;
import com.android.ttcjpaysdk.base.network.ICJPayRequest;
import com.android.ttcjpaysdk.base.service.CJPayServiceManager;
import com.android.ttcjpaysdk.base.service.ICJPaySecurityLoadingService;
import com.android.ttcjpaysdk.base.ui.CJPayNewLoadingWrapper;
import com.android.ttcjpaysdk.base.ui.Utils.CJPayBrandPromotionUtils;
import com.android.ttcjpaysdk.base.ui.Utils.keepdialog.CJPayKeepDialogActionListenerAdapter;
import com.android.ttcjpaysdk.base.ui.Utils.keepdialog.CJPayKeepDialogConfig;
import com.android.ttcjpaysdk.base.ui.Utils.keepdialog.CJPayKeepDialogUtil;
import com.android.ttcjpaysdk.base.ui.data.CJPayButtonInfo;
import com.android.ttcjpaysdk.base.ui.data.RetainInfo;
import com.android.ttcjpaysdk.base.utils.CJPayAnimationUtils;
import com.android.ttcjpaysdk.base.utils.CJPayBasicUtils;
import com.android.ttcjpaysdk.base.utils.CJPayDebouncingOnClickListener;
import com.android.ttcjpaysdk.base.utils.CJPayParamsUtils;
import com.android.ttcjpaysdk.thirdparty.base.CJPayBaseFragment;
import com.android.ttcjpaysdk.thirdparty.data.CJPayCardSignBizContentParams;
import com.android.ttcjpaysdk.thirdparty.data.CJPayProcessInfo;
import com.android.ttcjpaysdk.thirdparty.data.CJPayRiskInfo;
import com.android.ttcjpaysdk.thirdparty.data.CJPaySendSmsBizContentParams;
import com.android.ttcjpaysdk.thirdparty.data.CJPaySendSmsResponseBean;
import com.android.ttcjpaysdk.thirdparty.data.CJPayUserAgreement;
import com.android.ttcjpaysdk.thirdparty.utils.CJPayVerificationCodeABHelper;
import com.android.ttcjpaysdk.thirdparty.verify.base.VerifyBaseFragment;
import com.android.ttcjpaysdk.thirdparty.verify.params.VerifyNoPwdPayParams;
import com.android.ttcjpaysdk.thirdparty.verify.utils.UploadEventUtils;
import com.android.ttcjpaysdk.thirdparty.view.CJPayAutoAlignmentTextView;
import com.android.ttcjpaysdk.thirdparty.view.wrapper.AgreementContainerWrapper;
import com.volcengine.zeus.transform.HostPartUtils;
import com.volcengine.zeus.transform.ZeusTransformUtils;

import jaldalix.plugin.union.R;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

import org.json.JSONObject;

/**
 * 短信输入页
 */
public class VerifySmsFragment extends VerifyBaseFragment {
    /**
     * Built in initVerificationCodeABHelper during bindViews. It stays null only when mRootView
     * was null then, so every use checks it first.
     */
    private CJPayVerificationCodeABHelper mVerCodeABHelper;
    private TextView mMiddleTitleView;
    private TextView mSmsCodeSentTipView;
    private TextView mReacquireSmsCodeView;
    private CJPayAutoAlignmentTextView mSmsCodeInputErrorTipView;

    /**
     * Starts as true, so onStop treats the page as counting down even before the first countdown
     * thread has started. startTimeCountDown sets it, and stopTimeCountDown and
     * finishTimeCountDown clear it.
     */
    private AtomicBoolean mIsRunning = new AtomicBoolean(true);
    /**
     * The countdown thread that is allowed to post. A running thread compares itself with this
     * field and quits once the field is cleared or points to a newer thread.
     */
    private volatile Thread mThread = null;
    /**
     * The last second value the countdown thread posted. It is written on that background thread
     * and read in onStart to work out how much time is left after the page returns.
     */
    private long mLeftTimeSecond;
    /**
     * Wall-clock time taken in onStop while a countdown was running. Zero means onStart has
     * nothing to resume.
     */
    private long mCurrentTimeMillisecondWhenOnStop;
    private GetParams mParams;
    /**
     * Both request handles are kept so that onDestroyView can cancel a send that is still in
     * flight.
     */
    private ICJPayRequest mSendSMSRequest;
    private ICJPayRequest mCardSignRequest;
    /**
     * Set to true right after a send request is issued and cleared at the end of
     * processReacquireSmsCodeResponse. The back and resend click handlers return early while it is
     * true.
     */
    private volatile boolean mIsQueryConnecting = false;
    /**
     * Set to true the first time the sent tip is shown and never reset in this class. onCodeInput
     * uses it to bring the sent tip back after an error tip is hidden.
     */
    private volatile boolean mIsSMSCodeSentSucceed = false;
    /**
     * Nulled only by stopTimeCountDown(true). That stops the countdown thread for good, because
     * the thread reads this field on every step and quits when it finds null.
     */
    private volatile TimerHandler mTimerHandler;

    private ArrayList<CJPayUserAgreement> userAgreements;
    private AgreementContainerWrapper mAgreementContainerWrapper;
    private FrameLayout mLoadingLayout;
    private ImageView mCannotReceiveSmsCodeView;//右上角收不到验证码
    /**
     * The last parsed send response. The UI-thread runnable in processReacquireSmsCodeResponse
     * reads it after it is assigned.
     */
    private CJPaySendSmsResponseBean mSendSmsResponseBean;

    /**
     * Built lazily on the first back press that needs retention and then reused. Changes to params
     * after that are not reflected in the dialog.
     */
    private CJPayKeepDialogConfig keepDialogConfig;
    
    public RelativeLayout mRootView;
    private ImageView mBackView;
    private OnActionListener mOnActionListener;

    /**
     * Fetched only when params ask for security loading. While it is null, showLoading and
     * hideLoading only toggle mLoadingLayout.
     */
    private ICJPaySecurityLoadingService mSecurityLoadingService = null;

    /**
     * Callbacks through which the page hands the entered code, resend, help, agreement, close,
     * server button info and retain-dialog events to the host.
     */
    public interface OnActionListener {
        void onConfirm(String smsCode);
        void onResendSms();
        void gotoAgreement();
        void gotoSmsHelp();
        void onClosePage();
        void processButtonInfo(CJPayButtonInfo buttonInfo);
        void onKeepDialogShow(int pageHeight,JSONObject params);
        void onKeepDialogClick(JSONObject params);
    }

    /**
     * Values the host supplies on demand. The fragment calls these getters each time it needs a
     * value instead of copying them once.
     */
    public interface GetParams {
        boolean isNeedVerifyRetain();

        ArrayList<CJPayUserAgreement> getUserAgreement();

        String getMobileMask();

        boolean isPwdFreeDegrade();

        CJPayCardSignBizContentParams getCardSignBizContentParams();

        boolean isCardInactive();

        boolean isPayTypeChanged();

        VerifyNoPwdPayParams getNoPwdPayParams();

        CJPayProcessInfo getProcessInfo();

        CJPayRiskInfo getRiskInfo();

        String getMerchantId();

        String getAppId();

        boolean isShowSecurityLoading();

        boolean isCreditPayChangeCopyWriting();

        String getButtonColor();

        boolean isFastPay();
    }

    public interface OnRequestFocusListener {
        void onRequestFocus();
    }

    /**
     * The listener passes through ZeusTransformUtils.wrapperContextForParams with the plugin
     * package name, and the returned object is the one every later callback goes through.
     */
    public void setOnActionListener(OnActionListener listener) {
        this.mOnActionListener = (OnActionListener) ZeusTransformUtils.wrapperContextForParams(listener, OnActionListener.class, "jaldalix.plugin.union");
    }

    public void setParams(GetParams params) {
        this.mParams = (GetParams) ZeusTransformUtils.wrapperContextForParams(params, GetParams.class, "jaldalix.plugin.union");
    }

    @Override
    public int getContentViewLayoutId() {
        // The layout resource is mapped through mapRes with its type and name, like every resource
        // lookup in this class.
        return ZeusTransformUtils.mapRes(R.layout.cj_pay_fragment_sms_code_verify_layout, "layout", "cj_pay_fragment_sms_code_verify_layout");
    }

    @Override
    public void bindViews(View view) {
        mRootView = (RelativeLayout) ZeusTransformUtils.preCheckCast(view.findViewById(ZeusTransformUtils.mapRes(R.id.cj_pay_sms_code_root_view, "id", "cj_pay_sms_code_root_view")), RelativeLayout.class, "jaldalix.plugin.union");
        // The root stays hidden until initData or onHiddenChanged shows it through
        // inOrOutWithAnimation.
        mRootView.setVisibility(View.GONE);

        // Must run after mRootView is assigned, because the helper is built on the root and is
        // skipped when the root is null.
        initVerificationCodeABHelper();
        mLoadingLayout = (FrameLayout) ZeusTransformUtils.preCheckCast(view.findViewById(ZeusTransformUtils.mapRes(R.id.cj_pay_loading_layout, "id", "cj_pay_loading_layout")), FrameLayout.class, "jaldalix.plugin.union");
        new CJPayNewLoadingWrapper(mLoadingLayout);
        // mSecurityLoadingService is still null at this point, so hideLoading takes the plain
        // branch: it hides mLoadingLayout and shows the back and question icons.
        hideLoading();
        mBackView =
                (ImageView) ZeusTransformUtils.preCheckCast(mRootView.findViewById(ZeusTransformUtils.mapRes(R.id.cj_pay_back_view, "id", "cj_pay_back_view")), ImageView.class, "jaldalix.plugin.union");
        mReacquireSmsCodeView = (TextView) ZeusTransformUtils.preCheckCast(view.findViewById(ZeusTransformUtils.mapRes(R.id.cj_pay_acquire_sms_code, "id", "cj_pay_acquire_sms_code")), TextView.class, "jaldalix.plugin.union");
        mCannotReceiveSmsCodeView = (ImageView) ZeusTransformUtils.preCheckCast(view.findViewById(ZeusTransformUtils.mapRes(R.id.cj_pay_right_view, "id", "cj_pay_right_view")), ImageView.class, "jaldalix.plugin.union");
        mCannotReceiveSmsCodeView.setImageResource(ZeusTransformUtils.mapRes(R.drawable.cj_pay_icon_question_bold, "drawable", "cj_pay_icon_question_bold"));
        mCannotReceiveSmsCodeView.setVisibility(View.VISIBLE);
        mSmsCodeSentTipView = (TextView) ZeusTransformUtils.preCheckCast(view.findViewById(ZeusTransformUtils.mapRes(R.id.cj_pay_sms_code_sent_tip, "id", "cj_pay_sms_code_sent_tip")), TextView.class, "jaldalix.plugin.union");
        mSmsCodeInputErrorTipView =
                (CJPayAutoAlignmentTextView) ZeusTransformUtils.preCheckCast(view.findViewById(ZeusTransformUtils.mapRes(R.id.cj_pay_sms_code_input_error_tip, "id", "cj_pay_sms_code_input_error_tip")), CJPayAutoAlignmentTextView.class, "jaldalix.plugin.union");
        
        // The host's button color is parsed by Color.parseColor, which throws
        // IllegalArgumentException for a string it cannot read. Without a color the fixed default
        // is used.
        if (mParams != null && !TextUtils.isEmpty(mParams.getButtonColor())) {
            mSmsCodeInputErrorTipView.setTextColor(Color.parseColor(mParams.getButtonColor()));
        } else {
            mSmsCodeInputErrorTipView.setTextColor(Color.parseColor("#FE2C55"));
        }

        mMiddleTitleView =
                (TextView) ZeusTransformUtils.preCheckCast(view.findViewById(ZeusTransformUtils.mapRes(R.id.cj_pay_middle_title, "id", "cj_pay_middle_title")), TextView.class, "jaldalix.plugin.union");
        mBackView.setImageResource(ZeusTransformUtils.mapRes(R.drawable.cj_pay_icon_titlebar_left_arrow_noise_reduction, "drawable", "cj_pay_icon_titlebar_left_arrow_noise_reduction"));

        if (mParams != null && !TextUtils.isEmpty(mParams.getButtonColor())) {
            String color = mParams.getButtonColor();
        }

        // The no-argument Handler constructor binds to the Looper of the calling thread, so
        // countdown ticks are handled on the thread that runs bindViews.
        mTimerHandler = new TimerHandler(this);
        updateErrorTipViewStatus(false, null);

        // An inactive card is treated as already sent: the sent tip shows and the 60-second
        // countdown starts without a request. Any other case sends a user_verify request now, and
        // the countdown starts only when the response arrives.
        if (mParams != null && mParams.isCardInactive()) {
            updateCodeSentTipViewStatus(true);
            updateReacquireSmsCodeStatus(false, 60);
            startTimeCountDown(60);
        } else {
            updateCodeSentTipViewStatus(false);
            reacquireSmsCode(false);
        }

        updateTitle();
        
        if (mParams != null) {
            userAgreements = mParams.getUserAgreement();
        }

        // Only the first agreement's default_choose seeds the checkbox. With agreements present,
        // the resend text is right-aligned to the code input layout with no margins, and a single
        // agreement with a title puts that title in the content view.
        if (userAgreements != null && userAgreements.size() > 0) {
            mAgreementContainerWrapper = new AgreementContainerWrapper(view.findViewById(ZeusTransformUtils.mapRes(R.id.cj_pay_agreement_container, "id", "cj_pay_agreement_container")), ((CJPayUserAgreement)ZeusTransformUtils.preCheckCast(userAgreements.get(0), CJPayUserAgreement.class, "jaldalix.plugin.union")).default_choose);
            //改成相对于除右边下一步按钮外的元素，并设置靠右
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams)ZeusTransformUtils.preCheckCast(mReacquireSmsCodeView.getLayoutParams(), RelativeLayout.LayoutParams.class, "jaldalix.plugin.union");
            layoutParams.addRule(RelativeLayout.ALIGN_RIGHT, mRootView.findViewById(ZeusTransformUtils.mapRes(R.id.cj_pay_verification_code_layout, "id", "cj_pay_verification_code_layout")).getId());
            layoutParams.setMargins(0, 0, 0, 0);
            mReacquireSmsCodeView.setGravity(Gravity.RIGHT);
            mAgreementContainerWrapper.mAgreementLayout.setVisibility(View.VISIBLE);

            if (userAgreements.size() == 1 && !TextUtils.isEmpty(((CJPayUserAgreement)ZeusTransformUtils.preCheckCast(userAgreements.get(0), CJPayUserAgreement.class, "jaldalix.plugin.union")).title)) {
                mAgreementContainerWrapper.mAgreementContentView.setText(((CJPayUserAgreement)ZeusTransformUtils.preCheckCast(userAgreements.get(0), CJPayUserAgreement.class, "jaldalix.plugin.union")).title);
            }
        }

        // The close icon replaces the left arrow when getInAnim() returns 2.
        if (isShowLeftClose()) {
            mBackView.setImageResource(ZeusTransformUtils.mapRes(R.drawable.cj_pay_icon_titlebar_left_close_noise_reduction, "drawable", "cj_pay_icon_titlebar_left_close_noise_reduction"));
        }

        // The service is looked up only here, so security loading stays off if params did not ask
        // for it when the views were bound.
        if (mParams != null && mParams.isShowSecurityLoading()) {
            mSecurityLoadingService = (ICJPaySecurityLoadingService) ZeusTransformUtils.preCheckCast(CJPayServiceManager.getInstance().getIService(ICJPaySecurityLoadingService.class), ICJPaySecurityLoadingService.class, "jaldalix.plugin.union");
        }
    }
    /**
     * 绑定事件
     *
     * @param view view
     */
    @Override
    public void initActions(View view) {
        // Ignored while a send request is pending. Otherwise the activity's back press runs, then
        // onClosePage; when the helper exists, both run only after the system keyboard is hidden.
        mBackView.setOnClickListener(new CJPayDebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                if (getIsQueryConnecting()) {
                    return;
                }
                Function0<Unit> clickBackFuncRun = new Function0<Unit>() {
                    @Override
                    public Unit invoke() {
                        // With no activity nothing happens, and onClosePage is not called either.
                        if (HostPartUtils.getFragmentActivity(VerifySmsFragment.this, "jaldalix.plugin.union") != null) {
                            HostPartUtils.getFragmentActivity(VerifySmsFragment.this, "jaldalix.plugin.union").onBackPressed();
                            if (mOnActionListener != null) {
                                mOnActionListener.onClosePage();
                            }
                        }
                        return null;
                    }
                };
                if (mVerCodeABHelper != null) {
                    mVerCodeABHelper.postPerformAfterHideSystemKeyboard(clickBackFuncRun, HostPartUtils.getFragmentActivity(VerifySmsFragment.this, "jaldalix.plugin.union"));
                } else {
                    clickBackFuncRun.invoke();
                }
            }
        });

        // Rejects the click while a request is pending or the network is down, showing a
        // network-error toast in the latter case. The card-inactive flag picks the card_sign or
        // user_verify request, and onResendSms is still reported when mParams is null and nothing
        // was sent.
        mReacquireSmsCodeView.setOnClickListener(new CJPayDebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                if (getIsQueryConnecting()) {
                    return;
                }

                if (!CJPayBasicUtils.isNetworkAvailable((Context) ZeusTransformUtils.preCheckCast(ZeusTransformUtils.wrapperContext(mContext, "jaldalix.plugin.union"), Context.class, "jaldalix.plugin.union"))) {
                    CJPayBasicUtils.displayToastInternal((Context) ZeusTransformUtils.preCheckCast(ZeusTransformUtils.wrapperContext(mContext, "jaldalix.plugin.union"), Context.class, "jaldalix.plugin.union"), (ZeusTransformUtils.getResources(((Context)ZeusTransformUtils.preCheckCast(ZeusTransformUtils.wrapperContext(mContext, "jaldalix.plugin.union"), Context.class, "jaldalix.plugin.union")), "jaldalix.plugin.union")).getString(ZeusTransformUtils.mapRes(R.string.cj_pay_network_error, "string", "cj_pay_network_error")), 0);
                    return;
                }

                if (mParams != null) {
                    reacquireSmsCode(mParams.isCardInactive());
                }
                if (mOnActionListener != null) {
                    mOnActionListener.onResendSms();
                }
            }
        });

        // Unlike back and resend, the help icon is not blocked by a pending request. It reports
        // gotoSmsHelp after the keyboard is hidden when the helper exists.
        mCannotReceiveSmsCodeView.setOnClickListener(new CJPayDebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                Function0<Unit> gotoSmsHelpFuncRun = new Function0<Unit>() {
                    @Override
                    public Unit invoke() {
                        if (mOnActionListener != null) {
                            mOnActionListener.gotoSmsHelp();
                        }
                        return null;
                    }
                };
                if (mVerCodeABHelper != null) {
                    mVerCodeABHelper.postPerformAfterHideSystemKeyboard(gotoSmsHelpFuncRun, HostPartUtils.getFragmentActivity(VerifySmsFragment.this, "jaldalix.plugin.union"));
                } else {
                    gotoSmsHelpFuncRun.invoke();
                }
            }
        });

        // The agreement link is wired only when bindViews created the wrapper, which needs at
        // least one agreement.
        if (mAgreementContainerWrapper != null) {
            mAgreementContainerWrapper.setJumpClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Function0<Unit> gotoAgreementFuncRun = new Function0<Unit>() {
                        @Override
                        public Unit invoke() {
                            if (mOnActionListener != null) {
                                mOnActionListener.gotoAgreement();
                            }
                            return null;
                        }
                    };
                    if (mVerCodeABHelper != null) {
                        mVerCodeABHelper.postPerformAfterHideSystemKeyboard(gotoAgreementFuncRun, HostPartUtils.getFragmentActivity(VerifySmsFragment.this, "jaldalix.plugin.union"));
                    } else {
                        gotoAgreementFuncRun.invoke();
                    }
                }
            });
        }
    }

    @Override
    public void initData() {
        // Each time the page becomes visible, the title is reset and the root is shown without
        // animation; onHiddenChanged repeats this on un-hide.
        updateViewStatus();
        inOrOutWithAnimation(false, true);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Focuses the code input each time the fragment resumes, through the helper.
        requestFocus();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden) {
            updateViewStatus();
            inOrOutWithAnimation(false, true);
        }
    }

    @Override
    public void inOrOutWithAnimation(boolean isWithAnimation, boolean isShow) {
        // Shows or hides mRootView through CJPayAnimationUtils; the trailing true is passed
        // unchanged.
        CJPayAnimationUtils.inOrOutWithAnimation(HostPartUtils.getFragmentActivity(this, "jaldalix.plugin.union"), mRootView, isWithAnimation, isShow, true);
    }

    @Override
    public boolean onBackPressed() {
        // With retention needed, this returns the negation of showKeepDialog, so false when the
        // retain dialog was shown. It returns true when the dialog was not shown or no retention
        // is asked for.
        if (mParams != null && mParams.isNeedVerifyRetain()) {
            if (keepDialogConfig == null) {
                keepDialogConfig = buildKeepDialogConfig();
            }
            return !CJPayKeepDialogUtil.INSTANCE.showKeepDialog(mContext, keepDialogConfig);
        }
        return true;
    }

    @Override
    public boolean isAddPanelLayer() {
        return true;
    }

    @Override
    public void onDestroyView() {
        // Passing true nulls mTimerHandler, so the countdown thread quits and no tick reaches a
        // destroyed view. Then both pending requests are cancelled.
        stopTimeCountDown(true);
        if (mSendSMSRequest != null) {
            mSendSMSRequest.cancel();
        }
        if (mCardSignRequest != null) {
            mCardSignRequest.cancel();
        }
        super.onDestroyView();
    }

    @Override
    public View getPanelView() {
        return mRootView;
    }

    @Override
    public int getPanelHeight() {
        // The height comes from the helper's static getPanelHeight(true), cast to int. showLoading
        // passes it to the security panel.
        return (int) CJPayVerificationCodeABHelper.getPanelHeight(true);
    }

    public void requestFocus() {
        // Does nothing until the helper exists and the fragment is attached to an activity.
        if (mVerCodeABHelper != null && HostPartUtils.getFragmentActivity(this, "jaldalix.plugin.union") != null) {
            mVerCodeABHelper.requestFocus(HostPartUtils.getFragmentActivity(this, "jaldalix.plugin.union"));
        }
    }

    private void initVerificationCodeABHelper() {
        if (mRootView == null) {
            return;
        }
        // The listener drives auto-submit. Both input callbacks wait 300 ms, skip if the activity
        // is gone or finishing, and then confirm the code. If the agreement checkbox tag is 0,
        // they click the agreement content instead of confirming.
        mVerCodeABHelper = new CJPayVerificationCodeABHelper(mRootView, new CJPayVerificationCodeABHelper.OnInputListener() {
            @Override
            public void onCodeInput() {
                //当输入的时候需要隐藏inputErrorView，显示messageView
                updateErrorTipViewStatus(false, null);
                // Typing hides the error tip and brings back the sent tip, but only if a send has
                // succeeded before.
                updateCodeSentTipViewStatus(mIsSMSCodeSentSucceed);

                if (mRootView == null) {
                    return;
                }
                mRootView.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (HostPartUtils.getFragmentActivity(VerifySmsFragment.this, "jaldalix.plugin.union") == null || HostPartUtils.getFragmentActivity(VerifySmsFragment.this, "jaldalix.plugin.union").isFinishing()) {
                            return;
                        }

                        // Checks completeness with isInputCompleted(true). Unlike onInputComplete,
                        // this path leaves the input as it is after confirming.
                        if (mVerCodeABHelper != null && mVerCodeABHelper.isInputCompleted(true)) {
                            if (mAgreementContainerWrapper != null && (int)ZeusTransformUtils.preCheckCast(mAgreementContainerWrapper.mAgreementCheckboxView.getTag(), Integer.class, "jaldalix.plugin.union") == 0) {
                                mAgreementContainerWrapper.mAgreementContentView.performClick();
                                return;
                            }
                            onNextBtnViewClick();
                        }
                    }
                }, 300);
            }

            @Override
            public void onInputComplete() {
                //输入框输入完成的时候验证码点击事件自动执行
                if (mRootView == null) {
                    return;
                }
                mRootView.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (HostPartUtils.getFragmentActivity(VerifySmsFragment.this, "jaldalix.plugin.union") == null || HostPartUtils.getFragmentActivity(VerifySmsFragment.this, "jaldalix.plugin.union").isFinishing()) {
                            return;
                        }

                        // Checks completeness with isInputCompleted(false). The input is cleared
                        // right after onConfirm is called, whatever the host does with the code.
                        if (mVerCodeABHelper != null && mVerCodeABHelper.isInputCompleted(false)) {
                            if (mAgreementContainerWrapper != null && (int)ZeusTransformUtils.preCheckCast(mAgreementContainerWrapper.mAgreementCheckboxView.getTag(), Integer.class, "jaldalix.plugin.union") == 0) {
                                mAgreementContainerWrapper.mAgreementContentView.performClick();
                                return;
                            }
                            onNextBtnViewClick();
                            //不论下一步成功或者失败，都需要clear输入框
                            if (mVerCodeABHelper != null) {
                                mVerCodeABHelper.clear();
                            }
                        }
                    }
                }, 300);
            }

            @Override
            public void onAfterTextChanged(Editable s) {

            }
        }, "cj_pay_input_line_style", true);
    }

    public void onNextBtnViewClick() {
        // Without a listener or helper there is nothing to confirm. Otherwise the helper's current
        // input string goes to onConfirm.
        if (mOnActionListener == null || mVerCodeABHelper == null) {
            return;
        }
        mOnActionListener.onConfirm(mVerCodeABHelper.getInputStr());
    }

    /**
     * The delayed run is skipped if the activity has gone or is finishing by then. This lets the
     * host update the page after a pause without touching a dead screen.
     */
    public void processViewStatusDelay(final boolean isHideLoading, final String msg, final boolean isMsgToast, int delay) {
        if (mRootView == null) {
            return;
        }
        mRootView.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (HostPartUtils.getFragmentActivity(VerifySmsFragment.this, "jaldalix.plugin.union") != null && !HostPartUtils.getFragmentActivity(VerifySmsFragment.this, "jaldalix.plugin.union").isFinishing()) {
                    processViewStatus(isHideLoading, msg, isMsgToast);
                }
            }
        }, delay);
    }

    /**
     * hideLoading does not restore the title that showLoading replaced, so updateTitle follows it,
     * and the input is reset. For example, msg "x" with isMsgToast false shows "x" in the error
     * tip. With isMsgToast true it toasts "x", or the network-error string when msg is empty, and
     * hides the tip. An empty msg always hides the tip.
     */
    public void processViewStatus(boolean isHideLoading, String msg, boolean isMsgToast) {
        if (isHideLoading) {
            hideLoading();
            updateTitle();
            returnInitialState();
        }
        if (HostPartUtils.getFragmentActivity(this, "jaldalix.plugin.union") != null && isMsgToast) {
            CJPayBasicUtils.displayToastInternal(HostPartUtils.getFragmentActivity(this, "jaldalix.plugin.union"), !TextUtils.isEmpty(msg) ? msg : (ZeusTransformUtils.getResources(HostPartUtils.getFragmentActivity(this, "jaldalix.plugin.union"), "jaldalix.plugin.union")).getString(ZeusTransformUtils.mapRes(R.string.cj_pay_network_error, "string", "cj_pay_network_error")), 0);
        }
        updateErrorTipViewStatus(!TextUtils.isEmpty(msg) && !isMsgToast, TextUtils.isEmpty(msg) || isMsgToast ? null : msg);
    }

    /**
     * The trade number becomes the title info. Retain info comes from the pay info only when the
     * pay type has not changed, and stays null otherwise.
     */
    private CJPayKeepDialogConfig buildKeepDialogConfig(){
        String titleInfo = "";
        RetainInfo retainInfo = null;
        if(mParams != null && mParams.getNoPwdPayParams() != null){
            titleInfo = mParams.getNoPwdPayParams().getTradeNo();
            if(!mParams.isPayTypeChanged() && mParams.getNoPwdPayParams().getPayInfo() != null){
                retainInfo = mParams.getNoPwdPayParams().getPayInfo().retain_info;
            }
        }

        return new CJPayKeepDialogConfig(titleInfo,retainInfo,true,false, new CJPayKeepDialogActionListenerAdapter(){

            @Override
            public void onShow(boolean showExternalDegradePay, int pageHeight, JSONObject eventParams) {
                if (mOnActionListener != null) {
                    mOnActionListener.onKeepDialogShow(pageHeight,eventParams);
                }
            }

            @Override
            public void onClose(boolean showExternalDegradePay, int pageHeight, JSONObject eventParams) {
                // Closing the dialog presses back on the activity, then reports the click.
                // Continuing reports the click and focuses the code input again.
                if (HostPartUtils.getFragmentActivity(VerifySmsFragment.this, "jaldalix.plugin.union")!=null){
                    HostPartUtils.getFragmentActivity(VerifySmsFragment.this, "jaldalix.plugin.union").onBackPressed();
                }
                if (mOnActionListener != null) {
                    mOnActionListener.onKeepDialogClick(eventParams);
                }
            }

            @Override
            public void onContinue(boolean showExternalDegradePay, int pageHeight, JSONObject eventParams) {
                if (mOnActionListener != null) {
                    mOnActionListener.onKeepDialogClick(eventParams);
                }
                requestFocus();
            }
        }, null);
    }

    /**
     * Disabled, the button shows the countdown string formatted with leftTime in gray. Enabled, it
     * shows the reacquire text in blue.
     */
    private void updateReacquireSmsCodeStatus(boolean canClick, int leftTime) {
        if (mReacquireSmsCodeView == null) {
            return;
        }

        mReacquireSmsCodeView.setEnabled(canClick);
        if (canClick) {
            mReacquireSmsCodeView.setText((ZeusTransformUtils.getResources(mContext, "jaldalix.plugin.union")).getString(ZeusTransformUtils.mapRes(R.string.cj_pay_reacquire_sms_code_enable_tip, "string", "cj_pay_reacquire_sms_code_enable_tip")));
            mReacquireSmsCodeView.setTextColor(ZeusTransformUtils.getResources(mContext, "jaldalix.plugin.union").getColor(ZeusTransformUtils.mapRes(R.color.cj_pay_color_blue_04498D, "color", "cj_pay_color_blue_04498D")));
        } else {
            mReacquireSmsCodeView.setText((ZeusTransformUtils.getResources(mContext, "jaldalix.plugin.union")).getString(ZeusTransformUtils.mapRes(R.string.cj_pay_resend_sms_code_count_down, "string", "cj_pay_resend_sms_code_count_down"), leftTime));
            mReacquireSmsCodeView.setTextColor(ZeusTransformUtils.getResources(mContext, "jaldalix.plugin.union").getColor(ZeusTransformUtils.mapRes(R.color.cj_pay_color_gray_57161823, "color", "cj_pay_color_gray_57161823")));
        }
    }

    private void startTimeCountDown(final int leftTime) {
        // The flag is set before the alive check, so a call while a thread is running re-arms that
        // thread and keeps its own count. The new leftTime is ignored. After stopTimeCountDown has
        // nulled mThread, a fresh thread is always created.
        mIsRunning.set(true);
        if (mThread != null && mThread.isAlive()) {
            return;
        }
        mThread = new Thread() {
            @Override
            public void run() {
                super.run();
                // Posts the values leftTime down to 1, one per second, so 60 means messages 60..1
                // over about 60 s. The loop stops early once mIsRunning is cleared, the handler is
                // dropped or a newer thread replaces this one. An interrupt during sleep is swallowed.
                for (int i = leftTime; i > 0; i--) {
                    TimerHandler handler = mTimerHandler;
                    if (!mIsRunning.get() || handler == null || mThread != this) {
                        break;
                    }
                    Message msg = handler.obtainMessage();
                    msg.arg1 = i;
                    // Written on the countdown thread, so onStop reads the last posted value. That
                    // value may be up to one second ahead of the one on screen.
                    mLeftTimeSecond = msg.arg1;
                    msg.what = 0;

                    handler.sendMessage(msg);
                    try {
                        Thread.sleep(1000);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }

                // Runs the same guard again after the loop. A stopped or replaced thread posts no
                // finish message, and a completed run posts message 17. For example, leftTime 3
                // posts 3, 2, 1 and then 17 after about 3 s.
                TimerHandler handler = mTimerHandler;
                if (!mIsRunning.get() || handler == null || mThread != this) {
                    return;
                }
                Message msg = handler.obtainMessage();
                mLeftTimeSecond = 0;
                msg.what = 17;
                handler.sendMessage(msg);
            }
        };
        mThread.start();
    }

    private void stopTimeCountDown(boolean hasDismiss) {
        // Only clears the flag and queued messages. The thread exits on its next check, within
        // about one second. With hasDismiss the handler is also nulled, which ends the loop
        // even if the flag is later set again.
        mIsRunning.set(false);
        if (mTimerHandler != null) {
            mTimerHandler.removeCallbacksAndMessages(null);
            if (hasDismiss) {
                mTimerHandler = null;
            }
        }
        // Clearing the field makes a running thread's identity check fail. It also lets the next
        // startTimeCountDown create a new thread at once instead of waiting for the old one to
        // die.
        mThread = null;
    }

    /**
     * Static, and holds the fragment only through a WeakReference, so queued ticks do not keep a
     * closed fragment alive. Message 0 carries the seconds left in arg1; message 17 ends the
     * countdown. Messages for a fragment of another type are ignored.
     */
    public static class TimerHandler extends Handler {
        WeakReference<CJPayBaseFragment> wr;

        public TimerHandler(CJPayBaseFragment fragment) {
            wr = new WeakReference<>(fragment);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            CJPayBaseFragment fragment = (CJPayBaseFragment) ZeusTransformUtils.preCheckCast(wr.get(), CJPayBaseFragment.class, "jaldalix.plugin.union");
            if (fragment == null) {
                return;
            }
            if (ZeusTransformUtils.instanceOf(fragment, VerifySmsFragment.class)) {
                switch (msg.what) {
                    case 0:
                        ((VerifySmsFragment)ZeusTransformUtils.preCheckCast(fragment, VerifySmsFragment.class, "jaldalix.plugin.union")).updateReacquireSmsCodeStatus(false, msg.arg1);
                        break;
                    case 17:
                        ((VerifySmsFragment)ZeusTransformUtils.preCheckCast(fragment, VerifySmsFragment.class, "jaldalix.plugin.union")).finishTimeCountDown();
                        break;
                }
            }
        }
    }

    /**
     * Zeroing both time fields stops onStart from resuming. Clearing the flag lets a later
     * startTimeCountDown begin again, and the resend button becomes clickable.
     */
    private void finishTimeCountDown() {
        mIsRunning.set(false);
        mCurrentTimeMillisecondWhenOnStop = 0;
        mLeftTimeSecond = 0;
        updateReacquireSmsCodeStatus(true, 0);
    }

    private void reacquireSmsCode(boolean isCardInactive) {
        // Both callbacks go to the same handler, which tells failure from success by the
        // error_code key. Without params nothing is sent and the pending flag is not set.
        if (mParams == null) {
            return;
        }
        String url;
        Map<String, String> data;
        ICJPayCallback callback;

        callback = new ICJPayCallback() {
            @Override
            public void onResponse(JSONObject response) {
                processReacquireSmsCodeResponse(response);
            }

            @Override
            public void onFailure(JSONObject jsonObject) {
                processReacquireSmsCodeResponse(jsonObject);
            }
        };
        // An inactive card re-signs through card_sign with host-built biz params. A null biz
        // object returns before setIsQueryConnecting, so the flag stays as it was.
        if (isCardInactive) {
            url = CJPayParamsUtils.getHttpUrl("bytepay.cashdesk.card_sign", CJPayParamsUtils.HostAPI.BDPAY);
            CJPayCardSignBizContentParams cardSignBizData = mParams.getCardSignBizContentParams();
            if (cardSignBizData == null) {
                return;
            }
            data = CJPayParamsUtils.getHttpData("bytepay.cashdesk.card_sign", cardSignBizData.toJsonString(), mParams.getAppId(), mParams.getMerchantId());
            Map<String, String> header = CJPayParamsUtils.getNetHeaderData(url, "bytepay.cashdesk.card_sign", null);
            mCardSignRequest = CJPayNetworkManager.postForm(url, data, header, callback);
        } else {
            url = CJPayParamsUtils.getHttpUrl("bytepay.cashdesk.user_verify", CJPayParamsUtils.HostAPI.BDPAY);

            // The user_verify body carries only the merchant id, process info and risk info. After
            // the request, a monitor event records the app id, device id and merchant id.
            CJPaySendSmsBizContentParams sendSmsBizContentParams = new CJPaySendSmsBizContentParams();
            sendSmsBizContentParams.merchant_id = mParams.getMerchantId();
            sendSmsBizContentParams.process_info = mParams.getProcessInfo();
            sendSmsBizContentParams.risk_info = mParams.getRiskInfo();

            data = CJPayParamsUtils.getHttpData("bytepay.cashdesk.user_verify", sendSmsBizContentParams.toJsonString(), mParams.getAppId(), mParams.getMerchantId());
            Map<String, String> header = CJPayParamsUtils.getNetHeaderData(url, "bytepay.cashdesk.user_verify", null);
            mSendSMSRequest = CJPayNetworkManager.postForm(url, data, header, callback);
            UploadEventUtils.monitorInterfaceParams("sms", "wallet_rd_sms_interface_params_verify", CJPayHostInfo.aid, CJPayHostInfo.did, mParams.getMerchantId());
        }
        // Set only after the request object exists. Its clearing happens in
        // processReacquireSmsCodeResponse.
        setIsQueryConnecting(true);
    }

    /**
     * Runs on the network callback's thread, so view work is posted to the UI thread.
     * setIsQueryConnecting(false) at the end can run before that posted block. A detached fragment
     * drops the response and leaves the pending flag set.
     */
    private void processReacquireSmsCodeResponse(JSONObject response) {
        if (HostPartUtils.getFragmentActivity(this, "jaldalix.plugin.union") == null) {
            return;
        }
        // A response carrying error_code only shows the network-error toast. It starts no
        // countdown, so the resend button keeps its current state.
        if (response.has("error_code")) {
            // 响应错误时提示网络异常
            if (HostPartUtils.getFragmentActivity(this, "jaldalix.plugin.union") != null) {
                CJPayBasicUtils.displayToastInternal(HostPartUtils.getFragmentActivity(this, "jaldalix.plugin.union"), (ZeusTransformUtils.getResources(HostPartUtils.getFragmentActivity(this, "jaldalix.plugin.union"), "jaldalix.plugin.union")).getString(ZeusTransformUtils.mapRes(R.string.cj_pay_network_error, "string", "cj_pay_network_error")), 0);
            }
        } else {
            if (response.has("response")) {

                JSONObject responseObj = response.optJSONObject("response");
                if (responseObj != null) {
                    mSendSmsResponseBean = parseSendSmsResponse(responseObj);

                    HostPartUtils.getFragmentActivity(this, "jaldalix.plugin.union").runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // The 60-second countdown restarts whatever code came back; only the
                            // follow-up differs. CD000000 shows the sent tip, and a button_info
                            // with status "1" goes to the host. GW400008 sets result code 108,
                            // notifies the pay result and finishes all SDK activities. Any other
                            // code toasts msg when msg is not empty.
                            updateReacquireSmsCodeStatus(false, 60);
                            startTimeCountDown(60);

                            if ("CD000000".equals(mSendSmsResponseBean.code)) {
                                updateCodeSentTipViewStatus(true);
                            } else if (mSendSmsResponseBean.button_info != null && "1".equals(mSendSmsResponseBean.button_info.button_status)) {
                                setIsQueryConnecting(false);
                                if (mOnActionListener != null) {
                                    mOnActionListener.processButtonInfo(mSendSmsResponseBean.button_info);
                                }
                            } else if ("GW400008".equals(mSendSmsResponseBean.code)) {
                                CJPayCallBackCenter.getInstance().setResultCode(108).notifyPayResult();
                                CJPayActivityManager.INSTANCE.finishAll(CJPayHostInfo.applicationContext);
                            } else {
                                if (!TextUtils.isEmpty(mSendSmsResponseBean.msg)) {
                                    CJPayBasicUtils.displayToastInternal((Context) ZeusTransformUtils.preCheckCast(ZeusTransformUtils.wrapperContext(mContext, "jaldalix.plugin.union"), Context.class, "jaldalix.plugin.union"), mSendSmsResponseBean.msg, 0);
                                }
                            }

                        }
                    });
                }
            }

        }

        setIsQueryConnecting(false);
    }

    /**
     * A null object yields an empty bean. Otherwise the object is serialized to a string and
     * parsed by CJPayJsonParser into the bean.
     */
    public static CJPaySendSmsResponseBean parseSendSmsResponse(JSONObject responseObj) {
        CJPaySendSmsResponseBean responseResult = new CJPaySendSmsResponseBean();
        if (responseObj != null) {
            responseResult = (CJPaySendSmsResponseBean)ZeusTransformUtils.preCheckCast(CJPayJsonParser.fromJson(responseObj.toString(), CJPaySendSmsResponseBean.class), CJPaySendSmsResponseBean.class, "jaldalix.plugin.union");
        }
        return responseResult;
    }

    @Override
    public void initViews(View view, Bundle savedInstanceState) {

    }

    /**
     * The pending-request flag is volatile because network callbacks and the UI thread both touch
     * it.
     */
    @Override
    public boolean getIsQueryConnecting() {
        return mIsQueryConnecting;
    }

    @Override
    public void setIsQueryConnecting(boolean isQueryConnecting) {
        mIsQueryConnecting = isQueryConnecting;
    }

    @Override
    public void onStop() {
        super.onStop();
        //倒计时进行中时暂停倒计时，并记录停止时刻
        if (mIsRunning.get()) {
            // Passing false keeps the handler, so onStart can restart the countdown on it.
            stopTimeCountDown(false);
            mCurrentTimeMillisecondWhenOnStop = System.currentTimeMillis();
        } else {
            //倒计时结束后，将时间归0
            mCurrentTimeMillisecondWhenOnStop = 0;
            mLeftTimeSecond = 0;
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        long currentTime = System.currentTimeMillis();
        long inactiveTime = currentTime - mCurrentTimeMillisecondWhenOnStop;
        // Resumes only when onStop saved a time and no countdown is running. For example, with 40
        // s left and 15.5 s away, integer division gives 15 and the countdown restarts at 25.
        // After 45 s away, 40 - 45 is not positive, so the countdown finishes and resend is
        // enabled.
        if (mCurrentTimeMillisecondWhenOnStop > 0 && !mIsRunning.get()) {
            if (mLeftTimeSecond - (inactiveTime / 1000) > 0) {
                int newLeftTime = (int) (mLeftTimeSecond - (inactiveTime / 1000));
                updateReacquireSmsCodeStatus(false, newLeftTime);
                startTimeCountDown(newLeftTime);
            } else {
                finishTimeCountDown();
            }
        }
    }

    /**
     * Needs both tip views and an attached activity, or it does nothing. Shown, the tip is at most
     * the screen width minus 39 dp, with two lines and an end ellipsis, and an empty errorTip
     * keeps the previous text. Both tips switch between VISIBLE and INVISIBLE, so their layout
     * space is kept.
     */
    public void updateErrorTipViewStatus(boolean isShown, String errorTip) {
        //update inputErrorView status
        if (mSmsCodeInputErrorTipView == null || mSmsCodeSentTipView == null || HostPartUtils.getFragmentActivity(this, "jaldalix.plugin.union") == null) {
            return;
        }

        if (isShown) {
            mSmsCodeInputErrorTipView.setMaxWidth(CJPayBasicUtils.getScreenWidth(HostPartUtils.getFragmentActivity(this, "jaldalix.plugin.union")) - CJPayBasicUtils.dipToPX(HostPartUtils.getFragmentActivity(this, "jaldalix.plugin.union"), 39));
            mSmsCodeInputErrorTipView.setEllipsize(TextUtils.TruncateAt.END);
            mSmsCodeInputErrorTipView.setMaxLines(2);

            if (!TextUtils.isEmpty(errorTip)) {
                mSmsCodeInputErrorTipView.setText(errorTip);
            }

            if (mSmsCodeSentTipView.getVisibility() == View.VISIBLE) {
                mSmsCodeSentTipView.setVisibility(View.INVISIBLE);
            }
            mSmsCodeInputErrorTipView.setVisibility(View.VISIBLE);
        } else {
            mSmsCodeInputErrorTipView.setVisibility(View.INVISIBLE);
        }
    }

    private void updateCodeSentTipViewStatus(boolean isShown) {

        // Returns early without params, because the text needs the mobile mask.
        if (mSmsCodeSentTipView == null || HostPartUtils.getFragmentActivity(this, "jaldalix.plugin.union") == null || mParams == null) {
            return;
        }

        if (isShown) {
            mSmsCodeSentTipView.setMaxWidth(CJPayBasicUtils.getScreenWidth(HostPartUtils.getFragmentActivity(this, "jaldalix.plugin.union")) - CJPayBasicUtils.dipToPX(HostPartUtils.getFragmentActivity(this, "jaldalix.plugin.union"), 39));
            mSmsCodeSentTipView.setEllipsize(TextUtils.TruncateAt.END);
            mSmsCodeSentTipView.setSingleLine();

            // With a mask the text is the front string, the mask and the back string joined.
            // Without one the generic sent tip is used.
            String mobileMask = mParams.getMobileMask();
            if (!TextUtils.isEmpty(mobileMask)) {
                String front = (ZeusTransformUtils.getResources(HostPartUtils.getFragmentActivity(this, "jaldalix.plugin.union"), "jaldalix.plugin.union")).getString(ZeusTransformUtils.mapRes(R.string.cj_pay_sms_code_sent_tip_v2_front, "string", "cj_pay_sms_code_sent_tip_v2_front"));
                String back = (ZeusTransformUtils.getResources(HostPartUtils.getFragmentActivity(this, "jaldalix.plugin.union"), "jaldalix.plugin.union")).getString(ZeusTransformUtils.mapRes(R.string.cj_pay_sms_code_sent_tip_v2_back, "string", "cj_pay_sms_code_sent_tip_v2_back"));
                mSmsCodeSentTipView.setText(front + mobileMask + back);
            } else {
                mSmsCodeSentTipView.setText((ZeusTransformUtils.getResources(HostPartUtils.getFragmentActivity(this, "jaldalix.plugin.union"), "jaldalix.plugin.union")).getString(ZeusTransformUtils.mapRes(R.string.cj_pay_sms_code_sent_tip, "string", "cj_pay_sms_code_sent_tip")));
            }

            if (mSmsCodeInputErrorTipView != null && mSmsCodeInputErrorTipView.getVisibility() == View.VISIBLE) {
                mSmsCodeInputErrorTipView.setVisibility(View.INVISIBLE);
            }
            mSmsCodeSentTipView.setVisibility(View.VISIBLE);

            // Marks that a code was reported sent, which onCodeInput later relies on.
            if (!mIsSMSCodeSentSucceed) {
                mIsSMSCodeSentSucceed = true;
            }
        } else {
            mSmsCodeSentTipView.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Title is the only view state refreshed on show.
     */
    private void updateViewStatus() {
        updateTitle();
    }

    private void updateTitle() {
        if (mMiddleTitleView == null || HostPartUtils.getFragmentActivity(this, "jaldalix.plugin.union") == null) {
            return;
        }
        mMiddleTitleView.setText((ZeusTransformUtils.getResources(HostPartUtils.getFragmentActivity(this, "jaldalix.plugin.union"), "jaldalix.plugin.union")).getString(ZeusTransformUtils.mapRes(R.string.cj_pay_sms_code_verify_fragment_title, "string", "cj_pay_sms_code_verify_fragment_title")));

    }

    private void returnInitialState() {
        if (mVerCodeABHelper != null) {
            // Resets the code input through the helper, passing the current activity, which may be
            // null.
            mVerCodeABHelper.returnInitState(HostPartUtils.getFragmentActivity(this, "jaldalix.plugin.union"));
        }
    }

    @Override
    public void hideLoading() {
        // When the security panel is showing, only that panel is hidden and mLoadingLayout is left
        // alone. Either way the back and question icons return.
        if (mSecurityLoadingService != null && mSecurityLoadingService.getIsShowSecurityLoading() && mSecurityLoadingService.isPanelLoadingShowing()) {
            //SecurityLoading展示中时，隐藏SecurityLoading
            mSecurityLoadingService.hidePanelLoading(true);
        } else {
            if (mLoadingLayout != null) {
                mLoadingLayout.setVisibility(View.GONE);
            }

        }

        if (mBackView != null) {
            mBackView.setVisibility(View.VISIBLE);
        }
        //显示右边问号
        if (mCannotReceiveSmsCodeView != null) {
            mCannotReceiveSmsCodeView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void showLoading() {
        //hide return button when show loading view
        if (mBackView != null) {
            mBackView.setVisibility(View.GONE);
        }
        //隐藏右边问号
        if (mCannotReceiveSmsCodeView != null) {
            mCannotReceiveSmsCodeView.setVisibility(View.GONE);
        }

        // Security loading needs the service, its enabled flag, non-empty info and an attached
        // activity. If showPanelLoading returns false, the plain loading layout is shown instead.
        if (mSecurityLoadingService != null && mSecurityLoadingService.getIsShowSecurityLoading() && !TextUtils.isEmpty(mSecurityLoadingService.getSecurityLoadingInfo()) && HostPartUtils.getFragmentActivity(this, "jaldalix.plugin.union") != null) {
            if (!mSecurityLoadingService.showPanelLoading(HostPartUtils.getFragmentActivity(this, "jaldalix.plugin.union"),mSecurityLoadingService.getSecurityLoadingInfo(), "security_pay_start_restart",mRootView, getPanelHeight(), mParams != null ? mParams.isCreditPayChangeCopyWriting() : false, mParams != null ? mParams.isPwdFreeDegrade() : false, mParams != null ? mParams.getMerchantId() : "")) {
                if (mLoadingLayout != null) {
                    mLoadingLayout.setVisibility(View.VISIBLE);
                }
            }
        } else {
            if (mLoadingLayout != null) {
                mLoadingLayout.setVisibility(View.VISIBLE);
            }

        }

        if (mMiddleTitleView != null && HostPartUtils.getFragmentActivity(this, "jaldalix.plugin.union") != null) {
            // The title is swapped for a payment title while loading: the one-key cashier title
            // for fast pay, the middle title otherwise. processViewStatus restores it through
            // updateTitle.
            if (mParams != null && mParams.isFastPay()) {
                //一键支付
                mMiddleTitleView.setText(CJPayBrandPromotionUtils.Companion.getOneKeyCashierTitle((ZeusTransformUtils.getResources(mContext, "jaldalix.plugin.union")).getString(ZeusTransformUtils.mapRes(R.string.cj_pay_payment_fast_pay, "string", "cj_pay_payment_fast_pay"))));
            } else {
                mMiddleTitleView.setText(CJPayBrandPromotionUtils.Companion.getMiddleTitle((ZeusTransformUtils.getResources(mContext, "jaldalix.plugin.union")).getString(ZeusTransformUtils.mapRes(R.string.cj_pay_payment, "string", "cj_pay_payment"))));
            }
        }
    }

    private boolean isShowLeftClose() {
        return getInAnim() == 2;
    }
}
