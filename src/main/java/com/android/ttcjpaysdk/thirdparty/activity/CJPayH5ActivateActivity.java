/*
 * Runs a credit-activation page and turns its outcome into a payment result. A static launcher
 * stores the host info and starts this activity with the activation URL, a pay-again flag and the
 * raw trade amount. onCreate reads those extras, registers an event observer and opens the page as
 * a Lynx scheme or an H5 page. When the page posts a finish-activation event, the code either
 * continues payment (front counter or an activity result) or reports a result code through the
 * callback centre, then finishes. Exception views, dialogs and delayed tasks come before the
 * result is reported.
 */
package com.android.ttcjpaysdk.thirdparty.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.ttcjpaysdk.base.CJPayCallBackCenter;
import com.android.ttcjpaysdk.base.CJPayHostInfo;
import com.android.ttcjpaysdk.base.eventbus.BaseEvent;
import com.android.ttcjpaysdk.base.eventbus.EventManager;
import com.android.ttcjpaysdk.base.eventbus.Observer;
import com.android.ttcjpaysdk.base.framework.event.CJPayFinishH5ActivateEvent;
import com.android.ttcjpaysdk.base.log.CJLogger;
import com.android.ttcjpaysdk.base.service.CJPayServiceManager;
import com.android.ttcjpaysdk.base.service.ICJPayFrontCounterService;
import com.android.ttcjpaysdk.base.service.ICJPayH5Service;
import com.android.ttcjpaysdk.base.service.ICJPayHostService;
import com.android.ttcjpaysdk.base.service.bean.H5SchemeParamBuilder;
import com.android.ttcjpaysdk.base.statusbar.CJPayImmersedStatusBarUtils;
import com.android.ttcjpaysdk.base.ui.dialog.CJPayDialogUtils;
import com.android.ttcjpaysdk.base.utils.CJPayBasicUtils;
import com.android.ttcjpaysdk.base.utils.CJPayDebouncingOnClickListener;
import com.android.ttcjpaysdk.base.utils.CJPayParamsUtils;
import com.android.ttcjpaysdk.thirdparty.base.CJPayBaseActivity;
import com.volcengine.zeus.transform.ZeusTransformUtils;

import jaldalix.plugin.union.R;

import java.net.URLDecoder;
import java.util.HashMap;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

import org.json.JSONObject;

public class CJPayH5ActivateActivity extends CJPayBaseActivity {
    private static final String TAG = "CJPayH5ActivateActivity";
    /**
     * Shared by every instance and written by both static launchers just before the activity
     * starts; it stays null if the activity is opened another way, and the logging code then falls
     * back to empty merchant and app ids.
     */
    private static CJPayHostInfo hostInfo;

    /**
     * Maps outcomes to the code strings carried by the finish event; SUCCEED_BUT_INSUFFICENT is
     * never sent by the page here and is only used to choose the exception view text.
     */
    public enum ActivationStatus {
        ACTIVATE_SUCCEED("0"),
        ACTIVATE_SUCCEED_BUT_INSUFFICENT("1"),
        ACTIVATE_FAILED("-1"),
        ACTIVATE_CANCEL("-2"),
        ACTIVATE_TIMEOUT("-3");

        private String status;

        ActivationStatus(String status) {
            this.status = status;
        }

        public String getStatus() {
            return status;
        }
    }

    /**
     * Listens only for CJPayFinishH5ActivateEvent; it is registered in onCreate and unregistered
     * in onDestroy, so events arriving after the activity is destroyed are not handled.
     */
    private Observer observer = new Observer() {
        @Override
        public Class<? extends BaseEvent>[] listEvents() {
            return new Class[]{CJPayFinishH5ActivateEvent.class};
        }

        @Override
        public void onEvent(BaseEvent event) {
            if (event instanceof CJPayFinishH5ActivateEvent) {
                processFinishH5ActivateEvent((CJPayFinishH5ActivateEvent) event);
            }
        }
    };

    /**
     * When true, success is returned to the calling activity as a result and the global pay-result
     * notification is skipped.
     */
    private boolean isFromPayAgain;
    private FrameLayout frameLayout;
    private RelativeLayout exceptionView;
    private TextView exceptionResultView;
    private TextView exceptionRecommendView;
    /**
     * Trade amount in the same raw integer units as the event's amount; a missing extra leaves it
     * at 0.
     */
    private int realTradeAmountRaw = 0;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        frameLayout = (FrameLayout) findViewById(R.id.cj_pay_activity_h5_activate_root_view);
        exceptionView = (RelativeLayout) findViewById(R.id.cj_pay_activity_h5_activate_exception_view);
        exceptionResultView = (TextView) findViewById(R.id.cj_pay_activity_h5_activate_exception_result);
        exceptionRecommendView = (TextView) findViewById(R.id.cj_pay_activity_h5_activate_exception_recommend);

