package sdk.optional.union;

import android.content.Context;
import android.text.TextUtils;

import com.bytedance.ttgame.tob.common.host.framework.util.CustomToast;

/**
 * Shows pay messages to the user when the pay settings allow failure toasts.
 */
public class PayUtils {

    public static void showToast(Context context, String message) {
        if (context == null || TextUtils.isEmpty(message) || !PayConfig.load().allowShowFailToast) {
            return;
        }
        CustomToast.showToast(context, message);
    }
}
