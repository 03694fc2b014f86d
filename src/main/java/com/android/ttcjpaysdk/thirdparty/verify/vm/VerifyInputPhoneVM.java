/*
 * Runs the verification step in which a trade-confirm response code asks the user to add a phone
 * number. The step shows a two-button dialog. Its confirm button builds a URL from the jump URL
 * and opens either a Lynx page through the general pay entry or an H5 page through the H5 service,
 * depending on the URL's cj_page_type. A Lynx result whose data code is "0" broadcasts a
 * confirm-again event and a finish-all-H5 event. The observer registered in the constructor
 * cancels the fast-pay callback when an H5 page opened by this VM finishes, so release must be
 * called to unregister it.
 */
package com.android.ttcjpaysdk.thirdparty.verify.vm;

import android.app.Activity;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;

import com.android.ttcjpaysdk.base.CJPayCallBackCenter;
import com.android.ttcjpaysdk.base.CJPayHostInfo;
import com.android.ttcjpaysdk.base.SourceManager;
import com.android.ttcjpaysdk.base.eventbus.BaseEvent;
import com.android.ttcjpaysdk.base.eventbus.EventManager;
import com.android.ttcjpaysdk.base.eventbus.Observer;
import com.android.ttcjpaysdk.base.framework.BaseActivity;
import com.android.ttcjpaysdk.base.framework.event.CJPayConfirmAgainEvent;
import com.android.ttcjpaysdk.base.framework.event.CJPayFinishAllH5Event;
import com.android.ttcjpaysdk.base.framework.event.CJPayFinishH5ActivityFastPayEvent;
import com.android.ttcjpaysdk.base.service.CJPayServiceManager;
import com.android.ttcjpaysdk.base.service.ICJPayH5Service;
import com.android.ttcjpaysdk.base.service.bean.H5ParamBuilder;
import com.android.ttcjpaysdk.base.ui.dialog.CJPayDialogBuilder;
import com.android.ttcjpaysdk.base.ui.dialog.CJPayDialogUtils;
import com.android.ttcjpaysdk.thirdparty.data.CJPayTradeConfirmResponseBean;
import com.android.ttcjpaysdk.thirdparty.verify.base.VerifyBaseVM;
import com.android.ttcjpaysdk.thirdparty.verify.base.VerifyVMContext;
import com.android.ttcjpaysdk.thirdparty.verify.utils.UploadEventUtils;
import com.android.ttcjpaysdk.ttcjpayapi.IGeneralPay;

import jaldalix.plugin.union.R;

import java.net.URLDecoder;

import org.json.JSONObject;

public class VerifyInputPhoneVM extends VerifyBaseVM {
    /**
     * Enter-from tag given to H5 pages opened here; the observer compares a finish event's from
     * value against it.
     */
    private static final String OPEN_H5_FROM = "VERIFY_INPUT_PHONE";
    /**
     * Lives in the global EventManager from construction until release, so it keeps the VM
     * reachable while registered.
     */
    private Observer mObserver = new Observer() {
        @Override
        public Class<BaseEvent>[] listEvents() {
            return new Class[]{CJPayFinishH5ActivityFastPayEvent.class};
        }

        @Override
        public void onEvent(BaseEvent event) {
            // Finish events carrying any other from value are ignored, so only pages this VM
            // opened trigger a cancel.
            if (event instanceof CJPayFinishH5ActivityFastPayEvent && OPEN_H5_FROM.equals(((CJPayFinishH5ActivityFastPayEvent) event).getFrom())) {
                if (getVMContext().mManage.getFastPayCallBack() != null) {
                    getVMContext().mManage.getFastPayCallBack().onCancel();
                }
            }
        }
    };

    /**
     * Registering here means each instance needs a matching release call, or its observer stays
     * registered.
     */
    public VerifyInputPhoneVM(VerifyVMContext context) {
        super(context);
        EventManager.INSTANCE.register(mObserver);
    }

