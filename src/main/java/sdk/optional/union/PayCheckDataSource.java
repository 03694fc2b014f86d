/*
 * Runs a server-side check before payment. startPay turns the PayInfo into a string parameter map,
 * and doCheckPay shows a PayCheckDialog, reports the request and posts the map through
 * UnionPayApi.checkPay. The asynchronous reply decides the outcome: success goes to
 * callback.onCheckSuccess, and most failures end in callback.onCheckFailed, some after a toast, a
 * health warning or a device upgrade panel. A real-name verification failure instead hands off to
 * a verify flow that either reports failure or reruns doCheckPay. The loadingDialog and context
 * fields are instance state shared with the network callbacks, which clear both once a reply or
 * failure arrives.
 */
package sdk.optional.union;

import android.app.Activity;
import android.content.Context;

import com.bytedance.retrofit2.Call;
import com.bytedance.retrofit2.Callback;
import com.bytedance.retrofit2.SsResponse;
import com.bytedance.ttgame.tob.common.host.framework.alog.ALogger;
import com.bytedance.ttgame.tob.common.host.framework.annotation.DexVmp;
import com.bytedance.ttgame.tob.common.host.framework.network.IRetrofitService;
import com.bytedance.ttgame.tob.common.host.framework.network.settings.NetworkSettingsConfig;
import com.bytedance.ttgame.tob.common.host.framework.util.CustomToast;
import com.bytedance.ttgame.tob.framework.service.common.ServiceManager;
import com.bytedance.ttgame.tob.optional.union.account.api.IAccountService;
import com.bytedance.ttgame.tob.optional.union.api.account.IAccountCallback;
import com.bytedance.ttgame.tob.optional.union.api.account.UserInfoResult;
import com.bytedance.ttgame.tob.optional.union.api.pay.PayInfo;
import com.bytedance.ttgame.tob.optional.union.pay.impl.union.api.UnionPayApi;
import com.bytedance.ttgame.tob.optional.union.pay.impl.union.bean.PayCheckResult;
import com.volcengine.zeus.transform.ZeusTransformUtils;

