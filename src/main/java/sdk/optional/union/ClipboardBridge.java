/*
 * Handles the synchronous "setClipboardData" bridge call by copying the content argument to the
 * clipboard through the Activity taken from the call context. BridgePrivilegeManager is consulted
 * first, and a caller it rejects gets a "noPrivilege" failure without the clipboard being touched.
 * Otherwise the reply is a success result whose "code" field says whether the text was actually
 * set.
 */
package sdk.optional.union;

import android.app.Activity;

import com.bytedance.common.utility.StringUtils;
import com.bytedance.common.utility.android.ClipboardCompat;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.volcengine.zeus.transform.ZeusTransformUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class ClipboardBridge {
    public static ChangeQuickRedirect changeQuickRedirect;
    private static final String tag = "aelc";

    @BridgeHandler(name = "setClipboardData", sync = "SYNC")
    public BridgeResult setClipboardDataBridge(@BridgeContextParam BridgeCallContext bridgeContext, @BridgeArgument(name = "content") String content, @BridgeArgument(name = "__all_params__") JSONObject data) {
        // When a patch is installed, PatchProxy returns a non-null result and that result is
        // returned in place of running the body.
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{bridgeContext, content, data}, this, changeQuickRedirect, false, "c9daa66074d379a5e12f821fc3353dd6");
        if (proxyResult != null) {
            return (BridgeResult) proxyResult.result;
        }
        BridgeCallContext context = (BridgeCallContext) ZeusTransformUtils.wrapperContextForParams(bridgeContext, BridgeCallContext.class, "jaldalix.plugin.union");
        // This check comes before any clipboard access, so a rejected caller causes no side
        // effect.
        if (!BridgePrivilegeManager.instance.canHandleUrl(context)) {
            return BridgeResultFactory.createFailure("noPrivilege");
        }

        JSONObject result = new JSONObject();
        // Stays 0 unless the copy below completes, so no Activity, null or empty content, or a
        // RuntimeException all report 0.
        int flag = 0;
        try {
            Activity activity = (Activity) ZeusTransformUtils.preCheckCast(ZeusTransformUtils.wrapperContext(context.getActivity(), "jaldalix.plugin.union"), Activity.class, "jaldalix.plugin.union");
            if (activity != null && !StringUtils.isEmpty(content)) {
                ClipboardCompat.setText(activity, "", content);
                flag = 1;
            }
        } catch (RuntimeException ignore) {
        }

        // The outer result is "success" even when code is 0, so callers must read code to learn
        // whether the copy happened.
        try {
            result.put("code", flag);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return BridgeResult.Companion.createSuccessResult(result, "success");
    }
}
