/*
 * Builds the checkout counter's request parameters from the checkout answer, the chosen method and
 * the risk fields that CJPayCheckoutCounterActivity.hostInfo supplies. It also turns an error
 * dialog's action code into a click handler. Each builder creates a new object on every call and
 * tolerates a null bean or method by leaving those fields at their defaults.
 */
package com.android.ttcjpaysdk.thirdparty.counter.utils;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.View;
import android.widget.TextView;

import com.android.ttcjpaysdk.base.CJPayHostInfo;
import com.android.ttcjpaysdk.base.settings.utils.CJPayForgetPasswordUtils;
import com.android.ttcjpaysdk.base.ui.Utils.ErrorDialogUtil;
import com.android.ttcjpaysdk.base.ui.dialog.CJPayCommonDialog;
import com.android.ttcjpaysdk.base.ui.interfaces.CJPayErrorDialogClickListener;
import com.android.ttcjpaysdk.base.utils.CJPayBasicUtils;
import com.android.ttcjpaysdk.thirdparty.counter.activity.CJPayCheckoutCounterActivity;
import com.android.ttcjpaysdk.thirdparty.data.CJPayCardSignBizContentParams;
import com.android.ttcjpaysdk.thirdparty.data.CJPayCheckoutCounterResponseBean;
import com.android.ttcjpaysdk.thirdparty.data.CJPayPaymentMethodInfo;
import com.android.ttcjpaysdk.thirdparty.data.CJPayRiskInfo;
import com.android.ttcjpaysdk.thirdparty.data.CJPayTradeConfirmBizContentParams;
import com.android.ttcjpaysdk.thirdparty.utils.CJPayErrorDialogUtils;

/** Builds the checkout counter's request parameters and the actions of its server error dialogs. */
public class CJPayCheckoutCounterParamsBuildUtils {

    /** The host's risk fields (CJPayCheckoutCounterActivity.hostInfo), for create, confirm and query. */
    public static CJPayRiskInfo getHttpRiskInfo(Context context, boolean isQueryOrder) {
        // Only the host risk map is filled in; it is null when no hostInfo is set.
        CJPayRiskInfo riskInfo = new CJPayRiskInfo();
        CJPayHostInfo hostInfo = CJPayCheckoutCounterActivity.hostInfo;
        riskInfo.risk_str.riskInfoParamsMap = hostInfo != null ? hostInfo.getRiskInfoParams() : null;
        return riskInfo;
    }

    /** trade_confirm for the chosen method: the trade, the method (and its card) and the process. */
    public static CJPayTradeConfirmBizContentParams getTradeConfirmBizContentParams(Context context, CJPayCheckoutCounterResponseBean bean,
                                                                                   CJPayPaymentMethodInfo method) {
        CJPayTradeConfirmBizContentParams params = new CJPayTradeConfirmBizContentParams();
        // With a null bean the trade, merchant and process fields keep their defaults, but the
        // method fields are still filled in.
        if (bean != null) {
            params.trade_no = bean.trade_info.trade_no;
            params.merchant_id = bean.merchant_info.merchant_id;
            params.process_info = bean.process_info;
            // Only combined payments carry combine_type; for example, a paymentType of "balance"
            // leaves it unset.
            if (method != null && "combinepay".equals(method.paymentType)) {
                params.combine_type = bean.pay_info.combine_type;
            }
        }
        if (method != null) {
            params.pay_type = method.paymentType;
            params.bank_card_id = method.bank_card_id;
        }
        // A fresh risk object is built for each request, with isQueryOrder false.
        params.risk_info = getHttpRiskInfo(context, false);
        return params;
    }

    /** card_sign for the chosen (inactive) card. */
    public static CJPayCardSignBizContentParams getCardSignBizContentParams(Context context, CJPayCheckoutCounterResponseBean bean,
                                                                           CJPayPaymentMethodInfo method) {
        // Like trade_confirm, but it sends the card without pay_type or combine_type.
        CJPayCardSignBizContentParams params = new CJPayCardSignBizContentParams();
        if (bean != null) {
            params.trade_no = bean.trade_info.trade_no;
            params.merchant_id = bean.merchant_info.merchant_id;
            params.process_info = bean.process_info;
        }
        if (method != null) {
            params.bank_card_id = method.bank_card_id;
        }
        params.risk_info = getHttpRiskInfo(context, false);
        return params;
    }

