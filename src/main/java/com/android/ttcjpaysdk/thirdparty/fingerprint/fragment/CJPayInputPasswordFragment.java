/*
 * Collects a payment password on a custom keypad and uses it to turn on fingerprint payment. The
 * keypad listener appends digits to the password field and mirrors its text into
 * mCurrentInputPwdStr. When the field reports completion, onComplete shows a fingerprint dialog
 * after a short delay. A successful fingerprint read sends the cipher and a double-MD5 of the
 * mirrored password to the enable call. Its callbacks either close the activity or show the error
 * inline or in a dialog. Give-up paths (back, keep-dialog close, cancel, too many misses,
 * error-dialog cancel) call setIsNotify before notifyEnableFingerprintFailed and then leave the
 * page.
 */
package com.android.ttcjpaysdk.thirdparty.fingerprint.fragment;

import android.app.Dialog;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.ttcjpaysdk.base.CJPayHostInfo;
import com.android.ttcjpaysdk.base.encrypt.CJPayEncryptUtil;
import com.android.ttcjpaysdk.base.json.CJPayJsonParser;
import com.android.ttcjpaysdk.base.service.ICJPayFingerprintAuthCallback;
import com.android.ttcjpaysdk.base.service.ICJPayFingerprintEnableCallback;
import com.android.ttcjpaysdk.base.settings.abtest.CJPayABExperimentKeys;
import com.android.ttcjpaysdk.base.settings.utils.CJPayForgetPasswordUtils;
import com.android.ttcjpaysdk.base.theme.CJPayThemeManager;
import com.android.ttcjpaysdk.base.ui.CJPayNewLoadingWrapper;
import com.android.ttcjpaysdk.base.ui.data.CJPayButtonInfo;
import com.android.ttcjpaysdk.base.ui.dialog.CJPayKeepDialog;
import com.android.ttcjpaysdk.base.ui.widget.CJPayTalkbackKeyboardView;
import com.android.ttcjpaysdk.base.ui.widget.TalkbackKeyboardNoiseReductionView;
import com.android.ttcjpaysdk.base.utils.CJPayAnimationUtils;
import com.android.ttcjpaysdk.base.utils.CJPayBasicUtils;
import com.android.ttcjpaysdk.base.utils.CJPayDebouncingOnClickListener;
import com.android.ttcjpaysdk.thirdparty.base.CJPayBaseFragment;
import com.android.ttcjpaysdk.thirdparty.fingerprint.CJPayFingerprintDialog;
import com.android.ttcjpaysdk.thirdparty.fingerprint.CJPayFingerprintHelper;
import com.android.ttcjpaysdk.thirdparty.fingerprint.CJPayFingerprintService;
import com.android.ttcjpaysdk.thirdparty.fingerprint.CJPayInputPasswordListener;
import com.android.ttcjpaysdk.thirdparty.fingerprint.utils.CJPayFingerprintLogUtils;
import com.android.ttcjpaysdk.thirdparty.fingerprint.utils.CJPayFingerprintUtils;
import com.android.ttcjpaysdk.thirdparty.view.BasePwdEditText;
import com.android.ttcjpaysdk.thirdparty.view.CJPayAutoAlignmentTextView;
import com.android.ttcjpaysdk.thirdparty.view.CJPayPasswordLockTipDialog;
import com.android.ttcjpaysdk.thirdparty.view.CJPayPwdEditText;
import com.android.ttcjpaysdk.thirdparty.view.PwdEditTextNoiseReduction;

import jaldalix.plugin.union.R;

import javax.crypto.Cipher;

import org.json.JSONObject;

/**
 * Implements OnTextInputListener so the password view can call onComplete when input is finished,
 * which is the only trigger for the fingerprint step.
 */
