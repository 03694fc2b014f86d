/*
 * Runs one third-party payment attempt. The constructor keeps a weak reference to the context, the
 * request JSON and two listeners, and maps the type code to a method name for logging: 1 wxpay, 2
 * alipay, 3 cmbpay. executePay needs a live Activity and non-null params; it wraps the listeners
 * in a CJPayCallback, asks the subclass for a session through getSession and starts it. Results
 * reach the caller by two routes: the status methods of OnPayResultCallback, and
 * callBackPayResult, which sends a JSON object to OnResultCallback. Exceptions from getSession or
 * start become result codes 3, 4 or 1.
 */
package com.android.ttcjpaysdk.base.paymentbasis;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.android.ttcjpaysdk.base.paymentbasis.common.CJPayException;
import com.android.ttcjpaysdk.base.paymentbasis.common.CJUnSupportedException;
import com.android.ttcjpaysdk.base.paymentbasis.common.CJWXUnInstalledException;
import com.android.ttcjpaysdk.base.paymentbasis.common.ThirdPartyPayLogUtils;
import com.android.ttcjpaysdk.base.service.ICJPayBasisPaymentService;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.volcengine.zeus.transform.ZeusTransformUtils;

import jaldalix.plugin.union.R;

import java.lang.ref.WeakReference;

import org.json.JSONObject;

public abstract class CJPayBaseExecute {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * The context is held weakly, so every use checks get() again because it may have been
     * collected.
     */
    private WeakReference<Context> mContextRef;
    public CJPayCallback mPayCallback;
    public JSONObject mParams;
    public ICJPayBasisPaymentService.OnPayResultCallback mOnPayResultCallback;
    private ICJPayBasisPaymentService.OnResultCallback mOnResultCallback;
    private String method;
    protected int mType;
    public String mWxAppId;

    public CJPayBaseExecute(Context context, String wxAppId, JSONObject params, ICJPayBasisPaymentService.OnPayResultCallback onPayResultCallback, ICJPayBasisPaymentService.OnResultCallback onResultCallback, int type) {
        Context context2 = (Context) ZeusTransformUtils.wrapperContextForParams(context, Context.class, "jaldalix.plugin.union");
        ICJPayBasisPaymentService.OnPayResultCallback onPayResultCallback2 = (ICJPayBasisPaymentService.OnPayResultCallback) ZeusTransformUtils.wrapperContextForParams(onPayResultCallback, ICJPayBasisPaymentService.OnPayResultCallback.class, "jaldalix.plugin.union");
        ICJPayBasisPaymentService.OnResultCallback onResultCallback2 = (ICJPayBasisPaymentService.OnResultCallback) ZeusTransformUtils.wrapperContextForParams(onResultCallback, ICJPayBasisPaymentService.OnResultCallback.class, "jaldalix.plugin.union");
        this.mContextRef = new WeakReference<>(context2);
        this.mWxAppId = wxAppId;
        this.mParams = params;
        this.mOnPayResultCallback = onPayResultCallback2;
        this.mOnResultCallback = onResultCallback2;
        this.mType = type;
        // Any type other than 1, 2 or 3 leaves method null, and that null is then passed to the
        // log utilities.
        if (type != 1) {
            if (type != 2) {
                if (type == 3) {
                    this.method = "cmbpay";
                }
            } else {
                this.method = "alipay";
            }
        } else {
            this.method = "wxpay";
        }
    }

    public abstract CJPaySession getSession(Activity activity, String params, CJPayCallback callback);

