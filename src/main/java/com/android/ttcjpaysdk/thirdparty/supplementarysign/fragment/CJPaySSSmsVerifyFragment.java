/*
 * Drives the SMS-code step of a supplementary card-signing flow: it shows where the code was sent,
 * runs a resend countdown, collects the typed code and submits it with the stored card info and
 * SMS token. A background thread posts one message per second to a weakly held TimerHandler, which
 * updates the resend button on the handler's thread; onStop and onStart pause and resume that
 * countdown from a saved timestamp. Resend and submit requests go through CJPaySSPresenter, and
 * mIsQueryConnecting marks a request in flight. Error responses are shown as a toast, an inline
 * tip under the input, or a dialog chosen from the server's button info. A successful sign reports
 * the card info and finishes the host activity.
 */
package com.android.ttcjpaysdk.thirdparty.supplementarysign.fragment;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.ttcjpaysdk.base.CJPayCallBackCenter;
import com.android.ttcjpaysdk.base.CJPayHostInfo;
import com.android.ttcjpaysdk.base.json.CJPayJsonParser;
import com.android.ttcjpaysdk.base.network.ICJPayCallback;
import com.android.ttcjpaysdk.base.ui.CJPayNewLoadingWrapper;
import com.android.ttcjpaysdk.base.ui.Utils.ErrorDialogUtil;
import com.android.ttcjpaysdk.base.ui.data.CJPayButtonInfo;
import com.android.ttcjpaysdk.base.ui.dialog.CJPayCommonDialog;
import com.android.ttcjpaysdk.base.utils.CJPayAnimationUtils;
import com.android.ttcjpaysdk.base.utils.CJPayBasicUtils;
import com.android.ttcjpaysdk.base.utils.CJPayDebouncingOnClickListener;
import com.android.ttcjpaysdk.base.utils.CJPayParamsUtils;
import com.android.ttcjpaysdk.thirdparty.base.CJPayBaseFragment;
import com.android.ttcjpaysdk.thirdparty.supplementarysign.activity.CJPaySSSmsVerifyActivity;
import com.android.ttcjpaysdk.thirdparty.supplementarysign.data.CJPaySSSendSignSmsBean;
import com.android.ttcjpaysdk.thirdparty.supplementarysign.data.CJPaySSSignCardBean;
import com.android.ttcjpaysdk.thirdparty.supplementarysign.data.CJPaySSUpdateCardInfoBean;
import com.android.ttcjpaysdk.thirdparty.supplementarysign.utils.CJPaySSParamsBuildUtils;
import com.android.ttcjpaysdk.thirdparty.supplementarysign.utils.CJPaySSPresenter;
import com.android.ttcjpaysdk.thirdparty.supplementarysign.utils.CJPaySupplementarySignProvider;
import com.android.ttcjpaysdk.thirdparty.utils.CJPayResponseUtils;
import com.android.ttcjpaysdk.thirdparty.utils.CJPayVerificationCodeABHelper;
import com.android.ttcjpaysdk.thirdparty.view.CJPayAutoAlignmentTextView;
import com.volcengine.zeus.transform.HostPartUtils;
import com.volcengine.zeus.transform.ZeusTransformUtils;

import jaldalix.plugin.union.R;

import java.lang.ref.WeakReference;
import java.util.concurrent.atomic.AtomicBoolean;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

import org.json.JSONObject;

/**
 * The host activity is cast to CJPaySSSmsVerifyActivity in isShowWithAnimation, so this fragment
 * expects that activity as its host whenever an activity is attached.
 */
public class CJPaySSSmsVerifyFragment extends CJPayBaseFragment {
    private ImageView mBackView;
    private ImageView mCannotReceiveSmsCodeView;
    private TextView mMiddleTitleView;
    private TextView mReacquireSmsCodeView;
    private CJPayVerificationCodeABHelper mVerCodeABHelper;
    private RelativeLayout mRootView;
    private TextView mSmsCodeSentTipView;
    private CJPayAutoAlignmentTextView mSmsCodeInputErrorTipView;
    private CJPaySSPresenter mPresenter;

    private AtomicBoolean mIsRunning = new AtomicBoolean(true); // 计时器是否在运行状态
    /**
     * Current countdown thread; a running thread keeps looping only while this field still points
     * at it, so setting it to null or to a newer thread makes the old one stop after its current
     * sleep.
     */
    private volatile Thread mThread = null;
    private volatile boolean mIsQueryConnecting = false; // 是否正在请求
    private FrameLayout mLoadingLayout;
    private CJPayCommonDialog mErrorDialog;
    /**
     * Written by the countdown thread on every tick, so at onStop it holds the last second that
     * was posted to the handler.
     */
    private long mLeftTimeSecond; // activity onstop时还剩下多少倒计时
    private long mCurrentTimeMillisecondWhenOnStop; // activity onstop时记录当前时间戳
    /**
     * Set to true the first time the "code sent" tip is shown.
     */
    private volatile boolean mIsSMSCodeSentSucceed = false;

    private volatile boolean mIsShowSmsReceivedExceptionBtn; // 是否展示收不到短信按钮
    private volatile boolean mIsShowWithAnimation;
    /**
     * Read by the countdown thread before each tick; when stopTimeCountDown(true) sets it to null,
     * the thread loop ends and no further messages are posted.
     */
    private volatile TimerHandler mTimerHandler;
    /**
     * Card details from the launch arguments; supplies the masked mobile number for the tip and is
     * sent with both the resend and the sign-card request.
     */
    private CJPaySSUpdateCardInfoBean mUpdateCardInfoBean;
    /**
     * Starts as the launch argument and is replaced by the token in each successful resend
     * response, so a submit always uses the newest token.
     */
    private String mSmsToken; // 短信验证token


    @Override
    public int getContentViewLayoutId() {
        // The layout id is resolved through ZeusTransformUtils.mapRes, as are the view, string,
        // color, drawable and style ids throughout this class.
        return ZeusTransformUtils.mapRes(R.layout.cj_pay_fragment_sms_code_verify_layout, "layout", "cj_pay_fragment_sms_code_verify_layout");
    }

