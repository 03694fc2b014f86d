/*
 * Listener for the password-lock tip dialog that routes both buttons through the VM's
 * handlePwdError: cancel with the left action, the main button with the right action. It logs each
 * click with the button type, text and page description. info must be non-null, since every
 * callback reads its fields directly.
 */
package com.android.ttcjpaysdk.thirdparty.verify.vm;

import com.android.ttcjpaysdk.base.framework.BaseActivity;
import com.android.ttcjpaysdk.base.ui.data.CJPayButtonInfo;
import com.android.ttcjpaysdk.thirdparty.verify.utils.UploadEventUtils;
import com.android.ttcjpaysdk.thirdparty.view.CJPayPasswordLockTipDialog;

public class VerifyPasswordVM$7 implements CJPayPasswordLockTipDialog.OnActionListener {
    final VerifyPasswordVM vm;
    final BaseActivity activity;
    final CJPayButtonInfo info;

    VerifyPasswordVM$7(VerifyPasswordVM verifyPasswordVM, BaseActivity baseActivity, CJPayButtonInfo info) {
        this.activity = baseActivity;
        this.vm = verifyPasswordVM;
        this.info = info;
    }

    @Override
    public void onClickCancel() {
        vm.handlePwdError(activity, info.left_button_action);
        UploadEventUtils.walletErrorDialogBtnClick(this.vm.getVMContext(), info.button_type, info.left_button_desc, info.page_desc);
    }

    @Override
    public void onClickButton() {
        vm.handlePwdError(activity, info.right_button_action);
        UploadEventUtils.walletErrorDialogBtnClick(this.vm.getVMContext(), info.button_type, info.right_button_desc, info.page_desc);
    }
}