    public void executePay() {
        Activity activity = null;
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "f26a8f65ab6e4f066528f80db0dcbe0b") != null) {
            return;
        }
        // Only a context that is still alive and is an Activity lets the payment proceed;
        // otherwise the method returns without notifying either listener.
        if (this.mContextRef != null && this.mContextRef.get() != null && ZeusTransformUtils.instanceOf(this.mContextRef.get(), Activity.class)) {
            activity = (Activity) ZeusTransformUtils.preCheckCast(this.mContextRef.get(), Activity.class, "jaldalix.plugin.union");
        }
        if (activity == null) {
            return;
        }
        // Missing params are shown and logged only when a pay listener and a live context exist;
        // OnResultCallback gets no JSON in this case.
        if (this.mParams == null) {
            if (this.mOnPayResultCallback != null) {
                if (this.mContextRef != null && this.mContextRef.get() != null) {
                    String msg = ZeusTransformUtils.getResources((Context) ZeusTransformUtils.preCheckCast(this.mContextRef.get(), Context.class, "jaldalix.plugin.union"), "jaldalix.plugin.union").getString(ZeusTransformUtils.mapRes(R.string.cj_pay_params_error, "string", "cj_pay_params_error"));
                    this.mOnPayResultCallback.onShowErrorInfo((Context) ZeusTransformUtils.preCheckCast(this.mContextRef.get(), Context.class, "jaldalix.plugin.union"), msg);
                    ThirdPartyPayLogUtils.Companion.monitorPayFailure(this.method, msg);
                    ThirdPartyPayLogUtils.Companion.uploadPayResult(this.method, msg, this.mOnPayResultCallback);
                }
            }
            return;
        }
        try {
            // Maps session result codes to listener calls: 0 gives onSuccess(0), 1 gives
            // onFailure(102), 2 gives onCancel(104), and each also forwards the same code with
            // rawCode as JSON. Any other code is ignored, so neither listener hears about it.
            this.mPayCallback = new CJPayCallback() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void onPayResult(int resultCode, String rawCode) {
                    if (PatchProxy.proxy(new Object[]{Integer.valueOf(resultCode), rawCode}, this, changeQuickRedirect, false, "3c1adbe73e032ac264ba8242265c75d1") != null) {
                        return;
                    }
                    if (resultCode != 0) {
                        if (resultCode != 1) {
                            if (resultCode == 2) {
                                if (CJPayBaseExecute.this.mOnPayResultCallback != null) {
                                    CJPayBaseExecute.this.mOnPayResultCallback.onCancel(104);
                                }
                                CJPayBaseExecute.this.callBackPayResult(2, "", rawCode);
                            }
                        } else {
                            if (CJPayBaseExecute.this.mOnPayResultCallback != null) {
                                CJPayBaseExecute.this.mOnPayResultCallback.onFailure(102);
                            }
                            CJPayBaseExecute.this.callBackPayResult(1, "", rawCode);
                        }
                    } else {
                        if (CJPayBaseExecute.this.mOnPayResultCallback != null) {
                            CJPayBaseExecute.this.mOnPayResultCallback.onSuccess(0);
                        }
                        CJPayBaseExecute.this.callBackPayResult(0, "", rawCode);
                    }
                }
            };
            // The params go in as their JSON text. A null session means nothing starts and no
            // callback fires.
            CJPaySession session = getSession(activity, this.mParams.toString(), this.mPayCallback);
            if (session != null) {
                session.start();
                // Only the type 3 path shows the cj_pay_enter_info toast, and only after the
                // session has started.
                if (this.mOnPayResultCallback != null && this.mType == 3) {
                    this.mOnPayResultCallback.onDisplayCMBEnterToast((Context) ZeusTransformUtils.preCheckCast(ZeusTransformUtils.wrapperContext(activity.getApplicationContext(), "jaldalix.plugin.union"), Context.class, "jaldalix.plugin.union"), ZeusTransformUtils.getResources((Context) ZeusTransformUtils.preCheckCast(this.mContextRef.get(), Context.class, "jaldalix.plugin.union"), "jaldalix.plugin.union").getString(ZeusTransformUtils.mapRes(R.string.cj_pay_enter_info, "string", "cj_pay_enter_info")));
                }
            }
        } catch (CJWXUnInstalledException e) {
            // Code 3 with the localized message is sent only when the context and the pay listener
            // are both present; otherwise the stack trace is the only trace of the failure.
            if (!(this.mContextRef == null || this.mContextRef.get() == null || this.mOnPayResultCallback == null)) {
                String msg = ZeusTransformUtils.getResources((Context) ZeusTransformUtils.preCheckCast(this.mContextRef.get(), Context.class, "jaldalix.plugin.union"), "jaldalix.plugin.union").getString(ZeusTransformUtils.mapRes(R.string.cj_pay_wx_not_installed, "string", "cj_pay_wx_not_installed"));
                this.mOnPayResultCallback.onShowErrorInfo((Context) ZeusTransformUtils.preCheckCast(this.mContextRef.get(), Context.class, "jaldalix.plugin.union"), msg);
                callBackPayResult(3, msg, "");
                ThirdPartyPayLogUtils.Companion.uploadPayResult(this.method, msg, this.mOnPayResultCallback);
                ThirdPartyPayLogUtils.Companion.monitorPayFailure(this.method, msg);
            }
            e.printStackTrace();
        } catch (CJUnSupportedException e) {
            // Same pattern as the case above, with result code 4 and the cj_pay_wx_unsupport text.
            if (!(this.mContextRef == null || this.mContextRef.get() == null || this.mOnPayResultCallback == null)) {
                String msg = ZeusTransformUtils.getResources((Context) ZeusTransformUtils.preCheckCast(this.mContextRef.get(), Context.class, "jaldalix.plugin.union"), "jaldalix.plugin.union").getString(ZeusTransformUtils.mapRes(R.string.cj_pay_wx_unsupport, "string", "cj_pay_wx_unsupport"));
                this.mOnPayResultCallback.onShowErrorInfo((Context) ZeusTransformUtils.preCheckCast(this.mContextRef.get(), Context.class, "jaldalix.plugin.union"), msg);
                callBackPayResult(4, msg, "");
                ThirdPartyPayLogUtils.Companion.uploadPayResult(this.method, msg, this.mOnPayResultCallback);
                ThirdPartyPayLogUtils.Companion.monitorPayFailure(this.method, msg);
            }
            e.printStackTrace();
        } catch (CJPayException e) {
            // Only a positive resource id leads to a shown and logged message. The JSON callback
            // reports a failure either way.
            String errMsg = "";
            if (e.getErrResId() > 0) {
                if (!(this.mContextRef == null || this.mContextRef.get() == null || this.mOnPayResultCallback == null)) {
                    String msg = ZeusTransformUtils.getResources((Context) ZeusTransformUtils.preCheckCast(this.mContextRef.get(), Context.class, "jaldalix.plugin.union"), "jaldalix.plugin.union").getString(e.getErrResId());
                    this.mOnPayResultCallback.onShowErrorInfo((Context) ZeusTransformUtils.preCheckCast(this.mContextRef.get(), Context.class, "jaldalix.plugin.union"), msg);
                    ThirdPartyPayLogUtils.Companion.uploadPayResult(this.method, msg, this.mOnPayResultCallback);
                    ThirdPartyPayLogUtils.Companion.monitorPayFailure(this.method, msg);
                    errMsg = msg;
                }
            }
            // errMsg stays empty when no message was resolved, and callBackPayResult then leaves
            // the msg key out.
            callBackPayResult(1, errMsg, "");
        }
    }

    /**
     * Builds {code, msg, raw_code} for OnResultCallback and omits msg or raw_code when it is null
     * or empty; for example (1, "", "x") gives {"code":1,"raw_code":"x"}. Does nothing when no
     * OnResultCallback was given.
     */
    private void callBackPayResult(int code, String msg, String rawCode) {
        if (PatchProxy.proxy(new Object[]{Integer.valueOf(code), msg, rawCode}, this, changeQuickRedirect, false, "dfed695960d13dc0e637ac2aba07b069") != null) {
            return;
        }
        if (this.mOnResultCallback != null) {
            try {
                JSONObject result = new JSONObject();
                result.put("code", code);
                if (!TextUtils.isEmpty(msg)) {
                    result.put("msg", msg);
                }
                if (!TextUtils.isEmpty(rawCode)) {
                    result.put("raw_code", rawCode);
                }
                this.mOnResultCallback.onResult(result);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