public class CJPayInputPasswordFragment extends CJPayBaseFragment implements BasePwdEditText.OnTextInputListener {
    /**
     * Fixed tag passed to the fingerprint-dialog logging calls, separate from source, which
     * setSource supplies for the password-page logs.
     */
    private final String from = "wallet_bankcard_password_manage";
    private RelativeLayout mRootView;
    private TalkbackKeyboardNoiseReductionView mPwdKeyboardView;
    private PwdEditTextNoiseReduction mPwdEditTextView;
    /**
     * Plain-text copy of the typed password, kept equal to the field by the keypad listener,
     * hashed in onAuthSucceeded and reset to empty by clearPwdStatus.
     */
    private String mCurrentInputPwdStr;
    private FrameLayout mLoadingLayout;
    private String source;
    /**
     * Only read and written through the getIsQueryConnecting and setIsQueryConnecting overrides;
     * nothing else in this class changes it.
     */
    private volatile boolean mIsQueryConnecting = false;
    private boolean mIsShowWithAnimation = false;
    /**
     * Failed fingerprint reads. It is reset only in bindViews, so misses add up across dialogs
     * shown by one fragment view, and the third one ends the flow.
     */
    private int mFingerCheckFailedTimes = 0;
    private Dialog mExitDialog = null;
    /**
     * Starts true and is set false just before the keep dialog is shown, so that dialog appears at
     * most once; a later back tap closes the page directly.
     */
    private Boolean mIsNeedShowKeepDialog = true;
    /**
     * Running count of logged fingerprint attempts (successes and failures), never reset, sent
     * with each check-pop input log.
     */
    private int fingerCheckTimes = 0;
    /**
     * True only when the bio/password-free retain experiment returns "retain_show"; gates the keep
     * dialog on back.
     */
    private boolean isBioAndNoPwdShowRetain = false;

    private ImageView mBackView;
    private TextView mForgetPwdView;
    private CJPayAutoAlignmentTextView mPwdInputErrorTipView;
    private TextView mMiddleTitleView;
    private CJPayPasswordLockTipDialog mErrorDialog;

    @Override
    public int getContentViewLayoutId() {
        return R.layout.cj_pay_fragment_password_layout;
    }

    @Override
    public void initViews(View view, Bundle savedInstanceState) {

    }

    @Override
    public void bindViews(View view) {
        // The constant is on the left of equals, so a null experiment value just yields false.
        isBioAndNoPwdShowRetain = "retain_show".equals(CJPayABExperimentKeys.getBioAndPwdFreeRetain().value(true));
        mRootView = view.findViewById(R.id.cj_pay_password_root_view);
        // Kept hidden until initData runs the show animation on it.
        mRootView.setVisibility(View.GONE);
        mBackView = view.findViewById(R.id.cj_pay_back_view);
        mIsShowWithAnimation = isShowWithAnimation();
        mBackView.setImageResource(R.drawable.cj_pay_icon_titlebar_left_close_noise_reduction);
        mMiddleTitleView = view.findViewById(R.id.cj_pay_middle_title);
        mMiddleTitleView.setText(getActivity().getResources().getString(R.string.cj_pay_fingerprint_input_password_and_open_fingerprint));
        mForgetPwdView = view.findViewById(R.id.cj_pay_forget_password_view);
        mPwdInputErrorTipView = view.findViewById(R.id.cj_pay_password_input_error_tip);
        // Tip width is the screen width minus 30 dp; on a 1080 px screen where 30 dp is 90 px, the
        // cap is 990 px, with longer text cut to two lines and an ellipsis.
        float errorTextMaxWidth = CJPayBasicUtils.getScreenWidth(getActivity()) - CJPayBasicUtils.dipToPX(getActivity(), 30.0F);
        mPwdInputErrorTipView.setMaxWidth((int)errorTextMaxWidth);
        mPwdInputErrorTipView.setEllipsize(TextUtils.TruncateAt.END);
        mPwdInputErrorTipView.setMaxLines(2);
        mPwdInputErrorTipView.setVisibility(View.GONE);
        // The theme link colour is applied only when theme info, its link text info and a
        // non-empty colour string all exist; Color.parseColor throws on a malformed string.
        if (CJPayThemeManager.getInstance().getThemeInfo() != null
                && CJPayThemeManager.getInstance().getThemeInfo().linkTextInfo != null && !TextUtils.isEmpty(CJPayThemeManager.getInstance().getThemeInfo().linkTextInfo.textColor)) {
            int colorForLinkText = Color.parseColor(CJPayThemeManager.getInstance().getThemeInfo().linkTextInfo.textColor);
            mPwdInputErrorTipView.setTextColor(colorForLinkText);
        }
        // Assigned through the class rather than an instance, so it sets a shared cursor colour
        // for password views created afterwards.
        CJPayPwdEditText.CJPayPwdEditTextCusorDefaultColor = "#FE2C55";
        mPwdEditTextView = view.findViewById(R.id.cj_pay_pwd_view);
        mPwdKeyboardView = view.findViewById(R.id.cj_pay_keyboard_view);
        mPwdKeyboardView.showInsurance();
        mLoadingLayout = view.findViewById(R.id.cj_pay_loading_layout);
        mFingerCheckFailedTimes = 0;
        // The wrapper is built around the loading layout and the instance is not kept.
        new CJPayNewLoadingWrapper(mLoadingLayout);
    }

