/*
 * Downloads an image, copies it into a public Pictures album named after the app, then reports the
 * result. AsyncTask drives the order: doInBackground runs saveToGallery off the main thread and
 * returns the saved File or null. onPostExecute then passes that value to notifySaveResult on the
 * main thread, which calls the SaveCallback and optionally shows a toast. Each override and helper
 * checks PatchProxy first and skips its own body when a patch returns a result. The four fields
 * are set once in the constructor and only read afterwards.
 */
package sdk.optional.union;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Environment;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.bytedance.common.utility.io.FileUtils;
import com.bytedance.ttgame.tob.common.host.framework.util.AppInfoUtil;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.volcengine.zeus.transform.ZeusTransformUtils;

import jaldalix.plugin.union.R;

import java.io.File;

public class SaveImageTask extends AsyncTask<Void, Integer, File> {
   public static ChangeQuickRedirect changeQuickRedirect;
   final ImageSaveHelper.SaveCallback callback;
   final Context context;
   final boolean showToast;
   final String url;

   SaveImageTask(Context context, String url, ImageSaveHelper.SaveCallback callback, boolean showToast) {
      Context wrappedContext = (Context)ZeusTransformUtils.wrapperContextForParams(context, Context.class, "jaldalix.plugin.union");
      ImageSaveHelper.SaveCallback wrappedCallback = (ImageSaveHelper.SaveCallback)ZeusTransformUtils.wrapperContextForParams(callback, ImageSaveHelper.SaveCallback.class, "jaldalix.plugin.union");
      this.context = wrappedContext;
      this.url = url;
      this.callback = wrappedCallback;
      this.showToast = showToast;
   }

   @Override
   public File doInBackground(Void... params) {
      PatchProxyResult result = PatchProxy.proxy(new Object[]{params}, this, changeQuickRedirect, false, "371d56292164ee81e982bacb059e5ba3");
      // A non-null patch result replaces the saved file; otherwise the real work happens in
      // saveToGallery.
      return result != null ? (File)result.result : this.saveToGallery(params);
   }

   @Override
   public void onPostExecute(File file) {
      if (PatchProxy.proxy(new Object[]{file}, this, changeQuickRedirect, false, "85c72aa3121477bc472cdf2107b37c4c") == null) {
         // This runs on the main thread after doInBackground finishes, so the callback and the
         // toast happen there.
         this.notifySaveResult((File)ZeusTransformUtils.preCheckCast(file, File.class, "jaldalix.plugin.union"));
      }
   }

   @Override
   public void onProgressUpdate(Integer... values) {
      if (PatchProxy.proxy(new Object[]{values}, this, changeQuickRedirect, false, "5403b7d08a7824b02e27d0831f38870a") == null) {
         this.handleProgress(values);
      }
   }

   /**
    * The Glide get() call blocks until the image is ready, so this must only run off the main
    * thread, as it does from doInBackground. Returns null if a step fails, the copy
    * included.
    */
   public File saveToGallery(Void... params) {
      PatchProxyResult result = PatchProxy.proxy(new Object[]{params}, this, changeQuickRedirect, false, "f013734c327329560af72505fa4dd02b");
      if (result != null) {
         return (File)result.result;
      }

      File savedFile = null;
      try {
         File cachedFile = (File)ZeusTransformUtils.preCheckCast(Glide.with(this.context).load(this.url).d(Integer.MIN_VALUE, Integer.MIN_VALUE).get(), File.class, "jaldalix.plugin.union");
         File picturesDir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES).getAbsoluteFile();
         // The album folder is the app name under the public Pictures directory, and mkdirs
         // creates any missing parent folders.
         File albumDir = new File(picturesDir, AppInfoUtil.getAppName((Context)ZeusTransformUtils.preCheckCast(ZeusTransformUtils.wrapperContext(this.context.getApplicationContext(), "jaldalix.plugin.union"), Context.class, "jaldalix.plugin.union")));
         if (!albumDir.exists()) {
            albumDir.mkdirs();
         }

         // The name is the current time in milliseconds plus the detected extension, for example
         // 12345.png when the cached file is a PNG. The extension comes from the cached file first
         // and from the URL second.
         String fileName = System.currentTimeMillis() + ImageSaveHelper.getImageExtension(cachedFile.getPath(), this.url);
         savedFile = new File(albumDir, fileName);
         // copyFile writes into albumDir under fileName, the same path that savedFile already
         // points to; a false result returns null before any broadcast is sent.
         if (!FileUtils.copyFile(cachedFile.getPath(), albumDir.getPath(), fileName)) {
            return null;
         }
         // Let the media scanner index the new image so it shows up in the gallery
         this.context.sendBroadcast(new Intent("android.intent.action.MEDIA_SCANNER_SCAN_FILE", Uri.fromFile(new File(savedFile.getPath()))));
      } catch (Exception e) {
         // Exceptions are printed and swallowed, so the caller sees only the returned value.
         e.printStackTrace();
      }

      return savedFile;
   }

   public void notifySaveResult(File file) {
      if (PatchProxy.proxy(new Object[]{file}, this, changeQuickRedirect, false, "1ab47434107a2e8962352bb7aa30b40a") == null) {
         try {
            // The failure text is the default and is replaced only when a file exists. A null
            // callback skips the callback but not the toast.
            String message = ZeusTransformUtils.getResources(this.context, "jaldalix.plugin.union").getString(ZeusTransformUtils.mapRes(R.string.gsdk_webview_save_image_fail, "string", "gsdk_webview_save_image_fail"));
            if (file != null) {
               if (this.callback != null) {
                  this.callback.onSaveResult(true, file);
               }

               message = ZeusTransformUtils.getResources(this.context, "jaldalix.plugin.union").getString(ZeusTransformUtils.mapRes(R.string.gsdk_webview_save_image_success, "string", "gsdk_webview_save_image_success"));
            } else if (this.callback != null) {
               // file is null in this branch, so the callback receives false and null.
               this.callback.onSaveResult(false, file);
            }

            // A duration of 0 is Toast.LENGTH_SHORT.
            if (this.showToast) {
               Toast.makeText(this.context, message, 0).show();
            }
         } catch (Exception e) {
            e.printStackTrace();
         }

      }
   }

   public void handleProgress(Integer... values) {
      if (PatchProxy.proxy(new Object[]{values}, this, changeQuickRedirect, false, "2f62a49ac5e26e6c39425e8d52bb353e") == null) {
         // This only forwards to AsyncTask's default onProgressUpdate.
         super.onProgressUpdate(values);
      }
   }
}
