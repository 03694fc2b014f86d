package com.android.ttcjpaysdk.base.framework;

import com.android.ttcjpaysdk.base.ui.dialog.CJPayCommonDialog;
import com.android.ttcjpaysdk.base.ui.dialog.CJPayDialogBuilder;
import com.android.ttcjpaysdk.base.ui.dialog.CJPayDialogUtils;
import com.volcengine.zeus.activity.GeneratePluginAppCompatActivity;

/** Base of the cashier's pages: holds the one common (server error) dialog a page shows at a time. */
public class BaseActivity extends GeneratePluginAppCompatActivity {
    public CJPayCommonDialog mCommonDialog;

    /** Shows the dialog the builder describes, in place of any shown before. */
    public void showCommonDialog(CJPayDialogBuilder builder) {
        dismissCommonDialog();
        if (builder == null || isFinishing()) {
            return;
        }
        mCommonDialog = CJPayDialogUtils.initDialog(builder.setActivity(this));
        if (mCommonDialog != null) {
            mCommonDialog.show();
        }
    }

    public void dismissCommonDialog() {
        if (mCommonDialog != null && mCommonDialog.isShowing()) {
            mCommonDialog.dismiss();
        }
        mCommonDialog = null;
    }

    @Override
    protected void onDestroy() {
        dismissCommonDialog();
        super.onDestroy();
    }
}
