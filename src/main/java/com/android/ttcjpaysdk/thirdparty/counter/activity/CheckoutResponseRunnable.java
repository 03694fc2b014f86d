/*
 * Applies a checkout-counter response to the activity. It first stops polling, then branches on
 * the response code. On success it parses the payload into the activity's static
 * checkoutResponseBean and, as the four flags ask, resets the selected method to the default
 * channel, refreshes the selected method's info from the new data, rebinds the confirm fragment,
 * or opens method selection from the continue-pay guide. GW400008 stores result 108, notifies the
 * pay result and finishes the activities held by the activity manager. Any other code shows the
 * server message as a toast and marks the query as failed.
 */
package com.android.ttcjpaysdk.thirdparty.counter.activity;

import static com.android.ttcjpaysdk.thirdparty.counter.activity.CJPayCheckoutCounterActivity.checkoutResponseBean;

import android.text.TextUtils;
import android.widget.Toast;

import com.android.ttcjpaysdk.base.CJPayCallBackCenter;
import com.android.ttcjpaysdk.base.framework.CJPayActivityManager;
import com.android.ttcjpaysdk.base.utils.CJPayBasicUtils;
import com.android.ttcjpaysdk.thirdparty.counter.fragment.CJPayBdPayContinuePayGuideFragment;
import com.android.ttcjpaysdk.thirdparty.counter.fragment.CJPayConfirmFragment;
import com.android.ttcjpaysdk.thirdparty.counter.utils.CJPayCheckoutCounterResponseParseUtils;
import com.android.ttcjpaysdk.thirdparty.data.CJPayCard;
import com.android.ttcjpaysdk.thirdparty.data.CJPayPaymentMethodInfo;

import org.json.JSONObject;

/**
 * description: CheckoutResponse线程
 */
public class CheckoutResponseRunnable implements Runnable {
    /**
     * Raw reply, of which only the nested "response" object is read; a reply without it does
     * nothing beyond stopping the poll.
     */
    final JSONObject responseObj;
    /**
     * The four flags are fixed at construction and are not exclusive, so one pass can run several
     * of the update steps in their written order.
     */
    final boolean isChangeSelectedMethod;
    final boolean isUpdateSelectedMethodInfo;
    final boolean isUpdateUI;
    final boolean isGotoContinuePayMethodFragment;
    final CJPayCheckoutCounterActivity counterActivity;

    CheckoutResponseRunnable(CJPayCheckoutCounterActivity counterActivity, JSONObject responseObj, boolean isChangeSelectedMethod, boolean isUpdateSelectedMethodInfo, boolean isUpdateUI, boolean isGotoContinuePayMethodFragment) {
        this.counterActivity = counterActivity;
        this.responseObj = responseObj;
        this.isChangeSelectedMethod = isChangeSelectedMethod;
        this.isUpdateSelectedMethodInfo = isUpdateSelectedMethodInfo;
        this.isUpdateUI = isUpdateUI;
        this.isGotoContinuePayMethodFragment = isGotoContinuePayMethodFragment;
    }

