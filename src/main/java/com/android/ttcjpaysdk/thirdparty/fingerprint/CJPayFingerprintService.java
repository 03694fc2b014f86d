/*
 * Implements the fingerprint service by handing sensor, keystore and server work to
 * CJPayFingerprintHelper and the guide dialog to CJPayFingerprintGuideHelper. openFingerprint,
 * queryFingerprintState and showFingerprintGuide convert the host JSON and store it in the static
 * hostInfo, which CJPayFingerprintPresenter reads for every request. The current flow's callbacks
 * live in instance fields: the switch callback for open and close, exposed through
 * getSwitchCallback, and the guide callback, which enableCallback captures when it builds a result
 * handler. openFingerprint passes control to a password activity started by class name.
 */
package com.android.ttcjpaysdk.thirdparty.fingerprint;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.android.ttcjpaysdk.base.CJPayHostInfo;
import com.android.ttcjpaysdk.base.service.ICJPayFingerprintAuthCallback;
import com.android.ttcjpaysdk.base.service.ICJPayFingerprintEnableCallback;
import com.android.ttcjpaysdk.base.service.ICJPayFingerprintService;
import com.android.ttcjpaysdk.base.service.ICJPayFingerprintStateCallback;
import com.android.ttcjpaysdk.base.service.ICJPayFingerprintSwitchCallback;
import com.android.ttcjpaysdk.base.service.ICJPayFingerprintVerifyCallback;
import com.android.ttcjpaysdk.base.service.IFingerprintGuideCallback;
import com.android.ttcjpaysdk.base.utils.CJPayBasicUtils;
import com.android.ttcjpaysdk.thirdparty.fingerprint.utils.CJPayFingerprintUtils;

import org.json.JSONObject;

import javax.crypto.Cipher;

import jaldalix.plugin.union.R;

/**
 * ICJPayFingerprintService over CJPayFingerprintHelper (sensor, keystore, token and server) and
 * CJPayFingerprintGuideHelper (the "enable fingerprint pay" dialog). Registered through
 * ICJPayFingerprintService$$CJPayService$$Index.
 */
public class CJPayFingerprintService implements ICJPayFingerprintService {
    /** Host of the fingerprint flow in progress: app, merchant, risk fields of its requests. */
    public static CJPayHostInfo hostInfo;

    /**
     * Keys under which openFingerprint puts its arguments into the Intent.
     */
    static final String EXTRA_UID = "uid";
    static final String EXTRA_MEMBER_BIZ_ORDER_NO = "member_biz_order_no";
    static final String EXTRA_VERIFY_TYPE = "verify_type";
    static final String EXTRA_VERIFY_INFO = "verify_info";
    static final String EXTRA_SOURCE = "source";

    /**
     * The last callback given to openFingerprint or closeFingerprint; each call replaces it, and
     * nothing here clears it.
     */
    private ICJPayFingerprintSwitchCallback switchCallback;
    /**
     * Set by showFingerprintGuide and cleared by releaseFingerprintGuide. enableCallback copies it
     * when it runs, so clearing it later does not stop a handler that is already built.
     */
    private IFingerprintGuideCallback guideCallback;

    @Override
    public boolean isLocalEnableFingerprint(Context context, String uid, boolean checkFailedTimes) {
        return CJPayFingerprintHelper.getInstance().isLocalEnableFingerprint(context, uid, checkFailedTimes);
    }

    @Override
    public void auth(Activity activity, ICJPayFingerprintAuthCallback callback) {
        CJPayFingerprintHelper.getInstance().auth(activity, callback);
    }

    @Override
    public void requestOpenFingerprint(final Activity activity, Cipher cipher, JSONObject processInfo, String uid, JSONObject hostInfo, String tradeNo) {
        // A null processInfo becomes an empty object, so the helper always receives one.
        CJPayFingerprintHelper.getInstance().enableFingerprintWithoutPwd(cipher, processInfo != null ? processInfo : new JSONObject(), uid,
                CJPayHostInfo.toBean(hostInfo), tradeNo, enableCallback(activity));
    }

    @Override
    public void requestOpenFingerprint(Activity activity, Cipher cipher, String key, String uid, JSONObject hostInfo, String memberBizOrderNo) {
        // Key-based enable, handed to the helper's payment-manager path with the same result
        // handler.
        CJPayFingerprintHelper.getInstance().enableFingerprintInPaymentManager(cipher, null, key, uid, CJPayHostInfo.toBean(hostInfo),
                memberBizOrderNo, null, enableCallback(activity));
    }

