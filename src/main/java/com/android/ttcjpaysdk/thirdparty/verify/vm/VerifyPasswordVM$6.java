/*
 * Listener for the password-lock tip dialog, built with the VM, activity and button info it acts
 * on. Cancel runs the VM's password-error handling with the left button action. The main button
 * requests face verification for the password-lock pay scene. Both report the click with the
 * matching button text.
 */
package com.android.ttcjpaysdk.thirdparty.verify.vm;

import com.android.ttcjpaysdk.base.framework.BaseActivity;
import com.android.ttcjpaysdk.base.ui.data.CJPayButtonInfo;
import com.android.ttcjpaysdk.thirdparty.data.CJPayFaceVerifyInfo;
import com.android.ttcjpaysdk.thirdparty.verify.utils.UploadEventUtils;
import com.android.ttcjpaysdk.thirdparty.view.CJPayPasswordLockTipDialog;

public class VerifyPasswordVM$6 implements CJPayPasswordLockTipDialog.OnActionListener {
    final VerifyPasswordVM vm;
    final BaseActivity activity;
    final CJPayButtonInfo info;

    VerifyPasswordVM$6(VerifyPasswordVM verifyPasswordVM, BaseActivity baseActivity, CJPayButtonInfo info) {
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
        // Uses the right button only for its logged text; its action field is not passed on.
        this.vm.mFragment.getVerifyInfo("1", "输错密码-刷脸支付", false, CJPayFaceVerifyInfo.FacePayScene.PWD_LOCK_PAY.getDesc());
        UploadEventUtils.walletErrorDialogBtnClick(this.vm.getVMContext(), info.button_type, info.right_button_desc, info.page_desc);
    }
}
