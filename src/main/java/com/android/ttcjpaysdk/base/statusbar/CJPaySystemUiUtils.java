/*
 * Sets or clears chosen bits in a window decor view's system UI visibility mask, leaving all other
 * bits as they were. The Activity methods pass the activity through ZeusTransformUtils and forward
 * its window to the matching Window method, which does the work. A null activity, window or decor
 * view makes any call a no-op, and both Window methods skip setSystemUiVisibility when the mask
 * would not change. Each method first consults PatchProxy and returns early on a non-null result.
 */
package com.android.ttcjpaysdk.base.statusbar;

import android.app.Activity;
import android.view.View;
import android.view.Window;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.volcengine.zeus.transform.ZeusTransformUtils;

public final class CJPaySystemUiUtils {
    public static ChangeQuickRedirect changeQuickRedirect;

    public static void appendSystemUiFlags(Activity activity, int flags) {
        if(PatchProxy.proxy(new Object[]{activity, new Integer(flags)}, null, changeQuickRedirect, true, "f47b3aaf425af60ca1f240de85cfc7b7") != null){
            return;
        }
        activity = (Activity)ZeusTransformUtils.wrapperContextForParams(activity, Activity.class, "jaldalix.plugin.union");
        if (activity == null) {
            return;
        }
        appendWindowSystemUiFlags(activity.getWindow(), flags);
    }
    
    public static void clearSystemUiFlags(Activity activity, int flags) {
        if(PatchProxy.proxy(new Object[]{activity, new Integer(flags)}, null, changeQuickRedirect, true, "d9a3b36c1c54036a9d4c2520977713f9") != null){
            return;
        }
        activity = (Activity)ZeusTransformUtils.wrapperContextForParams(activity, Activity.class, "jaldalix.plugin.union");
        if (activity == null) {
            return;
        }
        clearWindowSystemUiFlags(activity.getWindow(), flags);
    }

    public static void appendWindowSystemUiFlags(Window window, int flags) {
        if(PatchProxy.proxy(new Object[]{window, new Integer(flags)}, null, changeQuickRedirect, true, "7bab4d27b9a5a82075585729419b1a09") != null){
            return;
        }
        if (window == null) {
            return;
        }
        View decorView = window.getDecorView();
        if (decorView == null) {
            return;
        }
        
        int oldFlags = decorView.getSystemUiVisibility();
        // Returns only when every requested bit is already set. Otherwise the bits are merged:
        // with old 0x100 and flags 0x2000 | 0x400, the new mask is 0x2500.
        if ((oldFlags & flags) == flags) {
            return;
        }
        int newFlags = oldFlags | flags;
        decorView.setSystemUiVisibility(newFlags);
    }
    
    public static void clearWindowSystemUiFlags(Window window, int flags) {
        if(PatchProxy.proxy(new Object[]{window, new Integer(flags)}, null, changeQuickRedirect, true, "374bbe6dcdd3f3ced8cf04980fef71f7") != null){
            return;
        }
        if (window == null) {
            return;
        }
        View decorView = window.getDecorView();
        if (decorView == null) {
            return;
        }
        int oldFlags = decorView.getSystemUiVisibility();
        // Returns only when none of the bits are set; a partial match still writes. For example,
        // old 0x500 with flags 0x2400 leaves 0x100.
        if ((oldFlags & flags) == 0) {
            return;
        }
        int newFlags = oldFlags & ~flags;
        decorView.setSystemUiVisibility(newFlags);
    }
    
}
