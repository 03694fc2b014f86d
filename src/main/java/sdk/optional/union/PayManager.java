/*
 * Entry point for payment requests: pay() records the call, refuses requests within one second of
 * the last accepted one or without a logged-in user, reports analytics, then hands order creation
 * to a handler chosen by SDK type. payWithFragment() and isAvailable() reuse that handler choice
 * without those checks, and getRiskControlInfo() gathers device and app details into a JSON
 * string. The only state is the time of the last accepted payment, kept per PayManager instance.
 */
package sdk.optional.union;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

import com.bytedance.ttgame.tob.common.host.base.api.core.ICoreDataService;
import com.bytedance.ttgame.tob.common.host.base.api.utils.DeviceInfo;
import com.bytedance.ttgame.tob.common.host.framework.alog.ALogger;
import com.bytedance.ttgame.tob.common.host.framework.annotation.DexVmp;
import com.bytedance.ttgame.tob.common.host.framework.network.AppExecutors;
import com.bytedance.ttgame.tob.common.host.framework.util.AppInfoUtil;
import com.bytedance.ttgame.tob.framework.service.common.ServiceManager;
import com.bytedance.ttgame.tob.optional.union.api.pay.IPayCallback;
import com.bytedance.ttgame.tob.optional.union.api.pay.PayInfo;
import com.bytedance.ttgame.tob.optional.union.api.pay.PayResult;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.volcengine.zeus.transform.ZeusTransformUtils;

import jaldalix.android.support.v4.app.FragmentActivity;
import jaldalix.optional.union.LivePayHandler;

import java.util.HashMap;
import java.util.Locale;

import org.json.JSONObject;

/**
 * 支付管理
 *
 * @noinspection unused
 */
public class PayManager {

    /**
     * Patch redirect consulted first by every method; a non-null result short-circuits the method.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Window in which another pay() call is refused, compared with the gap since
     * lastPayTimeMillis.
     */
    private static final long MIN_PAY_INTERVAL_MS = 1000L;
    private static final String TAG = "PayManager";

    /**
     * Starts at 0, so the first pay() passes the interval check; it is set only after the login
     * check succeeds, so refused calls do not extend the window.
     */
    private long lastPayTimeMillis;

    /**
     * Results reach the callback through PayResultHandler once the handler's order flow finishes;
     * early refusals either call onFailed directly or, when throttled, only report and log.
     */
    @DexVmp(true)
    public void pay(Activity context, PayInfo payInfo, IPayCallback<PayResult> callback) {
        if (PatchProxy.proxy(new Object[]{context, payInfo, callback}, this, changeQuickRedirect, false,
                "d195d708cb4d42747411da1d01beb82d") != null) {
            return;
        }
        // Both arguments are rewrapped for "jaldalix.plugin.union" before use, and every later step
        // works on the wrapped context and callback.
        context = (Activity) ZeusTransformUtils.wrapperContextForParams(context, Activity.class,
                "jaldalix.plugin.union");
        callback = (IPayCallback<PayResult>) ZeusTransformUtils.wrapperContextForParams(callback,
                IPayCallback.class, "jaldalix.plugin.union");

        // Reported before any check, so every call, throttled ones included, produces a call
        // event.
        PayReporter.reportCallPayInterface(payInfo);

        // Example: an accepted call at t=10000 ms makes a call at 10600 (gap 600) fail with code
        // -1, while one at 11000 (gap 1000) proceeds because the test is strictly less than.
        long interval = System.currentTimeMillis() - lastPayTimeMillis;
        if (interval < MIN_PAY_INTERVAL_MS) {
            String msg = "you are pay too frequently.";
            // Throttled calls get only a report and a log line; the callback is not invoked on
            // this path.
            PayReporter.reportPayInterfaceResult(payInfo, false, -1, msg);
            ALogger.i(TAG, msg);
            return;
        }

        final String openId = UnionCoreData.getInstance().getOpenId();
        // An empty or null open id means no logged-in user; the failure uses code -101 and the
        // not-logged-in hint from PayConfig for both the report and the result.
        if (TextUtils.isEmpty(openId)) {
            PayConfig payConfig = PayConfig.load();
            PayReporter.reportPayInterfaceResult(payInfo, false, -101,
                    payConfig.notLoginHints);

            // With a null callback the failure is only reported; otherwise onFailed runs first and
            // then the SDK message is shown on the wrapped activity.
            if (callback != null) {
                PayResult result = PayResult.newRocketErrorPayResult(-101,
                        payConfig.notLoginHints);
                result.setChannelCode("-101");
                result.setChannelMsg(payConfig.notLoginHints);
                callback.onFailed(result);
                PayExtraBuilder.showMessage(context, result.getSdkMessage());
            }

            return;
        }

        ALogger.i(TAG, "begin to pay, params: " + payInfo.toString());
        AnalyticsReporter.markAction(ActionTypes.PAY, ActionTypes.PAY);
        AnalyticsReporter.markStart(ActionTypes.PAY);

        // total_amount and actually_amount carry the same cent amount; pay_path_method records
        // whether PayExtraBuilder picks the new or old path for this PayInfo.
        HashMap<String, Object> args = new HashMap<>();
        args.put("product_id", payInfo.getProductId());
        args.put("product_name", payInfo.getProductName());
        args.put("total_amount", payInfo.getAmountInCent());
        args.put("actually_amount", payInfo.getAmountInCent());
        args.put("cp_order_id", payInfo.getCpOrderId());
        args.put("pay_path_method", PayExtraBuilder.isNewPayPath(payInfo) ? "new_path" : "old_path");
        AnalyticsReporter.reportEvent(ActionTypes.PAY, args);

        // The timestamp is set before the order is created, so a second tap within a second is
        // refused even while createOrder is still running or if it later fails.
        lastPayTimeMillis = System.currentTimeMillis();
        // A new result handler and a new pay handler are built per call, binding this callback and
        // PayInfo to the order flow.
        PayResultHandler resultHandle = new PayResultHandler(AppExecutors.getInstance(), callback,
                payInfo);
        PayHandler payHandler = this.createPayService();
        payHandler.createOrder(context, payInfo, resultHandle);
    }


