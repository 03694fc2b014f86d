package sdk.optional.union;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;

import com.android.ttcjpaysdk.base.CJPayCallBackCenter;
import com.android.ttcjpaysdk.base.router.CJPayRouterAPI;
import com.android.ttcjpaysdk.ttcjpayapi.CJPayResult;
import com.android.ttcjpaysdk.ttcjpayapi.ICJPayCallback;
import com.bytedance.ttgame.tob.common.host.framework.alog.ALogger;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

/**
 * Hands an order's cashier scheme to the cashier SDK and its result back to a PayCallback. The
 * result always comes from the cashier's callback center; when the cashier cannot open the scheme,
 * the center reports its failure code (102).
 */
public class CashierLauncher {
    private static final String TAG = "CashierLauncher";
    private static final String CASHIER_SCHEME_PREFIX = "sslocal://cjpay/";
    private static final String ROUTER_PREFIX = "com.android.ttcjpaysdk.base.service.CJPayRouter$$";
    private static final int CASHIER_RESULT_FAILED = 102;

    public static void launch(Context context, String scheme, final PayCallback callback,
                              Map<String, Object> resultParam, Map<String, Object> extraParam) {
        final CJPayCallBackCenter center = CJPayCallBackCenter.getInstance();
        center.setPayCallback(new ICJPayCallback() {
            @Override
            public void onResult(CJPayResult result) {
                Map<String, String> info = new HashMap<>();
                if (resultParam != null) {
                    for (Map.Entry<String, Object> entry : resultParam.entrySet()) {
                        info.put(entry.getKey(), String.valueOf(entry.getValue()));
                    }
                }
                if (result.getCallBackInfo() != null) {
                    info.putAll(result.getCallBackInfo());
                }
                callback.reportEvent("union_cashier_result", info);
                callback.onResult(result.getCode(), info);
            }
        });
        if (!canRoute(scheme)) {
            ALogger.w(TAG, "cashier can not open " + scheme);
            Map<String, String> info = new HashMap<>();
            info.put("scheme", scheme == null ? "" : scheme);
            center.setResultCode(CASHIER_RESULT_FAILED).setCallBackInfo(info).notifyPayResult();
            return;
        }
        JSONObject extra = new JSONObject(extraParam == null ? new HashMap<String, Object>() : extraParam);
        CJPayRouterAPI.getInstance().build(scheme)
                .withString("union_extra", extra.toString())
                .navigation(context);
    }

    /**
     * The cashier routes "sslocal://cjpay/&lt;host&gt;/..." schemes through the route table it
     * registers for that host, which lists the pages that are in the build.
     */
    private static boolean canRoute(String scheme) {
        if (TextUtils.isEmpty(scheme) || !scheme.startsWith(CASHIER_SCHEME_PREFIX)) {
            return false;
        }
        try {
            Uri uri = Uri.parse(scheme);
            Class<?> table = Class.forName(ROUTER_PREFIX + uri.getPathSegments().get(0));
            return ((Map<?, ?>) table.getDeclaredMethod("getRouterMap").invoke(null)).containsKey(uri.getPath());
        } catch (Throwable t) {
            return false;
        }
    }
}