    @Override
    public void bindViews(View mainView) {
        // Must run first: the visibility of the question-mark button and the masked number in the
        // sent tip both depend on the fields read here.
        getParams();
        mIsShowWithAnimation = isShowWithAnimation();
        mRootView = (RelativeLayout) mainView.findViewById(ZeusTransformUtils.mapRes(R.id.cj_pay_sms_code_root_view, "id", "cj_pay_sms_code_root_view"));
        // The root stays hidden until inOrOutWithAnimation shows it from initData or
        // onHiddenChanged.
        mRootView.setVisibility(View.GONE);// 先隐藏，等动画结束后再显示
        initVerificationCodeABHelper();

        mLoadingLayout = (FrameLayout) mainView.findViewById(ZeusTransformUtils.mapRes(R.id.cj_pay_loading_layout, "id", "cj_pay_loading_layout"));
        new CJPayNewLoadingWrapper(mLoadingLayout);
        mBackView = (ImageView) mRootView.findViewById(ZeusTransformUtils.mapRes(R.id.cj_pay_back_view, "id", "cj_pay_back_view"));
        // At this point the question-mark view has not been looked up yet, so only the loading
        // layout is hidden and the back button shown; the question mark's visibility is then set
        // from the launch flag a few lines below.
        hideLoading();
        mReacquireSmsCodeView = (TextView) mainView.findViewById(ZeusTransformUtils.mapRes(R.id.cj_pay_acquire_sms_code, "id", "cj_pay_acquire_sms_code"));
        mCannotReceiveSmsCodeView = (ImageView) mainView.findViewById(ZeusTransformUtils.mapRes(R.id.cj_pay_right_view, "id", "cj_pay_right_view"));
        mCannotReceiveSmsCodeView.setImageResource(ZeusTransformUtils.mapRes(R.drawable.cj_pay_icon_question_bold, "drawable", "cj_pay_icon_question_bold"));
        mCannotReceiveSmsCodeView.setVisibility(mIsShowSmsReceivedExceptionBtn ? View.VISIBLE : View.GONE);
        mSmsCodeSentTipView = (TextView) mainView.findViewById(ZeusTransformUtils.mapRes(R.id.cj_pay_sms_code_sent_tip, "id", "cj_pay_sms_code_sent_tip"));
        mSmsCodeInputErrorTipView = (CJPayAutoAlignmentTextView) mainView.findViewById(ZeusTransformUtils.mapRes(R.id.cj_pay_sms_code_input_error_tip, "id", "cj_pay_sms_code_input_error_tip"));
        mMiddleTitleView = (TextView) mainView.findViewById(ZeusTransformUtils.mapRes(R.id.cj_pay_middle_title, "id", "cj_pay_middle_title"));
        mMiddleTitleView.setText(ZeusTransformUtils.getResources(HostPartUtils.getFragmentActivity(this, "jaldalix.plugin.union"), "jaldalix.plugin.union").getString(ZeusTransformUtils.mapRes(R.string.cj_pay_ss_sms_verify_fragment_title, "string", "cj_pay_ss_sms_verify_fragment_title")));
        mBackView.setImageResource(ZeusTransformUtils.mapRes(R.drawable.cj_pay_icon_titlebar_left_close_bold, "drawable", "cj_pay_icon_titlebar_left_close_bold"));

        // The handler must exist before startTimeCountDown, because the thread loop only runs
        // while mTimerHandler is non-null.
        mTimerHandler = new TimerHandler(this);
        // Opens with the "code sent" tip, a disabled resend button reading 60 seconds, a 60-second
        // countdown and no error tip.
        updateCodeSentTipViewStatus(true);
        updateReacquireSmsCodeStatus(false, 60);
        startTimeCountDown(60);
        updateErrorTipViewStatus(false, null);
        logSmsPageImp();
    }

    @Override
    public void initData() {
        // Shows the root view, animating only when this is the sole fragment of the host activity
        // (see isShowWithAnimation); the presenter is created here, after which requests can be
        // sent.
        inOrOutWithAnimation(mIsShowWithAnimation, true);
        mPresenter = new CJPaySSPresenter();
    }

    @Override
    public void initViews(View mainView, Bundle savedInstanceState) {
    }

    @Override
    public void onDestroyView() {
        // Passing true also drops the handler, so the thread stops on its next check and messages
        // already queued are removed before the view goes away.
        stopTimeCountDown(true);
        if (mPresenter != null) {
            mPresenter.cancelRequest();
        }
        if (mErrorDialog != null) {
            mErrorDialog.dismiss();
        }
        super.onDestroyView();
    }