    /**
     * Acts only on the one response code and ignores every other code. Any exception, such as one
     * from a null fastPayParams, is swallowed, so the dialog can fail to appear without any error.
     */
    @Override
    public void startByFastPay(String code, int showItemNum, int isSignPay, boolean showSkipPwdCheckBox) {
        // 需补手机号
        if("CD002003".equals(code)){
            try {
                showDialogInputPhoneNum(getVMContext().getVerifyParams().fastPayParams.getJumpUrl());
                SourceManager.setSource("验证-补手机号");
                getVMContext().setCheckName("补手机号");
            } catch (Exception e) {
            }
        }
    }

    @Override
    public void onConfirmFailed() {
        if (getVMContext().mManage.getFastPayCallBack() != null) {
            getVMContext().mManage.getFastPayCallBack().onFailed(null, false);
        }
    }

    @Override
    public boolean onConfirmIntercept(CJPayTradeConfirmResponseBean bean, VerifyBaseVM vm) {
        // 验证补手机号
        if ("CD002003".equals(bean.code)) {
            showDialogInputPhoneNum(bean.jump_url);
            SourceManager.setSource("验证-补手机号");
            getVMContext().setCheckName("补手机号");
            return true;
        }
        return false;
    }

    @Override
    public boolean onConfirmResponse(CJPayTradeConfirmResponseBean bean) {
        return false;
    }

    @Override
    public boolean supportConfirmAgain() {
        return false;
    }

    @Override
    public void onConfirmDefault(CJPayTradeConfirmResponseBean bean) {
        if (getVMContext().mManage.getFastPayCallBack() != null) {
            getVMContext().mManage.getFastPayCallBack().onFailed(bean, false);
        }
    }

    @Override
    public String getVMName() {
        return "补手机号";
    }

    @Override
    public int getVMType() {
        return 7;
    }