        CJPayImmersedStatusBarUtils.adjustMaterialTheme(this);
        EventManager.INSTANCE.register(observer);
        // Each extra falls back to a default when the intent is null, so a missing URL becomes an
        // empty string.
        String activateUrl = getIntent() != null ? getIntent().getStringExtra("activateUrl") : "";
        isFromPayAgain = getIntent() == null ? false : getIntent().getBooleanExtra("param_is_from_pay_again", false);
        realTradeAmountRaw = getIntent() != null ? getIntent().getIntExtra("param_real_trade_amount_raw", 0) : 0;

        gotoActivate(activateUrl);
    }

    /**
     * A URL whose cj_page_type query value is "lynx" is opened as a scheme; every other URL goes
     * to the H5 service, including one with no page type.
     */
    private void gotoActivate(String activateUrl) {
        try {
            Uri uri = Uri.parse(activateUrl);
            String pageType = getQueryParam(uri, "cj_page_type");
            if ("lynx".equals(pageType)) {
                gotoLynxPage(activateUrl);
            } else {
                goToH5Activate(activateUrl);
            }
            // The activation is logged whether or not opening the page succeeded, and a null URL
            // is logged as the text "null".
            logCreditActivate(activateUrl);
        } catch (Exception e) {
            logCreditActivate(activateUrl == null ? "null" : activateUrl);
        }

    }

    /**
     * Returns "" when the parameter is absent or empty; otherwise returns the URL-decoded value.
     */
    private String getQueryParam(Uri uri, String key) {
        return TextUtils.isEmpty(uri.getQueryParameter(key)) ? "" : URLDecoder.decode(uri.getQueryParameter(key));
    }

    private void gotoLynxPage(String activateUrl) {
        if (activateUrl == null) {
            return;
        }
        // The context-aware scheme opener wins when both are set; if neither is set, nothing is
        // opened, but the availability check below still runs.
        if (CJPayCallBackCenter.getInstance().getOpenSchemeWithContextInterface() != null) {
            CJPayCallBackCenter.getInstance().getOpenSchemeWithContextInterface().openScheme(this, activateUrl);
        } else if (CJPayCallBackCenter.getInstance().getOpenSchemeInterface() != null) {
            CJPayCallBackCenter.getInstance().getOpenSchemeInterface().openScheme(activateUrl);
        }
        ICJPayHostService iCJPayHostService = (ICJPayHostService) CJPayServiceManager.getInstance().getIService(ICJPayHostService.class);
        // When the host says the live plugin is unavailable, the scheme is reported as both a
        // monitor and a tracking event, and the activity stays open waiting for an event.
        if (iCJPayHostService != null && !iCJPayHostService.isLivePluginAvailable()) {
            try {
                CJLogger.i(TAG, "live plugin is not awailable, schema is " + activateUrl);
                String mid = (hostInfo == null || hostInfo.merchantId == null) ? "" :
                        hostInfo.merchantId;
                String appId = (hostInfo == null || hostInfo.appId == null) ? "" :
                        hostInfo.appId;
                JSONObject jsonObject = CJPayParamsUtils.getCommonLogParams(mid, appId);
                jsonObject.put("schema", activateUrl);
                CJPayCallBackCenter.getInstance().onMonitor("sdk_webcast_lynx_unready", jsonObject);
                CJPayCallBackCenter.getInstance().onEvent("sdk_webcast_lynx_unready", jsonObject);
            } catch (Exception e) {
                CJLogger.i(TAG, "log exception, " + e.getMessage());
            }
        }
    }

    /**
     * Does nothing if no H5 service is registered, which leaves the activity open with no page.
     */
    public void goToH5Activate(String activateUrl) {
        ICJPayH5Service h5Service = (ICJPayH5Service) CJPayServiceManager.getInstance().getIService(ICJPayH5Service.class);
        if (h5Service != null) {
            H5SchemeParamBuilder h5SchemeParamBuilder = new H5SchemeParamBuilder()
                    .setContext(this)
                    .setUrl(activateUrl)
                    .setHostInfo(CJPayHostInfo.toJson(hostInfo));
            h5Service.startH5ByScheme(h5SchemeParamBuilder);
        }
    }

    /**
     * The static hostInfo is set before the launch so that onCreate and the log calls of the new
     * instance can read it.
     */
    public static void startCJPayH5ActivateActivity(
            Context context, String activateUrl, boolean isFromPayAgain, int realTradeAmountRaw, CJPayHostInfo payHostInfo) {
        context = (Context) ZeusTransformUtils.wrapperContextForParams(context, Context.class, "jaldalix.plugin.union");
        Intent intent = new Intent(context, CJPayH5ActivateActivity.class);
        intent.putExtra("activateUrl", activateUrl);
        intent.putExtra("param_is_from_pay_again", isFromPayAgain);
        intent.putExtra("param_real_trade_amount_raw", realTradeAmountRaw);
        hostInfo = payHostInfo;
        ZeusTransformUtils.startActivity(context, intent, "jaldalix.plugin.union");
    }

    /**
     * Same as the plain launcher, but it returns early when the wrapped activity is null, and the
     * caller receives the codes set through setResult below.
     */
    public static void startActivityForResult(Activity activity, String activateUrl, boolean isFromPayAgain,
                                              int realTradeAmountRaw, CJPayHostInfo payHostInfo, int requestCode) {
        activity = (Activity) ZeusTransformUtils.wrapperContextForParams(activity, Activity.class, "jaldalix.plugin.union");
        if (activity == null) {
            return;
        }
        Intent intent = new Intent(activity, CJPayH5ActivateActivity.class);
        intent.putExtra("activateUrl", activateUrl);
        intent.putExtra("param_is_from_pay_again", isFromPayAgain);
        intent.putExtra("param_real_trade_amount_raw", realTradeAmountRaw);
        hostInfo = payHostInfo;
        ZeusTransformUtils.startActivityForResult(activity, intent, requestCode, "jaldalix.plugin.union");
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventManager.INSTANCE.unregister(observer);
    }

    @Override
    public int getLayout() {
        return ZeusTransformUtils.mapRes(R.layout.cj_pay_activity_h5_activate_layout, "layout", "cj_pay_activity_h5_activate_layout");
    }

    private void logCreditActivate(String activateUrl) {
        try {
            String mid = (hostInfo == null || hostInfo.merchantId == null) ? "" :
                    hostInfo.merchantId;
            String appId = (hostInfo == null || hostInfo.appId == null) ? "" :
                    hostInfo.appId;
            JSONObject jsonObject = CJPayParamsUtils.getCommonLogParams(mid, appId);
            jsonObject.put("url", activateUrl);
            CJPayCallBackCenter.getInstance().onEvent("wallet_rd_credit_activate", jsonObject);
        } catch (Exception e) {
            return;
        }

    }

    /**
     * Code "0" goes to success, "-1" to failure and "-2" to cancel; every other code, including
     * "-3", "1" and null, takes the timeout path.
     */
    final void processFinishH5ActivateEvent(CJPayFinishH5ActivateEvent event) {
        if (TextUtils.equals(event.getCode(), ActivationStatus.ACTIVATE_SUCCEED.getStatus())) {
            performActivateSucceed(event);
        } else if (TextUtils.equals(event.getCode(), ActivationStatus.ACTIVATE_FAILED.getStatus())) {
            performActivateFailed(event);
        } else if (TextUtils.equals(event.getCode(), ActivationStatus.ACTIVATE_CANCEL.getStatus())) {
            performActivateCancel();
        } else {
            performActivateTimeout(event);
        }
    }

    /**
     * An empty amount counts as sufficient. A non-numeric amount stays -1 and counts as
     * insufficient when the trade amount is 0 or more. For example, amount "5000" against a trade
     * of 8000 is insufficient, while "8000" or more is sufficient.
     */
    private void performActivateSucceed(CJPayFinishH5ActivateEvent event) {
        String amountStr = event.getAmount();
        int activateAmountRaw = -1;
        if (!amountStr.isEmpty()) {
            try {
                activateAmountRaw = Integer.parseInt(amountStr);
            } catch (Exception e) {
            }
        }
        if (!amountStr.isEmpty() && activateAmountRaw < realTradeAmountRaw) {
            performActivateSucceedInsufficient(event);
        } else {
            performActivateSucceedSufficient(event);
        }
    }

    /**
     * With style "1", an inline exception view is shown and the result follows 750 ms later. Any
     * other style shows a one-button dialog, and the result is reported only when the user taps
     * it. In both cases the result is code 102 with the insufficient-amount tip.
     */
    private void performActivateSucceedInsufficient(CJPayFinishH5ActivateEvent event) {
        String code = event.getStyle();
        final Function0<Unit> invoker = new Function0<Unit>() {
            @Override
            public Unit invoke() {
                CJPayH5ActivateActivity.this.dismissCommonDialog();
                CJPayH5ActivateActivity.this.toNotifyWithInfo(
                        102,
                        "",
                        getResources().getString(R.string.cj_pay_credit_pay_insufficient_tip)
                );
                return null;
            }
        };
        if (TextUtils.equals("1", code)) {
            showExceptionView(ActivationStatus.ACTIVATE_SUCCEED_BUT_INSUFFICENT.getStatus());
            taskPostDelayInvoke(invoker);
        } else {
            showDialogIfNotNull(CJPayDialogUtils.getDefaultBuilder(CJPayH5ActivateActivity.this)
                    .setTitle(getString(R.string.cj_pay_fangxinhua_amount_Insufficient))
                    .setSingleBtnStr(getString(R.string.cj_pay_i_know))
                    .setSingleBtnListener(new CJPayDebouncingOnClickListener() {
                        @Override
                        public void doClick(View view) {
                            invoker.invoke();
                        }
                    }));
        }
    }

    /**
     * A toast is shown unless the style is "1", using the event's success text or, when that is
     * empty, a default string. The payment then continues in one of two ways, and the activity
     * finishes itself 500 ms later.
     */
    private void performActivateSucceedSufficient(CJPayFinishH5ActivateEvent event) {
        final String code = event.getStyle();
        final String payToken = event.getPayToken();
        if (!TextUtils.equals("1", code)) {
            String toast = event.getSuccessDesc();
            if (toast.isEmpty()) {
                toast = getString(R.string.cj_pay_fangxinhua_activate_success);
            }
            CJPayBasicUtils.displayToast((Context) ZeusTransformUtils.preCheckCast(ZeusTransformUtils.wrapperContext(getApplicationContext(), "jaldalix.plugin.union"), Context.class, "jaldalix.plugin.union"), toast);
        }
        // A pay-again caller receives result code 10 with the pay token and whether the style was
        // "1". Otherwise the front counter is started directly. That service is not null-checked,
        // so it must be registered for this path.
        if (isFromPayAgain) {
            Intent intent = new Intent();
            intent.putExtra("param_is_from_pay_again", isFromPayAgain);
            intent.putExtra("param_credit_pay_activate_pay_token", payToken);
            intent.putExtra("param_credit_pay_is_change_copy_writing",
                    TextUtils.equals("1", code));
            ZeusTransformUtils.setResult(this, 10, intent, "jaldalix.plugin.union");
        } else {
            ICJPayFrontCounterService iCJPayFrontCounterService = (ICJPayFrontCounterService) CJPayServiceManager.getInstance().getIService(ICJPayFrontCounterService.class);
            iCJPayFrontCounterService.startFrontCounterActivity(this, isFromPayAgain, payToken, TextUtils.equals("1", code));
        }

        // Style "1" turns off the transition animation for the screen that follows.
        if (TextUtils.equals("1", code)) {
            overridePendingTransition(0, 0);
        }
        if (frameLayout != null) {
            // The 500 ms delay lets the next screen start first, and the isFinishing check avoids
            // finishing twice. With a null root view, this activity does not finish itself here.
            frameLayout.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (!isFinishing()) {
                        CJPayH5ActivateActivity.this.finish();
                    }
                }
            }, 500);
        }
    }


    /**
     * Reports code 102 with the page's failure text, or the default failure tip when that text is
     * empty. With style "1", the exception view is shown first and the report is delayed.
     */
    private void performActivateFailed(CJPayFinishH5ActivateEvent event) {
        String code = event.getStyle();
        final Function0<Unit> invoker = new Function0<Unit>() {
            @Override
            public Unit invoke() {
                toNotifyWithInfo(
                        102,
                        event.getActivateFailDesc(),
                        getResources().getString(R.string.cj_pay_credit_pay_activate_fail_tip)
                );
                return null;
            }
        };
        if (TextUtils.equals("1", code)) {
            showExceptionView(ActivationStatus.ACTIVATE_FAILED.getStatus());
            taskPostDelayInvoke(invoker);
        } else {
            invoker.invoke();
        }
    }

    /**
     * Cancel carries no description, so only result code 104 is set, and toNotifyWithInfo maps it
     * to status 12.
     */
    private void performActivateCancel() {
        toNotifyWithInfo(
                104,
                "",
                ""
        );
    }

    /**
     * Also used for any unrecognised event code. It reports 103 with the page's text, or the
     * timeout tip when that text is empty.
     */
    private void performActivateTimeout(CJPayFinishH5ActivateEvent event) {
        String code = event.getStyle();
        final Function0<Unit> invoker = new Function0<Unit>() {
            @Override
            public Unit invoke() {
                toNotifyWithInfo(
                        103,
                        event.getActivateFailDesc(),
                        getResources().getString(R.string.cj_pay_credit_pay_activate_timeout_tip)
                );
                return null;
            }
        };
        if (TextUtils.equals("1", code)) {
            showExceptionView(ActivationStatus.ACTIVATE_TIMEOUT.getStatus());
            taskPostDelayInvoke(invoker);
        } else {
            invoker.invoke();
        }
    }

    /**
     * Any status that is not insufficient, failed or timeout gets the generic exception text. The
     * recommend line is the same for all of them.
     */
    private void showExceptionView(String status) {
        exceptionView.setVisibility(View.VISIBLE);
        exceptionRecommendView.setText(getResources().getString(R.string.cj_pay_credit_pay_activate_recommend));
        if (TextUtils.equals(ActivationStatus.ACTIVATE_SUCCEED_BUT_INSUFFICENT.getStatus(), status)) {
            exceptionResultView.setText(getResources().getString(R.string.cj_pay_credit_pay_activate_insufficient));
        } else if (TextUtils.equals(ActivationStatus.ACTIVATE_FAILED.getStatus(), status)) {
            exceptionResultView.setText(getResources().getString(R.string.cj_pay_credit_pay_activate_failed));
        } else if (TextUtils.equals(ActivationStatus.ACTIVATE_TIMEOUT.getStatus(), status)) {
            exceptionResultView.setText(getResources().getString(R.string.cj_pay_credit_pay_activate_timeout));
        } else {
            exceptionResultView.setText(getResources().getString(R.string.cj_pay_credit_pay_activate_exception));
        }
    }

    /**
     * Runs the task on the main thread after 750 ms so the exception view stays visible. It is
     * skipped if the activity is already finishing, and nothing runs if wrapping returns null.
     */
    private void taskPostDelayInvoke(Function0<Unit> invoker) {
        final Function0<Unit> task = (Function0<Unit>) ZeusTransformUtils.wrapperContextForParams(invoker, Function0.class, "jaldalix.plugin.union");
        if (task != null) {
            new Handler(getMainLooper()).postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (!isFinishing()) {
                        task.invoke();
                    }
                }
            }, 750);
        }
    }

    final void toNotifyWithInfo(int code, String failDesc, String defaultDesc) {
        // A non-empty page description wins over the default. For example, failDesc "" with the
        // timeout tip sends the tip as fail_desc. When both are empty, as on cancel, only the code
        // is set and callback info is left unchanged.
        String toastMsg = failDesc.isEmpty() ? defaultDesc : failDesc;
        if (!toastMsg.isEmpty()) {
            HashMap<String, String> map = new HashMap<String, String>();
            map.put("fail_desc", toastMsg);
            CJPayCallBackCenter.getInstance().setResultCode(code).setCallBackInfo(map);
        } else {
            CJPayCallBackCenter.getInstance().setResultCode(code);
        }
        // Pay-again flows leave the notification to the calling activity, which reads the result
        // set below.
        if (!isFromPayAgain) {
            CJPayCallBackCenter.getInstance().notifyPayResult();
        }
        // Only cancel (104) maps to status 12; codes 102 and 103 give 11.
        int statusCode = 11;
        switch (code) {
            case 104:
                statusCode = 12;
                break;
            default:
                break;
        }
        ZeusTransformUtils.setResult(this, statusCode, "jaldalix.plugin.union");
        finish();
    }

    /**
     * Every exit from this activity, including the delayed finishes above, skips the closing
     * animation.
     */
    @Override
    public void finish() {
        super.finish();
        overridePendingTransition(0, 0);
    }

    @Override
    public void onPointerCaptureChanged(boolean hasCapture) {
    }
}
