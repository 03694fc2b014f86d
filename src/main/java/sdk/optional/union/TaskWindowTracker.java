/*
 * Logs show and click events for task windows through UnionCoreData.sendLog. Both report methods
 * build the same base payload in buildWindowParams. That payload holds the current user id, open
 * id, app name and app id, plus the window's product id and sub-type. The click report adds the
 * click location before sending. Each method first offers the call to PatchProxy and returns early
 * when that yields a result.
 */
package sdk.optional.union;

import android.content.Context;

import com.bytedance.ttgame.tob.common.host.framework.util.AppInfoUtil;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.volcengine.zeus.transform.ZeusTransformUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class TaskWindowTracker {

    // Robust hot-fix redirect hook
    public static ChangeQuickRedirect changeQuickRedirect;

    public static final String TASK_WINDOW_SHOW_EVENT = "task_window_show";
    public static final String TASK_WINDOW_CLICK_EVENT = "task_window_click";

    /**
     * Keys of the JSON payload; all except CLICK_LOC_KEY are written by buildWindowParams.
     */
    public static final String USER_ID_KEY = "user_id";
    public static final String SDK_OPEN_ID_KEY = "sdk_open_id";
    public static final String GAME_NAME_KEY = "game_name";
    public static final String APP_ID_KEY = "app_id";
    public static final String WINDOW_PRODUCT_ID_KEY = "window_product_id";
    public static final String WINDOW_SUB_TYPE_KEY = "window_sub_type";
    public static final String CLICK_LOC_KEY = "click_loc";

    public static final String TASK_KEY = "task";
    public static final String RESULT_KEY = "result";

    public static final String GET_VALUE = "get";
    public static final String COPY_VALUE = "copy";
    public static final String CLOSE_VALUE = "close";


    /**
     * Reads user and game data from UnionCoreData at call time, so each event carries whoever is
     * current when it is reported. If any put throws JSONException, the partly filled object is
     * dropped and an empty one is returned.
     */
    private static JSONObject buildWindowParams(String productId, String windowSubType) {
        // The method is static, so null is passed in place of an instance.
        PatchProxyResult result = PatchProxy.proxy(new Object[]{productId, windowSubType}, null, changeQuickRedirect, true, "ff46f058c7be1e366256f386da818333");
        if (result != null) {
            return (JSONObject) result.result;
        }
        JSONObject params = new JSONObject();
        try {
            params.put(USER_ID_KEY, UnionCoreData.getInstance().getUserId());
            params.put(SDK_OPEN_ID_KEY, UnionCoreData.getInstance().getOpenId());
            params.put(GAME_NAME_KEY, AppInfoUtil.getAppName((Context) ZeusTransformUtils.preCheckCast(ZeusTransformUtils.wrapperContext(UnionCoreData.getInstance().getContext(), "jaldalix.plugin.union"), Context.class, "jaldalix.plugin.union")));
            params.put(APP_ID_KEY, UnionCoreData.getInstance().getGameConfig().appId);
            params.put(WINDOW_PRODUCT_ID_KEY, productId);
            params.put(WINDOW_SUB_TYPE_KEY, windowSubType);
        } catch (JSONException throwable) {
            throwable.printStackTrace();
            return new JSONObject();
        }
        return params;
    }

    public static void reportWindowShow(String productId, String windowSubType) {
        if (PatchProxy.proxy(new Object[]{productId, windowSubType}, null, changeQuickRedirect, true, "964f2d6c5faf2ba40db155b85a70c24a") != null) {
            return;
        }
        // The event is sent even when the params came back empty.
        JSONObject params = buildWindowParams(productId, windowSubType);
        UnionCoreData.getInstance().sendLog(TASK_WINDOW_SHOW_EVENT, params);
    }


    public static void reportWindowClick(String productId, String windowSubType, String clickLocation) {
        if (PatchProxy.proxy(new Object[]{productId, windowSubType, clickLocation}, null, changeQuickRedirect, true, "053a1f8a6db923d4f5a652d688c65042") != null) {
            return;
        }
        JSONObject params = buildWindowParams(productId, windowSubType);
        try {
            // Unlike the show report, the click event is not sent at all if adding the click
            // location throws.
            params.put(CLICK_LOC_KEY, clickLocation);
            UnionCoreData.getInstance().sendLog(TASK_WINDOW_CLICK_EVENT, params);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

}
