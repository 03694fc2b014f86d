/*
 * Manages a fingerprint payment credential for each user: it enables it on the server, stores an
 * encrypted token, a serial number and an IV per uid and aid in shared preferences, verifies a
 * fingerprint to unlock that token, turns the token into a one-time password, and disables it
 * again. Enabling sends encrypted data through CJPayFingerprintPresenter, decrypts the returned
 * token, encrypts it again with the Cipher the caller passes in, and saves it. Verifying runs
 * CJPayFingerprintManager.useSecret and decrypts the stored token with the Cipher it hands back.
 * One process-wide instance holds the manager, the current dialog, two cancel flags and a
 * failed-attempt counter, and every flow shares them. Results reach callers through callback
 * interfaces and IH5PayCallback result codes, and analytics go out through CJPayCallBackCenter.
 */
package com.android.ttcjpaysdk.thirdparty.fingerprint;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.hardware.fingerprint.FingerprintManager;
import android.os.Build;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Base64;
import android.view.View;

import com.android.ttcjpaysdk.base.CJPayCallBackCenter;
import com.android.ttcjpaysdk.base.CJPayHostInfo;
import com.android.ttcjpaysdk.base.encrypt.CJPayEncryptUploadUtil;
import com.android.ttcjpaysdk.base.encrypt.CJPayEncryptUtil;
import com.android.ttcjpaysdk.base.json.CJPayJsonParser;
import com.android.ttcjpaysdk.base.ktextension.KtSafeMethodExtensionKt;
import com.android.ttcjpaysdk.base.network.ICJPayCallback;
import com.android.ttcjpaysdk.base.service.CJPayServiceManager;
import com.android.ttcjpaysdk.base.service.ICJPayFingerprintAuthCallback;
import com.android.ttcjpaysdk.base.service.ICJPayFingerprintEnableCallback;
import com.android.ttcjpaysdk.base.service.ICJPayFingerprintService;
import com.android.ttcjpaysdk.base.service.ICJPayFingerprintVerifyCallback;
import com.android.ttcjpaysdk.base.ui.data.CJPayButtonInfo;
import com.android.ttcjpaysdk.base.utils.CJPayBasicUtils;
import com.android.ttcjpaysdk.base.utils.CJPayParamsUtils;
import com.android.ttcjpaysdk.ttcjpayapi.IH5PayCallback;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.volcengine.zeus.transform.ZeusTransformUtils;

import jaldalix.plugin.union.R;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A single instance is reached through getInstance. Its fields are not guarded by locks, so the
 * verify flows expect their callbacks and the posted Handler runnables to arrive on the thread
 * that started them.
 */
public class CJPayFingerprintHelper {
    /**
     * This is passed to every PatchProxy.proxy call below. When such a call returns a non-null
     * result, the method returns that result (or just returns) and skips its own body.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * These are result codes for IH5PayCallback.onResult. verifyFingerprintWithUI passes the same
     * numbers as literals rather than these constants, so changing a value here alone changes
     * nothing.
     */
    private static final int CODE_DEVICE_NOT_SUPPORT = 104;
    private static final int CODE_NOT_ENROLL_BIOMETRICS = 105;
    private static final int CODE_SUCCESS = 0;
    private static final int CODE_SYSTEM_ERROR = 103;
    private static final int CODE_SYSTEM_LOCKED = 106;
    private static final int CODE_USER_CANCEL_FINGERPRINT = 102;
    private static final int CODE_USER_CHOOSE_PASSWORD = 200;
    private static CJPayFingerprintHelper instance;
    /**
     * This is the failed-scan limit. The comparisons below use the literal 5 with a strict
     * greater-than, so a verify session ends on the sixth counted failure.
     */
    private static final int VERIFY_FAILED_LIMIT_TIME = 5;
    /**
     * This is the dialog of the most recent verifyFingerprintWithUI call. Its button listeners,
     * the delayed show and the auth callbacks read it through the field, not through a captured
     * copy.
     */
    CJPayFingerprintDialog fingerprintDialog;
    /**
     * This stays null below API 23, because the constructor only creates it there.
     */
    private CJPayFingerprintManager fingerprintManager;
    /**
     * Either dialog button sets this before cancelling. Once it is set, a later error callback
     * returns without reporting, and a decrypt failure no longer sets mSystemCancelFingerprint.
     */
    boolean mManualCancelFingerprint;
    /**
     * Set when an error, a decrypt failure or the failed-scan limit ends the session without a
     * button press.
     */
    boolean mSystemCancelFingerprint;
    /**
     * All flows on the singleton share this counter. Errors and failed scans increase it, and a
     * successful decrypt or clearVerifiedTimes resets it to zero. With checkFailedTimes,
     * isLocalEnableFingerprint refuses once it passes 5.
     */
    int verifyFailedTime;

    /**
     * An enable result carries a message, a code and button info when it fails, and nothing when
     * it succeeds.
     */
    public interface EnableFingerprintCallback {
        void onEnableFailed(String errorMsg, String errorCode, CJPayButtonInfo buttonInfo);

        void onEnableSucceeded();
    }

    /**
     * A verify result has an integer error code on failure and the token string on success.
     */
    public interface VerifyFingerprintCallback {
        void onVerifyFailed(int errorCode);

        void onVerifySucceeded(String token);
    }

    /**
     * Used by verifyOTP. On success it receives the OTP and the serial number already encrypted,
     * exactly as they were sent to the server.
     */
    public interface VerifyOTPCallback {
        void onVerifyFailed(String msg);

        void onVerifySucceeded(String encryptedToken, String encryptedSerialNum);
    }

    /**
     * The manager is built from CJPayHostInfo.applicationContext as it is at first use. Below API
     * 23 the manager is never created, and every path that uses it must check the API level or a
     * null first.
     */
    private CJPayFingerprintHelper() {
        this.verifyFailedTime = 0;
        this.mSystemCancelFingerprint = false;
        this.mManualCancelFingerprint = false;
        if (Build.VERSION.SDK_INT >= 23) {
            this.fingerprintManager = new CJPayFingerprintManager(CJPayHostInfo.applicationContext);
        }
    }

