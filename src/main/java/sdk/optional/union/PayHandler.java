package sdk.optional.union;

import android.app.Activity;

import com.bytedance.ttgame.tob.optional.union.api.pay.PayInfo;

import jaldalix.android.support.v4.app.FragmentActivity;

/**
 * One way of paying: LivePayHandler (live mode) or PayCallbacks (the pre-pay check path).
 */
public interface PayHandler {

    void createOrder(Activity activity, PayInfo requestParams, PayResultHandler resultHandler);

    void payWithExistingOrder(FragmentActivity activity, PayOrderInfo orderInfo, PayCallback2 payCallback2);

    boolean isHandled(int requestCode, int resultCode);
}
