/*
 * Static entry points for loading and saving images from an Activity. Loading goes through Glide:
 * loadDrawable delivers a sized Drawable to a DrawableLoadTarget, and loadIntoTileView delivers a
 * File to a TileImageLoadTarget, both only while the Activity is alive. Saving is a chain:
 * checkPermissionAndSave asks for storage permission, the permission listener calls saveImage on a
 * grant, and saveImage runs a SaveImageTask that downloads, copies and reports through
 * SaveCallback. getImageExtension picks the file extension that task uses.
 */
package sdk.optional.union;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;

import com.bumptech.glide.Glide;
import com.bytedance.common.utility.io.FileUtils;
import com.bytedance.ttgame.tob.common.host.framework.permission.PermissionController;
import com.ixigua.touchtileimageview.TouchTileImageView;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.volcengine.zeus.transform.ZeusTransformUtils;

import java.io.File;

public class ImageSaveHelper {
   public static ChangeQuickRedirect changeQuickRedirect;

   public static void loadDrawable(Activity activity, Uri uri, int width, int height, DrawableCallback callback, Runnable onFailed) {
      // A non-null PatchProxy result means a patch handled the call, so nothing is loaded here.
      if (PatchProxy.proxy(new Object[]{activity, uri, width, height, callback, onFailed}, (Object)null, changeQuickRedirect, true, "6a81d17d99924cf8ad4691ca4fcd9e96") != null) {
         return;
      }

      activity = (Activity)ZeusTransformUtils.wrapperContextForParams(activity, Activity.class, "jaldalix.plugin.union");
      callback = (DrawableCallback)ZeusTransformUtils.wrapperContextForParams(callback, DrawableCallback.class, "jaldalix.plugin.union");
      onFailed = (Runnable)ZeusTransformUtils.wrapperContextForParams(onFailed, Runnable.class, "jaldalix.plugin.union");
      // A null, finishing or destroyed Activity gets no request, and then neither the callback nor
      // onFailed is ever called.
      if (!isActivityAlive(activity)) {
         return;
      }

      Glide.with(activity).load(uri).apply(SizeOptions.forSize(width, height)).into(new DrawableLoadTarget(callback, onFailed));
   }

   public static void loadIntoTileView(Activity activity, Uri uri, TouchTileImageView view) {
      if (PatchProxy.proxy(new Object[]{activity, uri, view}, (Object)null, changeQuickRedirect, true, "260800a94e4959dc23c6ddb1e1dd911d") == null) {
         activity = (Activity)ZeusTransformUtils.wrapperContextForParams(activity, Activity.class, "jaldalix.plugin.union");
         if (isActivityAlive(activity)) {
            Glide.with(activity).m().load(uri).into(new TileImageLoadTarget(activity, view));
         }
      }
   }

   /**
    * Returns false for a null Activity or one that is finishing. From API 17, where isDestroyed
    * exists, a destroyed Activity also counts as dead; below API 17 only the finishing check
    * applies.
    */
   static boolean isActivityAlive(Activity activity) {
      PatchProxyResult result = PatchProxy.proxy(new Object[]{activity}, (Object)null, changeQuickRedirect, true, "38c3334c81ad9973ca4d0f2f3c4cb95a");
      if (result != null) {
         return (Boolean)result.result;
      } else {
         activity = (Activity)ZeusTransformUtils.wrapperContextForParams(activity, Activity.class, "jaldalix.plugin.union");
         if (activity == null) {
            return false;
         } else if (activity.isFinishing()) {
            return false;
         } else {
            return Build.VERSION.SDK_INT >= 17 && activity.isDestroyed() ? false : true;
         }
      }
   }

