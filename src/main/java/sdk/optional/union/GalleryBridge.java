/*
 * Serves two bridge calls that act on the Activity taken from the call context. gallery reads
 * image URLs and a start index from the parameters and, through tryOpenGallery and launchGallery,
 * hands them to a GalleryLauncher, answering at once with code 1 or 0. saveImage starts an image
 * save through ImageSaveHelper and returns without a value; the outcome reaches the caller later
 * when SaveImageCallback posts a success or error result through the call context. Both answer
 * "Activity is null" as an error result when no Activity is available.
 */
package sdk.optional.union;

import android.app.Activity;
import android.content.Context;
import android.net.Uri;

import com.bytedance.common.utility.Logger;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.volcengine.zeus.transform.ZeusTransformUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GalleryBridge extends AbstractGalleryBridge {
    public static ChangeQuickRedirect changeQuickRedirect;
    private static final String tag = "aelb";

    /**
     * Created once in the constructor and reused for every gallery call on this bridge instance.
     */
    private GalleryLauncher galleryLauncher;

    public GalleryBridge() {
        galleryLauncher = new GalleryLauncher();
    }

    @Override
    public BridgeResult gallery(BridgeCallContext bridgeContext, JSONObject params) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{bridgeContext, params}, this, changeQuickRedirect, false, "a2601541e9acad7f2b55929e11c7d8c7");
        if (proxyResult != null) {
            return (BridgeResult) proxyResult.result;
        }
        BridgeCallContext context = (BridgeCallContext) ZeusTransformUtils.wrapperContextForParams(bridgeContext, BridgeCallContext.class, "jaldalix.plugin.union");
        JSONObject result = new JSONObject();

        Activity activity = (Activity) ZeusTransformUtils.preCheckCast(ZeusTransformUtils.wrapperContext(context.getActivity(), "jaldalix.plugin.union"), Activity.class, "jaldalix.plugin.union");
        // Without an Activity nothing is parsed or launched, and the error carries an empty JSON
        // object.
        if (activity == null) {
            return BridgeResult.Companion.createErrorResult("Activity is null", result);
        }

        // code is 1 only when at least one URI was parsed and passed on to launchGallery; no
        // images, or a failure while reading them, gives 0. The result is reported as success
        // either way.
        try {
            if (tryOpenGallery(activity, params)) {
                result.put("code", 1);
            } else {
                result.put("code", 0);
            }
        } catch (Exception ignore) {
        }

        return BridgeResult.Companion.createSuccessResult(result, "success");
    }

    @BridgeHandler(name = "saveImage")
    public void saveImage(@BridgeContextParam BridgeCallContext context, @BridgeArgument(name = "__all_params__") JSONObject params) {
        if (PatchProxy.proxy(new Object[]{context, params}, this, changeQuickRedirect, false, "b698cf948daf0ff488c82b0359f967ee") != null) {
            return;
        }
        BridgeCallContext bridgeContext = (BridgeCallContext) ZeusTransformUtils.wrapperContextForParams(context, BridgeCallContext.class, "jaldalix.plugin.union");
        JSONObject result = new JSONObject();

        Activity activity = (Activity) ZeusTransformUtils.preCheckCast(ZeusTransformUtils.wrapperContext(bridgeContext.getActivity(), "jaldalix.plugin.union"), Activity.class, "jaldalix.plugin.union");
        if (activity == null) {
            bridgeContext.callback(BridgeResult.Companion.createErrorResult("Activity is null", result));
            return;
        }

        // A missing "url" becomes "" and a missing "show_toast" becomes false via the opt getters.
        // The same result object is later filled in by SaveImageCallback, which delivers the
        // reply.
        ImageSaveHelper.checkPermissionAndSave(activity, params.optString("url"), params.optBoolean("show_toast"), new SaveImageCallback(result, bridgeContext));
    }

    private boolean tryOpenGallery(Context context, JSONObject data) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{context, data}, this, changeQuickRedirect, false, "f892045aad60f68b8116070e1249d6a0");
        if (proxyResult != null) {
            return (Boolean) proxyResult.result;
        }
        final Context wrappedContext = (Context) ZeusTransformUtils.wrapperContextForParams(context, Context.class, "jaldalix.plugin.union");
        try {
            // Defaults to 0 when "index" is absent; out-of-range values are reset further down.
            int index = data.optInt("index", 0);

            List<Uri> imageUris = new ArrayList<>();
            JSONArray imageArr = data.optJSONArray("images");
            // "images" is read first, and "image_list" only when "images" produced no URIs; for
            // {"images":[],"image_list":["a","b"]} the two URIs come from "image_list".
            if (imageArr != null && imageArr.length() > 0) {
                int len = imageArr.length();
                for (int i = 0; i < len; i++) {
                    // An exception while reading any entry abandons the whole call and returns
                    // false, even if earlier entries parsed.
                    imageUris.add(Uri.parse(imageArr.getString(i)));
                }
            }
            if (imageUris.isEmpty()) {
                imageArr = data.optJSONArray("image_list");
                if (imageArr != null) {
                    for (int i = 0; i < imageArr.length(); i++) {
                        imageUris.add(Uri.parse(imageArr.getString(i)));
                    }
                }
            }
            // Out-of-range positions fall back to the first image; index 5 with 3 URIs, or index
            // -1, becomes 0.
            if (index < 0 || index >= imageUris.size()) {
                index = 0;
            }
            if (!imageUris.isEmpty()) {
                launchGallery(wrappedContext, imageUris, index);
                return true;
            }
        } catch (Exception e) {
            if (Logger.debug()) {
                Logger.d(tag, "call gallery fail: " + e);
            }
        }
        return false;
    }

    private void launchGallery(Context context, List<Uri> list, int index) {
        if (PatchProxy.proxy(new Object[]{context, list, new Integer(index)}, this, changeQuickRedirect, false, "61a4d18f4646a033b4540b033df62780") != null) {
            return;
        }
        final Context wrappedContext = (Context) ZeusTransformUtils.wrapperContextForParams(context, Context.class, "jaldalix.plugin.union");
        List uris = (List<Uri>) ZeusTransformUtils.wrapperContextForParams(list, List.class, "jaldalix.plugin.union");
        // Guards the launcher against a null or empty list, although tryOpenGallery only calls
        // this with a non-empty one.
        if (uris == null || uris.isEmpty()) {
            return;
        }
        galleryLauncher.openGallery(wrappedContext, uris, index);
    }

    /**
     * Carries the result object created in saveImage and the call context to reply on, and turns
     * ImageSaveHelper's completion into a bridge result.
     */
    private static class SaveImageCallback implements ImageSaveHelper.SaveCallback {
        public static ChangeQuickRedirect changeQuickRedirect;
        private final JSONObject result;
        private final BridgeCallContext callbackContext;

        SaveImageCallback(JSONObject result, BridgeCallContext bridgeContext) {
            BridgeCallContext wrappedContext = (BridgeCallContext) ZeusTransformUtils.wrapperContextForParams(bridgeContext, BridgeCallContext.class, "jaldalix.plugin.union");
            this.result = result;
            this.callbackContext = wrappedContext;
        }

        @Override
        public void onSaveResult(boolean success, File file) {
            if (PatchProxy.proxy(new Object[]{new Byte(success ? (byte) 1 : (byte) 0), file}, this, changeQuickRedirect, false, "bdee1e39079e7d182623e9cdaff58d9b") != null) {
                return;
            }
            // On success the reply has code 1 and "path" set to the saved file's absolute File; on
            // failure it has code 0 and is sent as an error result with message "fail".
            if (success) {
                try {
                    result.put("code", 1);
                    result.put("path", file.getAbsoluteFile());
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                callbackContext.callback(BridgeResult.Companion.createSuccessResult(result, "success"));
            } else {
                try {
                    result.put("code", 0);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                callbackContext.callback(BridgeResult.Companion.createErrorResult("fail", result));
            }
        }
    }
}
