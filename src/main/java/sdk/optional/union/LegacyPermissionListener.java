/*
 * Permission result listener used by ImageSaveHelper.checkPermissionAndSave when the API-30-aware
 * check throws and it falls back to requesting both write and read storage access. It holds the
 * image URL, Activity, toast flag and SaveCallback from that call, and on a grant passes them to
 * ImageSaveHelper.saveImage to start the download. A denial, or a null URL, shows a permission
 * toast instead, and the SaveCallback is then never called.
 */
package sdk.optional.union;

import android.app.Activity;
import android.widget.Toast;

import com.bytedance.ttgame.tob.common.host.framework.permission.IPermissionReqListener;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.volcengine.zeus.transform.ZeusTransformUtils;

import jaldalix.plugin.union.R;

public class LegacyPermissionListener implements IPermissionReqListener {
   public static ChangeQuickRedirect changeQuickRedirect;
   final Activity activity;
   final ImageSaveHelper.SaveCallback callback;
   final String imageUrl;
   final boolean showToast;

   LegacyPermissionListener(String imageUrl, Activity activity, boolean showToast, ImageSaveHelper.SaveCallback callback) {
      Activity wrappedActivity = (Activity)ZeusTransformUtils.wrapperContextForParams(activity, Activity.class, "jaldalix.plugin.union");
      ImageSaveHelper.SaveCallback wrappedCallback = (ImageSaveHelper.SaveCallback)ZeusTransformUtils.wrapperContextForParams(callback, ImageSaveHelper.SaveCallback.class, "jaldalix.plugin.union");
      this.imageUrl = imageUrl;
      this.activity = wrappedActivity;
      this.showToast = showToast;
      this.callback = wrappedCallback;
   }

   @Override
   public void onPermissionRequest(boolean granted, String[] permissions, int[] grantResults) {
      if (PatchProxy.proxy(new Object[]{granted ? (byte)1 : 0, permissions, grantResults}, this, changeQuickRedirect, false, "269ae8cc57d8c940eb49dfc4990290c9") == null) {
         // A grant with a null URL is treated like a denial; the permissions and grantResults
         // arrays are not read.
         if (granted && this.imageUrl != null) {
            ImageSaveHelper.saveImage(this.activity, this.imageUrl, this.showToast, this.callback);
         } else {
            Activity currentActivity = this.activity;
            // A duration of 0 is Toast.LENGTH_SHORT.
            Toast.makeText(currentActivity, ZeusTransformUtils.getResources(currentActivity, "jaldalix.plugin.union").getString(ZeusTransformUtils.mapRes(R.string.gsdk_webview_upload_permission_file, "string", "gsdk_webview_upload_permission_file")), 0).show();
         }

      }
   }
}