    /**
     * Asks a freshly created handler whether it supports the pay type and client version, so the
     * answer follows the SDK type at call time.
     */
    public boolean isAvailable(int payType, int clientVer) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{new Integer(payType), new Integer(clientVer)}, this,
                changeQuickRedirect, false, "60aba4afb0623102cf77d4f9f94b6d02");
        if (result != null) {
            return (Boolean) result.result;
        }
        PayHandler payHandler = this.createPayService();
        return payHandler.isHandled(payType, clientVer);
    }


    /**
     * Pays an order that already exists: no throttle, login check or analytics here, only wrapping
     * the arguments and delegating to payWithExistingOrder.
     */
    public void payWithFragment(FragmentActivity activity, PayOrderInfo payOrderInfo,
            PayCallback2 callback) {
        if (PatchProxy.proxy(new Object[]{activity, payOrderInfo, callback}, this, changeQuickRedirect, false,
                "9df09ec6e907d157de9ec2d8fded1484") != null) {
            return;
        }
        activity = (FragmentActivity) ZeusTransformUtils.wrapperContextForParams(activity,
                FragmentActivity.class, "jaldalix.plugin.union");
        callback = (PayCallback2) ZeusTransformUtils.wrapperContextForParams(callback, PayCallback2.class,
                "jaldalix.plugin.union");
        PayHandler payHandler = this.createPayService();
        payHandler.payWithExistingOrder(activity, payOrderInfo, callback);
    }

    /**
     * Chooses on each call with no caching: SDK type 1 selects LivePayHandler, any other value
     * selects PayCallbacks.
     */
    private PayHandler createPayService() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false,
                "74383d80102e2ba410939a91ab72ec4c");
        if (result != null) {
            return (PayHandler) result.result;
        }
        PayHandler payHandler;
        if (UnionCoreData.getInstance().getSdkType() == 1) {
            ALogger.d(TAG, "exec pay with union mode live");
            payHandler = new LivePayHandler();
        } else {
            ALogger.d(TAG, "exec pay with union mode union");
            payHandler = new PayCallbacks();
        }
        return payHandler;
    }


    /**
     * Builds a flat JSON object of app, device and user identifiers; any Throwable while filling
     * it is logged and the fields added before it are still returned, so callers can receive a
     * partial object.
     */
    public String getRiskControlInfo() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false,
                "e0a6a8192fb2eb9ba592eac436ba7312");
        if (result != null) {
            return (String) result.result;
        }
        JSONObject json = new JSONObject();
        try {
            // Each context-based field rewraps the core context for the plugin before reading from
            // it.
            json.put("app_name", AppInfoUtil.getAppName((Context) ZeusTransformUtils.preCheckCast(
                    ZeusTransformUtils.wrapperContext(UnionCoreData.getInstance().getContext(), "jaldalix.plugin.union"),
                    Context.class, "jaldalix.plugin.union")));
            json.put("bd_did", UnionCoreData.getInstance().getDid2());
            json.put("iid", UnionCoreData.getInstance().getIid2());
            json.put("os_version", Build.VERSION.RELEASE);
            json.put("app_package", ((Context) ZeusTransformUtils.preCheckCast(
                    ZeusTransformUtils.wrapperContext(UnionCoreData.getInstance().getContext(), "jaldalix.plugin.union"),
                    Context.class, "jaldalix.plugin.union")).getPackageName());
            json.put("version_code", String.valueOf(AppInfoUtil.getAppVersionCode((Context) ZeusTransformUtils.preCheckCast(
                    ZeusTransformUtils.wrapperContext(UnionCoreData.getInstance().getContext(), "jaldalix.plugin.union"),
                    Context.class, "jaldalix.plugin.union"))));
            json.put("device_platform", "android");
            json.put("device_type", Build.MODEL);
            json.put("device_brand", Build.BRAND);
            json.put("channel", ((ICoreDataService) ZeusTransformUtils.preCheckCast(
                    ServiceManager.getService(ICoreDataService.class), ICoreDataService.class,
                    "jaldalix.plugin.union")).getPackageChannel());
            // getHostVersion() is a pair: its second element becomes update_version_code as text,
            // and its first becomes sdk_version.
            json.put("update_version_code", ((Integer) ZeusTransformUtils.preCheckCast(
                    ((ICoreDataService) ZeusTransformUtils.preCheckCast(
                            ServiceManager.getService(ICoreDataService.class), ICoreDataService.class,
                            "jaldalix.plugin.union")).getHostVersion().second, Integer.class, "jaldalix.plugin.union"))
                    .toString());
            json.put("sdk_version", ((ICoreDataService) ZeusTransformUtils.preCheckCast(
                    ServiceManager.getService(ICoreDataService.class), ICoreDataService.class,
                    "jaldalix.plugin.union")).getHostVersion().first);
            json.put("aid", UnionCoreData.getInstance().getGameConfig().appId);
            json.put("language", Locale.getDefault().getLanguage());
            json.put("open_udid", UnionCoreData.getInstance().getOpenUdid2());

            // The same screen info supplies resolution as width*height, e.g. 1080*2400, plus dpi
            // and screen_width.
            DeviceInfo.ScreenInfo screenInfo = DeviceInfo.getScreenInfo((Context) ZeusTransformUtils.preCheckCast(
                    ZeusTransformUtils.wrapperContext(UnionCoreData.getInstance().getContext(), "jaldalix.plugin.union"),
                    Context.class, "jaldalix.plugin.union"));
            json.put("resolution", screenInfo.getWidth() + "*" + screenInfo.getHeight());

            json.put("os", "android");
            json.put("os_api", Build.VERSION.SDK_INT);
            json.put("manifest_version_code",
                    String.valueOf(AppInfoUtil.getAppVersionCode((Context) ZeusTransformUtils.preCheckCast(
                            ZeusTransformUtils.wrapperContext(UnionCoreData.getInstance().getContext(),
                                    "jaldalix.plugin.union"), Context.class, "jaldalix.plugin.union"))));
            json.put("dpi", screenInfo.getDpi());
            json.put("screen_width", screenInfo.getWidth());
            json.put("version_name", AppInfoUtil.getAppVersionName((Context) ZeusTransformUtils.preCheckCast(
                    ZeusTransformUtils.wrapperContext(UnionCoreData.getInstance().getContext(), "jaldalix.plugin.union"),
                    Context.class, "jaldalix.plugin.union")));
            // uuid is always sent empty, and is_cloud_env below is always false.
            json.put("uuid", "");
            // user_agent falls back to an empty string when the http.agent system property is
            // unset or reading it throws.
            String ua = "";
            try {
                String propUA = System.getProperty("http.agent");
                if (propUA != null) {
                    ua = propUA;
                }
            } catch (Exception e) {
                // ignore
            }
            json.put("user_agent", ua);
            json.put("is_cloud_env", false);
            json.put("screen_type", UnionCoreData.getInstance().getOrientation());

            json.put("osdk_pkg_type", UnionCoreData.getInstance().getPackageType());

        } catch (Throwable t) {
            ALogger.e(TAG, "get risk control info error, caused by " + t);
        }
        return json.toString();
    }
}