    /**
     * mContext must be a BaseActivity, or the casts throw ClassCastException. Cancel dismisses the
     * dialog, then calls toConfirm on the general callback and onCancel on the fast-pay callback,
     * each only if it is set, so both can fire. The impression event is logged after the dialog is
     * shown.
     */
    private void showDialogInputPhoneNum(final String jumpUrl) {
        String dialogContent = getVMContext().mContext.getResources().getString(R.string.cj_pay_goto_bind_phone_number_msg);
        String cancel_but = getVMContext().mContext.getResources().getString(R.string.cj_pay_common_dialog_cancel);
        String open_but = getVMContext().mContext.getResources().getString(R.string.cj_pay_goto_bind_phone_number);
        View.OnClickListener mOnCancelListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((BaseActivity) getVMContext().mContext).dismissCommonDialog();
                if (getVMContext().mManage.getCallBack() != null) {
                    getVMContext().mManage.getCallBack().toConfirm();
                }
                if (getVMContext().mManage.getFastPayCallBack() != null) {
                    getVMContext().mManage.getFastPayCallBack().onCancel();
                }
                UploadEventUtils.walletBindPhonePageClick(getVMContext(), "取消");
            }
        };
        View.OnClickListener mOpenListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openVerifyInputPhoneProcess(jumpUrl);
            }
        };
        CJPayDialogBuilder builder = CJPayDialogUtils.getDefaultBuilder((BaseActivity) getVMContext().mContext).setTitle(dialogContent)
                .setLeftBtnStr(cancel_but).setRightBtnStr(open_but).setLeftBtnListener(mOnCancelListener).setRightBtnListener(mOpenListener);
        ((BaseActivity) getVMContext().mContext).showCommonDialog(builder);
        UploadEventUtils.walletBindPhonePageImp(getVMContext());
    }

    /**
     * Appends service and, for fast pay only, extra_query with the order-type JSON. For example, a
     * jump URL whose query has cj_page_type=lynx goes to gotoLynxPage, while a missing or
     * different value goes to goToH5Page. The dialog is dismissed only after the page launch
     * returns.
     */
    private void openVerifyInputPhoneProcess(String url) {
        Uri.Builder builder = Uri.parse(url).buildUpon();
        builder.appendQueryParameter("service", "121");
        if (getVMContext().getVerifyParams().mIsFastPay) {
            builder.appendQueryParameter("extra_query", getOrderType());
        }
        String lynxUrl = builder.toString();
        // Reads from the final URL, but cj_page_type can only come from the jump URL, since only
        // service and extra_query are added here.
        String cjPageType = getQueryParam(Uri.parse(lynxUrl), "cj_page_type");
        if (TextUtils.equals("lynx", cjPageType)) {
            gotoLynxPage(lynxUrl);
        } else {
            goToH5Page(lynxUrl);
        }
        ((BaseActivity) getVMContext().mContext).dismissCommonDialog();
        UploadEventUtils.walletBindPhonePageClick(getVMContext(), "补充手机号");
    }

    /**
     * Success is judged only by the code field inside the data JSON string. "0" broadcasts both
     * events, while any other value or unparseable data does nothing.
     */
    private void handleLynxPageResult(int code, String data, String message) {
        try {
            JSONObject dataJson = new JSONObject(data);
            String code_str = dataJson.optString("code");
            if ("0".equals(code_str)) {
                EventManager.INSTANCE.notify(new CJPayConfirmAgainEvent(new JSONObject(), "121"));
                EventManager.INSTANCE.notify(new CJPayFinishAllH5Event());
            }
        } catch (Exception e) {
            // nothing;
        }
    }

    /**
     * Returns silently if the schema is empty, the callback center or its general pay is absent,
     * or the context is null. Exceptions, including a failed Activity cast, are swallowed.
     */
    private void gotoLynxPage(String schema) {
        if (TextUtils.isEmpty(schema)) {
            return;
        }
        if (CJPayCallBackCenter.getInstance() == null || CJPayCallBackCenter.getInstance().getGeneralPay() == null) {
            return;
        }
        JSONObject paramJson = new JSONObject();
        try {
            paramJson.put("schema", schema);
            Activity mActivity = (Activity) getVMContext().mContext;
            if (mActivity == null) {
                return;
            }
            // The result is routed to handleLynxPageResult, which decides whether to broadcast
            // success.
            CJPayCallBackCenter.getInstance().getGeneralPay().pay(mActivity, paramJson.toString(), 98, "", "", "", "from_native", createHostInfo(), new IGeneralPay.IGeneralPayCallback() {
                @Override
                public void onResult(int code, String data, String message) {
                    handleLynxPageResult(code, data, message);
                }
            });
        } catch (Exception e) {
            //do nothing
        }
    }

    /**
     * If no H5 service is registered, nothing opens, yet the caller still dismisses the dialog and
     * logs the click.
     */
    private void goToH5Page(String url) {
        ICJPayH5Service iCJPayH5Service = CJPayServiceManager.getInstance().getIService(ICJPayH5Service.class);
        if (iCJPayH5Service != null) {
            iCJPayH5Service.startH5(new H5ParamBuilder().setContext(getVMContext().mContext)
                    .setUrl(url).setEnterFrom(OPEN_H5_FROM).setHostInfo(CJPayHostInfo.toJson(createHostInfo())));
        }
    }

    /**
     * Returns "" for a null URI, an empty key, or a missing or empty parameter. Otherwise it
     * URL-decodes the value.
     */
    private String getQueryParam(Uri uri, String key) {
        if (uri == null || TextUtils.isEmpty(key)) {
            return "";
        }
        String param = uri.getQueryParameter(key);
        if (TextUtils.isEmpty(param)) {
            return "";
        }
        return URLDecoder.decode(param);
    }

    /**
     * Yields {"order_type":"fast_pay"}, or "" if building the JSON throws.
     */
    private String getOrderType() {
        String extra_query = "";
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("order_type", "fast_pay");
            extra_query = jsonObject.toString();
        } catch (Exception e) {
            //nothing
        }
        return extra_query;
    }

    /**
     * Shows fast-pay loading when that callback is set, then hands the params and this VM to the
     * mode's trade confirm.
     */
    public void doTradeConfirm(JSONObject tradeConfirmParams){
        if (getVMContext().mManage.getFastPayCallBack() != null) {
            getVMContext().mManage.getFastPayCallBack().onShowLoading();
        }
        getVMContext().mMode.doTradeConfirm(tradeConfirmParams, this);
    }

    @Override
    public void release() {
        EventManager.INSTANCE.unregister(mObserver);
    }

    @Override
    public boolean needLastLoadingVM() {
        return true;
    }
}
