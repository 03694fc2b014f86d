package com.android.ttcjpaysdk.thirdparty.verify.vm;

import com.android.ttcjpaysdk.thirdparty.data.CJPayTradeConfirmResponseBean;
import com.android.ttcjpaysdk.thirdparty.verify.base.VerifyBaseVM;
import com.android.ttcjpaysdk.thirdparty.verify.base.VerifyVMContext;

/** Verify step: real-name conflict (its trigger is not in this tree: callers only construct it and test its type). It takes part in a session without intercepting any reply. */
public class VerifyRealNameConflictVM extends VerifyBaseVM {

    public VerifyRealNameConflictVM(VerifyVMContext vmContext) {
        super(vmContext);
    }

    @Override
    public int getVMType() {
        return 9;
    }

    @Override
    public String getVMName() {
        return "实名冲突";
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
