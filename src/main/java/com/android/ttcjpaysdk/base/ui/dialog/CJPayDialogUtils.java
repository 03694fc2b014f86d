package com.android.ttcjpaysdk.base.ui.dialog;

import android.app.Activity;

/**
 * Makes the cashier's common dialogs.
 */
public class CJPayDialogUtils {
    public static CJPayDialogBuilder getDefaultBuilder(Activity activity) {
        return new CJPayDialogBuilder().setActivity(activity);
    }

    /** The standard dialog of the partner-app style, set up through its own builder. */
    public static CJPayCommonDialog.Builder getDyStandardBuilder(Activity activity) {
        return new CJPayCommonDialog.DialogBuilder(activity);
    }

    /** The dialog of builder; null when the builder has no live activity. */
    public static CJPayCommonDialog initDialog(CJPayDialogBuilder builder) {
        if (builder == null || builder.getActivity() == null || builder.getActivity().isFinishing()) {
            return null;
        }
        return builder.build();
    }
}