    @Override
    public void initActions(View contentView) {
        // Close button: hides the soft keyboard first and only then calls onBackPressed on the
        // host activity; with no helper it goes back at once.
        mBackView.setOnClickListener(new CJPayDebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                Function0<Unit> onSoftKeyboardHideFinishedAction = new Function0<Unit>() {
                    @Override
                    public Unit invoke() {
                        if (HostPartUtils.getFragmentActivity(CJPaySSSmsVerifyFragment.this, "jaldalix.plugin.union") != null) {
                            HostPartUtils.getFragmentActivity(CJPaySSSmsVerifyFragment.this, "jaldalix.plugin.union").onBackPressed();
                        }
                        return null;
                    }
                };
                if (mVerCodeABHelper != null) {
                    mVerCodeABHelper.postPerformAfterHideSystemKeyboard(onSoftKeyboardHideFinishedAction, HostPartUtils.getFragmentActivity(CJPaySSSmsVerifyFragment.this, "jaldalix.plugin.union"));
                } else {
                    onSoftKeyboardHideFinishedAction.invoke();
                }
            }
        });

        mReacquireSmsCodeView.setOnClickListener(new CJPayDebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                // Ignored while any request is in flight, so a second tap cannot send a second
                // resend request before the first response arrives.
                if(!getIsQueryConnecting()) {
                    Context context = (Context) ZeusTransformUtils.preCheckCast(ZeusTransformUtils.wrapperContext(mContext, "jaldalix.plugin.union"), Context.class, "jaldalix.plugin.union");
                    if (CJPayBasicUtils.isNetworkAvailable(context)) {
                        // Without a network only a toast is shown and the countdown state is left
                        // as it is.
                        reacquireSmsCode();
                    } else {
                        CJPayBasicUtils.displayToastInternal(context, ZeusTransformUtils.getResources(context, "jaldalix.plugin.union").getString(ZeusTransformUtils.mapRes(R.string.cj_pay_network_error, "string", "cj_pay_network_error")), Toast.LENGTH_SHORT);
                    }
                }
            }
        });
        // Question-mark button: after the keyboard is hidden, asks the host activity to switch
        // fragments, but only if the host is a CJPaySSSmsVerifyActivity.
        mCannotReceiveSmsCodeView.setOnClickListener(new CJPayDebouncingOnClickListener() {
            @Override
            public void doClick(View v) {

                Function0<Unit> onSoftKeyboardHideFinishedAction = new Function0<Unit>() {
                    @Override
                    public Unit invoke() {
                        if (HostPartUtils.getFragmentActivity(CJPaySSSmsVerifyFragment.this, "jaldalix.plugin.union") != null &&
                                ZeusTransformUtils.instanceOf(HostPartUtils.getFragmentActivity(CJPaySSSmsVerifyFragment.this, "jaldalix.plugin.union"), CJPaySSSmsVerifyActivity.class)) {
                            ((CJPaySSSmsVerifyActivity) HostPartUtils.getFragmentActivity(CJPaySSSmsVerifyFragment.this, "jaldalix.plugin.union")).showFragment(-1, 1, true);
                        }
                        return null;
                    }
                };

                if (mVerCodeABHelper != null) {
                    mVerCodeABHelper.postPerformAfterHideSystemKeyboard(onSoftKeyboardHideFinishedAction, HostPartUtils.getFragmentActivity(CJPaySSSmsVerifyFragment.this, "jaldalix.plugin.union"));
                } else {
                    onSoftKeyboardHideFinishedAction.invoke();
                }
            }
        });
    }

    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Nothing runs on hide. On re-show, the root view is shown again without animation.
        if (hidden) {
            return;
        }
        inOrOutWithAnimation(false, true);
    }

    public void onResume() {
        super.onResume();
        // Each time the fragment resumes, input focus goes back to the code field, provided an
        // activity is attached.
        if (mVerCodeABHelper != null && HostPartUtils.getFragmentActivity(this, "jaldalix.plugin.union") != null) {
            mVerCodeABHelper.requestFocus(HostPartUtils.getFragmentActivity(this, "jaldalix.plugin.union"));
        }
    }

    @Override
    public void inOrOutWithAnimation(boolean isWithAnimation, boolean isShow) {
        // Shared by show and hide; the last argument is always true here.
        CJPayAnimationUtils.inOrOutWithAnimation(HostPartUtils.getFragmentActivity(this, "jaldalix.plugin.union"), mRootView, isWithAnimation, isShow, true);
    }

    /**
     * Enabled state shows the blue resend text; disabled state shows the gray countdown text
     * formatted with leftSecond, e.g. 42 yields the countdown string filled with 42.
     */
    private void updateReacquireSmsCodeStatus(boolean isEnable, int leftSecond) {
        if (mReacquireSmsCodeView == null) {
            return;
        }
        // Returns silently before bindViews has looked up the view.
        mReacquireSmsCodeView.setEnabled(isEnable);
        if (isEnable) {
            mReacquireSmsCodeView.setText(ZeusTransformUtils.getResources(mContext, "jaldalix.plugin.union").getString(ZeusTransformUtils.mapRes(R.string.cj_pay_reacquire_sms_code_enable_tip, "string", "cj_pay_reacquire_sms_code_enable_tip")));
            mReacquireSmsCodeView.setTextColor(ZeusTransformUtils.getResources(mContext, "jaldalix.plugin.union").getColor(ZeusTransformUtils.mapRes(R.color.cj_pay_color_blue, "color", "cj_pay_color_blue")));
        } else {
            mReacquireSmsCodeView.setText(ZeusTransformUtils.getResources(mContext, "jaldalix.plugin.union").getString(ZeusTransformUtils.mapRes(R.string.cj_pay_ss_resend_sms_code_count_down, "string", "cj_pay_ss_resend_sms_code_count_down"), leftSecond));
            mReacquireSmsCodeView.setTextColor(ZeusTransformUtils.getResources(mContext, "jaldalix.plugin.union").getColor(ZeusTransformUtils.mapRes(R.color.cj_pay_color_gray_202, "color", "cj_pay_color_gray_202")));
        }
    }

    /**
     * Starts a one-second countdown from totalSecond; if a previous thread is still alive it only
     * re-arms mIsRunning and lets that thread keep counting from where it is.
     */
    private void startTimeCountDown(final int totalSecond) {
        if (this.mIsRunning != null) {
            this.mIsRunning.set(true);
        }
        // After stopTimeCountDown the old thread may still be asleep and alive, but because
        // mThread was set to null this check fails and a new thread is created; the old one then
        // sees mThread != this and quits.
        if (mThread != null && mThread.isAlive()) {
            return;
        } else {
            mThread = new Thread() {
                @Override
                public void run() {
                    super.run();
                    // For totalSecond 60 this posts what=0 with arg1 60, 59, ... 1, one second
                    // apart, and stops early when the countdown is stopped, replaced or loses its
                    // handler.
                    for (int second = totalSecond; second > 0 && mIsRunning.get() && mThread == this && mTimerHandler != null; second--) {
                        TimerHandler handler = mTimerHandler;
                        if (handler == null) {
                            break;
                        }
                        Message msg = handler.obtainMessage();
                        msg.arg1 = second;
                        // Saved before the message is sent so that onStop can see the value the
                        // user last saw.
                        mLeftTimeSecond = msg.arg1;
                        msg.what = 0;
                        handler.sendMessage(msg);
                        try {
                            Thread.sleep(1000);
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                    }
                    TimerHandler handler = mTimerHandler;
                    // The what=17 "finished" message is sent only when the loop ran to zero; a
                    // stopped or replaced countdown ends without it, so the resend button is not
                    // enabled by a stale thread.
                    if (mIsRunning.get() && mThread == this && handler != null) {
                        Message msg = handler.obtainMessage();
                        mLeftTimeSecond = 0;
                        msg.what = 17;
                        handler.sendMessage(msg);
                    }
                }
            };
            mThread.start();
        }
    }

    /**
     * Entry point for submitting the code; without a network it opens the two-button network
     * dialog instead of sending a request.
     */
    public void onNextBtnViewClick() {
        if (CJPayBasicUtils.isNetworkAvailable(mContext)) {
            executeSignCard();
            logSmsInputCompleted();
        } else {
            showNetworkErrorDialog();
        }
    }

    /**
     * Resets the page after a failed submit. Example: ("bad code", false) clears the input and
     * shows "bad code" in the inline tip; ("bad code", true) shows it as a toast and hides the
     * tip; ("", true) toasts the generic network error; ("", false) only clears the input and
     * hides the tip.
     */
    private void processViewStatus(boolean isNeedToast, String toastMsg, boolean isRetry) {
        if (isNeedToast) {
            hideLoading();
            if (mMiddleTitleView != null && HostPartUtils.getFragmentActivity(this, "jaldalix.plugin.union") != null) {
                mMiddleTitleView.setText(ZeusTransformUtils.getResources(HostPartUtils.getFragmentActivity(this, "jaldalix.plugin.union"), "jaldalix.plugin.union").getString(ZeusTransformUtils.mapRes(R.string.cj_pay_ss_sms_verify_fragment_title, "string", "cj_pay_ss_sms_verify_fragment_title")));
            }

        }
        // Clears the typed code in every case, whatever the toast and tip settings are.
        returnInitialState();
        if (HostPartUtils.getFragmentActivity(this, "jaldalix.plugin.union") != null && isRetry) {
            CJPayBasicUtils.displayToastInternal(HostPartUtils.getFragmentActivity(this, "jaldalix.plugin.union"), !TextUtils.isEmpty(toastMsg) ? toastMsg : ZeusTransformUtils.getResources(HostPartUtils.getFragmentActivity(this, "jaldalix.plugin.union"), "jaldalix.plugin.union").getString(ZeusTransformUtils.mapRes(R.string.cj_pay_network_error, "string", "cj_pay_network_error")), Toast.LENGTH_SHORT);
        }
        // An inline tip is shown only for a non-empty message that is not a retry case; otherwise
        // the tip is hidden.
        updateErrorTipViewStatus(!TextUtils.isEmpty(toastMsg) && !isRetry, TextUtils.isEmpty(toastMsg) || isRetry ? null : toastMsg);
    }

    /**
     * Does nothing without card info or before initData has created the presenter.
     */
    private void reacquireSmsCode() {
        if (mUpdateCardInfoBean == null || mPresenter == null) {
            return;
        }
        ICJPayCallback callback = new ICJPayCallback() {
            @Override
            public void onResponse(JSONObject jsonObject) {
                processReacquireSmsCodeResponse(jsonObject);
            }

            @Override
            public void onFailure(JSONObject jsonObject) {
                processReacquireSmsCodeResponse(jsonObject);
            }
        };
        mPresenter.sendSignSms(mUpdateCardInfoBean, callback);
        // The flag is set after sendSignSms returns; it is cleared by the response handler on the
        // error_code path and on its normal exit.
        setIsQueryConnecting(true);
    }

    /**
     * Handles both success and failure callbacks of the resend request. The error_code branch
     * clears the in-flight flag before returning.
     */
    private void processReacquireSmsCodeResponse(JSONObject jsonObject) {
        // If the activity is already gone the response is dropped without touching any view.
        if (HostPartUtils.getFragmentActivity(this, "jaldalix.plugin.union") == null) {
            return;
        }
        // A response with an "error_code" key is treated as a network failure and only toasts the
        // generic error.
        if (jsonObject.has("error_code")) {
            CJPayBasicUtils.displayToastInternal(HostPartUtils.getFragmentActivity(this, "jaldalix.plugin.union"), ZeusTransformUtils.getResources(HostPartUtils.getFragmentActivity(this, "jaldalix.plugin.union"), "jaldalix.plugin.union").getString(ZeusTransformUtils.mapRes(R.string.cj_pay_network_error, "string", "cj_pay_network_error")), Toast.LENGTH_SHORT);
            setIsQueryConnecting(false);
            return;
        } else {
            CJPaySSSendSignSmsBean sendSignSmsBean = CJPayJsonParser.fromJson(CJPayResponseUtils.getResponse(jsonObject), CJPaySSSendSignSmsBean.class);
            // On success the resend button is disabled again and a new 60-second countdown starts;
            // the previous thread has already ended by the time resend is enabled, so a new thread
            // is made.
            if (sendSignSmsBean.isResponseOK()) {
                updateReacquireSmsCodeStatus(false, 60);
                startTimeCountDown(60);
                // The new token replaces the old one and is what the next sign-card request sends.
                mSmsToken = sendSignSmsBean.sms_token;
            } else if (sendSignSmsBean.button_info.isGoCustomerServiceDialog()){
                ErrorDialogUtil.getErrorDialogBuilder().setButtonInfo(sendSignSmsBean.button_info)
                        .setErrorInfo(sendSignSmsBean.code, sendSignSmsBean.msg)
                        .setHostInfo(new CJPayHostInfo())
                        .setContext(HostPartUtils.getFragmentActivity(this, "jaldalix.plugin.union"))
                        .enableActionJumpToCustomerService().show();
            } else {
                // Any other failure toasts the server message when there is one and shows the
                // "code sent" tip again.
                if (!TextUtils.isEmpty(sendSignSmsBean.msg)) {
                    CJPayBasicUtils.displayToastInternal(HostPartUtils.getFragmentActivity(this, "jaldalix.plugin.union"), sendSignSmsBean.msg, Toast.LENGTH_SHORT);
                }
                updateCodeSentTipViewStatus(true);
            }
        }
        setIsQueryConnecting(false);
    }

    @Override
    public boolean getIsQueryConnecting() {
        return mIsQueryConnecting;
    }

    @Override
    public void setIsQueryConnecting(boolean isQueryConnecting) {
        mIsQueryConnecting = isQueryConnecting;
    }

    /**
     * If the countdown is running it is paused with the handler kept, and the stop time is
     * recorded; otherwise the saved state is zeroed so onStart does nothing.
     */
    public void onStop() {
        super.onStop();
        if (mIsRunning.get()) {
            stopTimeCountDown(false);
            mCurrentTimeMillisecondWhenOnStop = System.currentTimeMillis();
        } else {
            mCurrentTimeMillisecondWhenOnStop = 0;
            mLeftTimeSecond = 0;
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // Elapsed milliseconds since onStop; only meaningful when a stop time was recorded, which
        // the next check ensures.
        long totalTime = System.currentTimeMillis() - mCurrentTimeMillisecondWhenOnStop;
        // Resumes only when onStop actually paused a running countdown; a zero stop time means no
        // countdown needs restoring.
        if (mCurrentTimeMillisecondWhenOnStop > 0 && !mIsRunning.get()) {
            // Whole seconds are subtracted. Example: 45 seconds left at onStop and 20.5 seconds in
            // the background gives 20000 ms / 1000 = 20, so the countdown restarts at 25.
            if (mLeftTimeSecond - totalTime / 1000 > 0) {
                int leftTime = (int) (mLeftTimeSecond - totalTime / 1000);
                updateReacquireSmsCodeStatus(false, leftTime);
                startTimeCountDown(leftTime);
            } else {
                mIsRunning.set(false);
                mCurrentTimeMillisecondWhenOnStop = 0;
                mLeftTimeSecond = 0;
                updateReacquireSmsCodeStatus(true, 0);
            }
        }
    }

    /**
     * Stops the countdown thread at its next check and drops queued tick messages; the handler
     * itself is kept unless isNeedClearHandler is true, so onStart can start a new countdown with
     * it.
     */
    private void stopTimeCountDown(boolean isNeedClearHandler) {
        mIsRunning.set(false);
        if (mTimerHandler != null) {
            mTimerHandler.removeCallbacksAndMessages(null);
            if (isNeedClearHandler) {
                mTimerHandler = null;
            }
        }
        mThread = null;
    }

    /**
     * Static so that a message still in the queue holds only a weak reference and does not keep
     * the fragment reachable; because it uses the no-argument Handler constructor, it delivers
     * messages on the looper of the thread that created it in bindViews.
     */
    public static class TimerHandler extends Handler {
        WeakReference<CJPayBaseFragment> fragmentRef;

        public TimerHandler(CJPayBaseFragment fragment) {
            fragmentRef = new WeakReference<>(fragment);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // A cleared reference or a fragment of another type makes the message a no-op.
            final CJPayBaseFragment fragment = (CJPayBaseFragment) ZeusTransformUtils.preCheckCast(fragmentRef.get(), CJPayBaseFragment.class, "jaldalix.plugin.union");
            if (fragment != null && ZeusTransformUtils.instanceOf(fragment, CJPaySSSmsVerifyFragment.class)) {
                switch (msg.what) {
                    // Tick: shows the remaining seconds carried in arg1 on the disabled resend
                    // button.
                    case 0:
                        ((CJPaySSSmsVerifyFragment)fragment).updateReacquireSmsCodeStatus(false, msg.arg1);
                        break;
                    // End of countdown: marks the timer stopped, clears the saved pause state and
                    // enables the resend button.
                    case 17:
                        ((CJPaySSSmsVerifyFragment)fragment).mIsRunning.set(false);
                        ((CJPaySSSmsVerifyFragment)fragment).mCurrentTimeMillisecondWhenOnStop = 0;
                        ((CJPaySSSmsVerifyFragment)fragment).mLeftTimeSecond = 0;
                        ((CJPaySSSmsVerifyFragment)fragment).updateReacquireSmsCodeStatus(true, 0);
                        break;
                    default:
                        break;
                }
            }
        }
    }

    /**
     * Chooses how to present a failed sign-card response: a customer-service dialog when
     * requested, an inline tip for button type "4", and a server-configured dialog for every other
     * type.
     */
    private void processButtonInfo(CJPayButtonInfo buttonInfo, String responseCode, String responseMsg) {
        if (buttonInfo == null || HostPartUtils.getFragmentActivity(this, "jaldalix.plugin.union") == null) {
            return;
        }
        if (buttonInfo.isGoCustomerServiceDialog()) {
            ErrorDialogUtil.getErrorDialogBuilder().setButtonInfo(buttonInfo)
                    .setErrorInfo(responseCode, responseMsg)
                    .setHostInfo(new CJPayHostInfo())
                    .setContext(HostPartUtils.getFragmentActivity(this, "jaldalix.plugin.union"))
                    .enableActionJumpToCustomerService().show();
        } else if ("4".equals(buttonInfo.button_type)) {
            // A type "4" response with an empty page_desc leaves the tip as processViewStatus set
            // it.
            if (!TextUtils.isEmpty(buttonInfo.page_desc)) {
                updateErrorTipViewStatus(true, buttonInfo.page_desc);
            }
        } else {
            showErrorDialog(buttonInfo);
        }
    }

    /**
     * The error tip and the "code sent" tip share one slot: showing the error hides the sent tip,
     * limited to two lines at the screen width minus 39 dp.
     */
    private void updateErrorTipViewStatus(boolean isShow, String errorTip) {
        if (mSmsCodeInputErrorTipView != null && mSmsCodeSentTipView != null && HostPartUtils.getFragmentActivity(this, "jaldalix.plugin.union") != null) {
            if (isShow) {
                mSmsCodeInputErrorTipView.setMaxWidth(CJPayBasicUtils.getScreenWidth(HostPartUtils.getFragmentActivity(this, "jaldalix.plugin.union")) - CJPayBasicUtils.dipToPX(HostPartUtils.getFragmentActivity(this, "jaldalix.plugin.union"), 39f));
                mSmsCodeInputErrorTipView.setEllipsize(TextUtils.TruncateAt.END);
                mSmsCodeInputErrorTipView.setMaxLines(2);
                // With an empty errorTip the view keeps whatever text it last showed.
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
    }

    /**
     * Showing the sent tip hides the error tip, so only one of the two is visible at a time.
     */
    private void updateCodeSentTipViewStatus(boolean isShow) {
        if (mSmsCodeSentTipView != null && HostPartUtils.getFragmentActivity(this, "jaldalix.plugin.union") != null) {
            if (isShow) {
                mSmsCodeSentTipView.setMaxWidth(CJPayBasicUtils.getScreenWidth(HostPartUtils.getFragmentActivity(this, "jaldalix.plugin.union")) - CJPayBasicUtils.dipToPX(HostPartUtils.getFragmentActivity(this, "jaldalix.plugin.union"), 39f));
                mSmsCodeSentTipView.setEllipsize(TextUtils.TruncateAt.END);
                mSmsCodeSentTipView.setSingleLine();
                // Masks the middle of a number of at least 11 characters: "12345678901" becomes
                // "123" + "****" + "8901"; shorter or empty numbers fall back to the generic sent
                // text.
                if (mUpdateCardInfoBean != null && !TextUtils.isEmpty(mUpdateCardInfoBean.bank_mobile_no) && mUpdateCardInfoBean.bank_mobile_no.length() >= 11) {
                    // 手机号中间四位打码
                    mSmsCodeSentTipView.setText(getStringRes((Context) ZeusTransformUtils.preCheckCast(ZeusTransformUtils.wrapperContext(getContext(), "jaldalix.plugin.union"), Context.class, "jaldalix.plugin.union"), ZeusTransformUtils.mapRes(R.string.cj_pay_ss_sms_code_sent_already, "string", "cj_pay_ss_sms_code_sent_already"), mUpdateCardInfoBean.bank_mobile_no.substring(0, 3) + "****" + mUpdateCardInfoBean.bank_mobile_no.substring(7)));
                } else {
                    mSmsCodeSentTipView.setText(ZeusTransformUtils.getResources(HostPartUtils.getFragmentActivity(this, "jaldalix.plugin.union"), "jaldalix.plugin.union").getString(ZeusTransformUtils.mapRes(R.string.cj_pay_sms_code_sent_tip, "string", "cj_pay_sms_code_sent_tip")));
                }
                if (mSmsCodeInputErrorTipView != null && mSmsCodeInputErrorTipView.getVisibility() == View.VISIBLE) {
                    mSmsCodeInputErrorTipView.setVisibility(View.INVISIBLE);
                }
                mSmsCodeSentTipView.setVisibility(View.VISIBLE);
                if (!mIsSMSCodeSentSucceed) {
                    mIsSMSCodeSentSucceed = true;
                }
            } else {
                mSmsCodeSentTipView.setVisibility(View.INVISIBLE);
            }
        }
    }

    /**
     * Animation is used only when this fragment is the only one in the activity; with no activity
     * attached it is false.
     */
    private boolean isShowWithAnimation() {
        if (HostPartUtils.getFragmentActivity(this, "jaldalix.plugin.union") == null) {
            return false;
        }
        return ((CJPaySSSmsVerifyActivity) HostPartUtils.getFragmentActivity(this, "jaldalix.plugin.union")).getFragmentCount() == 1;
    }

    /**
     * Leaves the loading state by showing the back and question-mark buttons again; showLoading
     * hides them while a submit is in flight.
     */
    public void hideLoading() {
        if (mLoadingLayout != null) {
            mLoadingLayout.setVisibility(View.GONE);
        }
        if (mBackView != null) {
            mBackView.setVisibility(View.VISIBLE);
        }
        if (mCannotReceiveSmsCodeView != null) {
            mCannotReceiveSmsCodeView.setVisibility(View.VISIBLE);
        }
    }

    public void showLoading() {
        if (mBackView != null) {
            mBackView.setVisibility(View.GONE);
        }
        if (mCannotReceiveSmsCodeView != null) {
            mCannotReceiveSmsCodeView.setVisibility(View.GONE);
        }
        if (mLoadingLayout != null) {
            mLoadingLayout.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Reads the launch arguments; the SMS token given here is what is used until a resend returns
     * a new one.
     */
    private void getParams() {
        mIsShowSmsReceivedExceptionBtn = getBooleanParam("ss_param_is_show_sms_receive_exception_btn", false);
        mUpdateCardInfoBean = (CJPaySSUpdateCardInfoBean) ZeusTransformUtils.preCheckCast(getSerializableParamOrNull("ss_param_update_card_info_data"), CJPaySSUpdateCardInfoBean.class, "jaldalix.plugin.union");
        mSmsToken = getStringParam("ss_param_sms_token_data");
    }

    private void executeSignCard() {
        // Nothing is sent before the presenter exists or while the code field is empty.
        if (mPresenter == null || mVerCodeABHelper == null || TextUtils.isEmpty(mVerCodeABHelper.getInputStr())) {
            return;
        }
        ICJPayCallback callback = new ICJPayCallback() {
            @Override
            public void onResponse(JSONObject jsonObject) {
                processSignCardResponse(jsonObject);
            }

            @Override
            public void onFailure(JSONObject jsonObject) {
                processSignCardResponse(jsonObject);
            }
        };
        // Sends the card info, the typed code and the current SMS token; both success and failure
        // callbacks go to processSignCardResponse.
        mPresenter.signCard(mUpdateCardInfoBean, mVerCodeABHelper.getInputStr(), mSmsToken, callback);
        setIsQueryConnecting(true);
        // The in-flight flag and the loading state are both set here and cleared by the response
        // handling.
        showLoading();
    }

    /**
     * Becomes true only after a successful sign-card response, just before the result is reported
     * and the activity finishes.
     */
    public boolean signCard = false;
    /**
     * A response carrying "error_code" is treated as a network failure: it toasts, hides loading
     * and clears the in-flight flag. Otherwise the body is parsed as a sign-card result.
     */
    private void processSignCardResponse(JSONObject jsonObject) {
        if (HostPartUtils.getFragmentActivity(this, "jaldalix.plugin.union") == null) {
            return;
        }
        if (jsonObject.has("error_code")) {
            CJPayBasicUtils.displayToastInternal(HostPartUtils.getFragmentActivity(this, "jaldalix.plugin.union"), ZeusTransformUtils.getResources(HostPartUtils.getFragmentActivity(this, "jaldalix.plugin.union"), "jaldalix.plugin.union").getString(ZeusTransformUtils.mapRes(R.string.cj_pay_network_error, "string", "cj_pay_network_error")), Toast.LENGTH_SHORT);
            hideLoading();
            setIsQueryConnecting(false);
            return;
        } else {
            CJPaySSSignCardBean signCardBean = CJPayJsonParser.fromJson(CJPayResponseUtils.getResponse(jsonObject), CJPaySSSignCardBean.class);
            // On success the card info is passed on through CJPaySSParamsBuildUtils, the result is
            // logged as "1", and the host activity finishes.
            if (signCardBean.isResponseOK()) {
                signCard = true;
                CJPaySSParamsBuildUtils.notifyUpdateCardInfoResult(HostPartUtils.getFragmentActivity(this, "jaldalix.plugin.union"), signCardBean == null ? null : signCardBean.card_info.toJson());
                logSignCardResult("1");
                HostPartUtils.getFragmentActivity(this, "jaldalix.plugin.union").finish();
            } else if (signCardBean.button_info != null && "1".equals(signCardBean.button_info.button_status)) {
                setIsQueryConnecting(false);
                processViewStatus(true,"", false);
                processButtonInfo(signCardBean.button_info, signCardBean.code, signCardBean.msg);
                logSignCardResult("0");
            } else {
                // Any other failure resets the page and toasts the server message, or the generic
                // network error if the message is empty.
                processViewStatus(true, signCardBean.msg, true);
                logSignCardResult("0");
            }
        }
        // Clears the flag on every branch that did not return early.
        setIsQueryConnecting(false);
    }

    /**
     * Clears the code input through the helper; used after every failed submit.
     */
    private void returnInitialState() {
        if (mVerCodeABHelper != null) {
            mVerCodeABHelper.returnInitState(HostPartUtils.getFragmentActivity(this, "jaldalix.plugin.union"));
        }
    }

    public void setEditFocus() {
        if (mVerCodeABHelper != null) {
            mVerCodeABHelper.setEditFocus(HostPartUtils.getFragmentActivity(this, "jaldalix.plugin.union"));
        }
    }

    /**
     * Runs the verification check again when an activity result comes back, if the fragment is
     * still attached.
     */
    public void onActivityResultProcess() {
        if (HostPartUtils.getFragmentActivity(this, "jaldalix.plugin.union") == null) {
            return;
        }
        executeVerify(false);
    }

    /**
     * Submits only when the helper reports the input complete; onCodeInput passes true and the
     * other callers pass false.
     */
    private void executeVerify(boolean isAutoVerify) {
        if (mVerCodeABHelper != null && mVerCodeABHelper.isInputCompleted(isAutoVerify)) {
            onNextBtnViewClick();
        }
    }

    /**
     * Two-button dialog shown when a submit is attempted without a network.
     */
    private void showNetworkErrorDialog() {
        CJPayButtonInfo buttonInfo = new CJPayButtonInfo();
        buttonInfo.left_button_desc = getStringRes((Context) ZeusTransformUtils.preCheckCast(ZeusTransformUtils.wrapperContext(getContext(), "jaldalix.plugin.union"), Context.class, "jaldalix.plugin.union"), ZeusTransformUtils.mapRes(R.string.cj_pay_common_dialog_cancel, "string", "cj_pay_common_dialog_cancel"));
        buttonInfo.right_button_desc = getStringRes((Context) ZeusTransformUtils.preCheckCast(ZeusTransformUtils.wrapperContext(getContext(), "jaldalix.plugin.union"), Context.class, "jaldalix.plugin.union"), ZeusTransformUtils.mapRes(R.string.cj_pay_ss_reacquire_sms_code, "string", "cj_pay_ss_reacquire_sms_code"));
        buttonInfo.page_desc = getStringRes((Context) ZeusTransformUtils.preCheckCast(ZeusTransformUtils.wrapperContext(getContext(), "jaldalix.plugin.union"), Context.class, "jaldalix.plugin.union"), ZeusTransformUtils.mapRes(R.string.cj_pay_network_error, "string", "cj_pay_network_error"));
        // Type "2" keeps the left and right buttons and clears the single button text.
        buttonInfo.button_type = "2";
        try {
            // Left button: dismisses the dialog and clears the code input without any toast or
            // tip.
            showErrorDialog(buttonInfo, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mErrorDialog != null) {
                        mErrorDialog.dismiss();
                    }
                    processViewStatus(true, "", false);
                }
            }, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mErrorDialog != null) {
                        mErrorDialog.dismiss();
                    }
                    // Right button: after 400 ms, tries the submit again unless the activity is
                    // gone or finishing; onNextBtnViewClick re-checks the network, so the dialog
                    // can reappear.
                    mRootView.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            if (HostPartUtils.getFragmentActivity(CJPaySSSmsVerifyFragment.this, "jaldalix.plugin.union") == null || HostPartUtils.getFragmentActivity(CJPaySSSmsVerifyFragment.this, "jaldalix.plugin.union").isFinishing()) {
                                return;
                            }
                            onNextBtnViewClick();
                        }
                    }, 400);
                }
            }, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mErrorDialog != null) {
                        mErrorDialog.dismiss();
                    }
                }
            });
        } catch (Exception e) {
        }
    }

    /**
     * Builds the three button listeners from the actions in buttonInfo through
     * CJPaySSParamsBuildUtils; each one dismisses the dialog stored in mErrorDialog at the moment
     * it is clicked.
     */
    private void showErrorDialog(CJPayButtonInfo buttonInfo) {
        if (buttonInfo == null || HostPartUtils.getFragmentActivity(this, "jaldalix.plugin.union") == null) {
            return;
        }

        CJPaySSParamsBuildUtils.OnErrorDialogBtnClick btnClickListener = new CJPaySSParamsBuildUtils.OnErrorDialogBtnClick() {
            @Override
            public void onClickBtn() {
                if (mErrorDialog != null) {
                    mErrorDialog.dismiss();
                }
            }
        };
        // mErrorDialog is read here before the new dialog is built, so the listeners receive the
        // previous dialog object or null.
        showErrorDialog(buttonInfo,
                CJPaySSParamsBuildUtils.getErrorDialogClickListener(buttonInfo.left_button_action, this.mErrorDialog, HostPartUtils.getFragmentActivity(this, "jaldalix.plugin.union"), btnClickListener),
                CJPaySSParamsBuildUtils.getErrorDialogClickListener(buttonInfo.right_button_action, this.mErrorDialog, HostPartUtils.getFragmentActivity(this, "jaldalix.plugin.union"), btnClickListener),
                CJPaySSParamsBuildUtils.getErrorDialogClickListener(buttonInfo.action, this.mErrorDialog, HostPartUtils.getFragmentActivity(this, "jaldalix.plugin.union"), btnClickListener));
    }

    /**
     * Builds and shows a common dialog titled with page_desc and stores it in mErrorDialog, which
     * onDestroyView dismisses.
     */
    private void showErrorDialog(CJPayButtonInfo buttonInfo, View.OnClickListener leftListener,
                                 View.OnClickListener rightListener, View.OnClickListener singleListener) {
        // The listeners are wrapped before the null checks, so they are wrapped even when no
        // dialog is shown.
        View.OnClickListener leftClickListener = (View.OnClickListener) ZeusTransformUtils.wrapperContextForParams(leftListener, View.OnClickListener.class, "jaldalix.plugin.union");
        View.OnClickListener rightClickListener = (View.OnClickListener) ZeusTransformUtils.wrapperContextForParams(rightListener, View.OnClickListener.class, "jaldalix.plugin.union");
        View.OnClickListener singleClickListener = (View.OnClickListener) ZeusTransformUtils.wrapperContextForParams(singleListener, View.OnClickListener.class, "jaldalix.plugin.union");
        if (buttonInfo == null || HostPartUtils.getFragmentActivity(this, "jaldalix.plugin.union") == null) {
            return;
        }
        String bottomLeftText = buttonInfo.left_button_desc;
        String bottomRightText = buttonInfo.right_button_desc;
        // A type of "2" keeps the left and right texts and clears the single text; "3" and any
        // other type keep only the single button.
        String bottomSingleText = buttonInfo.button_desc;
        // "2" 为双按钮弹窗，其余类型只保留单按钮
        switch (buttonInfo.button_type) {
            case "2":
                bottomSingleText = "";
                break;
            case "3":
            default:
                bottomLeftText = "";
                bottomRightText = "";
                break;
        }
        mErrorDialog = new CJPayCommonDialog.DialogBuilder(HostPartUtils.getFragmentActivity(this, "jaldalix.plugin.union"), ZeusTransformUtils.mapRes(R.style.CJ_Pay_Dialog_With_Layer, "style", "CJ_Pay_Dialog_With_Layer"))
                .setTitle(buttonInfo.page_desc)
                .setLeftText(bottomLeftText)
                .setLeftListener(leftClickListener)
                .setRightListener(rightClickListener)
                .setRightText(bottomRightText)
                .setSingleText(bottomSingleText)
                .setSingleListener(singleClickListener)
                .build();
        // The dialog is built anyway but shown only while the activity is not finishing.
        if (!HostPartUtils.getFragmentActivity(this, "jaldalix.plugin.union").isFinishing()) {
            mErrorDialog.show();
        }
    }

    /**
     * Creates the code input helper on the root view; its callbacks clear the error state while
     * typing and trigger the submit.
     */
    private void initVerificationCodeABHelper() {
        if (mRootView != null) {
            mVerCodeABHelper = new CJPayVerificationCodeABHelper(mRootView, new CJPayVerificationCodeABHelper.OnInputListener() {
                @Override
                public void onInputComplete() {
                    // After input completes, waits 300 ms and then submits if the helper agrees
                    // the input is complete and the activity is still alive.
                    if (mRootView != null) {
                        mRootView.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                if (HostPartUtils.getFragmentActivity(CJPaySSSmsVerifyFragment.this, "jaldalix.plugin.union") == null || HostPartUtils.getFragmentActivity(CJPaySSSmsVerifyFragment.this, "jaldalix.plugin.union").isFinishing()) {
                                    return;
                                }
                                executeVerify(false);
                            }
                        }, 300);
                    }
                }

                @Override
                public void onCodeInput() {
                    // Every typed character hides the error tip and shows the sent tip again, then
                    // an automatic submit is tried 300 ms later.
                    updateErrorTipViewStatus(false, null);
                    updateCodeSentTipViewStatus(true);
                    if (mRootView != null) {
                        mRootView.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                if (HostPartUtils.getFragmentActivity(CJPaySSSmsVerifyFragment.this, "jaldalix.plugin.union") == null || HostPartUtils.getFragmentActivity(CJPaySSSmsVerifyFragment.this, "jaldalix.plugin.union").isFinishing()) {
                                    return;
                                }
                                executeVerify(true);
                            }
                        }, 300);
                    }
                }

                @Override
                public void onAfterTextChanged(Editable s) {
                }
            }, "cj_pay_input_line_style", true);
        }
    }

     /**
      * Logs the page impression event with the host's merchant and app ids, using empty strings
      * when no host info is set; any exception is swallowed.
      */
     private void logSmsPageImp(){
         try {
             JSONObject jsonObject = CJPayParamsUtils.getCommonLogParams(CJPaySupplementarySignProvider.hostInfo != null ? CJPaySupplementarySignProvider.hostInfo.merchantId : "", CJPaySupplementarySignProvider.hostInfo != null ? CJPaySupplementarySignProvider.hostInfo.appId : "");

             CJPayCallBackCenter.getInstance().onEvent("wallet_rd_signup_imp", jsonObject);
         } catch (Exception e) {

         }
     }

    /**
     * Logged whenever a submit is attempted with a network, before any response comes back.
     */
    private void logSmsInputCompleted() {
        try {
            JSONObject jsonObject = CJPayParamsUtils.getCommonLogParams(CJPaySupplementarySignProvider.hostInfo != null ? CJPaySupplementarySignProvider.hostInfo.merchantId : "", CJPaySupplementarySignProvider.hostInfo != null ? CJPaySupplementarySignProvider.hostInfo.appId : "");
            CJPayCallBackCenter.getInstance().onEvent("wallet_rd_signup_input_complete", jsonObject);
        } catch (Exception e) {

        }
    }

    /**
     * Logs the sign result: "1" for success and "0" for both failure branches.
     */
    private void logSignCardResult(String result) {
        try {
            JSONObject jsonObject = CJPayParamsUtils.getCommonLogParams(CJPaySupplementarySignProvider.hostInfo != null ? CJPaySupplementarySignProvider.hostInfo.merchantId : "", CJPaySupplementarySignProvider.hostInfo != null ? CJPaySupplementarySignProvider.hostInfo.appId : "");
            // The result is added on top of the common merchant and app parameters.
            jsonObject.put("result", result);
            CJPayCallBackCenter.getInstance().onEvent("wallet_rd_signup_result", jsonObject);
        } catch (Exception e) {

        }
    }
}
