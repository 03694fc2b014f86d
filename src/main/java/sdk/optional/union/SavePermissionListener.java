/*
 * Permission result listener for the first attempt in ImageSaveHelper.checkPermissionAndSave,
 * which requests write storage access through the API-30-aware check. It keeps the URL, Activity,
 * toast flag and SaveCallback of that request. When permission is granted and a URL exists, it
 * calls ImageSaveHelper.saveImage, which starts the background save. Otherwise it only shows the
 * permission-file toast from the plugin resources, so the SaveCallback gets no result.
 */
package sdk.optional.union;

import android.app.Activity;
import android.widget.Toast;

import com.bytedance.ttgame.tob.common.host.framework.permission.IPermissionReqListener;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.volcengine.zeus.transform.ZeusTransformUtils;

import jaldalix.plugin.union.R;

public class SavePermissionListener implements IPermissionReqListener {
   public static ChangeQuickRedirect changeQuickRedirect;
   final Activity activity;
   final ImageSaveHelper.SaveCallback callback;
   final String imageUrl;
   final boolean showToast;

   SavePermissionListener(String imageUrl, Activity activity, boolean showToast, ImageSaveHelper.SaveCallback callback) {
      Activity wrappedActivity = (Activity)ZeusTransformUtils.wrapperContextForParams(activity, Activity.class, "jaldalix.plugin.union");
      ImageSaveHelper.SaveCallback wrappedCallback = (ImageSaveHelper.SaveCallback)ZeusTransformUtils.wrapperContextForParams(callback, ImageSaveHelper.SaveCallback.class, "jaldalix.plugin.union");
      this.imageUrl = imageUrl;
      this.activity = wrappedActivity;
      this.showToast = showToast;
      this.callback = wrappedCallback;
   }

   @Override
   public void onPermissionRequest(boolean granted, String[] permissions, int[] grantResults) {
      if (PatchProxy.proxy(new Object[]{granted ? (byte)1 : 0, permissions, grantResults}, this, changeQuickRedirect, false, "9a38a8197b1740ef766aabe6db107f76") == null) {
         // Only the granted flag and imageUrl decide the branch; the permission arrays go to
         // PatchProxy but are otherwise ignored.
         if (granted && this.imageUrl != null) {
            ImageSaveHelper.saveImage(this.activity, this.imageUrl, this.showToast, this.callback);
         } else {
            Activity currentActivity = this.activity;
            // Resources come from ZeusTransformUtils for the plugin package, and the R id passes
            // through mapRes with its type and name before getString.
            Toast.makeText(currentActivity, ZeusTransformUtils.getResources(currentActivity, "jaldalix.plugin.union").getString(ZeusTransformUtils.mapRes(R.string.gsdk_webview_upload_permission_file, "string", "gsdk_webview_upload_permission_file")), 0).show();
         }

      }
   }
}
