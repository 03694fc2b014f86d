/*
 * Runs the SMS verification-code login screen: it reads the phone number, profile key, login way
 * and previous source from the fragment arguments, requests a code, and logs in once the code is
 * entered. Control runs onCreate, then onCreateView, then onViewCreated, which binds the views and
 * asks for the first code. Login has two stages: loginWithCode verifies the code through LoginApi,
 * and handleSuccess passes the returned loginTicket to UnionLoginManager. Each outcome is posted
 * to the host activity's LoginViewModel result event, and the is_auto_login flag is written to
 * CachedDataUtils. Most UI steps first check that the host activity is present and not finishing.
 */
package jaldalix.optional.union;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.bytedance.ttgame.tob.common.host.framework.alog.ALogger;
import com.bytedance.ttgame.tob.common.host.framework.cache.CachedDataUtils;
import com.bytedance.ttgame.tob.common.host.framework.util.CustomToast;
import com.bytedance.ttgame.tob.optional.union.account.impl.login.ui.LoginActivity;
import com.bytedance.ttgame.tob.optional.union.account.impl.login.ui.view.VerificationCodeInput;
import com.bytedance.ttgame.tob.optional.union.account.impl.login.viewmodel.LoginViewModel;
import com.volcengine.zeus.transform.HostPartUtils;
import com.volcengine.zeus.transform.ZeusTransformUtils;

import jaldalix.android.arch.lifecycle.ViewModelProviders;
import jaldalix.plugin.union.R;
import sdk.optional.union.*;

/**
 *  验证码登陆
 */
