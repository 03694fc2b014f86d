package com.android.ttcjpaysdk.thirdparty.verify.vm;

import com.android.ttcjpaysdk.thirdparty.data.CJPayTradeConfirmResponseBean;
import com.android.ttcjpaysdk.thirdparty.verify.base.VerifyBaseVM;
import com.android.ttcjpaysdk.thirdparty.verify.base.VerifyVMContext;

import org.json.JSONObject;

/**
 * Upload of the ID card the server asked for (an H5 page, service "120"): in fast pay with no
 * step to retry, the session confirms the trade again through this VM once the page reports back.
 */
public class VerifyUploadIDCardVM extends VerifyBaseVM {

    public VerifyUploadIDCardVM(VerifyVMContext vmContext) {
        super(vmContext);
    }

    /** Confirms again with what the upload page returned (req_type_real "12"). */
    public void doTradeConfirm(JSONObject tradeConfirmParams) {
        if (getVMContext().mManage.getFastPayCallBack() != null) {
            getVMContext().mManage.getFastPayCallBack().onShowLoading();
        }
        getVMContext().setCheckName("上传身份证");
        getVMContext().mMode.doTradeConfirm(tradeConfirmParams != null ? tradeConfirmParams : new JSONObject(), this);
    }

    @Override
    public int getVMType() {
        return 11;
    }

    @Override
    public String getVMName() {
        return "上传身份证";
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

    @Override
    public boolean needLastLoadingVM() {
        return true;
    }
}
