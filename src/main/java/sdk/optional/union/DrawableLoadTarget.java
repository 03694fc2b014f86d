/*
 * Receives the outcome of a Glide drawable request started by ImageSaveHelper.loadDrawable and
 * turns it into plain callbacks. A successful load goes through onResourceReady to showDrawable,
 * which hands the drawable to the DrawableCallback. A failed load runs the base failure handling
 * and then the failure Runnable. Every override first asks PatchProxy whether a patch redirect
 * takes the call, and runs its own body only when that returns null.
 */
package sdk.optional.union;

import android.graphics.drawable.Drawable;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.volcengine.zeus.transform.ZeusTransformUtils;

public class DrawableLoadTarget extends LoadTarget<Drawable> {
   public static ChangeQuickRedirect changeQuickRedirect;
   final ImageSaveHelper.DrawableCallback callback;
   final Runnable failureAction;

   DrawableLoadTarget(ImageSaveHelper.DrawableCallback callback, Runnable failureAction) {
      ImageSaveHelper.DrawableCallback wrappedCallback = (ImageSaveHelper.DrawableCallback)ZeusTransformUtils.wrapperContextForParams(callback, ImageSaveHelper.DrawableCallback.class, "jaldalix.plugin.union");
      Runnable wrappedAction = (Runnable)ZeusTransformUtils.wrapperContextForParams(failureAction, Runnable.class, "jaldalix.plugin.union");
      this.callback = wrappedCallback;
      this.failureAction = wrappedAction;
   }

   @Override
   public void onResourceReady(Drawable resource, LoadTransition<? super Drawable> transition) {
      if (PatchProxy.proxy(new Object[]{resource, transition}, this, changeQuickRedirect, false, "b80550aef5a2707e21ab10aebaee565e") == null) {
         LoadTransition wrappedTransition = (LoadTransition)ZeusTransformUtils.wrapperContextForParams(transition, LoadTransition.class, "jaldalix.plugin.union");
         this.showDrawable((Drawable)ZeusTransformUtils.preCheckCast(resource, Drawable.class, "jaldalix.plugin.union"), wrappedTransition);
      }
   }

   public void showDrawable(Drawable drawable, LoadTransition<? super Drawable> transition) {
      if (PatchProxy.proxy(new Object[]{drawable, transition}, this, changeQuickRedirect, false, "3c144127dfedbb38c530329aa3517af5") == null) {
         transition = (LoadTransition)ZeusTransformUtils.wrapperContextForParams(transition, LoadTransition.class, "jaldalix.plugin.union");
         // The transition is wrapped but never applied, so the drawable appears only through
         // whatever the callback does with it.
         this.callback.onDrawableLoaded(drawable);
      }
   }

   @Override
   public void onLoadFailed(Drawable errorDrawable) {
      if (PatchProxy.proxy(new Object[]{errorDrawable}, this, changeQuickRedirect, false, "ad6fa8a5099725cf52ef22f11fcfc78c") == null) {
         // The base class handles the failure first and failureAction runs after it; the caller of
         // loadDrawable gets no drawable in this case.
         super.onLoadFailed(errorDrawable);
         this.failureAction.run();
      }
   }
}
