/*
 * Runs a full-screen SMS verification step: once data is set up it posts a send-SMS request, shows
 * the mobile number from GetParams in a tip, and passes a typed six-character code to
 * OnActionListener.onComplete. A worker thread counts down the resend delay and posts one Message
 * per second to TimerHandler, which updates the resend label on the handler's thread. mIsRunning,
 * mThread and mTimerHandler are the shared state that tells that thread when to stop. onStop
 * pauses the countdown and records the time; onStart resumes it with the seconds still left, or
 * enables resend. setParams and setOnActionListener must be called before initData and initViews
 * for the request, tip and callbacks to happen, and most methods first hand their arguments to
 * PatchProxy.proxy and return early when it yields a result.
 */
package com.android.ttcjpaysdk.thirdparty.verify.view;

import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.ttcjpaysdk.base.CJPayHostInfo;
import com.android.ttcjpaysdk.base.framework.BaseActivity;
import com.android.ttcjpaysdk.base.network.CJPayNetworkManager;
import com.android.ttcjpaysdk.base.network.ICJPayCallback;
import com.android.ttcjpaysdk.base.network.ICJPayRequest;
import com.android.ttcjpaysdk.base.ui.data.CJPayButtonInfo;
import com.android.ttcjpaysdk.base.ui.dialog.CJPayDialogUtils;
import com.android.ttcjpaysdk.base.ui.widget.CJPayTextLoadingView;
import com.android.ttcjpaysdk.base.utils.CJPayBasicUtils;
import com.android.ttcjpaysdk.base.utils.CJPayDebouncingOnClickListener;
import com.android.ttcjpaysdk.base.utils.CJPayParamsUtils;
import com.android.ttcjpaysdk.thirdparty.base.CJPayBaseFragment;
import com.android.ttcjpaysdk.thirdparty.data.CJPayProcessInfo;
import com.android.ttcjpaysdk.thirdparty.data.CJPayRiskInfo;
import com.android.ttcjpaysdk.thirdparty.data.CJPaySendSmsBizContentParams;
import com.android.ttcjpaysdk.thirdparty.utils.CJPayVerificationCodeABHelper;
import com.android.ttcjpaysdk.thirdparty.verify.base.VerifyFullBaseFragment;
import com.android.ttcjpaysdk.thirdparty.verify.utils.UploadEventUtils;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.volcengine.zeus.transform.HostPartUtils;

import jaldalix.plugin.union.R;

import java.lang.ref.WeakReference;
import java.util.concurrent.atomic.AtomicBoolean;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

import org.json.JSONObject;

public class VerifySmsFullFragment extends VerifyFullBaseFragment {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Sleep between ticks; each tick lowers the remaining seconds by one.
     */
    private static final int COUNT_DOWN_TIME_INTERNAL_MILLISECOND = 1000;
    /**
     * Seconds a resend stays disabled after a send or a resend tap.
     */
    private static final int COUNT_DOWN_TOTAL_TIME = 60;
    /**
     * Message.what for a tick that carries the remaining seconds in arg1; COUNT_DOWN_DONE below
     * marks the end of the count.
     */
    private static final int COUNT_DOWN_ING = 0;
    private static final int COUNT_DOWN_DONE = 0x00000011;

    /**
     * Callbacks to the host: onComplete gets the entered code, from a six-character input or the
     * network dialog's retry; onResendSms fires on each resend tap while resend is allowed;
     * onClosePage fires after a back press.
     */
    public interface OnActionListener {
        void onComplete(String result);

        void onResendSms();

        void onClosePage();
    }

    /**
     * Its getters are read at the moment each value is needed (request, tip, error color), not
     * copied up front; a non-empty getErrorColor must be a string Color.parseColor accepts.
     */
    public interface GetParams {
        String getMerchantId();

        String getAppId();

        CJPayRiskInfo getRiskInfo();

        CJPayProcessInfo getProcessInfo();

        String getMobile();

        String getErrorColor();
    }

    private RelativeLayout mRootView;
    private GetParams mParams;

    private TextView mTvResendSms;
    private TextView mTvTips;
    private TextView mTvErrorTips;
    private CJPayTextLoadingView mLoadingView;
    private ImageView mIvBack;
    private ImageView mIvClose;

    /**
     * Gates the resend tap; it is changed only through updateResendSmsStatus and stays false until
     * a countdown finishes.
     */
    private boolean mCanResend = false;
    private CJPayVerificationCodeABHelper mVerCodeABHelper;