public class MobileVerificationCodeFragment extends BaseFragment2
        implements View.OnClickListener, RadioGroup.OnCheckedChangeListener,
        BackPressHandler {
    /**
     * Phone number from the "phone" argument; it is used for the hint text, the code request, the
     * login call and the reported suffix.
     */
    String phone;
    TextView sentCodeHintView;
    TextView getCodeView;
    Button nextStepButton;
    TextView failTipView;
    TextView titleView;
    ImageView backImage;
    /**
     * Value of the "profile_key" argument, passed unchanged to loginWithSmsCode.
     */
    private String profileKey;
    /**
     * Gate for sendVerificationCode; it is true only after a non-empty phone argument, a tap on
     * the get-code view or an incomplete-input callback, and onDestroyView resets it to false.
     */
    private boolean phoneProvided = false;
    private VerificationCodeInput codeInput;
    private boolean countingDown = false;
    private ImageView closeImage;
    private String previousSource;
    /**
     * Rewritten by every getPhoneSuffix call, so it holds only the last computed suffix.
     */
    private String phoneSuffix = "";
    /**
     * Read with getInt, so it is 0 when the "login_way" argument is absent. It is converted to a
     * login type for the second stage, stamped onto userInfo and sent with the failure reports.
     */
    private int loginWay;//记录登录方式

    /**
     * Passed as the scene to loginWithSmsCode; the code-sending callback returns the same literal
     * 36 from getScene.
     */
    public static final int VERIFY_CODE_SCENE = 36;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // With no arguments, every field keeps its default and no page-show report is sent.
        if (getArguments() != null) {
            phone = getArguments().getString("phone");
            profileKey = getArguments().getString("profile_key");
            loginWay = getArguments().getInt("login_way");
            // The default "" keeps previousSource non-null for the reports when the key is absent.
            previousSource = getArguments().getString("login_previous_source", "");

            // TextUtils.isEmpty is true for both null and "", so only a real number opens the
            // automatic code request.
            if (!TextUtils.isEmpty(phone)) {
                phoneProvided = true;
            }
            // Page-show report carrying the last four digits of an 11-digit phone, or ""
            // otherwise.
            AuthReporter.reportPageShow(previousSource, getPhoneSuffix());
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Looks up the layout id by type and name through mapRes. Views are bound later, in
        // onViewCreated, not here.
        final int layoutId = ZeusTransformUtils.mapRes(R.layout.fragment_mobile_verification_code_login,
                "layout", "fragment_mobile_verification_code_login");
        return ZeusTransformUtils.inflate(inflater, layoutId, container, false, "jaldalix.plugin.union");
    }

    /**
     * First login stage: shows loading, reports the start, and submits phone plus code. The
     * anonymous callback sends both outcomes through the casting wrappers to handleSuccess or
     * handleError.
     */
    private void loginWithCode(String code) {
        // LoginApi is built from the wrapped core-data context, not from the activity, so it does
        // not depend on the fragment being attached.
        final LoginApi loginManager = LoginApiFactory.create(((Context) ZeusTransformUtils.preCheckCast(ZeusTransformUtils.wrapperContext(UnionCoreData
                .getInstance().getContext(), "jaldalix.plugin.union"), Context.class, "jaldalix.plugin.union")));
        // The loading UI is touched only while the activity is alive; the same guard appears
        // before each LoginActivity call below.
        if(HostPartUtils.getFragmentActivity(this,"jaldalix.plugin.union") != null && !HostPartUtils.getFragmentActivity(this,"jaldalix.plugin.union").isFinishing()){
            ((LoginActivity) ZeusTransformUtils.preCheckCast(HostPartUtils.getFragmentActivity(this,"jaldalix.plugin.union"), LoginActivity.class, "jaldalix.plugin.union")).showLoading();
        }
        AuthReporter.reportLoginStart(previousSource, getPhoneSuffix());
        // Arguments are phone, the entered code, profileKey, scene 36, "user_info" and null.
        loginManager.loginWithSmsCode(phone, code, profileKey, VERIFY_CODE_SCENE, "user_info", null, new ApiCallback() {
            @Override
            public void onError(BaseApiResponse errorPayload, int errorCode) {
                handleError((MobileLoginResponse) ZeusTransformUtils.preCheckCast(errorPayload, MobileLoginResponse.class, "jaldalix.plugin.union"), errorCode);
            }

            @Override
            public void onSuccess(BaseApiResponse payload) {
                handleSuccess((MobileLoginResponse) ZeusTransformUtils.preCheckCast(payload, MobileLoginResponse.class, "jaldalix.plugin.union"));
            }

            // Runs the second stage only when the payload is non-null and its success flag is set,
            // passing payload.loginTicket to UnionLoginManager.login.
            public void handleSuccess(MobileLoginResponse payload) {
                if (payload != null && payload.success) {
                    // Login parameters come from loginWay through LoginTypeConverter, so the login
                    // way chosen earlier decides the login type.
                    final LoginParams params = LoginParamsBuilder.build(LoginTypeConverter.toLoginType(loginWay));
                    // A successful result with code "0" is reported once code verification
                    // succeeds, before the second stage returns.
                    AuthReporter.reportLoginResult(previousSource, getPhoneSuffix(), true, "0", "");
                    UnionLoginManager.getInstance().login(HostPartUtils.getFragmentActivity(MobileVerificationCodeFragment.this,"jaldalix.plugin.union"), params, new LoginService.Callback() {
                        @Override
                        public void onSuccess(LoginResult2 payload) {
                            // Everything in this branch, including hiding loading, posting the
                            // result and setting is_auto_login, runs only while the activity is
                            // alive.
                            if(HostPartUtils.getFragmentActivity(MobileVerificationCodeFragment.this,"jaldalix.plugin.union") != null && !HostPartUtils.getFragmentActivity(MobileVerificationCodeFragment.this,"jaldalix.plugin.union").isFinishing()){
                                ((LoginActivity) ZeusTransformUtils.preCheckCast(HostPartUtils.getFragmentActivity(MobileVerificationCodeFragment.this,"jaldalix.plugin.union"), LoginActivity.class, "jaldalix.plugin.union")).hideLoading();
                                // userInfo gets loginWay stamped on it before the result is posted
                                // to the activity's LoginViewModel, so observers see which way was
                                // used.
                                if (payload != null && payload.userInfo != null) {
                                    payload.userInfo.loginWay = loginWay;
                                }
                                ((LoginViewModel) (ZeusTransformUtils.preCheckCast(ViewModelProviders.of(HostPartUtils.getFragmentActivity(MobileVerificationCodeFragment.this,"jaldalix.plugin.union")).get(LoginViewModel.class), LoginViewModel.class, "jaldalix.plugin.union"))).getResultEvent().setValue(payload);
                                Context mContext = ((Context) ZeusTransformUtils.preCheckCast(ZeusTransformUtils.wrapperContext(UnionCoreData.getInstance()
                                        .getContext(), "jaldalix.plugin.union"), Context.class, "jaldalix.plugin.union"));
                                // is_auto_login is stored as true only when the wrapped context is
                                // non-null.
                                if(mContext != null){
                                    CachedDataUtils.putBoolean("is_auto_login", true);
                                }
                            }
                        }

                        @Override
                        public void onFailure(int errorCode, String errorMessage) {
                            // Second-stage failure: hides loading, posts a result carrying
                            // errorCode and errorMessage, clears is_auto_login and reports an auth
                            // failure.
                            if(HostPartUtils.getFragmentActivity(MobileVerificationCodeFragment.this,"jaldalix.plugin.union") != null && !HostPartUtils.getFragmentActivity(MobileVerificationCodeFragment.this,"jaldalix.plugin.union").isFinishing()){
                                ((LoginActivity) ZeusTransformUtils.preCheckCast(HostPartUtils.getFragmentActivity(MobileVerificationCodeFragment.this,"jaldalix.plugin.union"), LoginActivity.class, "jaldalix.plugin.union")).hideLoading();
                            }
                            // A fresh LoginResult2 carries the failure code and message so the
                            // same result event serves both success and failure.
                            LoginResult2 result = new LoginResult2();
                            result.code = errorCode;
                            result.message = errorMessage;
                            if(HostPartUtils.getFragmentActivity(MobileVerificationCodeFragment.this,"jaldalix.plugin.union") != null && !HostPartUtils.getFragmentActivity(MobileVerificationCodeFragment.this,"jaldalix.plugin.union").isFinishing()){
                                ((LoginViewModel) (ZeusTransformUtils.preCheckCast(ViewModelProviders.of(HostPartUtils.getFragmentActivity(MobileVerificationCodeFragment.this,"jaldalix.plugin.union")).get(LoginViewModel.class), LoginViewModel.class, "jaldalix.plugin.union"))).getResultEvent().setValue(result);
                            }

                            Context mContext = ((Context) ZeusTransformUtils.preCheckCast(ZeusTransformUtils.wrapperContext(UnionCoreData.getInstance()
                                    .getContext(), "jaldalix.plugin.union"), Context.class, "jaldalix.plugin.union"));
                            if(mContext != null){
                                CachedDataUtils.putBoolean("is_auto_login", false);
                            }
                            // Reported even when the activity is gone, unlike the view-model post
                            // above.
                            reportLoginFailure(loginWay, errorCode, errorMessage);
                        }

                        @Override
                        public void onFailureWithAccountId(int errorCode, String errorMessage, long resultAccountId) {

                        }
                    }, payload.loginTicket);
                }
            }

            // Order matters: loading is hidden, the input shows its fail tip and is_auto_login is
            // cleared before the null check. Those steps run even when no payload arrives.
            public void handleError(MobileLoginResponse payload, int errorCode) {
                if(HostPartUtils.getFragmentActivity(MobileVerificationCodeFragment.this,"jaldalix.plugin.union") != null && !HostPartUtils.getFragmentActivity(MobileVerificationCodeFragment.this,"jaldalix.plugin.union").isFinishing()){
                    ((LoginActivity) ZeusTransformUtils.preCheckCast(HostPartUtils.getFragmentActivity(MobileVerificationCodeFragment.this,"jaldalix.plugin.union"), LoginActivity.class, "jaldalix.plugin.union")).hideLoading();
                }
                if (codeInput != null) {
                    codeInput.showFailTip();
                }
                Context mContext = ((Context) ZeusTransformUtils.preCheckCast(ZeusTransformUtils.wrapperContext(UnionCoreData.getInstance()
                        .getContext(), "jaldalix.plugin.union"), Context.class, "jaldalix.plugin.union"));
                if(mContext != null){
                    CachedDataUtils.putBoolean("is_auto_login", false);
                }
                // With a null payload there is no toast, no special-code handling and no
                // login-result report.
                if (payload == null) {
                    return;
                }
                // 显示toast
                CustomToast.showToast(mContext, payload.errorMessage);
                // For error codes 1041 or 1039, and only with a live activity, an auth failure is
                // also reported and a "bind_phone_back" AuthEvent with false is sent to the auth
                // host.
                if (errorCode == 1041
                        || errorCode == 1039) {
                    if(HostPartUtils.getFragmentActivity(MobileVerificationCodeFragment.this,"jaldalix.plugin.union") != null && !HostPartUtils.getFragmentActivity(MobileVerificationCodeFragment.this,"jaldalix.plugin.union").isFinishing()){
                        reportLoginFailure(loginWay, errorCode, payload.errorMessage);
                        final AuthEvent authBackEvent =
                                AuthEvent.create(false, "bind_phone_back");
                        MobileVerificationCodeFragment.this.getAuthHost().sendEvent(authBackEvent);
                    }
                }
                // The reported code comes from payload.errorCode, not from the errorCode argument,
                // and is turned into a string with String.valueOf.
                AuthReporter.reportLoginResult(previousSource, getPhoneSuffix(), false,
                        String.valueOf(payload.errorCode), payload.errorMessage);
            }
        });
    }

    /**
     * Binds every view by mapped id and sets the listeners before calling sendVerificationCode, so
     * the send callbacks can use getCodeView.
     */
    @Override
    public void onViewCreated(final View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        titleView = ((TextView) ZeusTransformUtils.preCheckCast(view.findViewById(ZeusTransformUtils.mapRes(R.id.tv_title, "id", "tv_title")), TextView.class, "jaldalix.plugin.union"));
        sentCodeHintView = ((TextView) ZeusTransformUtils.preCheckCast(view.findViewById(ZeusTransformUtils.mapRes(R.id.tv_code_has_been_sent_to, "id", "tv_code_has_been_sent_to")), TextView.class, "jaldalix.plugin.union"));
        // Fills the hint text with the phone through the union_sdk_has_send_code format string.
        sentCodeHintView.setText(((Context) ZeusTransformUtils.preCheckCast(ZeusTransformUtils.wrapperContext(view.getContext(), "jaldalix.plugin.union"), Context.class, "jaldalix.plugin.union"))
                .getString(ZeusTransformUtils.mapRes(R.string.union_sdk_has_send_code, "string", "union_sdk_has_send_code"),
                        phone));

        getCodeView = (TextView) ZeusTransformUtils.preCheckCast(view.findViewById(ZeusTransformUtils.mapRes(R.id.tv_get_code, "id", "tv_get_code")), TextView.class, "jaldalix.plugin.union");
        getCodeView.setOnClickListener(this);
        nextStepButton = (Button) ZeusTransformUtils.preCheckCast(view.findViewById(ZeusTransformUtils.mapRes(R.id.btn_next_step, "id", "btn_next_step")), Button.class, "jaldalix.plugin.union");
        nextStepButton.setOnClickListener(this);
        failTipView = (TextView) ZeusTransformUtils.preCheckCast(view.findViewById(ZeusTransformUtils.mapRes(R.id.tv_fail_tip, "id", "tv_fail_tip")), TextView.class,
                "jaldalix.plugin.union");
        // The fail-tip view starts hidden.
        failTipView.setVisibility(View.GONE);
        backImage = (ImageView) ZeusTransformUtils.preCheckCast(view.findViewById(ZeusTransformUtils.mapRes(R.id.img_back, "id", "img_back")), ImageView.class, "jaldalix.plugin.union");
        backImage.setOnClickListener(this);
        closeImage = (ImageView) ZeusTransformUtils.preCheckCast(view.findViewById(ZeusTransformUtils.mapRes(R.id.img_close, "id", "img_close")), ImageView.class, "jaldalix.plugin.union");
        closeImage.setOnClickListener(this);

        codeInput = ((VerificationCodeInput) ZeusTransformUtils.preCheckCast(view.findViewById(ZeusTransformUtils.mapRes(R.id.msg_code_view, "id", "msg_code_view")), VerificationCodeInput.class, "jaldalix.plugin.union"));
        // When all digits are filled in, the next-step button is enabled and login starts at once,
        // without a button tap.
        codeInput.setOnCompleteListener(new VerificationCodeInput.OnCompleteListener() {
            @Override
            public void onComplete(String content) {
                nextStepButton.setEnabled(true);
                loginWithCode(content);
            }

            @Override
            public void onIncomplete() {
                // Partial input opens the send gate and disables the next-step button. It also
                // hides any loading left from an earlier login attempt.
                phoneProvided = true;
                nextStepButton.setEnabled(false);
                if(HostPartUtils.getFragmentActivity(MobileVerificationCodeFragment.this,"jaldalix.plugin.union") != null && !HostPartUtils.getFragmentActivity(MobileVerificationCodeFragment.this,"jaldalix.plugin.union").isFinishing()){
                    ((LoginActivity) ZeusTransformUtils.preCheckCast(HostPartUtils.getFragmentActivity(MobileVerificationCodeFragment.this,"jaldalix.plugin.union"), LoginActivity.class, "jaldalix.plugin.union")).hideLoading();
                }
            }
        });
        // 初始化完成后发送验证码
        sendVerificationCode();
    }

    /**
     * Returns at once unless phoneProvided is true and the activity is present and not finishing.
     * Otherwise it shows loading and asks SmsCodeSender for a code, with callbacks that report the
     * result and update getCodeView.
     */
    private void sendVerificationCode() {
        if (!phoneProvided || (HostPartUtils.getFragmentActivity(this,"jaldalix.plugin.union") == null || HostPartUtils.getFragmentActivity(this,"jaldalix.plugin.union").isFinishing())) {
            return;
        }
        if(HostPartUtils.getFragmentActivity(this,"jaldalix.plugin.union") != null && !HostPartUtils.getFragmentActivity(this,"jaldalix.plugin.union").isFinishing()){
            ((LoginActivity) ZeusTransformUtils.preCheckCast(HostPartUtils.getFragmentActivity(this,"jaldalix.plugin.union"), LoginActivity.class, "jaldalix.plugin.union")).showLoading();
        }
        // The final argument passed to SmsCodeSender.send is true.
        SmsCodeSender.send(HostPartUtils.getFragmentActivity(this,"jaldalix.plugin.union"), phone,
                new SmsCodeSender.Callback() {
                    @Override
                    public int getScene() {
                        return 36;
                    }

                    @Override
                    public void onSuccess() {
                        // Send success hides loading, reports success with code 0, greys out
                        // getCodeView and starts the countdown on it.
                        if(HostPartUtils.getFragmentActivity(MobileVerificationCodeFragment.this,"jaldalix.plugin.union") != null && !HostPartUtils.getFragmentActivity(MobileVerificationCodeFragment.this,"jaldalix.plugin.union").isFinishing()){
                            ((LoginActivity) ZeusTransformUtils.preCheckCast(HostPartUtils.getFragmentActivity(MobileVerificationCodeFragment.this,"jaldalix.plugin.union"), LoginActivity.class, "jaldalix.plugin.union")).hideLoading();
                        }
                        AuthReporter.reportSendCodeResult(previousSource, getPhoneSuffix(), true,
                                                0, "");
                        getCodeView.setTextColor(ZeusTransformUtils.getResources((Context) ZeusTransformUtils.preCheckCast(ZeusTransformUtils.wrapperContext(UnionCoreData.getInstance()
                                .getContext(),"jaldalix.plugin.union"),Context.class,"jaldalix.plugin.union"), "jaldalix.plugin.union").
                                getColor(ZeusTransformUtils.mapRes(R.color.aweme_dialog_content_input_hint_color, "color", "aweme_dialog_content_input_hint_color")));
                        // The timer gets the phone and activity, and start receives 60 * 1000 =
                        // 60000 and 1000 along with getCodeView to update.
                        final CodeCountDownTimer timer = new CodeCountDownTimer(phone, HostPartUtils.getFragmentActivity(MobileVerificationCodeFragment.this,"jaldalix.plugin.union"));
                        timer.start(60 * 1000, 1000, getCodeView, HostPartUtils.getFragmentActivity(MobileVerificationCodeFragment.this,"jaldalix.plugin.union"));
                        countingDown = true;

                    }

                    @Override
                    public void onFailure(int error, String message) {
                        // Send failure turns getCodeView back into a visible, red "send again"
                        // prompt, then reports the error, records -100002 with the
                        // "phonecode_fail" tag and shows the server message as a toast.
                        if(HostPartUtils.getFragmentActivity(MobileVerificationCodeFragment.this,"jaldalix.plugin.union") != null && !HostPartUtils.getFragmentActivity(MobileVerificationCodeFragment.this,"jaldalix.plugin.union").isFinishing()){
                            ((LoginActivity) ZeusTransformUtils.preCheckCast(HostPartUtils.getFragmentActivity(MobileVerificationCodeFragment.this,"jaldalix.plugin.union"), LoginActivity.class, "jaldalix.plugin.union")).hideLoading();
                        }
                        getCodeView.setVisibility(View.VISIBLE);
                        getCodeView.setText(ZeusTransformUtils.getResources((Context) ZeusTransformUtils.preCheckCast(ZeusTransformUtils.wrapperContext(UnionCoreData.getInstance()
                                .getContext(),"jaldalix.plugin.union"),Context.class,"jaldalix.plugin.union"), "jaldalix.plugin.union").
                                getString(ZeusTransformUtils.mapRes(R.string.gsdk_account_sent_code_again, "string", "gsdk_account_sent_code_again")));

                        getCodeView.setTextColor(ZeusTransformUtils.getResources((Context) ZeusTransformUtils.preCheckCast(ZeusTransformUtils.wrapperContext(UnionCoreData.getInstance()
                                .getContext(),"jaldalix.plugin.union"),Context.class,"jaldalix.plugin.union"), "jaldalix.plugin.union").
                                getColor(ZeusTransformUtils.mapRes(R.color.aweme_dialog_content_red_tip_color, "color", "aweme_dialog_content_red_tip_color")));
                        AuthReporter.reportSendCodeResult(previousSource, getPhoneSuffix(), false,
                                error, message);
                        ErrorMonitor.report(-100002, String.valueOf(-100002), message, "phonecode_fail");
                        CustomToast.showToast((Context) ZeusTransformUtils.preCheckCast(ZeusTransformUtils.wrapperContext(UnionCoreData.getInstance()
                                .getContext(),"jaldalix.plugin.union"),Context.class,"jaldalix.plugin.union"), message);
                        countingDown = false;
                    }

                    @Override
                    public void onCodeResult(String code, int action) {
                    }
                }, true);
    }

    /**
     * The back-button report is sent before the auth view is dismissed, so it still goes out if
     * dismissing fails.
     */
    private void handleBack() {
        AuthReporter.reportButtonClick(previousSource, getPhoneSuffix(), "back");
        dismissAuthView(backImage);
    }

    /**
     * Ids are compared in an if/else chain because mapRes returns runtime values, which a switch
     * on compile-time constants cannot use.
     */
    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == ZeusTransformUtils.mapRes(R.id.tv_get_code, "id", "tv_get_code")){
            // Opening the gate first lets a manual tap send a code even when the arguments had no
            // phone.
            phoneProvided = true;
            sendVerificationCode();
            AuthReporter.reportButtonClick(previousSource, getPhoneSuffix(), "send_code");
        } else if (id == ZeusTransformUtils.mapRes(R.id.btn_next_step, "id", "btn_next_step")) {
            // Input shorter than 4 characters shows a toast and does not log in. For example,
            // "123" gives the toast and "1234" calls loginWithCode.
            if (codeInput.getContent().length() < 4) {
                CustomToast.showToast((Context) ZeusTransformUtils.preCheckCast(ZeusTransformUtils.wrapperContext(UnionCoreData.getInstance()
                        .getContext(),"jaldalix.plugin.union"),Context.class,"jaldalix.plugin.union"), ZeusTransformUtils.mapRes(R.string.gsdk_account_input_right_verify_code,
                        "string", "gsdk_account_input_right_verify_code"));
            } else {
                loginWithCode(codeInput.getContent());
            }
        } else if (id == ZeusTransformUtils.mapRes(R.id.img_back, "id", "img_back")) {
            handleBack();
        } else if (id == ZeusTransformUtils.mapRes(R.id.img_close, "id", "img_close")) {
            // Close works only while the activity is alive. It posts result code -100030 with the
            // cancel string and reports the same pair; this handler does not dismiss the view.
            if(HostPartUtils.getFragmentActivity(this,"jaldalix.plugin.union") != null && !HostPartUtils.getFragmentActivity(this,"jaldalix.plugin.union").isFinishing()){
                // 手动关闭
                AuthReporter.reportButtonClick(previousSource, getPhoneSuffix(), "close");
                LoginResult2 result = new LoginResult2();
                result.code = -100030;
                result.message = ZeusTransformUtils.getResources(HostPartUtils.getFragmentActivity(this,"jaldalix.plugin.union"),"jaldalix.plugin.union")
                        .getString(ZeusTransformUtils.mapRes(R.string.union_sdk_auth_bind_cancel, "string", "union_sdk_auth_bind_cancel"));
                ((LoginViewModel) (ZeusTransformUtils.preCheckCast(ViewModelProviders.of(HostPartUtils.getFragmentActivity(this,"jaldalix.plugin.union"))
                        .get(LoginViewModel.class), LoginViewModel.class,"jaldalix.plugin.union"))).getResultEvent().setValue(result);
                AuthReporter.reportAuthResult(false, loginWay, false,
                        0L, "", -100030,
                        ZeusTransformUtils.getResources(HostPartUtils.getFragmentActivity(this,"jaldalix.plugin.union"),"jaldalix.plugin.union")
                                .getString(ZeusTransformUtils.mapRes(R.string.union_sdk_auth_bind_cancel,
                                        "string", "union_sdk_auth_bind_cancel")));
            }
        }
    }

    /**
     * Clearing the gate here means a recreated view does not request a code automatically.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        phoneProvided = false;
    }

    /**
     * Dismisses through getAuthHost only while the activity is alive. Any exception is printed and
     * logged under "gsdk_login" instead of being thrown.
     */
    private void dismissAuthView(View cancelView) {
        try {
            if(HostPartUtils.getFragmentActivity(this,"jaldalix.plugin.union") != null && !HostPartUtils.getFragmentActivity(this,"jaldalix.plugin.union").isFinishing()){
                getAuthHost().dismiss();
            }
        } catch (Exception e) {
            e.printStackTrace();
            ALogger.e("gsdk_login", "", e);
        }
    }

    /**
     * Returns the last four characters of an 11-character phone, otherwise "". For example,
     * "13800001234" becomes subSequence(7, 11), which is "1234", while null or a 10-digit number
     * gives "".
     */
    private String getPhoneSuffix() {
        phoneSuffix = "";
        if (phone != null && phone.length() == 11) {
            phoneSuffix = phone.subSequence(7, 11).toString();
        }
        return phoneSuffix;
    }

    /**
     * Sends a failed auth result with false flags, account id 0, an empty string and the given
     * code and message.
     */
    private void reportLoginFailure(int loginWay, int errorCode, String errorMsg) {
        AuthReporter.reportAuthResult(false, loginWay, false,
                0L, "", errorCode, errorMsg);
    }

    /**
     * Registration in onResume and removal in onPause keep the fragment on the listener only while
     * it is in the foreground.
     */
    @Override
    public void onResume() {
        super.onResume();
        registerLifecycle();
    }

    @Override
    public void onPause() {
        super.onPause();
        unregisterLifecycle();
    }

    /**
     * 注册事件观察者
     */
    private void registerLifecycle() {
        // FragmentRegistry.find may return null, and then registering is skipped.
        final FragmentListener listener = FragmentRegistry.find(this);
        if (listener != null) {
            listener.register(this);
        }
    }

    /**
     * 取消事件观察者
     */
    private void unregisterLifecycle() {
        // Uses the same lookup as registerLifecycle, so the fragment is removed from the listener
        // it was added to.
        final FragmentListener listener = FragmentRegistry.find(this);
        if (listener != null) {
            listener.unregister(this);
        }
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {

    }

    /**
     * Always reports a back click, dismisses the auth view and returns true.
     */
    @Override
    public boolean handleBackPressed() {
        handleBack();
        return true;
    }

}
