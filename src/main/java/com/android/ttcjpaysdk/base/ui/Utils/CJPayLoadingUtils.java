package com.android.ttcjpaysdk.base.ui.Utils;

import android.app.Activity;
import android.content.Context;

import com.android.ttcjpaysdk.base.ui.dialog.CJPayLoadingDialog;

import java.util.WeakHashMap;

/**
 * Full-page loading shown over an activity (one per activity), or one loading dialog at a time.
 */
public class CJPayLoadingUtils {
    private static final WeakHashMap<Activity, CJPayLoadingDialog> PAGE_LOADINGS = new WeakHashMap<>();
    private static CJPayLoadingDialog dialogLoading;

    public static void showFullPageHostLoading(Activity activity) {
        if (activity == null || activity.isFinishing()) {
            return;
        }
        CJPayLoadingDialog loading = PAGE_LOADINGS.get(activity);
        if (loading == null) {
            loading = new CJPayLoadingDialog(activity);
            PAGE_LOADINGS.put(activity, loading);
        }
        loading.show();
    }

    public static void dismissFullPageHostLoading(Activity activity) {
        CJPayLoadingDialog loading = activity != null ? PAGE_LOADINGS.remove(activity) : null;
        if (loading != null) {
            loading.dismiss();
        }
    }

    public static void showFullPageHostDialogLoading(Context context) {
        if (context == null || (context instanceof Activity && ((Activity) context).isFinishing())) {
            return;
        }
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
