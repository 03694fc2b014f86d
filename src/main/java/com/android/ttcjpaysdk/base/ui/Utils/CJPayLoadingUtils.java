/*
 * Keeps two kinds of full-page loading dialog. One is per activity, kept in a map keyed by
 * activity. The other is a single static dialog that a new show always replaces. Both show paths
 * skip activities that are finishing.
 */
package com.android.ttcjpaysdk.base.ui.Utils;

import android.app.Activity;
import android.content.Context;

import com.android.ttcjpaysdk.base.ui.dialog.CJPayLoadingDialog;

import java.lang.ref.WeakReference;
import java.util.WeakHashMap;

/**
 * Full-page loading shown over an activity (one per activity), or one loading dialog at a time.
 */
public class CJPayLoadingUtils {
    /**
     * Weak keys let a finished activity be collected; a weak value means a dialog may vanish, and
     * then the next show builds a new one.
     */
    private static final WeakHashMap<Activity, WeakReference<CJPayLoadingDialog>> PAGE_LOADINGS = new WeakHashMap<>();
    private static CJPayLoadingDialog dialogLoading;

    public static void showFullPageHostLoading(Activity activity) {
        if (activity == null || activity.isFinishing()) {
            return;
        }
        WeakReference<CJPayLoadingDialog> ref = PAGE_LOADINGS.get(activity);
        CJPayLoadingDialog loading = ref != null ? ref.get() : null;
        // Reusing the stored dialog means repeated shows on one activity do not stack dialogs.
        if (loading == null) {
            loading = new CJPayLoadingDialog(activity);
            PAGE_LOADINGS.put(activity, new WeakReference<>(loading));
        }
        loading.show();
    }

    public static void dismissFullPageHostLoading(Activity activity) {
        // Removing the entry makes the next show for that activity start from a fresh dialog.
        WeakReference<CJPayLoadingDialog> ref = activity != null ? PAGE_LOADINGS.remove(activity) : null;
        CJPayLoadingDialog loading = ref != null ? ref.get() : null;
        if (loading != null) {
            loading.dismiss();
        }
    }

    public static void showFullPageHostDialogLoading(Context context) {
        if (context == null || (context instanceof Activity && ((Activity) context).isFinishing())) {
            return;
        }
        // Dismisses any earlier dialog first, so at most one of this kind is open.
        dismissFullPageHostDialogLoading();
        dialogLoading = new CJPayLoadingDialog(context);
        dialogLoading.show();
    }

    public static void dismissFullPageHostDialogLoading() {
        if (dialogLoading != null) {
            dialogLoading.dismiss();
            dialogLoading = null;
        }
    }
}
