package com.android.ttcjpaysdk.thirdparty.verify.vm;

import com.android.ttcjpaysdk.thirdparty.data.CJPayTradeConfirmResponseBean;
import com.android.ttcjpaysdk.thirdparty.verify.base.VerifyBaseVM;
import com.android.ttcjpaysdk.thirdparty.verify.base.VerifyVMContext;

/** Verify step: identity check (its trigger is not in this tree: callers only construct it and test its type). It takes part in a session without intercepting any reply. */
public class VerifyIdentityVM extends VerifyBaseVM {

    public VerifyIdentityVM(VerifyVMContext vmContext) {
        super(vmContext);
    }

    @Override
    public int getVMType() {
        return 8;
    }

    @Override
    public String getVMName() {
        return "身份验证";
    }

    @Override
    public boolean onConfirmResponse(CJPayTradeConfirmResponseBean response) {
        return false;
    }

    @Override
    public boolean onConfirmIntercept(CJPayTradeConfirmResponseBean response, VerifyBaseVM nextVM) {
        return false;
    }

    @Override
    public void onConfirmDefault(CJPayTradeConfirmResponseBean response) {
    }

    @Override
    public void onConfirmFailed() {
    }
}