   public static String getImageExtension(String filePath, String url) {
      PatchProxyResult result = PatchProxy.proxy(new Object[]{filePath, url}, (Object)null, changeQuickRedirect, true, "c80fb9d0ee9fd7efa6e0c68d66cf9aef");
      if (result != null) {
         return (String)result.result;
      }

      // This is the default when nothing better is found, and both inputs being null skips
      // detection entirely.
      String extension = ".jpg";
      if (url == null && filePath == null) {
         return ".jpg";
      }

      try {
         FileUtils.ImageType imageType = FileUtils.getImageType(filePath);
         // The type read from the file at filePath decides first: PNG and GIF map to their own
         // extensions, while JPG and any other type map to .jpg.
         if (FileUtils.ImageType.JPG != imageType) {
            if (FileUtils.ImageType.PNG == imageType) {
               extension = ".png";
            } else if (FileUtils.ImageType.GIF == imageType) {
               extension = ".gif";
            } else {
               extension = ".jpg";
            }
         } else {
            extension = ".jpg";
         }

         // Only an UNKNOWN type goes on to the URL; for example, a file detected as PNG returns
         // .png whatever the URL ends with.
         if (!FileUtils.ImageType.UNKNOWN.equals(imageType)) {
            return extension;
         }

         // Content type unknown: fall back to a known image extension taken from the URL path
         String path = Uri.parse(url).getPath();
         if (path == null) {
            return extension;
         }

         // 46 is the '.' character. The dot must be neither the first nor the last character, so a
         // path of /a. yields no extension.
         int dotIndex = path.lastIndexOf(46);
         if (dotIndex > 0 && dotIndex + 1 < path.length()) {
            String urlExtension = path.substring(dotIndex);
            // Example: the path /img/photo.PNG has its last dot at index 10, giving .PNG, which
            // passes the case-insensitive check and is returned with its case kept; a .webp ending
            // returns .jpg instead.
            if (!urlExtension.equalsIgnoreCase(".jpg") && !urlExtension.equalsIgnoreCase(".jpeg") && !urlExtension.equalsIgnoreCase(".png") && !urlExtension.equalsIgnoreCase(".gif") && !urlExtension.equalsIgnoreCase(".bmp")) {
               return extension;
            }

            extension = urlExtension;
         }
      } catch (Exception e) {
         e.printStackTrace();
      }

      return extension;
   }

   public static void checkPermissionAndSave(Activity activity, String url, boolean showToast, SaveCallback callback) {
      if (PatchProxy.proxy(new Object[]{activity, url, showToast ? (byte)1 : 0, callback}, (Object)null, changeQuickRedirect, true, "4c3d9801494171bed59f8cef91130fd1") != null) {
         return;
      }

      activity = (Activity)ZeusTransformUtils.wrapperContextForParams(activity, Activity.class, "jaldalix.plugin.union");
      callback = (SaveCallback)ZeusTransformUtils.wrapperContextForParams(callback, SaveCallback.class, "jaldalix.plugin.union");

      try {
         // The API-30-aware check asks only for write access. If it throws, the fallback asks for
         // both write and read access through the older check with LegacyPermissionListener, which
         // reacts to the result the same way.
         PermissionController.checkPermissionCompatTarget30(activity, new String[]{"android.permission.WRITE_EXTERNAL_STORAGE"}, new SavePermissionListener(url, activity, showToast, callback));
      } catch (Exception e) {
         PermissionController.checkPermission(activity, new String[]{"android.permission.WRITE_EXTERNAL_STORAGE", "android.permission.READ_EXTERNAL_STORAGE"}, new LegacyPermissionListener(url, activity, showToast, callback));
      }

   }

   static void saveImage(Context context, String url, boolean showToast, SaveCallback callback) {
      // Starts the download on an AsyncTask, so this returns before the image is saved; the result
      // arrives later through the callback and the optional toast.
      if (PatchProxy.proxy(new Object[]{context, url, showToast ? (byte)1 : 0, callback}, (Object)null, changeQuickRedirect, true, "c0b4dc46e12f166057735f1cfa06250d") == null) {
         context = (Context)ZeusTransformUtils.wrapperContextForParams(context, Context.class, "jaldalix.plugin.union");
         callback = (SaveCallback)ZeusTransformUtils.wrapperContextForParams(callback, SaveCallback.class, "jaldalix.plugin.union");
         (new SaveImageTask(context, url, callback, showToast)).execute(new Void[0]);
      }
   }

   public interface DrawableCallback {
      void onDrawableLoaded(Drawable drawable);
   }

   public interface SaveCallback {
      void onSaveResult(boolean success, File file);
   }
}