    /**
     * This uses double-checked locking on the class object, so concurrent first calls still create
     * only one helper. Later calls skip the lock because instance is no longer null.
     */
    public static CJPayFingerprintHelper getInstance() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, "2f0a93e5ba40d491d287307146c1ddd9");
        if (proxy != null) {
            return (CJPayFingerprintHelper) proxy.result;
        }
        if (instance == null) {
            synchronized (CJPayFingerprintHelper.class) {
                if (instance == null) {
                    instance = new CJPayFingerprintHelper();
                }
            }
        }
        return instance;
    }

    /**
     * Below API 23 there is no manager, so this does nothing. Otherwise it asks the manager to
     * stop the current authentication.
     */
    public void cancelFingerprintVerify() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "af0f86e224ec543c754d9ff8d04b9620") != null) {
            return;
        }
        CJPayFingerprintManager manager = this.fingerprintManager;
        if (manager != null) {
            manager.cancel();
        }
    }

    /**
     * This is the variant without the failed-attempt test. It is the same as calling the
     * three-argument form with checkFailedTimes false.
     */
    public boolean isLocalEnableFingerprint(Context context, String uid) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{context, uid}, this, changeQuickRedirect, false, "24f7a538b22ab62c06401a1ca7c7e0fc");
        if (proxy != null) {
            return ((Boolean) proxy.result).booleanValue();
        }
        return isLocalEnableFingerprint((Context) ZeusTransformUtils.wrapperContextForParams(context, Context.class, "jaldalix.plugin.union"), uid, false);
    }

    /**
     * All of these must hold: the device supports fingerprints, it is not jailbroken, a token and
     * an IV are stored for uid and CJPayHostInfo.aid, and the API level is 23 or higher. With
     * checkFailedTimes, the counter must also be at most 5. For example, a counter of 5 still
     * passes, while 6 fails until a success or clearVerifiedTimes resets it.
     */
    public boolean isLocalEnableFingerprint(Context context, String uid, boolean checkFailedTimes) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{context, uid, new Byte(checkFailedTimes ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, "7cacf77ba0457bf8da79175d2c3ab6a8");
        if (proxy != null) {
            return ((Boolean) proxy.result).booleanValue();
        }
        Context wrappedContext = (Context) ZeusTransformUtils.wrapperContextForParams(context, Context.class, "jaldalix.plugin.union");
        // Evaluation stops at the first false condition, so shared preferences are read only after
        // the device and jailbreak checks pass.
        return CJPayBasicUtils.isSupportFingerPrint(wrappedContext) && !CJPayBasicUtils.isJailBroken() && !TextUtils.isEmpty(CJPayFingerprintSharedPrefUtils.getInstance().getToken(uid, CJPayHostInfo.aid)) && !TextUtils.isEmpty(CJPayFingerprintSharedPrefUtils.getInstance().getIv(uid, CJPayHostInfo.aid)) && Build.VERSION.SDK_INT >= 23 && (!checkFailedTimes || this.verifyFailedTime <= 5);
    }

    /**
     * This runs the same checks as isLocalEnableFingerprint, minus the failed-attempt test, so its
     * result matches the two-argument isLocalEnableFingerprint.
     */
    public boolean isLocalFingerprintTokenAvailable(Context context, String uid) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{context, uid}, this, changeQuickRedirect, false, "846b43fdde312b398c614ef2188cc939");
        if (proxy != null) {
            return ((Boolean) proxy.result).booleanValue();
        }
        return CJPayBasicUtils.isSupportFingerPrint((Context) ZeusTransformUtils.wrapperContextForParams(context, Context.class, "jaldalix.plugin.union")) && !CJPayBasicUtils.isJailBroken() && !TextUtils.isEmpty(CJPayFingerprintSharedPrefUtils.getInstance().getToken(uid, CJPayHostInfo.aid)) && !TextUtils.isEmpty(CJPayFingerprintSharedPrefUtils.getInstance().getIv(uid, CJPayHostInfo.aid)) && Build.VERSION.SDK_INT >= 23;
    }

    /**
     * This runs a bare fingerprint authentication with no dialog. Below API 23 nothing happens and
     * the callback is never called. A null callback is allowed and simply receives nothing.
     */
    public void auth(Activity activity, ICJPayFingerprintAuthCallback callback) {
        if (PatchProxy.proxy(new Object[]{activity, callback}, this, changeQuickRedirect, false, "565061c67f939094719061ac0f439fa8") != null) {
            return;
        }
        Activity wrappedActivity = (Activity) ZeusTransformUtils.wrapperContextForParams(activity, Activity.class, "jaldalix.plugin.union");
        final ICJPayFingerprintAuthCallback wrappedCallback = (ICJPayFingerprintAuthCallback) ZeusTransformUtils.wrapperContextForParams(callback, ICJPayFingerprintAuthCallback.class, "jaldalix.plugin.union");
        if (Build.VERSION.SDK_INT >= 23) {
            // CJPayHostInfo.applicationContext is filled from the activity only while it is still
            // null. An existing value is never replaced.
            if (wrappedActivity != null && CJPayHostInfo.applicationContext == null) {
                CJPayHostInfo.applicationContext = (Context) ZeusTransformUtils.preCheckCast(ZeusTransformUtils.wrapperContext(wrappedActivity.getApplicationContext(), "jaldalix.plugin.union"), Context.class, "jaldalix.plugin.union");
            }
            // Forwards the authentication result to the caller's callback
            this.fingerprintManager.auth(new CJPayFingerprintAuthCallback() {

                @Override
                public void onAuthenticationSucceeded(Cipher cipher) {
                    if (wrappedCallback != null) {
                        wrappedCallback.onAuthSucceeded(cipher);
                    }
                }

                @Override
                public void onAuthenticationFailed() {
                    if (wrappedCallback != null) {
                        wrappedCallback.onAuthFailed();
                    }
                }

                @Override
                public void onAuthenticationError(int errorCode, CharSequence errString) {
                    if (wrappedCallback != null) {
                        wrappedCallback.onAuthError();
                    }
                }

                @Override
                public void onAuthenticationHelp(int helpCode, CharSequence helpString) {
                }
            });
        }
    }

    /**
     * A null response gives a new empty bean. Otherwise the bean comes from CJPayJsonParser, and
     * callers still check it for null before use.
     */
    final CJPayFingerprintEnableBean getFingerprintEnableBean(JSONObject response) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{response}, this, changeQuickRedirect, false, "8d82b0199e93b52f9fa5ca79ecb5f03e");
        if (proxy != null) {
            return (CJPayFingerprintEnableBean) proxy.result;
        }
        CJPayFingerprintEnableBean cJPayFingerprintEnableBean = new CJPayFingerprintEnableBean();
        if (response != null) {
            return (CJPayFingerprintEnableBean) ZeusTransformUtils.preCheckCast(CJPayJsonParser.fromJson(response, CJPayFingerprintEnableBean.class), CJPayFingerprintEnableBean.class, "jaldalix.plugin.union");
        }
        return cJPayFingerprintEnableBean;
    }

    /**
     * Enables fingerprint payment with the password. cipher must already be set up to encrypt,
     * because after the server answers its doFinal output and IV are stored as the user's token.
     * Each outcome calls onEnableCallback exactly once with success or failure.
     */
    public void enableFingerprintInPaymentManager(final Cipher cipher, String pwd, String key, final String uid, CJPayHostInfo hostInfo, String requestParam, String extraParam, ICJPayFingerprintEnableCallback callback) {
        if (PatchProxy.proxy(new Object[]{cipher, pwd, key, uid, hostInfo, requestParam, extraParam, callback}, this, changeQuickRedirect, false, "43c5d937cda5a87ac897df98c892902b") != null) {
            return;
        }
        final ICJPayFingerprintEnableCallback wrappedCallback = (ICJPayFingerprintEnableCallback) ZeusTransformUtils.wrapperContextForParams(callback, ICJPayFingerprintEnableCallback.class, "jaldalix.plugin.union");
        // hostInfo is written to a static field on CJPayFingerprintService before the request.
        // Concurrent enable, disable or verify calls therefore share and overwrite it.
        CJPayFingerprintService.hostInfo = hostInfo;
        // The password and key are each encrypted with getEncryptDataSM before they go to the
        // presenter. The two text arguments are passed through to that helper unchanged.
        CJPayFingerprintPresenter.enableFingerprint(CJPayEncryptUtil.getEncryptDataSM(pwd, "开通指纹支付", "pwd"), CJPayEncryptUtil.getEncryptDataSM(key, "开通指纹支付", "key"), uid, requestParam, extraParam, new ICJPayCallback() {

            @Override // com.android.ttcjpaysdk.base.network.ICJPayCallback
            public void onResponse(JSONObject result) {
                if (PatchProxy.proxy(new Object[]{result}, this, changeQuickRedirect, false, "ca9fc8fa4b1582a0ece574ee0db703fe") != null) {
                    return;
                }
                // A missing result or a result without a "response" object counts as failure with
                // empty message and code.
                if (result != null && result.has("response")) {
                    try {
                        CJPayFingerprintEnableBean fingerprintEnableBean = CJPayFingerprintHelper.this.getFingerprintEnableBean(result.getJSONObject("response"));
                        if (fingerprintEnableBean != null) {
                            // Only the code MP000000 counts as success. Any other code is reported
                            // with the server's msg, code and button_info.
                            if ("MP000000".equals(fingerprintEnableBean.code)) {
                                String decryptDataSM = CJPayEncryptUtil.getDecryptDataSM(fingerprintEnableBean.token_file_str, "开通指纹支付", "token_file_str");
                                // An empty decrypted token is logged through
                                // walletEnigmaErrorUpload and reported as failure, and nothing is
                                // stored.
                                if (!decryptDataSM.isEmpty()) {
                                    String[] split = decryptDataSM.split("\\|");
                                    // The serial number is the third field of the decrypted token
                                    if (split.length > 2) {
                                        String aid = CJPayHostInfo.aid;
                                        String serialNum = split[2];
                                        // cipher.doFinal runs before setToken is called, so if
                                        // encryption throws, none of the three values is stored
                                        // and the catch block reports failure. The Base64 flag 2
                                        // is NO_WRAP, so the stored strings contain no line
                                        // breaks.
                                        CJPayFingerprintSharedPrefUtils.getInstance().setToken(new String(Base64.encode(cipher.doFinal(decryptDataSM.getBytes()), 2)), uid, aid);
                                        // The serial number is stored as plain Base64, not under
                                        // the cipher. This lets disableFingerprint and verifyOTP
                                        // read it without a fingerprint.
                                        CJPayFingerprintSharedPrefUtils.getInstance().setSerialNum(new String(Base64.encode(serialNum.getBytes(), 2)), uid, aid);
                                        // The IV is stored alongside the token.
                                        // isLocalEnableFingerprint requires both to be non-empty,
                                        // so this write is what makes the user count as locally
                                        // enabled.
                                        CJPayFingerprintSharedPrefUtils.getInstance().setIv(new String(Base64.encode(cipher.getIV(), 2)), uid, aid);
                                        CJPayFingerprintHelper.this.onEnableCallback((ICJPayFingerprintEnableCallback) ZeusTransformUtils.wrapperContextForParams(wrappedCallback, ICJPayFingerprintEnableCallback.class, "jaldalix.plugin.union"), true);
                                    } else {
                                        CJPayEncryptUploadUtil.Companion.walletEnigmaErrorUpload("decrypt", "", "开通指纹解密token数据不对");
                                        CJPayFingerprintHelper.this.onEnableCallback((ICJPayFingerprintEnableCallback) ZeusTransformUtils.wrapperContextForParams(wrappedCallback, ICJPayFingerprintEnableCallback.class, "jaldalix.plugin.union"), false);
                                    }
                                } else {
                                    CJPayEncryptUploadUtil.Companion.walletEnigmaErrorUpload("decrypt", "", "开通指纹解密token数据为空");
                                    CJPayFingerprintHelper.this.onEnableCallback((ICJPayFingerprintEnableCallback) ZeusTransformUtils.wrapperContextForParams(wrappedCallback, ICJPayFingerprintEnableCallback.class, "jaldalix.plugin.union"), false);
                                }
                            } else {
                                CJPayFingerprintHelper.this.onEnableCallback((ICJPayFingerprintEnableCallback) ZeusTransformUtils.wrapperContextForParams(wrappedCallback, ICJPayFingerprintEnableCallback.class, "jaldalix.plugin.union"), false, fingerprintEnableBean.msg, fingerprintEnableBean.code, fingerprintEnableBean.button_info.toJson());
                            }
                        } else {
                            CJPayFingerprintHelper.this.onEnableCallback((ICJPayFingerprintEnableCallback) ZeusTransformUtils.wrapperContextForParams(wrappedCallback, ICJPayFingerprintEnableCallback.class, "jaldalix.plugin.union"), false);
                        }
                    } catch (Exception e) {
                        CJPayFingerprintHelper.this.enableFingerprintExceptionUpload("enableFingerprintInPaymentManager", e.getMessage());
                        CJPayFingerprintHelper.this.onEnableCallback((ICJPayFingerprintEnableCallback) ZeusTransformUtils.wrapperContextForParams(wrappedCallback, ICJPayFingerprintEnableCallback.class, "jaldalix.plugin.union"), false);
                    }
                } else {
                    CJPayFingerprintHelper.this.onEnableCallback((ICJPayFingerprintEnableCallback) ZeusTransformUtils.wrapperContextForParams(wrappedCallback, ICJPayFingerprintEnableCallback.class, "jaldalix.plugin.union"), false);
                }
            }

            @Override // com.android.ttcjpaysdk.base.network.ICJPayCallback
            public void onFailure(JSONObject result) {
                if (PatchProxy.proxy(new Object[]{result}, this, changeQuickRedirect, false, "928c2fc2aea16f6f01ada47cd544debc") != null) {
                    return;
                }
                CJPayFingerprintHelper.this.onEnableCallback((ICJPayFingerprintEnableCallback) ZeusTransformUtils.wrapperContextForParams(wrappedCallback, ICJPayFingerprintEnableCallback.class, "jaldalix.plugin.union"), false);
            }
        });
    }

    /**
     * One parameter object, holding the method name and the exception message, is sent under the
     * same event name to both the monitor channel and the event channel.
     */
    final void enableFingerprintExceptionUpload(String methodName, String errorMsg) {
        if (PatchProxy.proxy(new Object[]{methodName, errorMsg}, this, changeQuickRedirect, false, "da6fb68bfe861744be666264583f5d81") != null) {
            return;
        }
        JSONObject commonLogParams = CJPayParamsUtils.getCommonLogParams("", "");
        // safePut is used here, while the static logging methods below use put inside try/catch.
        KtSafeMethodExtensionKt.safePut(commonLogParams, "method_name", methodName);
        KtSafeMethodExtensionKt.safePut(commonLogParams, "error_msg", errorMsg);
        CJPayCallBackCenter.getInstance().onMonitor("wallet_rd_exception_log", commonLogParams);
        CJPayCallBackCenter.getInstance().onEvent("wallet_rd_exception_log", commonLogParams);
    }

    /**
     * This is the same flow as enableFingerprintInPaymentManager, but without a password. The
     * trade number is encrypted instead, and a different success code is used. params must not be
     * null, because process_id is read from it before the request.
     */
    public void enableFingerprintWithoutPwd(final Cipher cipher, JSONObject params, final String uid, CJPayHostInfo hostInfo, String tradeNo, ICJPayFingerprintEnableCallback callback) {
        if (PatchProxy.proxy(new Object[]{cipher, params, uid, hostInfo, tradeNo, callback}, this, changeQuickRedirect, false, "7c7f3c1f34a3caae3f34550aee14110b") != null) {
            return;
        }
        final ICJPayFingerprintEnableCallback wrappedCallback = (ICJPayFingerprintEnableCallback) ZeusTransformUtils.wrapperContextForParams(callback, ICJPayFingerprintEnableCallback.class, "jaldalix.plugin.union");
        CJPayFingerprintService.hostInfo = hostInfo;
        // tradeNo is encrypted with getEncryptDataWithoutMd5, using the params' process_id as
        // input. If process_id is absent, an empty string is passed.
        CJPayFingerprintPresenter.enableFingerprintWithoutPwd(params, uid, CJPayEncryptUtil.getEncryptDataWithoutMd5(tradeNo, params.optString("process_id", ""), "指纹开通-noPwd", "trade_no"), new ICJPayCallback() {

            @Override // com.android.ttcjpaysdk.base.network.ICJPayCallback
            public void onResponse(JSONObject result) {
                if (PatchProxy.proxy(new Object[]{result}, this, changeQuickRedirect, false, "51feea3690034ba316c792a0b86e8f74") != null) {
                    return;
                }
                if (result != null && result.has("response")) {
                    try {
                        CJPayFingerprintEnableBean fingerprintEnableBean = CJPayFingerprintHelper.this.getFingerprintEnableBean(result.getJSONObject("response"));
                        if (fingerprintEnableBean != null) {
                            // This flow accepts only CD000000 as success, not the MP000000 used by
                            // the password flow.
                            if ("CD000000".equals(fingerprintEnableBean.code)) {
                                String decryptDataSM = CJPayEncryptUtil.getDecryptDataSM(fingerprintEnableBean.token_file_str, "指纹开通-noPwd", "token_file_str");
                                if (!decryptDataSM.isEmpty()) {
                                    String[] split = decryptDataSM.split("\\|");
                                    // The serial number is the third field of the decrypted token
                                    if (split.length > 2) {
                                        String aid = CJPayHostInfo.aid;
                                        String serialNum = split[2];
                                        // As in the password flow, doFinal runs before any store,
                                        // so a cipher failure leaves nothing saved.
                                        CJPayFingerprintSharedPrefUtils.getInstance().setToken(new String(Base64.encode(cipher.doFinal(decryptDataSM.getBytes()), 2)), uid, aid);
                                        CJPayFingerprintSharedPrefUtils.getInstance().setSerialNum(new String(Base64.encode(serialNum.getBytes(), 2)), uid, aid);
                                        CJPayFingerprintSharedPrefUtils.getInstance().setIv(new String(Base64.encode(cipher.getIV(), 2)), uid, aid);
                                        CJPayFingerprintHelper.this.onEnableCallback((ICJPayFingerprintEnableCallback) ZeusTransformUtils.wrapperContextForParams(wrappedCallback, ICJPayFingerprintEnableCallback.class, "jaldalix.plugin.union"), true);
                                    } else {
                                        CJPayEncryptUploadUtil.Companion.walletEnigmaErrorUpload("decrypt", "", "开通指纹-noPwd解密token数据不对");
                                        CJPayFingerprintHelper.this.onEnableCallback((ICJPayFingerprintEnableCallback) ZeusTransformUtils.wrapperContextForParams(wrappedCallback, ICJPayFingerprintEnableCallback.class, "jaldalix.plugin.union"), false);
                                    }
                                } else {
                                    CJPayEncryptUploadUtil.Companion.walletEnigmaErrorUpload("decrypt", "", "开通指纹-noPwd解密token数据为空");
                                    CJPayFingerprintHelper.this.onEnableCallback((ICJPayFingerprintEnableCallback) ZeusTransformUtils.wrapperContextForParams(wrappedCallback, ICJPayFingerprintEnableCallback.class, "jaldalix.plugin.union"), false);
                                }
                            } else {
                                CJPayFingerprintHelper.this.onEnableCallback((ICJPayFingerprintEnableCallback) ZeusTransformUtils.wrapperContextForParams(wrappedCallback, ICJPayFingerprintEnableCallback.class, "jaldalix.plugin.union"), false, fingerprintEnableBean.msg, fingerprintEnableBean.code, fingerprintEnableBean.button_info.toJson());
                            }
                        } else {
                            CJPayFingerprintHelper.this.onEnableCallback((ICJPayFingerprintEnableCallback) ZeusTransformUtils.wrapperContextForParams(wrappedCallback, ICJPayFingerprintEnableCallback.class, "jaldalix.plugin.union"), false);
                        }
                    } catch (Exception e) {
                        CJPayFingerprintHelper.this.enableFingerprintExceptionUpload("enableFingerprintWithoutPwd", e.getMessage());
                        CJPayFingerprintHelper.this.onEnableCallback((ICJPayFingerprintEnableCallback) ZeusTransformUtils.wrapperContextForParams(wrappedCallback, ICJPayFingerprintEnableCallback.class, "jaldalix.plugin.union"), false);
                    }
                } else {
                    CJPayFingerprintHelper.this.onEnableCallback((ICJPayFingerprintEnableCallback) ZeusTransformUtils.wrapperContextForParams(wrappedCallback, ICJPayFingerprintEnableCallback.class, "jaldalix.plugin.union"), false);
                }
            }

            @Override // com.android.ttcjpaysdk.base.network.ICJPayCallback
            public void onFailure(JSONObject result) {
                if (PatchProxy.proxy(new Object[]{result}, this, changeQuickRedirect, false, "3a00069af58dd0e1ba69ed3ff1b8bbab") != null) {
                    return;
                }
                CJPayFingerprintHelper.this.onEnableCallback((ICJPayFingerprintEnableCallback) ZeusTransformUtils.wrapperContextForParams(wrappedCallback, ICJPayFingerprintEnableCallback.class, "jaldalix.plugin.union"), false);
            }
        });
    }

    /**
     * This ends a verify session's UI and sensor. It acts only when the context is an Activity
     * that is neither finishing nor destroyed. Otherwise the dialog stays as it is and the sensor
     * is not cancelled.
     */
    final void cancelFingerprint(Context context, Dialog dialog) {
        if (PatchProxy.proxy(new Object[]{context, dialog}, this, changeQuickRedirect, false, "802fe9cfcd65dc9ac89154b336595688") != null) {
            return;
        }
        Context wrappedContext = (Context) ZeusTransformUtils.wrapperContextForParams(context, Context.class, "jaldalix.plugin.union");
        if (ZeusTransformUtils.instanceOf(wrappedContext, Activity.class) && !((Activity) ZeusTransformUtils.preCheckCast(wrappedContext, Activity.class, "jaldalix.plugin.union")).isFinishing() && !((Activity) ZeusTransformUtils.preCheckCast(wrappedContext, Activity.class, "jaldalix.plugin.union")).isDestroyed()) {
            // dismiss is called only on a showing dialog. A session that ends before the 200 ms
            // delayed show has nothing to dismiss.
            if (dialog != null && dialog.isShowing()) {
                dialog.dismiss();
            }
            // Any Throwable from cancelling the sensor is swallowed, so the cleanup after this
            // call in the callers still runs.
            try {
                cancelFingerprintVerify();
            } catch (Throwable unused) {
            }
        }
    }

    /**
     * Reports a verify result with bio_type 1. The listeners and auth callbacks of
     * verifyFingerprintWithUI use this form.
     */
    final void handleVerifyCallback(int code, String oneTimePwd, String serialNum, String msg, IH5PayCallback callback) {
        if (PatchProxy.proxy(new Object[]{new Integer(code), oneTimePwd, serialNum, msg, callback}, this, changeQuickRedirect, false, "1b7b4aafd062d640cc12b7690e3e9aeb") != null) {
            return;
        }
        handleVerifyCallback(code, oneTimePwd, serialNum, msg, true, (IH5PayCallback) ZeusTransformUtils.wrapperContextForParams(callback, IH5PayCallback.class, "jaldalix.plugin.union"));
    }

    /**
     * The result is sent as a JSON string containing one_time_pwd, serial_num, msg and bio_type.
     * callback must not be null, because onResult is called on it without a check.
     */
    private void handleVerifyCallback(int code, String oneTimePwd, String serialNum, String msg, boolean isBioType, IH5PayCallback callback) {
        if (PatchProxy.proxy(new Object[]{new Integer(code), oneTimePwd, serialNum, msg, new Byte(isBioType ? (byte) 1 : (byte) 0), callback}, this, changeQuickRedirect, false, "c3c90dd51c11f25518ef256b887b6df3") != null) {
            return;
        }
        IH5PayCallback wrappedCallback = (IH5PayCallback) ZeusTransformUtils.wrapperContextForParams(callback, IH5PayCallback.class, "jaldalix.plugin.union");
        JSONObject jSONObject = new JSONObject();
        try {
            jSONObject.put("one_time_pwd", oneTimePwd);
            jSONObject.put("serial_num", serialNum);
            jSONObject.put("msg", msg);
            // bio_type is 1 or 0. Only the two pre-check failures in verifyFingerprintWithUI pass
            // false, so the results that follow a started session carry 1.
            jSONObject.put("bio_type", isBioType ? 1 : 0);
        } catch (Exception unused) {
        }
        wrappedCallback.onResult(code, jSONObject.toString());
    }

    /**
     * Records that the verify dialog was shown. Every static logger here adds
     * is_independent_call=1 and swallows JSON errors.
     */
    public static void walletFingerprintVerifyPageImp(String merchantId, String appId) {
        if (PatchProxy.proxy(new Object[]{merchantId, appId}, null, changeQuickRedirect, true, "d1cb2be6cd9b8a5b92393048eb2a4076") != null) {
            return;
        }
        try {
            JSONObject commonLogParams = CJPayParamsUtils.getCommonLogParams(merchantId, appId);
            commonLogParams.put("is_independent_call", 1);
            CJPayCallBackCenter.getInstance().onEvent("wallet_fingerprint_verify_page_imp", commonLogParams);
        } catch (Exception unused) {
        }
    }

    /**
     * Records which dialog button was pressed, with the button's label as button_name.
     */
    public static void walletFingerprintVerifyPageClick(String buttonName, String merchantId, String appId) {
        if (PatchProxy.proxy(new Object[]{buttonName, merchantId, appId}, null, changeQuickRedirect, true, "b0c935948782bcbd2049cbc641bfd075") != null) {
            return;
        }
        try {
            JSONObject commonLogParams = CJPayParamsUtils.getCommonLogParams(merchantId, appId);
            commonLogParams.put("button_name", buttonName);
            commonLogParams.put("is_independent_call", 1);
            CJPayCallBackCenter.getInstance().onEvent("wallet_fingerprint_verify_page_click", commonLogParams);
        } catch (Exception unused) {
        }
    }

    /**
     * Records that the sensor produced an input: an error, a match, or a failed scan.
     */
    public static void walletFingerprintVerifyPageInput(String merchantId, String appId) {
        if (PatchProxy.proxy(new Object[]{merchantId, appId}, null, changeQuickRedirect, true, "0bf55d170847696222dfa3e12956df4d") != null) {
            return;
        }
        try {
            JSONObject commonLogParams = CJPayParamsUtils.getCommonLogParams(merchantId, appId);
            commonLogParams.put("is_independent_call", 1);
            CJPayCallBackCenter.getInstance().onEvent("wallet_fingerprint_verify_page_input", commonLogParams);
        } catch (Exception unused) {
        }
    }

    /**
     * result 1 means success, and only other values add error_code and error_message. For example,
     * the failed-scan limit logs result 0 with error_code -1004.
     */
    public static void walletFingerprintVerifyResult(int result, String merchantId, String appId, int errorCode, String errorMessage) {
        if (PatchProxy.proxy(new Object[]{new Integer(result), merchantId, appId, new Integer(errorCode), errorMessage}, null, changeQuickRedirect, true, "168689cdb2920eea7faf1370d86d6845") != null) {
            return;
        }
        try {
            JSONObject commonLogParams = CJPayParamsUtils.getCommonLogParams(merchantId, appId);
            commonLogParams.put("result", result);
            commonLogParams.put("is_independent_call", 1);
            if (result != 1) {
                commonLogParams.put("error_code", errorCode);
                commonLogParams.put("error_message", errorMessage);
            }
            CJPayCallBackCenter.getInstance().onEvent("wallet_fingerprint_verify_page_verify_result", commonLogParams);
        } catch (Exception unused) {
        }
    }

    /**
     * This runs a full verify session with a dialog and ends it with exactly one IH5PayCallback
     * result in most paths. The codes are: 105 when the device check fails, 104 when the user is
     * not locally enabled, 102 for the close button, 200 for the password button, 103 for an error
     * or decrypt failure, 106 when the scan limit is exceeded, and 0 with the OTP and serial
     * number on success.
     */
    public void verifyFingerprintWithUI(Context context, final String uid, final String aid, final String merchantId, final String appId, IH5PayCallback callback) {
        if (PatchProxy.proxy(new Object[]{context, uid, aid, merchantId, appId, callback}, this, changeQuickRedirect, false, "2d45935f2e018abb29b14d081d1d0887") != null) {
            return;
        }
        final Context wrappedContext = (Context) ZeusTransformUtils.wrapperContextForParams(context, Context.class, "jaldalix.plugin.union");
        final IH5PayCallback wrappedCallback = (IH5PayCallback) ZeusTransformUtils.wrapperContextForParams(callback, IH5PayCallback.class, "jaldalix.plugin.union");
        // The device check runs first, so an unsupported device gets 105 before the stored token
        // is read.
        if (!isSupportFingerPrint(wrappedContext)) {
            handleVerifyCallback(105, "", "", "设备不支持指纹或者未录入指纹", false, wrappedCallback);
            return;
        }
        // This uses the two-argument form, so the failed-attempt counter does not block a new
        // session. The check also requires API 23, which guarantees fingerprintManager exists when
        // useSecret is reached below.
        if (!isLocalEnableFingerprint(wrappedContext, uid)) {
            handleVerifyCallback(104, "", "", "设备当前不能验证指纹（未开通指纹或者卸载重装本地没有token）", false, wrappedCallback);
            return;
        }
        // Both flags are reset for the new session, because the singleton keeps them from the
        // previous one.
        this.mSystemCancelFingerprint = false;
        this.mManualCancelFingerprint = false;
        // A new dialog replaces the field. Everything in this session reads the field, so starting
        // a second session at the same time redirects the first session's references.
        this.fingerprintDialog = new CJPayFingerprintDialog(wrappedContext, ZeusTransformUtils.mapRes(R.style.CJ_Pay_Dialog_With_Layer, "style", "CJ_Pay_Dialog_With_Layer"), false);
        this.fingerprintDialog.setBtnLeftClick(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                if (PatchProxy.proxy(new Object[]{view}, this, changeQuickRedirect, false, "8fb69223923da9445f29a956cf05ea1d") != null) {
                    return;
                }
                CJPayFingerprintHelper.walletFingerprintVerifyPageClick("关闭", merchantId, appId);
                // The manual flag is set before cancelling. Cancelling can trigger a sensor error
                // callback, and that callback then returns without sending a second result.
                CJPayFingerprintHelper.this.mManualCancelFingerprint = true;
                CJPayFingerprintHelper helper = CJPayFingerprintHelper.this;
                helper.cancelFingerprint((Context) ZeusTransformUtils.wrapperContextForParams(wrappedContext, Context.class, "jaldalix.plugin.union"), helper.fingerprintDialog);
                CJPayFingerprintHelper.this.handleVerifyCallback(102, "", "", "用户取消指纹验证", (IH5PayCallback) ZeusTransformUtils.wrapperContextForParams(wrappedCallback, IH5PayCallback.class, "jaldalix.plugin.union"));
            }
        });
        this.fingerprintDialog.setBtnRightClick(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                if (PatchProxy.proxy(new Object[]{view}, this, changeQuickRedirect, false, "6b700d3cae8922d24e1717a93af93d38") != null) {
                    return;
                }
                CJPayFingerprintHelper.walletFingerprintVerifyPageClick("输入密码", merchantId, appId);
                // The password button ends the session the same way as the close button, but
                // reports 200 so the caller can switch to password entry.
                CJPayFingerprintHelper.this.mManualCancelFingerprint = true;
                CJPayFingerprintHelper helper = CJPayFingerprintHelper.this;
                helper.cancelFingerprint((Context) ZeusTransformUtils.wrapperContextForParams(wrappedContext, Context.class, "jaldalix.plugin.union"), helper.fingerprintDialog);
                CJPayFingerprintHelper.this.handleVerifyCallback(200, "", "", "用户选择输入密码", (IH5PayCallback) ZeusTransformUtils.wrapperContextForParams(wrappedCallback, IH5PayCallback.class, "jaldalix.plugin.union"));
            }
        });
        this.fingerprintDialog.setTitle(wrappedContext.getString(ZeusTransformUtils.mapRes(R.string.cj_pay_fingerprint_verify_tips, "string", "cj_pay_fingerprint_verify_tips")));
        this.fingerprintDialog.setBtnRightText(wrappedContext.getString(ZeusTransformUtils.mapRes(R.string.cj_pay_input_password, "string", "cj_pay_input_password")));
        // The dialog is shown after 200 ms on the calling thread's Looper. If an error ends the
        // session first, mSystemCancelFingerprint is already true and the dialog is never shown.
        new Handler().postDelayed(new Runnable() {

            @Override
            public void run() {
                if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "fe5ee3b3ef0fe97dd24d775380faf016") != null) {
                    return;
                }
                // The context is cast to Activity here without a type check, so this flow expects
                // an Activity context.
                if (wrappedContext != null && !((Activity) ZeusTransformUtils.preCheckCast(wrappedContext, Activity.class, "jaldalix.plugin.union")).isFinishing() && !CJPayFingerprintHelper.this.mSystemCancelFingerprint) {
                    CJPayFingerprintHelper.this.fingerprintDialog.show();
                    CJPayFingerprintHelper.walletFingerprintVerifyPageImp(merchantId, appId);
                }
            }
        }, 200L);
        // Authentication runs for uid. The manager hands back a Cipher that can decrypt the token
        // stored under uid.
        this.fingerprintManager.useSecret(new CJPayFingerprintAuthCallback() {

            @Override
            public void onAuthenticationError(int errorCode, CharSequence errString) {
                if (PatchProxy.proxy(new Object[]{new Integer(errorCode), errString}, this, changeQuickRedirect, false, "e9590558b55faac9776d5330494686c8") != null) {
                    return;
                }
                CharSequence wrappedErrString = (CharSequence) ZeusTransformUtils.wrapperContextForParams(errString, CharSequence.class, "jaldalix.plugin.union");
                // Errors also count toward the failed-attempt counter, even when they are ignored
                // below.
                CJPayFingerprintHelper.this.verifyFailedTime++;
                String errorMsg = !TextUtils.isEmpty(wrappedErrString) ? wrappedErrString.toString() : "";
                // An error after the session has already ended and reported its result is not
                // reported again. Otherwise the error marks the session as ended by the system,
                // which stops the delayed dialog from being shown.
                if (CJPayFingerprintHelper.this.mManualCancelFingerprint || CJPayFingerprintHelper.this.mSystemCancelFingerprint) {
                    return;
                }
                CJPayFingerprintHelper.this.mSystemCancelFingerprint = true;
                CJPayFingerprintHelper.walletFingerprintVerifyPageInput(merchantId, appId);
                CJPayFingerprintHelper.walletFingerprintVerifyResult(0, merchantId, appId, errorCode, errorMsg);
                CJPayFingerprintHelper.this.handleVerifyCallback(103, "", "", errorMsg, (IH5PayCallback) ZeusTransformUtils.wrapperContextForParams(wrappedCallback, IH5PayCallback.class, "jaldalix.plugin.union"));
                CJPayFingerprintHelper helper = CJPayFingerprintHelper.this;
                helper.cancelFingerprint((Context) ZeusTransformUtils.wrapperContextForParams(wrappedContext, Context.class, "jaldalix.plugin.union"), helper.fingerprintDialog);
            }

            @Override
            public void onAuthenticationSucceeded(Cipher cipher) {
                if (PatchProxy.proxy(new Object[]{cipher}, this, changeQuickRedirect, false, "182fcf0400a9e7f47707e94110be46ac") != null) {
                    return;
                }
                // A successful match resets the counter before decrypting, so a later decrypt
                // failure does not keep earlier failures.
                CJPayFingerprintHelper.this.verifyFailedTime = 0;
                CJPayFingerprintHelper.walletFingerprintVerifyPageInput(merchantId, appId);
                try {
                    // The stored token is read with the aid argument, not with CJPayHostInfo.aid.
                    // It is Base64-decoded and then decrypted with the authenticated cipher.
                    String token = new String(cipher.doFinal(Base64.decode(CJPayFingerprintSharedPrefUtils.getInstance().getToken(uid, aid), 2)));
                    // The decrypted token holds fields separated by "|". The fourth field is a hex
                    // secret and the eighth is the OTP digit count. A token with fewer than eight
                    // fields throws, and the generic catch below reports it as ERROR_AUTH_FAILED.
                    String secret = token.split("\\|")[3];
                    int digits = Integer.parseInt(token.split("\\|")[7]);
                    // The hex secret becomes bytes through hexStringToByteArray. The OTP comes
                    // from CJPayOTPGenerator with 6 and the digit count from the token.
                    String oneTimePwd = new CJPayOTPGenerator(CJPayFingerprintHelper.hexStringToByteArray(secret), 6, digits).generateOTP();
                    String serialNum = new String(Base64.decode(CJPayFingerprintSharedPrefUtils.getInstance().getSerialNum(uid, aid), 2));
                    CJPayFingerprintHelper.walletFingerprintVerifyResult(1, merchantId, appId, 0, "");
                    CJPayFingerprintHelper.this.handleVerifyCallback(0, oneTimePwd, serialNum, "验证成功", (IH5PayCallback) ZeusTransformUtils.wrapperContextForParams(wrappedCallback, IH5PayCallback.class, "jaldalix.plugin.union"));
                    CJPayFingerprintHelper helper = CJPayFingerprintHelper.this;
                    helper.cancelFingerprint((Context) ZeusTransformUtils.wrapperContextForParams(wrappedContext, Context.class, "jaldalix.plugin.union"), helper.fingerprintDialog);
                    // On success the method returns here. Only the failure branches fall through
                    // to the flag update and cancel below.
                    return;
                } catch (BadPaddingException e) {
                    CJPayFingerprintHelper.walletFingerprintVerifyResult(0, merchantId, appId, -1001, "ERROR_BAD_PADDING");
                    CJPayFingerprintHelper.this.handleVerifyCallback(103, "", "", "ERROR_BAD_PADDING", (IH5PayCallback) ZeusTransformUtils.wrapperContextForParams(wrappedCallback, IH5PayCallback.class, "jaldalix.plugin.union"));
                } catch (IllegalBlockSizeException e2) {
                    CJPayFingerprintHelper.walletFingerprintVerifyResult(0, merchantId, appId, -1002, "ERROR_ILLEGAL_BLOCK_SIZE");
                    CJPayFingerprintHelper.this.handleVerifyCallback(103, "", "", "ERROR_ILLEGAL_BLOCK_SIZE", (IH5PayCallback) ZeusTransformUtils.wrapperContextForParams(wrappedCallback, IH5PayCallback.class, "jaldalix.plugin.union"));
                } catch (Exception e3) {
                    CJPayFingerprintHelper.walletFingerprintVerifyResult(0, merchantId, appId, -1005, "ERROR_AUTH_FAILED");
                    CJPayFingerprintHelper.this.handleVerifyCallback(103, "", "", "ERROR_AUTH_FAILED", (IH5PayCallback) ZeusTransformUtils.wrapperContextForParams(wrappedCallback, IH5PayCallback.class, "jaldalix.plugin.union"));
                }
                // A decrypt failure marks the session as ended by the system unless a button has
                // already ended it. This blocks the pending delayed show.
                if (!CJPayFingerprintHelper.this.mManualCancelFingerprint) {
                    CJPayFingerprintHelper.this.mSystemCancelFingerprint = true;
                }
                CJPayFingerprintHelper helper2 = CJPayFingerprintHelper.this;
                helper2.cancelFingerprint((Context) ZeusTransformUtils.wrapperContextForParams(wrappedContext, Context.class, "jaldalix.plugin.union"), helper2.fingerprintDialog);
            }

            @Override
            public void onAuthenticationFailed() {
                if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "4c1903ae20a2c433ab9720d57441e6e5") != null) {
                    return;
                }
                // Each failed scan counts and is logged as an input.
                CJPayFingerprintHelper.this.verifyFailedTime++;
                CJPayFingerprintHelper.walletFingerprintVerifyPageInput(merchantId, appId);
                // For example, the sixth failed scan makes the counter 6, which is greater than 5.
                // The session then ends with 106, and checked isLocalEnableFingerprint calls fail
                // until the counter is reset.
                if (CJPayFingerprintHelper.this.verifyFailedTime > 5) {
                    CJPayFingerprintHelper.this.mSystemCancelFingerprint = true;
                    CJPayFingerprintHelper helper = CJPayFingerprintHelper.this;
                    helper.cancelFingerprint((Context) ZeusTransformUtils.wrapperContextForParams(wrappedContext, Context.class, "jaldalix.plugin.union"), helper.fingerprintDialog);
                    CJPayFingerprintHelper.walletFingerprintVerifyResult(0, merchantId, appId, -1004, "ERROR_AUTH_FAILED_EXCEED_LIMIT_TIME");
                    CJPayFingerprintHelper.this.handleVerifyCallback(106, "", "", "ERROR_AUTH_FAILED_EXCEED_LIMIT_TIME", (IH5PayCallback) ZeusTransformUtils.wrapperContextForParams(wrappedCallback, IH5PayCallback.class, "jaldalix.plugin.union"));
                    return;
                }
                // The dialog is set to two buttons before the retry title is shown in red.
                CJPayFingerprintHelper.this.fingerprintDialog.setIsSingleBtn(false);
                CJPayFingerprintHelper.this.fingerprintDialog.setTitle(wrappedContext.getString(ZeusTransformUtils.mapRes(R.string.cj_pay_fingerprint_try_again, "string", "cj_pay_fingerprint_try_again")), ZeusTransformUtils.getResources(wrappedContext, "jaldalix.plugin.union").getColor(ZeusTransformUtils.mapRes(R.color.cj_pay_color_red, "color", "cj_pay_color_red")));
                // Restore the normal title after showing the retry hint
                new Handler().postDelayed(new Runnable() {

                    @Override
                    public void run() {
                        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "21ab6b90231cca0db3a336ced7a41348") != null) {
                            return;
                        }
                        if (wrappedContext != null && !((Activity) ZeusTransformUtils.preCheckCast(wrappedContext, Activity.class, "jaldalix.plugin.union")).isFinishing()) {
                            CJPayFingerprintHelper.this.fingerprintDialog.setTitle(wrappedContext.getString(ZeusTransformUtils.mapRes(R.string.cj_pay_fingerprint_verify_tips, "string", "cj_pay_fingerprint_verify_tips")), ZeusTransformUtils.getResources(wrappedContext, "jaldalix.plugin.union").getColor(ZeusTransformUtils.mapRes(R.color.cj_pay_color_black_34, "color", "cj_pay_color_black_34")));
                        }
                    }
                }, 1000L);
            }

            @Override
            public void onAuthenticationHelp(int helpCode, CharSequence helpString) {
                if (PatchProxy.proxy(new Object[]{new Integer(helpCode), helpString}, this, changeQuickRedirect, false, "8abea3a10d1b15df2c91c713687941ef") != null) {
                    return;
                }
                CharSequence wrappedHelpString = (CharSequence) ZeusTransformUtils.wrapperContextForParams(helpString, CharSequence.class, "jaldalix.plugin.union");
            }
        }, uid);
    }

    /**
     * This verifies without any dialog and returns the whole decrypted token on success. Unlike
     * verifyFingerprintWithUI, it neither stops the sensor nor dismisses anything, and it reports
     * every failed scan to the callback.
     */
    public void verifyFingerprint(final String uid, ICJPayFingerprintVerifyCallback callback) {
        if (PatchProxy.proxy(new Object[]{uid, callback}, this, changeQuickRedirect, false, "7327aa00c8551921d9c3cd79142c6620") != null) {
            return;
        }
        final ICJPayFingerprintVerifyCallback wrappedCallback = (ICJPayFingerprintVerifyCallback) ZeusTransformUtils.wrapperContextForParams(callback, ICJPayFingerprintVerifyCallback.class, "jaldalix.plugin.union");
        this.fingerprintManager.useSecret(new CJPayFingerprintAuthCallback() {

            @Override
            public void onAuthenticationError(int errorCode, CharSequence errString) {
                if (PatchProxy.proxy(new Object[]{new Integer(errorCode), errString}, this, changeQuickRedirect, false, "aa8258370b855bd5ae0ee01ce23a1e0f") != null) {
                    return;
                }
                CharSequence wrappedErrString = (CharSequence) ZeusTransformUtils.wrapperContextForParams(errString, CharSequence.class, "jaldalix.plugin.union");
                // Errors count toward the shared counter and are passed to the caller with the
                // system's error code and text.
                CJPayFingerprintHelper.this.verifyFailedTime++;
                String errorMsg = !TextUtils.isEmpty(wrappedErrString) ? wrappedErrString.toString() : "";
                wrappedCallback.onVerifyFailed(errorCode, errorMsg);
            }

            @Override
            public void onAuthenticationSucceeded(Cipher cipher) {
                if (PatchProxy.proxy(new Object[]{cipher}, this, changeQuickRedirect, false, "b84f559ea8613f7921aba1b770a7feff") != null) {
                    return;
                }
                CJPayFingerprintHelper.this.verifyFailedTime = 0;
                try {
                    // The token is read under CJPayHostInfo.aid, not a passed-in aid. The raw
                    // decrypted string, with all its "|" fields, goes to the caller.
                    String token = new String(cipher.doFinal(Base64.decode(CJPayFingerprintSharedPrefUtils.getInstance().getToken(uid, CJPayHostInfo.aid), 2)));
                    wrappedCallback.onVerifySucceeded(token);
                } catch (BadPaddingException unused) {
                    wrappedCallback.onVerifyFailed(-1001, "ERROR_BAD_PADDING");
                } catch (IllegalBlockSizeException unused2) {
                    wrappedCallback.onVerifyFailed(-1002, "ERROR_ILLEGAL_BLOCK_SIZE");
                } catch (Exception unused3) {
                    wrappedCallback.onVerifyFailed(-1005, "ERROR_AUTH_EXCEPTION");
                }
            }

            @Override
            public void onAuthenticationFailed() {
                if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "51e3fc623e349f980ccceb31de9f8b89") != null) {
                    return;
                }
                CJPayFingerprintHelper.this.verifyFailedTime++;
                // Failed scans report -1003 until the counter passes 5, and -1004 after that. For
                // example, attempts one to five give -1003 and the sixth gives -1004.
                if (CJPayFingerprintHelper.this.verifyFailedTime > 5) {
                    wrappedCallback.onVerifyFailed(-1004, "ERROR_AUTH_FAILED_EXCEED_LIMIT_TIME");
                } else {
                    wrappedCallback.onVerifyFailed(-1003, "ERROR_AUTH_FAILED");
                }
            }

            @Override
            public void onAuthenticationHelp(int helpCode, CharSequence helpString) {
                if (PatchProxy.proxy(new Object[]{new Integer(helpCode), helpString}, this, changeQuickRedirect, false, "6741c80213b08a87eb11aa6e0cc7fc85") != null) {
                    return;
                }
                CharSequence wrappedHelpString = (CharSequence) ZeusTransformUtils.wrapperContextForParams(helpString, CharSequence.class, "jaldalix.plugin.union");
            }
        }, uid);
    }

    /**
     * Turns fingerprint payment off. The local data is cleared and the switch callback is told
     * first, and then the server is asked. The server's answer is ignored, so the local state
     * stays off even if the request fails.
     */
    void disableFingerprint(String uid, CJPayHostInfo hostInfo) {
        if (PatchProxy.proxy(new Object[]{uid, hostInfo}, this, changeQuickRedirect, false, "1c5bdabf3dfa8479ca751fd385b11f20") != null) {
            return;
        }
        CJPayFingerprintService.hostInfo = hostInfo;
        // The serial number must be read and encrypted before setSerialNum("") below. Reversing
        // the order would send an encrypted empty serial number.
        String encryptDataSM = CJPayEncryptUtil.getEncryptDataSM(new String(Base64.decode(CJPayFingerprintSharedPrefUtils.getInstance().getSerialNum(uid, CJPayHostInfo.aid), 2)), "关闭指纹支付", "serial_num");
        CJPayFingerprintSharedPrefUtils.getInstance().setSerialNum("", uid, CJPayHostInfo.aid);
        // Clearing the IV and the token makes isLocalEnableFingerprint and
        // isLocalFingerprintTokenAvailable return false for this uid from now on.
        CJPayFingerprintSharedPrefUtils.getInstance().setIv("", uid, CJPayHostInfo.aid);
        CJPayFingerprintSharedPrefUtils.getInstance().setToken("", uid, CJPayHostInfo.aid);
        ICJPayFingerprintService iCJPayFingerprintService = (ICJPayFingerprintService) ZeusTransformUtils.preCheckCast(CJPayServiceManager.getInstance().getIService(ICJPayFingerprintService.class), ICJPayFingerprintService.class, "jaldalix.plugin.union");
        // The switch callback is notified only when the service and its callback are both
        // registered.
        if (iCJPayFingerprintService != null && iCJPayFingerprintService.getSwitchCallback() != null) {
            iCJPayFingerprintService.getSwitchCallback().onResult(true, false, "", 0);
        }
        // Both network callbacks are empty, so neither success nor failure reaches any caller.
        CJPayFingerprintPresenter.disableBiometricsPay(encryptDataSM, uid, new ICJPayCallback() {

            @Override // com.android.ttcjpaysdk.base.network.ICJPayCallback
            public void onResponse(JSONObject result) {
            }

            @Override // com.android.ttcjpaysdk.base.network.ICJPayCallback
            public void onFailure(JSONObject result) {
            }
        });
    }

    /**
     * Turns a decrypted token, such as the one from verifyFingerprint, into an OTP and checks it
     * with the server. The token is split before the request, so a token with fewer than eight
     * fields or a non-numeric eighth field throws to the caller instead of reaching the callback.
     */
    public void verifyOTP(String token, String uid, String requestParam, VerifyOTPCallback callback) {
        if (PatchProxy.proxy(new Object[]{token, uid, requestParam, callback}, this, changeQuickRedirect, false, "47090b080df97073032190ec76f6f4a6") != null) {
            return;
        }
        final VerifyOTPCallback wrappedCallback = (VerifyOTPCallback) ZeusTransformUtils.wrapperContextForParams(callback, VerifyOTPCallback.class, "jaldalix.plugin.union");
        String secret = token.split("\\|")[3];
        int digits = Integer.parseInt(token.split("\\|")[7]);
        String serialNum = new String(Base64.decode(CJPayFingerprintSharedPrefUtils.getInstance().getSerialNum(uid, CJPayHostInfo.aid), 2));
        // The OTP is built the same way as in verifyFingerprintWithUI, from the fourth and eighth
        // fields, and is then encrypted with getEncryptDataSM before it is sent.
        final String encryptedToken = CJPayEncryptUtil.getEncryptDataSM(new CJPayOTPGenerator(hexStringToByteArray(secret), 6, digits).generateOTP(), "", "");
        final String encryptedSerialNum = CJPayEncryptUtil.getEncryptDataSM(serialNum, "", "");
        CJPayFingerprintPresenter.verifyFingerprintPassword(encryptedToken, encryptedSerialNum, uid, requestParam, new ICJPayCallback() {

            @Override // com.android.ttcjpaysdk.base.network.ICJPayCallback
            public void onResponse(JSONObject result) {
                if (PatchProxy.proxy(new Object[]{result}, this, changeQuickRedirect, false, "526cf12f298473c8f797aa457a9e1e7d") != null) {
                    return;
                }
                // A missing result, a missing response, a missing code or any JSON error all
                // report failure with an empty message.
                if (result != null && result.has("response")) {
                    try {
                        JSONObject response = result.getJSONObject("response");
                        if (response.has("code")) {
                            String code = response.getString("code");
                            // getString throws when msg is absent, so a response with a code but
                            // no msg lands in the JSONException branch, even when the code means
                            // success.
                            String msg = response.getString("msg");
                            // Only MP000000 counts as success. The same encrypted OTP and serial
                            // number that were sent are then returned to the caller.
                            if ("MP000000".equals(code)) {
                                wrappedCallback.onVerifySucceeded(encryptedToken, encryptedSerialNum);
                            } else {
                                wrappedCallback.onVerifyFailed(msg);
                            }
                        } else {
                            wrappedCallback.onVerifyFailed("");
                        }
                    } catch (JSONException e) {
                        wrappedCallback.onVerifyFailed("");
                    }
                } else {
                    wrappedCallback.onVerifyFailed("");
                }
            }

            @Override // com.android.ttcjpaysdk.base.network.ICJPayCallback
            public void onFailure(JSONObject result) {
                if (PatchProxy.proxy(new Object[]{result}, this, changeQuickRedirect, false, "b59ab16e2891d18b5b72af60f4c766c1") != null) {
                    return;
                }
                wrappedCallback.onVerifyFailed("");
            }
        });
    }

    /**
     * Each pair of hex characters becomes one byte: the first digit shifted left by four plus the
     * second. For example, "a5" gives (10 << 4) + 5 = 165, stored as byte -91. The input must have
     * even length, or the last charAt(i + 1) throws.
     */
    static byte[] hexStringToByteArray(String hex) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{hex}, null, changeQuickRedirect, true, "af8cf43e3f4df76fd7d64e2d4f5f940f");
        if (proxy != null) {
            return (byte[]) proxy.result;
        }
        int length = hex.length();
        byte[] bytes = new byte[(length / 2)];
        for (int i = 0; i < length; i += 2) {
            bytes[i / 2] = (byte) ((Character.digit(hex.charAt(i), 16) << 4) + Character.digit(hex.charAt(i + 1), 16));
        }
        return bytes;
    }

    /**
     * A null callback is skipped. success selects onEnableSucceeded. Otherwise msg, code and
     * buttonInfo go to onEnableFailed unchanged, even when they are empty or null.
     */
    final void onEnableCallback(ICJPayFingerprintEnableCallback callback, boolean success, String msg, String code, JSONObject buttonInfo) {
        if (PatchProxy.proxy(new Object[]{callback, new Byte(success ? (byte) 1 : (byte) 0), msg, code, buttonInfo}, this, changeQuickRedirect, false, "564897d171890addfef1c438883c1d1d") != null) {
            return;
        }
        ICJPayFingerprintEnableCallback wrappedCallback = (ICJPayFingerprintEnableCallback) ZeusTransformUtils.wrapperContextForParams(callback, ICJPayFingerprintEnableCallback.class, "jaldalix.plugin.union");
        if (wrappedCallback != null) {
            if (success) {
                wrappedCallback.onEnableSucceeded();
            } else {
                wrappedCallback.onEnableFailed(msg, code, buttonInfo);
            }
        }
    }

    /**
     * This is the short form for results without server details. A failure carries empty msg and
     * code and a null buttonInfo.
     */
    final void onEnableCallback(ICJPayFingerprintEnableCallback callback, boolean success) {
        if (PatchProxy.proxy(new Object[]{callback, new Byte(success ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, "4dd38f06ee17e3a7214c68e469f7eb96") != null) {
            return;
        }
        onEnableCallback((ICJPayFingerprintEnableCallback) ZeusTransformUtils.wrapperContextForParams(callback, ICJPayFingerprintEnableCallback.class, "jaldalix.plugin.union"), success, "", "", null);
    }

    /**
     * Resetting the counter lets isLocalEnableFingerprint(context, uid, true) pass again after
     * more than five failures.
     */
    public void clearVerifiedTimes() {
        this.verifyFailedTime = 0;
    }

    /**
     * Returns true only on API 23 or higher when the system FingerprintManager exists, reports
     * enrolled fingerprints and detects hardware. Any exception, including a missing service,
     * gives false.
     */
    public boolean isSupportFingerPrint(Context context) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{context}, this, changeQuickRedirect, false, "c68401669c6eee4be6f681e29f207f7d");
        if (proxy != null) {
            return ((Boolean) proxy.result).booleanValue();
        }
        Context wrappedContext = (Context) ZeusTransformUtils.wrapperContextForParams(context, Context.class, "jaldalix.plugin.union");
        try {
            if (Build.VERSION.SDK_INT >= 23) {
                FingerprintManager systemFingerprintManager = (FingerprintManager) ZeusTransformUtils.preCheckCast(wrappedContext.getSystemService(FingerprintManager.class), FingerprintManager.class, "jaldalix.plugin.union");
                if (systemFingerprintManager != null) {
                    return systemFingerprintManager.hasEnrolledFingerprints() && systemFingerprintManager.isHardwareDetected();
                }
            }
        } catch (Exception unused) {
        }
        return false;
    }
}