    /**
     * Wall-clock time of onStop while a countdown ran, else 0; onStart resumes the count only when
     * this is above 0.
     */
    private long mCurrentTimeMillisecondWhenOnStop;

    /**
     * Last remaining-seconds value the worker thread posted, written from that thread and read by
     * onStart after a pause.
     */
    private long mLeftTimeSecond;

    /**
     * Current countdown thread; a running thread quits once this points elsewhere, so replacing or
     * clearing it retires the old one.
     */
    private volatile Thread mThread = null;

    /**
     * Starts true, so an onStop before any countdown still takes the pause branch: it records the
     * time with mLeftTimeSecond at 0, and the next onStart then enables resend straight away.
     */
    private AtomicBoolean mIsRunning = new AtomicBoolean(true);
    /**
     * Kept so onDestroyView can cancel a request still in flight.
     */
    private ICJPayRequest mSendSMSRequest;

    /**
     * Wraps a reply whose payload sits under a "response" object.
     */
    public static class TTCJPayBaseBean {
        public static ChangeQuickRedirect changeQuickRedirect;

        public String code;
        public String msg;
        public JSONObject response;

        /**
         * Parses at construction; a null object leaves every field null.
         */
        public TTCJPayBaseBean(JSONObject jsonObject) {
            transformData(jsonObject);
        }

        public void transformData(JSONObject jsonObject) {
            if(PatchProxy.proxy(new Object[]{jsonObject}, this, changeQuickRedirect, false, "15dbf014598569781b1c831c31029f9b") != null) {
                return;
            }

            // code stays null only when the reply or its response object is missing; optString
            // gives an empty string for an absent key, so processSendSmsRequest treats only the
            // first case as an error.
            if (jsonObject != null) {
                response = jsonObject.optJSONObject("response");
                if (response != null) {
                    code = response.optString("code");
                    msg = response.optString("msg");
                }
            }
        }

        public boolean isResponseOK(String code) {
            PatchProxyResult result = PatchProxy.proxy(new Object[]{code}, this, changeQuickRedirect, false, "c9f0b43601f2999d505da6207d96510e");
            if(result != null) {
                return (Boolean) result.result;
            }
            // TextUtils.equals is null-safe, so a bean with no code matches a null argument.
            return TextUtils.equals(this.code, code);
        }

    }

    /**
     * Handles countdown UI updates on the looper of the thread that built it; the fragment is held
     * weakly so queued messages don't keep it reachable.
     */
    public static class TimerHandler extends Handler {
        public static ChangeQuickRedirect changeQuickRedirect;

        WeakReference<CJPayBaseFragment> fragmentRef;

        TimerHandler(CJPayBaseFragment fragment) {
            this.fragmentRef = new WeakReference<>(fragment);
        }

        @Override
        public void handleMessage(Message msg) {
            if(PatchProxy.proxy(new Object[]{msg}, this, changeQuickRedirect, false, "ef6d8047563eb0591b7f3d0d825200b9") != null) {
                return;
            }

            super.handleMessage(msg);
            CJPayBaseFragment cjPayBaseFragment = fragmentRef.get();
            // Also covers a cleared reference: instanceof is false for null, so messages arriving
            // after the fragment is collected are dropped.
            if (!(cjPayBaseFragment instanceof VerifySmsFullFragment)) {
                return;
            }
            switch (msg.what) {
                case COUNT_DOWN_ING:
                    ((VerifySmsFullFragment) cjPayBaseFragment).updateResendSmsStatus(false, msg.arg1);
                    break;
                // Resets the pause bookkeeping so a later onStart doesn't resume the count, then
                // enables the resend link.
                case COUNT_DOWN_DONE:
                    ((VerifySmsFullFragment) cjPayBaseFragment).mIsRunning.set(false);
                    ((VerifySmsFullFragment) cjPayBaseFragment).mCurrentTimeMillisecondWhenOnStop = 0;
                    ((VerifySmsFullFragment) cjPayBaseFragment).mLeftTimeSecond = 0;
                    ((VerifySmsFullFragment) cjPayBaseFragment).updateResendSmsStatus(true, 0);
                    break;
            }

        }
    }

    private TimerHandler mTimerHandler;
    private OnActionListener mOnActionListener;

