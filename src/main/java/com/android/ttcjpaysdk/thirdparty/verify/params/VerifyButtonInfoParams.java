package com.android.ttcjpaysdk.thirdparty.verify.params;

import android.app.Activity;
import android.view.View;

import com.android.ttcjpaysdk.base.ui.dialog.CJPayCommonDialog;

/** What the host does for the action codes of a server error dialog. */
public interface VerifyButtonInfoParams {
    View.OnClickListener getErrorDialogClickListener(int dialogType, CJPayCommonDialog commonDialog, Activity activity, String code,
                                                     String result, String tradeNo, View.OnClickListener listener);
}