    /**
     * An error dialog button of the counter: actions 1 and 3 close the counter with 104 and 113,
     * 2 and 5 go back, 4 only closes the dialog, 6 opens "forgot password", 13 customer service.
     */
    public static View.OnClickListener getErrorDialogClickListener(final int action, final CJPayCommonDialog dialog, final Activity activity,
                                                                   final String findPwdUrl, final String appId, final String merchantId,
                                                                   final CJPayErrorDialogClickListener listener) {
        return new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dismiss runs before the activity check, so the dialog can close even when
                // the activity is finishing. Whether it closes is decided by ErrorDialogUtil.
                if (dialog != null && ErrorDialogUtil.shouldDialogCloseOnClick(action)) {
                    dialog.dismiss();
                }
                // After the optional dismiss, nothing else happens when the activity is missing or
                // finishing.
                if (activity == null || activity.isFinishing()) {
                    return;
                }
                switch (action) {
                    case 1:
                        // The close goes through the listener; with a null listener, actions 1 and
                        // 3 do nothing beyond the dismiss.
                        if (listener != null) {
                            listener.closeWithResult(104);
                        }
                        break;
                    case 3:
                        if (listener != null) {
                            listener.closeWithResult(113);
                        }
                        break;
                    case 2:
                    case 5:
                        activity.onBackPressed();
                        break;
                    case 4:
                        break;
                    case 6:
                        // Uses the appId, merchantId and findPwdUrl that the caller passed, not
                        // values read from the counter.
                        CJPayForgetPasswordUtils.INSTANCE.openForgotPasswordByScheme(appId, merchantId, activity, "", findPwdUrl);
                        break;
                    case 13:
                        // A new host info that carries only appId and merchantId, not the
                        // counter's full hostInfo.
                        CJPayHostInfo hostInfo = new CJPayHostInfo();
                        hostInfo.appId = appId;
                        hostInfo.merchantId = merchantId;
                        ErrorDialogUtil.goCustomerService(activity, hostInfo);
                        break;
                    // Unknown action codes behave like 2 and 5 and go back.
                    default:
                        activity.onBackPressed();
                        break;
                }
            }
        };
    }

    /** An error dialog button shown by a verify panel: the verify's own handling, then the action. */
    public static View.OnClickListener getErrorDialogClickListener(int action, CJPayCommonDialog dialog, Activity activity, String code,
                                                                   String result, String tradeNo, View.OnClickListener listener) {
        // The merchant and app ids come from the static checkout answer and are empty strings when
        // it is null.
        CJPayCheckoutCounterResponseBean bean = CJPayCheckoutCounterActivity.checkoutResponseBean;
        return CJPayErrorDialogUtils.getErrorClickListener(action, dialog, activity,
                bean != null ? bean.merchant_info.merchant_id : "", bean != null ? bean.merchant_info.app_id : "", listener);
    }

    /** A method row's label: red outline when the method can be chosen, grey otherwise. */
    public static void updateLabelStyle(TextView label, Context context, boolean isEnable, int cornerDp) {
        if (label == null || context == null) {
            return;
        }
        // One colour is chosen and used for both the outline and the text, so the two always
        // match.
        int color = Color.parseColor(isEnable ? "#FE2C55" : "#C8CAD0");
        GradientDrawable background = new GradientDrawable();
        // The corner radius and the 0.5 dp stroke are converted from dp to pixels for this
        // context.
        background.setCornerRadius(CJPayBasicUtils.dipToPX(context, cornerDp));
        background.setStroke(CJPayBasicUtils.dipToPX(context, 0.5f), color);
        // Replaces whatever background the label had before.
        label.setBackground(background);
        label.setTextColor(color);
    }
}