    public void setOnActionListener(OnActionListener onActionListener) {
        if(PatchProxy.proxy(new Object[]{onActionListener}, this, changeQuickRedirect, false, "5dce6019deb0524d4a08f86650967017") != null) {
            return;
        }

        this.mOnActionListener = onActionListener;
    }

    public void setParams(GetParams params) {
        if(PatchProxy.proxy(new Object[]{params}, this, changeQuickRedirect, false, "2e14349d35ce9f7cee21105c6e9e1453") != null) {
            return;
        }

        this.mParams = params;
    }

    @Override
    public int getContentViewLayoutId() {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{}, this, changeQuickRedirect, false, "0e5506d9fa1d51138f853b97affd4fa1");
        if(result != null) {
            return (Integer) result.result;
        }

        return R.layout.cj_pay_fragment_verify_sms_full;
    }

    @Override
    public void bindViews(View rootView) {
        if(PatchProxy.proxy(new Object[]{rootView}, this, changeQuickRedirect, false, "20cafab2107521342bc89a2255c5d176") != null) {
            return;
        }

        // mRootView must be found before the helper is created, since initVerificationCodeABHelper
        // builds nothing when it is null; every helper use below is null-guarded for that case.
        mRootView = rootView.findViewById(R.id.cj_pay_password_component_root_view);
        initVerificationCodeABHelper();

        setEnableSwipe(false);
        mIvClose = rootView.findViewById(R.id.iv_close);
        mTvResendSms = rootView.findViewById(R.id.tv_resend_sms);
        mTvTips = rootView.findViewById(R.id.tv_tips);
        mTvErrorTips = rootView.findViewById(R.id.tv_error_tips);
        mIvBack = rootView.findViewById(R.id.cj_pay_back_view);

        rootView.findViewById(R.id.cj_pay_titlebar_layout).setBackgroundColor(
                getResources().getColor(R.color.cj_pay_color_full_screen_gray));

        mLoadingView = rootView.findViewById(R.id.cj_pay_loading_view);

        mIvBack.setImageResource(R.drawable.cj_pay_icon_titlebar_left_arrow);
    }

    @Override
    public void initData() {
        if(PatchProxy.proxy(new Object[]{}, this, changeQuickRedirect, false, "aa98293e6f1a4ec83b95b761ce10e64c") != null) {
            return;
        }

        // The handler must exist before sendSmsRequest: the countdown thread started from the
        // response loops only while mTimerHandler is non-null.
        mTimerHandler = new TimerHandler(this);
        if (mParams != null && !TextUtils.isEmpty(mParams.getErrorColor())) {
            // Color.parseColor throws IllegalArgumentException on a string it doesn't recognize.
            mTvErrorTips.setTextColor(Color.parseColor(mParams.getErrorColor()));
        }

        sendSmsRequest();
    }

    @Override
    public void initViews(View rootView, Bundle savedInstance) {
        if(PatchProxy.proxy(new Object[]{rootView, savedInstance}, this, changeQuickRedirect, false, "1b31104a52c2fd72ef6de7da79c3aa0d") != null) {
            return;
        }

        initTips();
        //如果没有打开新样式，则需要手动弹起输入法
        if (!CJPayVerificationCodeABHelper.getIsNewStyle(true) && mVerCodeABHelper != null && HostPartUtils.getFragmentActivity(this, "jaldalix.plugin.union") != null) {
            mVerCodeABHelper.requestFocus(HostPartUtils.getFragmentActivity(this, "jaldalix.plugin.union"));
        }
    }

    @Override
    public void onResume() {
        if(PatchProxy.proxy(new Object[]{}, this, changeQuickRedirect, false, "938d2c06ae439310c25b86c4f2b8fb87") != null) {
            return;
        }

        super.onResume();
        // The new-style input takes focus on every resume, while the old style is focused once in
        // initViews.
        if (CJPayVerificationCodeABHelper.getIsNewStyle(true) && mVerCodeABHelper != null && HostPartUtils.getFragmentActivity(this, "jaldalix.plugin.union") != null) {
            mVerCodeABHelper.requestFocus(HostPartUtils.getFragmentActivity(this, "jaldalix.plugin.union"));
        }
    }

    @Override
    public void initActions(View rootView) {
        if(PatchProxy.proxy(new Object[]{rootView}, this, changeQuickRedirect, false, "2066dae14f0559cf40ef7dd5448aeb0a") != null) {
            return;
        }

        mIvBack.setOnClickListener(new CJPayDebouncingOnClickListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void doClick(View v) {

                if(PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, "1b68e18a21b1ba52b389700a78032809") != null) {
                    return;
                }

                // Back is ignored while showLoading has marked a query in progress.
                if (!getIsQueryConnecting()) {
                    Function0<Unit> func = new Function0<Unit>() {
                        public static ChangeQuickRedirect changeQuickRedirect;

                        @Override
                        public Unit invoke() {

                            PatchProxyResult result = PatchProxy.proxy(new Object[]{}, this, changeQuickRedirect, false, "927058b48d75d1c91858cf379c1765ac");
                            if(result != null) {
                                return (Unit) result.result;
                            }

                            if (HostPartUtils.getFragmentActivity(VerifySmsFullFragment.this, "jaldalix.plugin.union") != null) {
                                HostPartUtils.getFragmentActivity(VerifySmsFullFragment.this, "jaldalix.plugin.union").onBackPressed();
                                if (mOnActionListener != null) {
                                    mOnActionListener.onClosePage();
                                }
                            }
                            return null;
                        }
                    };
                    // With the helper, closing waits until the system keyboard is hidden; without
                    // it, it runs at once. onClosePage fires only if an activity was found to
                    // press back on.
                    if (mVerCodeABHelper != null) {
                        mVerCodeABHelper.postPerformAfterHideSystemKeyboard(func, HostPartUtils.getFragmentActivity(VerifySmsFullFragment.this, "jaldalix.plugin.union"));
                    } else {
                        func.invoke();
                    }
                }
            }
        });

        mIvClose.setOnClickListener(new CJPayDebouncingOnClickListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void doClick(View v) {
                if(PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, "28d97659975d45db1a197b5e4555569a") != null) {
                    return;
                }

                // Clears the typed code: the new style returns to its initial state, the old one
                // just empties the field.
                if (mVerCodeABHelper != null) {
                    if (CJPayVerificationCodeABHelper.getIsNewStyle(true)) {
                        mVerCodeABHelper.returnInitState(HostPartUtils.getFragmentActivity(VerifySmsFullFragment.this, "jaldalix.plugin.union"));
                    } else {
                        mVerCodeABHelper.clear();
                    }
                }
            }
        });

        mTvResendSms.setOnClickListener(new CJPayDebouncingOnClickListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void doClick(View v) {

                if(PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, "633761a0c192217301441766fae4dfbd") != null) {
                    return;
                }

                // Taps during a countdown do nothing. Without network only a toast shows and no
                // request or countdown starts, but onResendSms is still reported.
                if (mCanResend) {
                    if (!CJPayBasicUtils.isNetworkAvailable(mContext)) {
                        CJPayBasicUtils.displayToast(mContext, R.string.cj_pay_network_error);
                    } else {
                        // The label and countdown start before the request. When the reply
                        // arrives, startTimeCountDown finds this thread alive and leaves it
                        // running, while updateResendSmsStatus shows the full 60 again until the
                        // next tick overwrites it.
                        updateResendSmsStatus(false, COUNT_DOWN_TOTAL_TIME);
                        startTimeCountDown(COUNT_DOWN_TOTAL_TIME);
                        sendSmsRequest();
                    }
                    if (mOnActionListener != null) {
                        mOnActionListener.onResendSms();
                    }
                }
            }
        });
    }

    @Override
    public void onStart() {
        if(PatchProxy.proxy(new Object[]{}, this, changeQuickRedirect, false, "4a0ac4b4899bad04b838546f3f8239f4") != null) {
            return;
        }

        super.onStart();
        // Resumes only a countdown paused by onStop. Example: mLeftTimeSecond 40 and 15,500 ms
        // away gives 15 whole seconds passed by integer division, so the label shows 25 and a new
        // thread counts from 25; after 40 s or more, resend is enabled instead.
        long currentTimeMillis = System.currentTimeMillis();
        long timePassed = currentTimeMillis - mCurrentTimeMillisecondWhenOnStop;
        if (mCurrentTimeMillisecondWhenOnStop > 0 && !mIsRunning.get()) {
            if (mLeftTimeSecond - timePassed / 1000 > 0) {
                int leftTimeSeconds = (int) (mLeftTimeSecond - timePassed / 1000);
                updateResendSmsStatus(false, leftTimeSeconds);
                startTimeCountDown(leftTimeSeconds);
            } else {
                mIsRunning.set(false);
                mCurrentTimeMillisecondWhenOnStop = 0;
                mLeftTimeSecond = 0;
                updateResendSmsStatus(true, 0);
            }
        }
    }

    @Override
    public void onStop() {
        if(PatchProxy.proxy(new Object[]{}, this, changeQuickRedirect, false, "fc84d519d501078d060a379de062fa5f") != null) {
            return;
        }

        super.onStop();
        // Stopping without dropping the handler lets onStart restart on the same handler; the last
        // posted seconds stay in mLeftTimeSecond for that restart.
        if (mIsRunning.get()) {
            stopTimeCountDown(false);
            mCurrentTimeMillisecondWhenOnStop = System.currentTimeMillis();
        } else {
            mCurrentTimeMillisecondWhenOnStop = 0;
            mLeftTimeSecond = 0;
        }
    }

    @Override
    public void onDestroyView() {
        if(PatchProxy.proxy(new Object[]{}, this, changeQuickRedirect, false, "ee94ecbdae6455004ab3203063bcfdfd") != null) {
            return;
        }

        // Passing true also nulls the handler, so a sleeping thread exits at its next check and
        // any later countdown thread stops at once; the pending send request is then cancelled.
        stopTimeCountDown(true);
        if (mSendSMSRequest != null){
            mSendSMSRequest.cancel();
        }
        super.onDestroyView();
    }

    private void initTips() {
        if(PatchProxy.proxy(new Object[]{}, this, changeQuickRedirect, false, "3dee14ecde0ed5fd3d4c1dc1e04b5d67") != null) {
            return;
        }

        // Without params the tip keeps its layout text.
        if (mParams == null) {
            return;
        }

        SpannableString textSpan = new SpannableString(mContext.getResources().getString(R.string.cj_pay_send_sms_mobil_tips, mParams.getMobile()));
        // The mobile is colored darker where it appears in the formatted text; if the formatted
        // string doesn't contain it, mTvTips is left unchanged.
        int innerIndex = textSpan.toString().indexOf(mParams.getMobile());
        if (innerIndex >= 0) {
            textSpan.setSpan(new ForegroundColorSpan(mContext.getResources().getColor(R.color.cj_pay_color_black_34)), innerIndex, innerIndex + mParams.getMobile().length(),
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            mTvTips.setText(textSpan);
        }
    }

    /**
     * hasDismiss true drops mTimerHandler for good, while false keeps it for a later resume.
     * Removing callbacks and messages discards ticks already queued, and clearing mIsRunning and
     * mThread makes a sleeping worker quit when it wakes.
     */
    private void stopTimeCountDown(boolean hasDismiss) {
        if(PatchProxy.proxy(new Object[]{new Byte(hasDismiss ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, "3a2081ab3e11c30145a351abaf599d93") != null) {
            return;
        }

        mIsRunning.set(false);
        if (mTimerHandler != null) {
            mTimerHandler.removeCallbacksAndMessages(null);
            if (hasDismiss)
                mTimerHandler = null;
        }
        mThread = null;
    }

    /**
     * Does nothing when no listener is set.
     */
    private void onComplete(String smsCode) {
        if(PatchProxy.proxy(new Object[]{smsCode}, this, changeQuickRedirect, false, "06086a2541685adfca480a4739be3145") != null) {
            return;
        }

        if (mOnActionListener != null) {
            mOnActionListener.onComplete(smsCode);
        }
    }

    @Override
    public void showLoading() {
        if(PatchProxy.proxy(new Object[]{}, this, changeQuickRedirect, false, "ac3f652a01f52e610e070e80adab3c0a") != null) {
            return;
        }

        // This flag is what the back button checks before leaving.
        setIsQueryConnecting(true);
        mLoadingView.show();
    }

    @Override
    public void hideLoading() {
        if(PatchProxy.proxy(new Object[]{}, this, changeQuickRedirect, false, "5a50e25b3ade31c208ad40095ad4b2b5") != null) {
            return;
        }

        setIsQueryConnecting(false);
        mLoadingView.hide();
    }

    public void networkErrorDialog(){
        if(PatchProxy.proxy(new Object[]{}, this, changeQuickRedirect, false, "3194215a80f0d0ee7bd70b0474489c5a") != null) {
            return;
        }

        // Shows nothing unless the activity is a BaseActivity. Cancel resets the input; retry
        // resubmits the current input through onComplete when it is non-empty, without sending a
        // new SMS.
        if(HostPartUtils.getFragmentActivity(this, "jaldalix.plugin.union") != null && HostPartUtils.getFragmentActivity(this, "jaldalix.plugin.union") instanceof BaseActivity){
            CJPayButtonInfo buttonInfo = new CJPayButtonInfo();
            buttonInfo.left_button_desc = getStringRes(getContext(), R.string.cj_pay_common_dialog_cancel);
            buttonInfo.right_button_desc = getStringRes(getContext(), R.string.cj_pay_regain_verify);
            buttonInfo.page_desc = getStringRes(getContext(),R.string.cj_pay_network_error);
            buttonInfo.button_type = "2";
            ((BaseActivity)HostPartUtils.getFragmentActivity(this, "jaldalix.plugin.union")).showCommonDialog(CJPayDialogUtils.getDefaultBuilder(HostPartUtils.getFragmentActivity(this, "jaldalix.plugin.union")).setLeftBtnListener(new View.OnClickListener() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void onClick(View view) {
                    if(PatchProxy.proxy(new Object[]{view}, this, changeQuickRedirect, false, "8bda83b3b0c76c2df2dcffad427cad36") != null) {
                        return;
                    }

                    ((BaseActivity)HostPartUtils.getFragmentActivity(VerifySmsFullFragment.this, "jaldalix.plugin.union")).dismissCommonDialog();
                    if (mVerCodeABHelper != null){
                        if (CJPayVerificationCodeABHelper.getIsNewStyle(true)){
                            mVerCodeABHelper.returnInitState(HostPartUtils.getFragmentActivity(VerifySmsFullFragment.this, "jaldalix.plugin.union"));
                        }else{
                            mVerCodeABHelper.clear();
                        }
                    }
                }
            }).setRightBtnListener(new View.OnClickListener() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void onClick(View view) {
                    if(PatchProxy.proxy(new Object[]{view}, this, changeQuickRedirect, false, "c8cbae3740da3c2dab3edd55338604b5") != null) {
                        return;
                    }

                    ((BaseActivity)HostPartUtils.getFragmentActivity(VerifySmsFullFragment.this, "jaldalix.plugin.union")).dismissCommonDialog();
                    if (mVerCodeABHelper != null){
                        String input = mVerCodeABHelper.getInputStr();
                        if (!TextUtils.isEmpty(input)){
                            onComplete(input);
                        }
                    }
                }
            }).
                    setTitle(getStringRes(getContext(),R.string.cj_pay_network_error)).
                    setRightBtnStr(getStringRes(getContext(),R.string.cj_pay_regain_verify)).
                    setLeftBtnStr(getStringRes(getContext(),R.string.cj_pay_common_dialog_cancel)));
        }
    }

    private void handleError(TTCJPayBaseBean baseBean){
        if(PatchProxy.proxy(new Object[]{baseBean}, this, changeQuickRedirect, false, "6dc52ba9f9db7c8a5fb0c091e2710abe") != null) {
            return;
        }

        // With no network a toast replaces the inline error; otherwise showError gets the bean's
        // msg.
        if (!CJPayBasicUtils.isNetworkAvailable(mContext)) {
            CJPayBasicUtils.displayToast(HostPartUtils.getFragmentActivity(this, "jaldalix.plugin.union"), getStringRes(getContext(),R.string.cj_pay_network_error));
        }else{
            showError(baseBean.msg);
        }
    }

    private void showError(String errorMsg) {
        if(PatchProxy.proxy(new Object[]{errorMsg}, this, changeQuickRedirect, false, "8d900297c7ba59787e70337c994472da") != null) {
            return;
        }
        // Showing an error also resets the typed code, so the user enters it again from scratch.
        mTvErrorTips.setText(errorMsg);
        if (mVerCodeABHelper != null){
            if (CJPayVerificationCodeABHelper.getIsNewStyle(true)){
                mVerCodeABHelper.returnInitState(HostPartUtils.getFragmentActivity(VerifySmsFullFragment.this, "jaldalix.plugin.union"));
            }else{
                mVerCodeABHelper.clear();
            }
        }
        mTvErrorTips.setVisibility(View.VISIBLE);
    }

    private void sendSmsRequest() {
        if(PatchProxy.proxy(new Object[]{}, this, changeQuickRedirect, false, "68a6ae121a82949cc7318b65daf00e5e") != null) {
            return;
        }

        // Without params no request is sent and no countdown starts, since the first countdown
        // begins in onResponse.
        if (mParams == null) {
            return;
        }

        CJPaySendSmsBizContentParams contentParams = new CJPaySendSmsBizContentParams();
        contentParams.merchant_id = mParams.getMerchantId();
        contentParams.process_info = mParams.getProcessInfo();
        contentParams.risk_info = mParams.getRiskInfo();

        // The same method name selects the URL, the form data and the headers below.
        String url = CJPayParamsUtils.getHttpUrl("bytepay.cashdesk.user_verify", CJPayParamsUtils.HostAPI.BDPAY);
        ICJPayCallback callBack = new ICJPayCallback() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onResponse(JSONObject jsonObject) {

                if(PatchProxy.proxy(new Object[]{jsonObject}, this, changeQuickRedirect, false, "6f5b1d2699c61f18589c10924304cd3e") != null) {
                    return;
                }

                // The countdown starts on any server response, whatever its code. onFailure only
                // shows the network dialog and leaves the resend link as it was.
                updateResendSmsStatus(false, COUNT_DOWN_TOTAL_TIME);
                startTimeCountDown(COUNT_DOWN_TOTAL_TIME);
                processSendSmsRequest(jsonObject);
            }

            @Override
            public void onFailure(JSONObject jsonObject) {

                if(PatchProxy.proxy(new Object[]{jsonObject}, this, changeQuickRedirect, false, "195f841cc32191809b52878564acaa8d") != null) {
                    return;
                }

                networkErrorDialog();
            }
        };
        // The returned request is stored so onDestroyView can cancel it; the monitor event below
        // is logged right after posting, whatever the outcome.
        mSendSMSRequest = CJPayNetworkManager.postForm(url, CJPayParamsUtils.getHttpData("bytepay.cashdesk.user_verify", contentParams.toJsonString(),
                mParams.getAppId(), mParams.getMerchantId()),
                CJPayParamsUtils.getNetHeaderData(url, "bytepay.cashdesk.user_verify", null), callBack);

        UploadEventUtils.monitorInterfaceParams("sms", "wallet_rd_sms_interface_params_verify", CJPayHostInfo.aid, CJPayHostInfo.did, mParams.getMerchantId());
    }

    private void processSendSmsRequest(JSONObject jsonObject) {
        if(PatchProxy.proxy(new Object[]{jsonObject}, this, changeQuickRedirect, false, "4c073505dfd29b654923bacf468fb724") != null) {
            return;
        }

        // Only a missing code counts as an error here; CD000000 shows the sent toast and any other
        // code shows the server's msg as a toast, with the countdown already started in
        // onResponse.
        TTCJPayBaseBean baseBean = new TTCJPayBaseBean(jsonObject);
        if(baseBean.code == null){
            handleError(baseBean);
            return;
        }
        if ("CD000000".equals(baseBean.code)) {
            CJPayBasicUtils.displayToast(HostPartUtils.getFragmentActivity(this, "jaldalix.plugin.union"), getStringRes(getContext(), R.string.cj_pay_send_sms_success));
        } else {
            CJPayBasicUtils.displayToast(CJPayHostInfo.applicationContext, baseBean.msg);
        }

    }



    /**
     * Any non-empty input clears the inline error. The clear icon shows only while there is input
     * and the field has focus.
     */
    private void updateCloseIconStatus() {
        if(PatchProxy.proxy(new Object[]{}, this, changeQuickRedirect, false, "70114158023098c119e40d642ba5d6ac") != null) {
            return;
        }

        if (mVerCodeABHelper != null && !TextUtils.isEmpty(mVerCodeABHelper.getInputStr())) {
            mTvErrorTips.setText("");
            if (mVerCodeABHelper != null && mVerCodeABHelper.hasFocus()) {
                mIvClose.setVisibility(View.VISIBLE);
            } else {
                mIvClose.setVisibility(View.GONE);
            }
        } else {
            mIvClose.setVisibility(View.GONE);
        }
    }

    /**
     * canResend true shows the enabled label in blue; false shows the count-down label formatted
     * with time, in gray. Example: (false, 60) shows the string with 60 and blocks taps.
     */
    private void updateResendSmsStatus(boolean canResend, int time) {
        if(PatchProxy.proxy(new Object[]{new Byte(canResend ? (byte) 1 : (byte) 0), new Integer(time)}, this, changeQuickRedirect, false, "537503b587e4176a9ea68228f2f3cde9") != null) {
            return;
        }

        mCanResend = canResend;
        if (canResend) {
            mTvResendSms.setText(mContext.getResources().getString(R.string.cj_pay_reacquire_sms_code_enable_tip_full));
            mTvResendSms.setTextColor(mContext.getResources().getColor(R.color.cj_pay_color_blue));
        } else {
            mTvResendSms.setText(mContext.getResources().getString(R.string.cj_pay_resend_sms_code_count_down, time));
            mTvResendSms.setTextColor(mContext.getResources().getColor(R.color.cj_pay_color_gray_202));
        }
    }

    /**
     * mIsRunning is set before the alive check so a thread already running keeps going; in that
     * case time is ignored. Otherwise a new thread replaces mThread, which retires any older one
     * still sleeping.
     */
    private void startTimeCountDown(int time) {
        if(PatchProxy.proxy(new Object[]{new Integer(time)}, this, changeQuickRedirect, false, "4cc4889e1b06870936b0b86059e1a0b7") != null) {
            return;
        }

        mIsRunning.set(true);
        if (mThread != null && mThread.isAlive()) {
            return;
        }
        mThread = new Thread() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void run() {

                if(PatchProxy.proxy(new Object[]{}, this, changeQuickRedirect, false, "2a36b114566efff3e5584a7c7d070436") != null) {
                    return;
                }

                super.run();
                int leftTime = time;
                // Posts one tick per second, with arg1 counting down from time to 1. Example: time
                // 3 posts 3, 2, 1 over about three seconds, then COUNT_DOWN_DONE. The loop ends early
                // once stopTimeCountDown clears the flag or drops the handler, or a newer thread starts.
                TimerHandler handler;
                while (leftTime > 0 && mIsRunning.get() && (handler = mTimerHandler) != null && mThread == this) {
                    Message message = handler.obtainMessage();
                    message.arg1 = leftTime;
                    // Recorded before sending, so a pause right after this tick resumes from the
                    // value just shown.
                    mLeftTimeSecond = message.arg1;
                    message.what = COUNT_DOWN_ING;
                    handler.sendMessage(message);
                    leftTime -= 1;
                    // An interrupt only cuts the sleep short; the loop then checks its conditions
                    // and carries on.
                    try {
                        Thread.sleep(COUNT_DOWN_TIME_INTERNAL_MILLISECOND);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }

                // DONE is posted only if this thread still owns the countdown; a stopped or
                // replaced thread posts nothing, so resend stays disabled until onStart or another
                // countdown enables it.
                if (mIsRunning.get() && (handler = mTimerHandler) != null && mThread == this) {
                    Message message = handler.obtainMessage();
                    mLeftTimeSecond = 0;
                    message.what = COUNT_DOWN_DONE;
                    handler.sendMessage(message);
                }
            }
        };


        mThread.start();
    }


    /**
     * Builds the code input inside mRootView with the given style name; its callbacks drive the
     * clear icon and code submission.
     */
    private void initVerificationCodeABHelper() {
        if(PatchProxy.proxy(new Object[]{}, this, changeQuickRedirect, false, "82b8323e859f2f73dd6b546b5183303c") != null) {
            return;
        }

        if (mRootView != null) {
            mVerCodeABHelper = new CJPayVerificationCodeABHelper(mRootView, new CJPayVerificationCodeABHelper.OnInputListener() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void onCodeInput() {

                }

                @Override
                public void onAfterTextChanged(Editable s) {
                    if(PatchProxy.proxy(new Object[]{s}, this, changeQuickRedirect, false, "38c07ff8edf118222bde467c6a45a700") != null) {
                        return;
                    }

                    updateCloseIconStatus();
                    // A code is submitted when the text reaches exactly six characters. Example:
                    // typing the sixth digit of "123456" calls onComplete("123456"), while five or
                    // seven characters do nothing.
                    if (s != null && s.toString().length() == 6) {
                        onComplete(s.toString());
                    }
                }

                @Override
                public void onInputComplete() {

                }
            }, "cj_pay_input_normal_style", true);
        }
    }
}
