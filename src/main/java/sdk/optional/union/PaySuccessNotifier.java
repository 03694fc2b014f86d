/*
 * Holds one static listener for successful payments. setListener replaces it, and notifyPaySuccess
 * forwards to it.
 */
package sdk.optional.union;

import com.bytedance.ttgame.tob.optional.union.api.pay.PaySuccessListener;
import com.volcengine.zeus.transform.ZeusTransformUtils;

/**
 * 支付成功回调
 *
 */
public class PaySuccessNotifier {

    private static PaySuccessListener successListener;

    public static void setListener(PaySuccessListener listener) {
        successListener = (PaySuccessListener) ZeusTransformUtils.wrapperContextForParams(listener, PaySuccessListener.class, "jaldalix.plugin.union");
    }

    public static void notifyPaySuccess(int sdk, String gameOrderId, String productId) {
        // Copied to a local first, so a concurrent setListener(null) cannot clear it between the
        // null check and the call.
        PaySuccessListener listener = successListener;
        if (listener != null) {
            listener.onPaySuccess(sdk, gameOrderId, productId);
        }
    }
}