import jaldalix.plugin.union.R;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class PayCheckDataSource {
    /**
     * Local code used when the server replies without a body; it is distinct from the -1 used when
     * the request itself fails.
     */
    private static final int PAY_CHECK_ERROR_CODE = -4001;
    /**
     * At most one dialog per instance: it is created only while this is null and set back to null
     * on every dismissal.
     */
    PayCheckDialog loadingDialog;
    private static final String TAG = "PayCheckDataSource";

    /**
     * Assigned in startPay and passed on to doCheckPay, which works on its own parameter; the
     * network callbacks null it through releaseContext.
     */
    private Context context;

    public void releaseContext() {
        this.context = null;
    }

    @DexVmp(true)
    public void startPay(Activity activity, PayInfo payInfo, final PayCallbacks.PayResultCallback callback) {
        // The activity is passed through ZeusTransformUtils with the plugin package name, and the
        // result is kept in the field that the callbacks later clear.
        context = (Activity) ZeusTransformUtils.wrapperContextForParams(activity, Activity.class, "jaldalix.plugin.union");
        final Map<String, String> params = new HashMap<>();
        params.put("cp_order_id", payInfo.getCpOrderId());
        params.put("sdk_open_id", payInfo.getSdkOpenId());
        // The amount goes out as a decimal string of cents, so an amount of 600 becomes "600".
        params.put("total_amount", String.valueOf(payInfo.getAmountInCent()));
        params.put("product_id", payInfo.getProductId());
        params.put("product_name", payInfo.getProductName());
        params.put("product_desc", payInfo.getProductDesc());
        // A null callback URL is stored as "" so the key is always present with a non-null value;
        // the product fields above are put as they come.
        if (payInfo.getCallbackUrl() == null) {
            params.put("callback_url", "");
        } else {
            params.put("callback_url", payInfo.getCallbackUrl());
        }
        // Same rule as the callback URL: a null extra info becomes "".
        if (payInfo.getExtraInfo() == null) {
            params.put("extra_info", "");
        } else {
            params.put("extra_info", payInfo.getExtraInfo());
        }

        // The account service is looked up once here and carried into doCheckPay, including into
        // reruns after real-name verification.
        final IAccountService accountService = (IAccountService) ZeusTransformUtils.preCheckCast(
                ServiceManager.getService(IAccountService.class),
                IAccountService.class, "jaldalix.plugin.union");

        doCheckPay(context, payInfo, callback, params, accountService);
    }

    /**
     * Package-private and final; it is entered from startPay and again from the real-name
     * verification success callback, each time sending one new check request.
     */
    final void doCheckPay(Context context,
                          final PayInfo payInfo,
                          final PayCallbacks.PayResultCallback callback,
                          Map<String, String> params,
                          IAccountService accountService) {

        // All inputs are rerouted through ZeusTransformUtils.wrapperContextForParams, and the
        // callbacks below use only these results, never the raw parameters.
        final Context wrappedContext = (Context) ZeusTransformUtils.wrapperContextForParams(context, Context.class,
                "jaldalix.plugin.union");
        final Map unWrapperParams = (Map) ZeusTransformUtils.wrapperContextForParams(params, Map.class,
                "jaldalix.plugin.union");
        final IAccountService unWrapperAccountService = (IAccountService) ZeusTransformUtils.wrapperContextForParams(
                accountService, IAccountService.class, "jaldalix.plugin.union");
        // Creates a dialog only with a context and only if this instance has none yet. The field is
        // cleared when the dialog is dismissed.
        if (wrappedContext != null && loadingDialog == null) {
            loadingDialog = new PayCheckDialog(wrappedContext);
            loadingDialog.show();
        }

        // The request is reported before the call is sent, so it is recorded even if the call
        // later fails.
        PayReporter.reportCreateProductRequest(payInfo);

        ((UnionPayApi) ZeusTransformUtils.preCheckCast(
                ((IRetrofitService) ZeusTransformUtils.preCheckCast(
                        ServiceManager.getService(IRetrofitService.class),
                        IRetrofitService.class, "jaldalix.plugin.union"))
                        .getRetrofit(NetworkSettingsConfig.getInstance().gsdkDomain).create(UnionPayApi.class),
                UnionPayApi.class, "jaldalix.plugin.union"))
                .checkPay(true, unWrapperParams)
                .enqueue(new Callback<PayCheckResult>() {
                    // Runs once per reply; every branch, including the early return, ends in the
                    // finally block, which closes the dialog and releases the context.
                    @Override
                    public void onResponse(Call<PayCheckResult> call, SsResponse<PayCheckResult> response) {
                        call = (Call) ZeusTransformUtils.wrapperContextForParams(call, Call.class, "jaldalix.plugin.union");
                        try {
                            // Success needs all three: an HTTP success, a non-null body and a body
                            // whose own isSuccess is true; anything else takes the failure branch.
                            if (response.isSuccessful()
                                    && response.body() != null
                                    && ((PayCheckResult) ZeusTransformUtils.preCheckCast(response.body(), PayCheckResult.class, "jaldalix.plugin.union")).isSuccess()) {
                                ALogger.d(TAG, "check pay success, now open cashier");
                                callback.onCheckSuccess((PayCheckResult) ZeusTransformUtils.preCheckCast(response.body(), PayCheckResult.class, "jaldalix.plugin.union"));
                                // The same reporter records both outcomes; here the flag is true,
                                // with code 0 and an empty message.
                                PayReporter.reportCreateOrderError(payInfo, true, 0, "");
                            } else {

                                // With no body, the failure is reported with the local error code
                                // and the callback fails.
                                if (response.body() != null) {
                                    ALogger.d(TAG, "check pay failed, " + response.body());
                                    // The token toast shows only when the login flag is also set;
                                    // a token error without it falls through to the checks below.
                                    if (((PayCheckResult) ZeusTransformUtils.preCheckCast(response.body(), PayCheckResult.class, "jaldalix.plugin.union")).isSingleTokenError() &&
                                            AccountDataManager.getInstance().hasLoginFlag()) {
                                        ALogger.d(TAG, "token error, startStandAlonePhoneLogin");
                                        CustomToast.showToast(wrappedContext,
                                                ((Context) ZeusTransformUtils.preCheckCast(
                                                        ZeusTransformUtils.wrapperContext(UnionCoreData.getInstance().getContext(), "jaldalix.plugin.union"),
                                                        Context.class, "jaldalix.plugin.union"))
                                                        .getString(ZeusTransformUtils.mapRes(R.string.union_sdk_pay_device_login_deprecated,
                                                                "string", "union_sdk_pay_device_login_deprecated")));
                                    } else if (((PayCheckResult) ZeusTransformUtils.preCheckCast(response.body(), PayCheckResult.class, "jaldalix.plugin.union")).isMonthlyPaymentLimit()) {
                                        ALogger.d(TAG, "pay fail with MonthlyPaymentLimit");
                                        // The server's message is passed to the health warning,
                                        // and the flow then goes on to the common failure report
                                        // and callback below.
                                        unWrapperAccountService.healthWarning(wrappedContext, ((PayCheckResult) ZeusTransformUtils.preCheckCast(response.body(), PayCheckResult.class, "jaldalix.plugin.union")).msg);
                                    } else if (((PayCheckResult) ZeusTransformUtils.preCheckCast(response.body(), PayCheckResult.class, "jaldalix.plugin.union")).isNeedVerified()) {
                                        ALogger.d(TAG, "pay fail with NeedVerified");
                                        // Logs a verification click with auth type 0 before the
                                        // verify screen opens.
                                        reportNameVerifyClick(0);
                                        unWrapperAccountService.healthRealNameVerify(wrappedContext,
                                                ((PayCheckResult) ZeusTransformUtils.preCheckCast(response.body(), PayCheckResult.class, "jaldalix.plugin.union")).msg,
                                                true,
                                                false,
                                                "pay",
                                                new IAccountCallback<UserInfoResult>() {
                                                    @Override
                                                    public void onFailed(UserInfoResult obj) {
                                                        obj = (UserInfoResult) ZeusTransformUtils.preCheckCast(obj, UserInfoResult.class, "jaldalix.plugin.union");
                                                        PayReporter.reportCreateOrderError(payInfo, false, ((PayCheckResult) ZeusTransformUtils.preCheckCast(response.body(), PayCheckResult.class, "jaldalix.plugin.union")).code,
                                                                ((PayCheckResult) ZeusTransformUtils.preCheckCast(response.body(), PayCheckResult.class, "jaldalix.plugin.union")).msg);
                                                        callback.onCheckFailed((PayCheckResult) ZeusTransformUtils.preCheckCast(response.body(), PayCheckResult.class, "jaldalix.plugin.union"));
                                                    }

                                                    @Override
                                                    public void onSuccess(UserInfoResult obj) {
                                                        obj = (UserInfoResult) ZeusTransformUtils.preCheckCast(obj, UserInfoResult.class, "jaldalix.plugin.union");
                                                        // A successful verification reruns the whole check
                                                        // with the same wrapped context, parameters and
                                                        // account service; because the finally block below
                                                        // has already cleared loadingDialog, the rerun shows
                                                        // a new dialog.
                                                        retryPay(obj);
                                                    }

                                                    public void retryPay(UserInfoResult obj) {
                                                        // Recursion through the verify flow has no limit:
                                                        // each failed check that again asks for verification
                                                        // opens the flow once more.
                                                        doCheckPay(wrappedContext, payInfo, callback, unWrapperParams, unWrapperAccountService);
                                                    }
                                                });
                                        // Skips the common failure report and callback, which the
                                        // verify callbacks above give on their own; the finally
                                        // block still runs.
                                        return;
                                    } else if (((PayCheckResult) ZeusTransformUtils.preCheckCast(response.body(), PayCheckResult.class, "jaldalix.plugin.union")).isTourist()) {
                                        ALogger.d(TAG, "pay fail with isTourist");
                                        ((IAccountService) ZeusTransformUtils.preCheckCast(ServiceManager.getService(IAccountService.class), IAccountService.class, "jaldalix.plugin.union"))
                                                .openDeviceUpgradePanel(wrappedContext, 3, "pay", false);
                                    } else if (((PayCheckResult) ZeusTransformUtils.preCheckCast(response.body(), PayCheckResult.class, "jaldalix.plugin.union")).isSinglePaymentLimit()
                                            || ((PayCheckResult) ZeusTransformUtils.preCheckCast(response.body(), PayCheckResult.class, "jaldalix.plugin.union")).isMinorLimit()
                                            || ((PayCheckResult) ZeusTransformUtils.preCheckCast(response.body(), PayCheckResult.class, "jaldalix.plugin.union")).isPaymentLimit()) {
                                        // Payment limit cases only log here, then get the same
                                        // report and failure callback as any other failure.
                                        ALogger.d(TAG, "pay fail with payment limit");
                                    }
                                    // The common failure report and callback with the server's
                                    // code and message, reached by every body-bearing failure
                                    // except the real-name verification case.
                                    PayReporter.reportCreateOrderError(payInfo, false, ((PayCheckResult) ZeusTransformUtils.preCheckCast(response.body(), PayCheckResult.class, "jaldalix.plugin.union")).code,
                                            ((PayCheckResult) ZeusTransformUtils.preCheckCast(response.body(), PayCheckResult.class, "jaldalix.plugin.union")).msg);
                                    callback.onCheckFailed((PayCheckResult) ZeusTransformUtils.preCheckCast(response.body(), PayCheckResult.class, "jaldalix.plugin.union"));
                                } else {
                                    // A reply with no body yields a fresh PayCheckResult whose
                                    // only set field is the local error code, -4001.
                                    PayReporter.reportCreateOrderError(payInfo, false, PAY_CHECK_ERROR_CODE, "");
                                    PayCheckResult checkResult = new PayCheckResult();
                                    checkResult.code = PAY_CHECK_ERROR_CODE;
                                    callback.onCheckFailed(checkResult);
                                }
                            }
                        } finally {
                            // Runs after every branch and also when a callback throws, so the
                            // dialog is never left showing and the field is ready for the next
                            // call.
                            if (loadingDialog != null) {
                                loadingDialog.dismiss();
                                loadingDialog = null;
                            }
                            releaseContext();

                        }
                    }


                    // Transport failures give code -1 and the throwable's message; the report uses
                    // the localized message while the result uses the plain one.
                    @Override
                    public void onFailure(Call<PayCheckResult> call, Throwable throwable) {
                        call = (Call) ZeusTransformUtils.wrapperContextForParams(call, Call.class, "jaldalix.plugin.union");
                        PayReporter.reportCreateOrderError(payInfo, false, -1, throwable.getLocalizedMessage());
                        PayCheckResult checkResult = new PayCheckResult();
                        checkResult.code = -1;
                        checkResult.msg = throwable.getMessage();
                        callback.onCheckFailed(checkResult);
                        // Here the dialog is closed after the failure callback has run, not in a
                        // finally block.
                        if (loadingDialog != null) {
                            loadingDialog.dismiss();
                            loadingDialog = null;
                        }
                        ALogger.w(TAG, "check pay with api error " + throwable);
                        releaseContext();
                    }
                });


    }


    /**
     * Sends a "name_verify_click" log with enter_from "pay" and the given auth type; a
     * JSONException only prints its stack trace and no log is sent.
     */
    public static void reportNameVerifyClick(int authType) {
        JSONObject paramsObject = new JSONObject();
        try {
            paramsObject.put("enter_from", "pay");
            paramsObject.put("auth_type", authType);
            UnionCoreData.getInstance().sendLog("name_verify_click", paramsObject);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