    /** Tells the guide page, the open caller and the user how enabling ended. */
    private ICJPayFingerprintEnableCallback enableCallback(final Activity activity) {
        // Captured now, so a guide released or replaced after this point still receives this
        // handler's events.
        final IFingerprintGuideCallback guide = guideCallback;
        return new ICJPayFingerprintEnableCallback() {
            @Override
            public void onEnableSucceeded() {
                // Without an activity the message is empty, but the util and the guide are still
                // told.
                String msg = activity != null ? activity.getString(R.string.cj_pay_fingerprint_enable_succeed) : "";
                if (activity != null) {
                    CJPayBasicUtils.displayToast(activity, msg);
                }
                CJPayFingerprintUtils.showEnableFingerprintSucceeded(msg);
                if (guide != null) {
                    guide.onEnableSucceededEvent();
                }
                // Only an activity implementing CJPayInputPasswordListener is marked as notified
                // and closed; any other activity stays open.
                if (activity instanceof CJPayInputPasswordListener) {
                    ((CJPayInputPasswordListener) activity).setIsNotify(true);
                    activity.finish();
                }
            }

            @Override
            public void onEnableFailed(String msg, String errorCode, JSONObject fullResponse) {
                // The server message wins, and the default text is used only when it is empty. For
                // example, a null msg with an activity present gives the failure string.
                String text = !TextUtils.isEmpty(msg) ? msg
                        : activity != null ? activity.getString(R.string.cj_pay_fingerprint_enable_failed_new) : "";
                if (activity != null) {
                    CJPayBasicUtils.displayToast(activity, text);
                }
                CJPayFingerprintUtils.notifyEnableFingerprintFailed(text);
                if (guide != null) {
                    guide.onEnableFailedEvent(text);
                }
                if (activity instanceof CJPayInputPasswordListener) {
                    ((CJPayInputPasswordListener) activity).setIsNotify(true);
                    activity.finish();
                }
            }
        };
    }

    @Override
    public void verifyFingerprint(String uid, ICJPayFingerprintVerifyCallback callback) {
        CJPayFingerprintHelper.getInstance().verifyFingerprint(uid, callback);
    }

    @Override
    public void cancelFingerprintVerify() {
        CJPayFingerprintHelper.getInstance().cancelFingerprintVerify();
    }

    @Override
    public void openFingerprint(Context context, String uid, ICJPayFingerprintSwitchCallback callback, JSONObject hostInfo,
                                String memberBizOrderNo, String verifyType, JSONObject verifyInfo, String source) {
        switchCallback = callback;
        // Stored before the null-context check, so even a call that returns early replaces the
        // static host for later requests.
        CJPayFingerprintService.hostInfo = CJPayHostInfo.toBean(hostInfo);
        if (context == null) {
            return;
        }
        // Without sensor support, failure is reported through the util and no activity starts;
        // switchCallback is not invoked here.
        if (!CJPayFingerprintHelper.getInstance().isSupportFingerPrint(context)) {
            CJPayFingerprintUtils.notifyEnableFingerprintFailed(context.getString(R.string.cj_pay_fingerprint_enable_failed));
            return;
        }
        // By name: the password pages are built only with their fragments.
        Intent intent = new Intent().setClassName(context, "com.android.ttcjpaysdk.thirdparty.fingerprint.CJPayInputPasswordActivity");
        intent.putExtra(EXTRA_UID, uid);
        intent.putExtra(EXTRA_MEMBER_BIZ_ORDER_NO, memberBizOrderNo);
        intent.putExtra(EXTRA_VERIFY_TYPE, verifyType);
        // verify_info travels as its JSON text, or as null, so the receiving side has to parse it
        // back.
        intent.putExtra(EXTRA_VERIFY_INFO, verifyInfo != null ? verifyInfo.toString() : null);
        intent.putExtra(EXTRA_SOURCE, source);
        // A context that is not an activity has no task to start into, so Android requires
        // FLAG_ACTIVITY_NEW_TASK.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    public void closeFingerprint(Context context, String uid, JSONObject hostInfo, ICJPayFingerprintSwitchCallback callback) {
        // Unlike openFingerprint, this leaves the static hostInfo as it was; the converted host
        // goes straight to the helper.
        switchCallback = callback;
        CJPayFingerprintHelper.getInstance().disableFingerprint(uid, CJPayHostInfo.toBean(hostInfo));
    }

    @Override
    public void queryFingerprintState(Context context, String uid, ICJPayFingerprintStateCallback callback, JSONObject hostInfo) {
        CJPayFingerprintService.hostInfo = CJPayHostInfo.toBean(hostInfo);
        // A null callback skips the lookup entirely; otherwise the state is delivered before this
        // method returns.
        if (callback != null) {
            callback.onGetState(CJPayFingerprintHelper.getInstance().isLocalEnableFingerprint(context, uid));
        }
    }

    @Override
    public ICJPayFingerprintSwitchCallback getSwitchCallback() {
        return switchCallback;
    }

    @Override
    public void showFingerprintGuide(Context context, String title, String fingerIconUrl, String fingerDialogSubTitle, int themeResId,
                                     boolean isSingleBtn, boolean isFingerprintIconWithGrayCircle, JSONObject processInfo, String uid,
                                     JSONObject hostInfo, String tradeNo, IFingerprintGuideCallback callback) {
        // The instance field and the static host are both set before the dialog is shown, so an
        // enable started from the dialog finds them in place.
        guideCallback = callback;
        CJPayFingerprintService.hostInfo = CJPayHostInfo.toBean(hostInfo);
        CJPayFingerprintGuideHelper.getInstance().showFingerprintGuide(context, title, fingerIconUrl, fingerDialogSubTitle, themeResId,
                isSingleBtn, isFingerprintIconWithGrayCircle, processInfo, uid, hostInfo, tradeNo, callback);
    }

    @Override
    public void releaseFingerprintGuide() {
        // Cleared first, so a handler built later does not point at the released guide; handlers
        // already built keep theirs.
        guideCallback = null;
        CJPayFingerprintGuideHelper.getInstance().releaseFingerprintGuide();
    }

    @Override
    public void setIsShowToastWhenAuthError(boolean isShow) {
        CJPayFingerprintGuideHelper.getInstance().setIsShowToastWhenAuthError(isShow);
    }
}
