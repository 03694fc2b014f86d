package sdk.optional.union;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;

import com.bytedance.ttgame.tob.optional.union.api.pay.PayInfo;

/**
 * Reads what a PayInfo says about the pay path: live mode (the game passes the cashier scheme in
 * sdkParam, the "new path") or the order path, and whether that scheme carries a coupon.
 */
public class PayExtraBuilder {

    public static boolean isLiveMode(PayInfo payInfo) {
        return payInfo != null && !TextUtils.isEmpty(payInfo.getSdkParam());
    }

    public static boolean isNewPathPay(PayInfo payInfo) {
        return isLiveMode(payInfo);
    }

    public static boolean isNewPayPath(PayInfo payInfo) {
        return isLiveMode(payInfo);
    }

    /**
     * True when the live scheme names a coupon other than "0".
     */
    public static boolean hasCoupon(PayInfo payInfo) {
        if (!isLiveMode(payInfo)) {
            return false;
        }
        try {
            String couponId = Uri.parse(payInfo.getSdkParam()).getQueryParameter("coupon_id");
            return !TextUtils.isEmpty(couponId) && !"0".equals(couponId);
        } catch (Exception e) {
            return false;
        }
    }

    public static void showMessage(Context context, String message) {
        PayUtils.showToast(context, message);
    }
}