    @Override
    public void run() {
        // Once the activity is finishing, nothing runs, not even stopping the poll.
        if (counterActivity.isFinishing()) {
            return;
        }
        // The flag is cleared and polling stopped before the code is inspected, so a failed or
        // malformed reply still ends the polling cycle.
        counterActivity.hasResumed = false;
        counterActivity.stopCheckoutPolling();
        if (responseObj.has("response")) {
            JSONObject response = responseObj.optJSONObject("response");
            if (response != null) {
                String code = response.optString("code");
                if ("CD000000".equals(code)) {
                    // The result is marked successful before parsing, so it stays successful even
                    // if parsing returns null and every later step is skipped.
                    counterActivity.mQueryPayTypeResult = CJPayCheckoutCounterActivity.QUERY_PAY_TYPE_SUCCESS;
                    // This writes the activity's static bean, so any other code reading it sees
                    // this response from now on.
                    checkoutResponseBean = CJPayCheckoutCounterResponseParseUtils.parseCheckoutCounterResponse(response);
                    if (checkoutResponseBean != null) {
                        if (isChangeSelectedMethod) {
                            // The default pay channel is selected first and its info initialised
                            // afterwards, so a refresh later in the same pass starts from that
                            // selection.
                            counterActivity.updateSelectedPaymentMethod(checkoutResponseBean.paytype_info.default_pay_channel);
                            counterActivity.initSelectedPaymentMethodInfo();
                        }
                        // 更新支付方式信息
                        if (isUpdateSelectedMethodInfo && counterActivity.getSelectedPaymentMethodInfo() != null) {
                            // newMethodInfo starts as the current info, so an unlisted payment
                            // type, or a card no longer in the fresh list, writes back the old
                            // selection unchanged.
                            CJPayPaymentMethodInfo methodInfo = counterActivity.getSelectedPaymentMethodInfo();
                            CJPayPaymentMethodInfo newMethodInfo = methodInfo;
                            if ("balance".equals(methodInfo.paymentType)) {
                                // Balance is rebound from the new pay-type info with no card
                                // attached.
                                newMethodInfo = counterActivity.bindPaymentMethodForBalance(checkoutResponseBean.paytype_info, null, true, false);
                            } else if ("quickpay".equals(methodInfo.paymentType)) {
                                // Looks up the selected card in the fresh quick-pay card list by
                                // bank_card_id; the first match wins and the loop stops there.
                                for (CJPayCard card : checkoutResponseBean.paytype_info.quick_pay.cards) {
                                    if (TextUtils.equals(methodInfo.bank_card_id, card.bank_card_id)) {
                                        newMethodInfo = counterActivity.bindPaymentMethodForQuickPay(checkoutResponseBean.paytype_info, card, true, false);
                                        break;
                                    }
                                }
                            } else if ("combinepay".equals(methodInfo.paymentType)) {
                                // Combined payment finds its card in the same quick-pay list, but
                                // rebinds through the balance binder with that card attached.
                                for (CJPayCard card : checkoutResponseBean.paytype_info.quick_pay.cards) {
                                    if (TextUtils.equals(methodInfo.bank_card_id, card.bank_card_id)) {
                                        newMethodInfo = counterActivity.bindPaymentMethodForBalance(checkoutResponseBean.paytype_info, card, true, false);
                                        break;
                                    }
                                }
                            }
                            // Written back whenever this block runs, even if no rebind happened.
                            counterActivity.updateSelectedPaymentMethodInfo(newMethodInfo);
                        }
                        // 根据是否更新UI，更新界面
                        if (isUpdateUI &&
                                counterActivity.getFragment() != null &&
                                counterActivity.getFragment() instanceof CJPayConfirmFragment) {
                            ((CJPayConfirmFragment) counterActivity.getFragment()).bindPaymentMethod();
                            ((CJPayConfirmFragment) counterActivity.getFragment()).updateCombineInfoAfterChangeCard();
                        }
                        // 如果当前fragment是继续支付引导的fragment, 则直接拉起支付方式选择
                        if (isGotoContinuePayMethodFragment &&
                                counterActivity.getFragment() != null &&
                                counterActivity.getFragment() instanceof CJPayBdPayContinuePayGuideFragment) {
                            ((CJPayBdPayContinuePayGuideFragment) counterActivity.getFragment()).executeGotoMethodFragment(false);
                        }
                    }

                } else if ("GW400008".equals(code)) {
                    // The result code is stored before notifying, so the listener sees 108, and
                    // only then are the activities closed.
                    CJPayCallBackCenter.getInstance().setResultCode(108);
                    CJPayCallBackCenter.getInstance().notifyPayResult();
                    CJPayActivityManager.INSTANCE.finishAll(counterActivity);
                } else {
                    // Shows the server's msg text as a short toast; the query result then reads as
                    // failed.
                    CJPayBasicUtils.displayToastInternal(counterActivity, response.optString("msg"), Toast.LENGTH_SHORT);
                    counterActivity.mQueryPayTypeResult = CJPayCheckoutCounterActivity.QUERY_PAY_TYPE_FAILED;
                }
            }
        }
    }
}