    @Override
    public void initData() {
        // Sets the title again before the first show animation, which isShowWithAnimation always
        // enables.
        updateViewStatus();

        inOrOutWithAnimation(mIsShowWithAnimation, true);
        String appId = "";
        String merchantId = "";
        // Missing host info or ids fall back to empty strings, so the logging init never receives
        // null.
        if (CJPayFingerprintService.hostInfo != null) {
            appId = CJPayFingerprintService.hostInfo.appId != null ? CJPayFingerprintService.hostInfo.appId : "";
            merchantId = CJPayFingerprintService.hostInfo.merchantId != null ? CJPayFingerprintService.hostInfo.merchantId : "";
        }
        CJPayFingerprintLogUtils.init(appId, merchantId);
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Only the unhide case is handled: the title is refreshed and the page is shown again
        // without animation.
        if (hidden) { // 不需要处理隐藏逻辑
            return;
        }
        updateViewStatus();

        inOrOutWithAnimation(false, true);
    }

    @Override
    public void initActions(View view) {
        mPwdEditTextView.setOnTextInputListener(this);
        mPwdKeyboardView.setOnKeyListener(new CJPayTalkbackKeyboardView.OnKeyListener() {
            @Override
            public void onInput(String text) {
                // Re-reading the field after appending keeps the mirror equal to what the view
                // actually holds rather than a separately built string.
                mPwdEditTextView.append(text);
                mCurrentInputPwdStr = mPwdEditTextView.getText().toString();
            }

            @Override
            public void onDelete() {
                String pwdStr = mPwdEditTextView.getText().toString();
                // Delete on an empty field does nothing; otherwise the last character is dropped
                // from both field and mirror, e.g. "1234" becomes "123".
                if (pwdStr.length() > 0) {
                    mPwdEditTextView.setText(pwdStr.substring(0, pwdStr.length() - 1));
                    mCurrentInputPwdStr = pwdStr.substring(0, pwdStr.length() - 1);
                }
            }
        });
        mBackView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The keep dialog is offered only under the experiment and only the first time;
                // every other back tap goes straight to the give-up path.
                if (isBioAndNoPwdShowRetain && mIsNeedShowKeepDialog) {
                    showKeepDialog();
                } else {
                    onKeepDialogClose();
                }
                CJPayFingerprintLogUtils.logWalletPasswordClick("关闭", source);
            }
        });
        mForgetPwdView.setOnClickListener(new CJPayDebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                openForgotPassword();
                CJPayFingerprintLogUtils.logWalletPasswordClick("忘记密码", source);
            }
        });
    }


    /**
     * Builds a fresh keep dialog on each call. Close gives up like a plain back tap, continue
     * dismisses it and leaves the user on the password page, and the other-verify action does
     * nothing.
     */
    private void showKeepDialog() {
        mExitDialog =
                new CJPayKeepDialog(getActivity())
                        .setTitle(getString(R.string.cj_pay_fingerprint_keep_dialog_title))
                        .setContent(getString(R.string.cj_pay_fingerprint_keep_dialog_content_text))
                        .setButtonText(getString(R.string.cj_pay_fingerprint_keep_dialog_btn_text));
        boolean canShowDialog = mExitDialog != null;
        if (canShowDialog & !mExitDialog.isShowing()) {
            ((CJPayKeepDialog) mExitDialog).setActionListener(new CJPayKeepDialog.KeepDialogActionListener() {
                @Override
                public void onClose() {
                    onKeepDialogClose();
                    CJPayFingerprintLogUtils.logWalletPasswordKeepPopClick(0, 0);
                }

                @Override
                public void onContinue() {
                    if (mExitDialog != null) {
                        mExitDialog.dismiss();
                    }
                    CJPayFingerprintLogUtils.logWalletPasswordKeepPopClick(1, 0);
                }

                @Override
                public void onAnotherVerify() {}
            });
            mIsNeedShowKeepDialog = false;
            mExitDialog.show();
            CJPayFingerprintLogUtils.logWalletPasswordKeepPopShow(0);
        }
    }

    /**
     * Give-up path: dismisses any keep dialog, marks the host as notified, reports failure with an
     * empty message and hands control to the activity's back handling.
     */
    private void onKeepDialogClose() {
        if (mExitDialog != null) {
            mExitDialog.dismiss();
        }
        setIsNotify();
        CJPayFingerprintUtils.notifyEnableFingerprintFailed("");
        if (getActivity() != null) {
            getActivity().onBackPressed();
        }
    }

    private void openForgotPassword() {
        String mid = null;
        String appId = null;
        if (CJPayFingerprintService.hostInfo != null) {
            mid = CJPayFingerprintService.hostInfo.merchantId;
            appId = CJPayFingerprintService.hostInfo.appId;
        }
        // When host info is absent, null app and merchant ids are passed through.
        CJPayForgetPasswordUtils.INSTANCE.openForgotPasswordByScheme(appId, mid, getContext(), "", "");
    }

    /**
     * 带动画进入或退出当前页面
     */
    @Override
    public void inOrOutWithAnimation(boolean isWithAnimation, boolean isShow) {
        // Shows or hides the root view, animated or not, for both the first show and unhide.
        CJPayAnimationUtils.inOrOutWithAnimation(getActivity(), mRootView, isWithAnimation, isShow, true);
    }

    private void showLoading(boolean isShow) { // 显示或隐藏loading
        if (isShow) {
            mLoadingLayout.setVisibility(View.VISIBLE);
        } else {
            mLoadingLayout.setVisibility(View.GONE);
        }
    }

    /**
     * 6.0以上系统
     * 显示指纹弹框，开启指纹验证
     */
    private void showFingerprintDialog() {
        // Fingerprint auth needs API 23 or later; below that this returns silently, so finishing
        // the password leads nowhere.
        if (Build.VERSION.SDK_INT < 23) {
            return;
        }
        if (getActivity() == null) {
            return;
        }
        // Final so the button and auth callbacks below can dismiss this same dialog.
        final CJPayFingerprintDialog fingerprintDialog = new CJPayFingerprintDialog(getActivity(), R.style.CJ_Pay_Dialog_With_Layer, true);
        fingerprintDialog.setBtnLeftClick(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Cancel button: clears the password, stops the pending fingerprint read, reports
                // failure and finishes the activity; any exception here is swallowed.
                try {
                    clearPwdStatus();
                    fingerprintDialog.dismiss();
                    CJPayFingerprintHelper.getInstance().cancelFingerprintVerify();
                    setIsNotify();
                    CJPayFingerprintUtils.notifyEnableFingerprintFailed("");
                    CJPayFingerprintLogUtils.walletCashierFingerprintEnableCheckPopClick(from);
                    closeActivity();
                } catch (Throwable e) {
                }
            }
        });
        fingerprintDialog.show();
        CJPayFingerprintLogUtils.walletCashierFingerprintEnableCheckPopImp(this.from);
        // Three outcomes: success starts enabling, failure counts a miss, and an error ends the
        // flow at once.
        CJPayFingerprintHelper.getInstance().auth(getActivity(), new ICJPayFingerprintAuthCallback() {
            @Override
            public void onAuthSucceeded(Cipher cipher) {
                showLoading(true);
                fingerprintDialog.dismiss();
                // mCurrentInputPwdStr still holds the full password here, because only
                // clearPwdStatus empties it, and that runs only after cancel or enable failure.
                final String cjPayMd5EncCjPayPwd = CJPayEncryptUtil.md5Encrypt(CJPayEncryptUtil.md5Encrypt(mCurrentInputPwdStr));
                final String uid = CJPayHostInfo.uid;
                clearErrorText();
                // Sends the cipher, the hashed password and the current uid with the host info;
                // the result arrives in the callback below.
                CJPayFingerprintHelper.getInstance().enableFingerprintInPaymentManager(cipher, cjPayMd5EncCjPayPwd, null, uid, CJPayFingerprintService.hostInfo, "", null, new ICJPayFingerprintEnableCallback() {
                    @Override
                    public void onEnableSucceeded() {
                        setIsNotify();

                        CJPayFingerprintUtils.showEnableFingerprintSucceeded(getStringRes(getContext(), R.string.cj_pay_fingerprint_enable_succeed_new));

                        CJPayFingerprintLogUtils.logWalletModifyPasswordResult(1, null, null, source);

                        // Finishing is deferred 400 ms after the success message is shown; the
                        // loading layer stays visible until then.
                        mRootView.postDelayed(
                                new Runnable() {
                                    @Override
                                    public void run() {
                                        closeActivity();
                                    }
                                }, 400);
                    }

                    @Override
                    public void onEnableFailed(String msg, String errorCode, JSONObject fullResponse) {
                        showLoading(false);
                        // Error "MT1001" shows the server message inline and clears the field, so
                        // the user retypes and onComplete fires again.
                        if ("MT1001".equals(errorCode)) {
                            clearPwdStatus();
                            mPwdInputErrorTipView.setText(msg);
                            mPwdInputErrorTipView.setVisibility(View.VISIBLE);
                        } else {
                            clearPwdStatus();
                            // With no button type in the response the inline text is chosen in
                            // order: network error when offline, a generic failure when msg is
                            // empty, else the server msg. An online empty msg gives the generic
                            // string.
                            CJPayButtonInfo buttonInfo = CJPayJsonParser.fromJson(fullResponse, CJPayButtonInfo.class);
                            if (buttonInfo == null || TextUtils.isEmpty(buttonInfo.button_type)) {
                                if (!CJPayBasicUtils.isNetworkAvailable(getContext())) {
                                    msg = getStringRes(getContext(), R.string.cj_pay_network_error);
                                } else if (TextUtils.isEmpty(msg)) {
                                    msg = getStringRes(getContext(), R.string.cj_pay_fingerprint_enable_failed);
                                }
                                mPwdInputErrorTipView.setText(msg);
                                mPwdInputErrorTipView.setVisibility(View.VISIBLE);
                            } else {
                                // Button type "4" is shown inline only when page_desc is
                                // non-empty; any other type clears the tip and opens the lock-tip
                                // dialog instead.
                                if ("4".equals(buttonInfo.button_type)) { // 离子文案
                                    if (!TextUtils.isEmpty(buttonInfo.page_desc)) {
                                        mPwdInputErrorTipView.setText(buttonInfo.page_desc);
                                        mPwdInputErrorTipView.setVisibility(View.VISIBLE);
                                    }
                                } else {
                                    clearErrorText();
                                    showErrorDialog(buttonInfo);
                                }
                            }
                        }
                        // Both logs get msg after any replacement above, so they record the text
                        // actually shown.
                        CJPayFingerprintLogUtils.walletRdFingerprintEnableFailed(msg);
                        CJPayFingerprintLogUtils.logWalletModifyPasswordResult(0, errorCode, msg, source);
                    }
                });
                // These logs run right after the enable request is sent, before its result is
                // known.
                logWalletCashierFingerprintEnableCheckPopInput("成功");
                CJPayFingerprintLogUtils
                        .walletCashierFingerprintEnableResult("成功", from);
                CJPayFingerprintLogUtils.logWalletModifyPasswordInput(source);
            }

            @Override
            public void onAuthFailed() {
                // First and second misses show a red retry title for 1000 ms and then the normal
                // prompt; the third miss cancels and closes.
                mFingerCheckFailedTimes++;
                if (mFingerCheckFailedTimes >= 3) {
                    closeVerifyFingerprint(fingerprintDialog);
                } else {
                    if (getActivity() != null && !getActivity().isFinishing()) {
                        fingerprintDialog.setTitle(getActivity().getString(R.string.cj_pay_fingerprint_try_again), getActivity().getResources().getColor(R.color.cj_pay_color_red));
                        mRootView.postDelayed(new Runnable() {
                            @Override
                            public void run() {

                                // Re-checked because the activity may have started finishing
                                // during the one-second wait.
                                if (getActivity() != null && !getActivity().isFinishing()) {
                                    fingerprintDialog.setTitle(getActivity().getString(R.string.cj_pay_fingerprint_verify_tips), getActivity().getResources().getColor(R.color.cj_pay_color_black_34));
                                }
                            }
                        }, 1000);
                    }
                }
                logWalletCashierFingerprintEnableCheckPopInput("失败");
                CJPayFingerprintLogUtils
                        .walletCashierFingerprintEnableResult("失败", from);
            }

            @Override
            public void onAuthError() {
                // An auth error closes at once, whatever the miss count.
                closeVerifyFingerprint(fingerprintDialog);
                CJPayFingerprintLogUtils
                        .walletCashierFingerprintEnableResult("失败", from);
            }

        });
    }

    /**
     * Lock-tip dialog built from the server's button info, titled with page_desc. The right button
     * only runs its action and keeps the page; the left one runs its action, finishes the activity
     * and reports failure.
     */
    private void showErrorDialog(final CJPayButtonInfo buttonInfo) {
        if (buttonInfo == null || getActivity() == null) {
            return;
        }
        mErrorDialog = (new CJPayPasswordLockTipDialog(getActivity())).setTitle(buttonInfo.page_desc).setButtonStr(buttonInfo.right_button_desc, buttonInfo.left_button_desc).setOnActionListener(new CJPayPasswordLockTipDialog.OnActionListener() {
            @Override
            public void onClickCancel() {
                CJPayFingerprintUtils.processClickAction(getActivity(), mErrorDialog, buttonInfo.left_button_action);
                closeActivity();
                setIsNotify();
                CJPayFingerprintUtils.notifyEnableFingerprintFailed("");
            }

            @Override
            public void onClickButton() {
                CJPayFingerprintUtils.processClickAction(getActivity(), mErrorDialog, buttonInfo.right_button_action);
            }
        });

        // Shown only while the activity is alive, since showing a dialog on a finishing activity
        // can fail.
        if (getActivity() != null && !getActivity().isFinishing() && mErrorDialog != null) {
            mErrorDialog.show();
        }
    }

    private void logWalletCashierFingerprintEnableCheckPopInput(String inputCase) {
        // Increments before logging, so the first logged attempt carries count 1.
        fingerCheckTimes += 1;
        CJPayFingerprintLogUtils.walletCashierFingerprintEnableCheckPopInput(fingerCheckTimes, from, inputCase);
    }

    @Override
    public void onDestroyView() {
        // Dismisses a still-open lock-tip dialog before the view goes, so it does not outlive its
        // window.
        if (mErrorDialog != null && mErrorDialog.isShowing()) {
            mErrorDialog.dismiss();
        }
        super.onDestroyView();
    }

    @Override
    public void onComplete(String input) {
        // The input argument is not used; showFingerprintDialog reads the mirrored password after
        // a 100 ms delay, once the activity is checked to be alive.
        mRootView.postDelayed(new Runnable() {// 延迟显示指纹弹框
            @Override
            public void run() {
                if (getActivity() != null && !getActivity().isFinishing()) {
                    showFingerprintDialog();
                }
            }
        }, 100);
    }

    private void closeVerifyFingerprint(CJPayFingerprintDialog fingerprintDialog) {
        // Does nothing below API 23 or on a finishing activity; otherwise it cancels the read and
        // closes with the failure message.
        if (Build.VERSION.SDK_INT >= 23 && getActivity() != null && !getActivity().isFinishing()) {
            CJPayFingerprintHelper.getInstance().cancelFingerprintVerify();
            fingerprintDialog.dismiss();

            setIsNotify();
            CJPayFingerprintUtils.notifyEnableFingerprintFailed(getString(R.string.cj_pay_fingerprint_enable_failed_new));
            closeActivity();
        }
    }

    private void closeActivity() {
        // Guarded so finish is not called on a missing or already finishing activity.
        if (getActivity() != null && !getActivity().isFinishing()) {
            getActivity().finish();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Logs the page impression on every resume, using whatever source was set.
        CJPayFingerprintLogUtils.logWalletModifyPasswordImp(source);
    }

    /**
     * Resets error tip, mirror and field together so a new attempt starts empty; postInvalidate
     * redraws the password boxes.
     */
    public void clearPwdStatus() {
        clearErrorText();

        mCurrentInputPwdStr = "";
        if (mPwdEditTextView != null) {
            mPwdEditTextView.setText("");
            mPwdEditTextView.postInvalidate();
        }
    }

    public void clearErrorText() {
        if (mPwdInputErrorTipView != null) {
            mPwdInputErrorTipView.setText("");
            mPwdInputErrorTipView.setVisibility(View.GONE);
        }
    }

    @Override
    public boolean getIsQueryConnecting() {
        return mIsQueryConnecting;
    }

    @Override
    public void setIsQueryConnecting(boolean mIsQueryConnecting) {
        this.mIsQueryConnecting = mIsQueryConnecting;
    }

    /**
     * Always true, so the first show in initData is always animated.
     */
    private boolean isShowWithAnimation() {
        return true;
    }

    private void updateViewStatus() {
        if (mMiddleTitleView != null && getActivity() != null) {
            mMiddleTitleView.setText(getActivity().getResources().getString(R.string.cj_pay_fingerprint_input_password_and_open_fingerprint));
        }
    }

    /**
     * Supplies the source used in the password-page logs; it stays null if never called.
     */
    public void setSource(String from) {
        this.source = from;
    }

    private void setIsNotify() {
        // No-op when the host does not provide a CJPayInputPasswordListener; otherwise it is told
        // the outcome is already being reported.
        CJPayInputPasswordListener listener = getFragmentListener(CJPayInputPasswordListener.class);
        if (listener != null) {
            listener.setIsNotify(true);
        }
    }
}
