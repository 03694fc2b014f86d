/*
 * Receives the File that the Glide request in ImageSaveHelper.loadIntoTileView produces and shows
 * it in a TouchTileImageView. onResourceReady passes the file to showFile, which does nothing if
 * the Activity is no longer alive; otherwise it gives the view a stream source backed by that
 * file. Each override checks PatchProxy first and runs its own body only when no patch returns a
 * result.
 */
package sdk.optional.union;

import android.app.Activity;

import com.ixigua.touchtileimageview.TouchTileImageView;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.volcengine.zeus.transform.ZeusTransformUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.InputStream;

public class TileImageLoadTarget extends LoadTarget<File> {
   public static ChangeQuickRedirect changeQuickRedirect;
   final Activity activity;
   final TouchTileImageView imageView;

   TileImageLoadTarget(Activity activity, TouchTileImageView imageView) {
      Activity wrappedActivity = (Activity)ZeusTransformUtils.wrapperContextForParams(activity, Activity.class, "jaldalix.plugin.union");
      this.activity = wrappedActivity;
      this.imageView = imageView;
   }

   @Override
   public void onResourceReady(File resource, LoadTransition<? super File> transition) {
      if (PatchProxy.proxy(new Object[]{resource, transition}, this, changeQuickRedirect, false, "d6e9dc71f6d0a0ed353487fb5de5a062") == null) {
         LoadTransition wrappedTransition = (LoadTransition)ZeusTransformUtils.wrapperContextForParams(transition, LoadTransition.class, "jaldalix.plugin.union");
         this.showFile((File)ZeusTransformUtils.preCheckCast(resource, File.class, "jaldalix.plugin.union"), wrappedTransition);
      }
   }

   public void showFile(File file, LoadTransition<? super File> transition) {
      if (PatchProxy.proxy(new Object[]{file, transition}, this, changeQuickRedirect, false, "f4a86621621666d4bec6c159777c8139") == null) {
         transition = (LoadTransition)ZeusTransformUtils.wrapperContextForParams(transition, LoadTransition.class, "jaldalix.plugin.union");
         // The Activity can finish while the load runs, so liveness is checked again here rather
         // than only when the request started.
         if (ImageSaveHelper.isActivityAlive(this.activity)) {
            this.imageView.setImageFile(new ImageStreamSource() {
               public static ChangeQuickRedirect changeQuickRedirect;

               @Override
               public void release() {
               }

               @Override
               public InputStream openStream() {
                  PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "ca044ba1764ab4a9536908e02d1885e8");
                  if (result != null) {
                     return (InputStream)result.result;
                  } else {
                     try {
                        // Every call opens a new stream on the same file; if the file is gone, the
                        // error is printed and null is returned to the view.
                        return new FileInputStream(file);
                     } catch (FileNotFoundException e) {
                        e.printStackTrace();
                        return null;
                     }
                  }
               }
            });
         }

      }
   }
}
