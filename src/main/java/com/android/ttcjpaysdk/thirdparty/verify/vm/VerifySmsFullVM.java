/*
 * Shows the full-screen SMS code page when a trade confirm answers CD002001 after a different
 * full-screen step, then confirms again with the typed code. onConfirmIntercept records the
 * reply's mobile, builds the fragment and starts it. The fragment's complete callback sends a new
 * confirm with the code plus any pwd and one_time_pwd found in the context's shareParams, and
 * shows loading. onConfirmResponse and onConfirmFailed clear that loading state again. mFragment
 * and mobile are shared between the intercept and the fragment's callbacks.
 */
package com.android.ttcjpaysdk.thirdparty.verify.vm;

import android.text.TextUtils;

import com.android.ttcjpaysdk.thirdparty.data.CJPayProcessInfo;
import com.android.ttcjpaysdk.thirdparty.data.CJPayRiskInfo;
import com.android.ttcjpaysdk.thirdparty.data.CJPayTradeConfirmResponseBean;
import com.android.ttcjpaysdk.thirdparty.verify.base.VerifyBaseFragment;
import com.android.ttcjpaysdk.thirdparty.verify.base.VerifyBaseVM;
import com.android.ttcjpaysdk.thirdparty.verify.base.VerifyVMContext;
import com.android.ttcjpaysdk.thirdparty.verify.view.VerifySmsFullFragment;

import org.json.JSONObject;

/**
 * The full-screen SMS step: when a full-screen step (the half-screen SMS panel doesn't fit over
 * it) gets CD002001 "SMS needed", this shows VerifySmsFullFragment, and the code confirms the
 * trade again with what the earlier steps left (pwd, one_time_pwd).
 */
public class VerifySmsFullVM extends VerifyBaseVM {
    /**
     * Null until the first intercept; getFragment returns it, and the response and failure
     * handlers null-check it before touching loading.
     */
    private VerifySmsFullFragment mFragment;
    /**
     * Empty until an intercept copies it from the reply; the fragment's getMobile reads it on each
     * call, so it sees the latest value.
     */
    private String mobile = "";

    public VerifySmsFullVM(VerifyVMContext vmContext) {
        super(vmContext);
    }

    @Override
    public int getVMType() {
        return 6;
    }

    @Override
    public String getVMName() {
        return "短验（全屏）";
    }

    @Override
    public boolean isFullScreen() {
        return true;
    }

    @Override
    public VerifyBaseFragment getFragment() {
        return mFragment;
    }

    @Override
    public boolean onConfirmIntercept(CJPayTradeConfirmResponseBean response, VerifyBaseVM previousVM) {
        // Example: code "CD002001" after a full-screen password step is taken here; a null or
        // half-screen previous step returns false, leaving the reply to other steps. The
        // previousVM == this test means this VM's own confirm getting CD002001 again does not
        // start a second page.
        if (!"CD002001".equals(response.code) || previousVM == null || !previousVM.isFullScreen() || previousVM == this) {
            return false;
        }
        // Set before the fragment exists so getMobile already has the number when the page first
        // asks.
        mobile = response.mobile;
        getVMContext().setCheckName("短验");
        // Stored before startFragment, so getFragment and the callbacks' mFragment point at the
        // page being shown.
        mFragment = createFragment();
        getVMContext().startFragment(mFragment, true, 1, 1, false);
        // True claims the reply, so it is not handled as a plain answer.
        return true;
    }

    private VerifySmsFullFragment createFragment() {
        VerifySmsFullFragment fragment = new VerifySmsFullFragment();
        // Each getter reads the context's request params when called rather than keeping copies
        // from creation time.
        fragment.setParams(new VerifySmsFullFragment.GetParams() {
            @Override
            public String getMerchantId() {
                return getVMContext().getVerifyParams().requestParams.getMerchantId();
            }

            @Override
            public String getAppId() {
                return getVMContext().getVerifyParams().requestParams.getAppId();
            }

            @Override
            public CJPayRiskInfo getRiskInfo() {
                return getVMContext().getVerifyParams().requestParams.getHttpRiskInfo(false);
            }

            @Override
            public CJPayProcessInfo getProcessInfo() {
                return getVMContext().getVerifyParams().requestParams.getProcessInfo();
            }

            @Override
            public String getMobile() {
                return mobile;
            }

            @Override
            public String getErrorColor() {
                return "";
            }
        });
        fragment.setOnActionListener(new VerifySmsFullFragment.OnActionListener() {
            @Override
            public void onComplete(String sms) {
                // A JSONException, such as a one_time_pwd that is not valid JSON, is swallowed,
                // and the confirm still goes out with only the keys put before it (sms, and pwd if
                // present).
                JSONObject params = new JSONObject();
                try {
                    params.put("sms", sms);
                    String pwd = getVMContext().shareParams.get("pwd");
                    if (!TextUtils.isEmpty(pwd)) {
                        params.put("pwd", pwd);
                    }
                    String oneTimePwd = getVMContext().shareParams.get("one_time_pwd");
                    if (!TextUtils.isEmpty(oneTimePwd)) {
                        // one_time_pwd is kept as a JSON string in shareParams and sent as a
                        // nested object.
                        params.put("one_time_pwd", new JSONObject(oneTimePwd));
                    }
                } catch (Exception e) {
                }
                getVMContext().shareParams.put("sms", sms);
                // Paired with setQueryConnecting(false) in onConfirmResponse and onConfirmFailed.
                setQueryConnecting(true);
                if (mFragment != null) {
                    mFragment.showLoading();
                }
                // This VM is passed with the confirm, so its own response and failure handlers end
                // the loading started above.
                getVMContext().mMode.doTradeConfirm(params, VerifySmsFullVM.this);
            }

            @Override
            public void onResendSms() {
            }

            @Override
            public void onClosePage() {
                // Closing finishes only this page.
                getVMContext().finishFragment(mFragment, true);
            }
        });
        return fragment;
    }

    @Override
    public boolean onConfirmResponse(CJPayTradeConfirmResponseBean response) {
        // Loading ends on every reply; returning false leaves the reply to the rest of the flow.
        setQueryConnecting(false);
        if (mFragment != null) {
            mFragment.hideLoading();
        }
        return false;
    }

    @Override
    public void onConfirmDefault(CJPayTradeConfirmResponseBean response) {
    }

    @Override
    public void onConfirmFailed() {
        // On a network failure the page stays open with the error dialog, so the user can submit
        // again.
        setQueryConnecting(false);
        if (mFragment != null) {
            mFragment.hideLoading();
            mFragment.networkErrorDialog();
        }
    }
}
