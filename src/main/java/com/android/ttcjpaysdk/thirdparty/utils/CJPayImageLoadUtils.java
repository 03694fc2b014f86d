/*
 * Loads an image by URL through the shared ImageLoader instance and sets the resulting bitmap on
 * the given ImageView when loading finishes.
 */
package com.android.ttcjpaysdk.thirdparty.utils;

import android.graphics.Bitmap;
import android.widget.ImageView;

import com.android.ttcjpaysdk.base.imageloader.ImageLoader;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class CJPayImageLoadUtils {
    public static ChangeQuickRedirect changeQuickRedirect;

    // 加载图片
    public static void loadImage(String url, final ImageView view) {
        // A non-null patch result means the call was handled elsewhere, so no load starts.
        if (PatchProxy.proxy(new Object[]{url, view}, null, changeQuickRedirect, true,
                "66bc3131f1637cfa5bb572c73c9867d9") != null) {
            return;
        }
        ImageLoader.Companion.getInstance().loadImage(url, new ImageLoader.OnImageLoaderListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void loadFinished(Bitmap bitmap) {
                if (PatchProxy.proxy(new Object[]{bitmap}, this, changeQuickRedirect, false,
                        "55585852d147c92d581970dffa0a5309") != null) {
                    return;
                }
                // The view is checked only at callback time, and the bitmap is set exactly as the
                // loader delivers it.
                if (view != null) {
                    view.setImageBitmap(bitmap);
                }
            }
        });
    }
}
