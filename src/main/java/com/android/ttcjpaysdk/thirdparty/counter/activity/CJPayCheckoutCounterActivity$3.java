/*
 * Reacts to the outcomes of the verify flow that VerifyBaseManager runs for the checkout activity.
 * On success it parses the button info JSON into a trade-query bean kept in a static field of
 * CJPayCompleteFragment and shows fragment 3. It then hands the activity's fingerprint guides,
 * risk action and shared params to the object from access$500, and keeps any "pwd" value through
 * access$802. Failures are mapped by response code to one of three recovery paths. A login failure
 * reports result code 108 and closes the activities, and limit errors go to the view model.
 */
package com.android.ttcjpaysdk.thirdparty.counter.activity;

import com.android.ttcjpaysdk.base.CJPayCallBackCenter;
import com.android.ttcjpaysdk.base.CJPayTrackReport;
import com.android.ttcjpaysdk.base.framework.CJPayActivityManager;
import com.android.ttcjpaysdk.base.json.CJPayJsonParser;
import com.android.ttcjpaysdk.thirdparty.counter.data.CJPayCounterTradeQueryResponseBean;
import com.android.ttcjpaysdk.thirdparty.counter.fragment.CJPayCompleteFragment;
import com.android.ttcjpaysdk.thirdparty.data.CJPayTradeConfirmResponseBean;
import com.android.ttcjpaysdk.thirdparty.verify.base.VerifyBaseManager;
import com.android.ttcjpaysdk.thirdparty.verify.base.VerifyBaseVM;
import com.android.ttcjpaysdk.thirdparty.verify.params.CJPayVerifyParams;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.volcengine.zeus.transform.ZeusTransformUtils;

import java.util.Map;

import org.json.JSONObject;

public class CJPayCheckoutCounterActivity$3 implements VerifyBaseManager.CallBack {
	public static ChangeQuickRedirect changeQuickRedirect;
	final CJPayCheckoutCounterActivity activity;
	CJPayCheckoutCounterActivity$3(CJPayCheckoutCounterActivity activity) {
		this.activity = (CJPayCheckoutCounterActivity) ZeusTransformUtils.wrapperContextForParams(activity, CJPayCheckoutCounterActivity.class, "jaldalix.plugin.union");
	}

    @Override
    public void onSuccess(Map<String, String> sharedParams, JSONObject buttonInfo) {
        // When PatchProxy returns non-null, a registered patch has handled the callback and the
        // body below is skipped; every method here starts this way.
        if (PatchProxy.proxy(new Object[]{sharedParams, buttonInfo}, (Object) this, changeQuickRedirect, false, "7c342b6b733f14351e0c026cfe2df229") != null) {
            return;
        }
        sharedParams = (Map) ZeusTransformUtils.wrapperContextForParams(sharedParams, Map.class, "jaldalix.plugin.union");
        // The parsed bean goes into a static field on CJPayCompleteFragment rather than being
        // passed as an argument, so each later success replaces the previous one.
        CJPayCompleteFragment.responseBean = (CJPayCounterTradeQueryResponseBean) ZeusTransformUtils.preCheckCast(CJPayJsonParser.fromJson(buttonInfo, CJPayCounterTradeQueryResponseBean.class), CJPayCounterTradeQueryResponseBean.class, "jaldalix.plugin.union");
        CJPayTrackReport.getInstance().doTrackReport(CJPayTrackReport.Scenes.START_PAY_PROCESS.getValue(), "Trade_Query数据解析", "追光银台");
        this.activity.showFragment(-1, 3, false);
        // These three setters copy the values of access$400, access$600 and access$700 into the
        // access$500 object before its shared params are set.
        CJPayCheckoutCounterActivity.access$500(this.activity).setFingerprintGuide(CJPayCheckoutCounterActivity.access$400(this.activity));
        CJPayCheckoutCounterActivity.access$500(this.activity).setPreBioFingerprintGuide(CJPayCheckoutCounterActivity.access$600(this.activity));
        CJPayCheckoutCounterActivity.access$500(this.activity).setRiskTypeAction(CJPayCheckoutCounterActivity.access$700(this.activity));
        // The scene name is added only when a map exists; a null map is still passed on to
        // setSharedParams.
        if (sharedParams != null) {
            sharedParams.put("scenes_name", "追光收银台");
        }
        CJPayCheckoutCounterActivity.access$500(this.activity).setSharedParams(sharedParams);
        // The "pwd" entry is stored on the activity only when the key is present, so an absent key
        // leaves any earlier stored value in place.
        if (sharedParams != null && sharedParams.containsKey("pwd")) {
            CJPayCheckoutCounterActivity.access$802(this.activity, (String) ZeusTransformUtils.preCheckCast(sharedParams.get("pwd"), String.class, "jaldalix.plugin.union"));
        }
    }

    @Override
    public void onFailed(CJPayTradeConfirmResponseBean confirmResponseBean, CJPayVerifyParams eventParams) {
        if (PatchProxy.proxy(new Object[]{confirmResponseBean, eventParams}, (Object) this, changeQuickRedirect, false, "929888607b30ee01471f48753bf24964") != null) {
            return;
        }
        // access$900 gets the code and message before any branching, so it runs for every failure
        // code, including codes the switch does not handle.
        CJPayCheckoutCounterActivity.access$900(this.activity, confirmResponseBean.code, confirmResponseBean.msg);
        String str = confirmResponseBean.code;
        int obj = -1;
        // Maps the three known codes to 0, 1 and 2; any other code leaves obj at -1 and reaches
        // the default branch, which does nothing further.
        switch (str) {
            case "CD005002":
                obj = 0;
                break;
            case "CD005006":
                obj = 1;
                break;
            case "CD005008":
                obj = 2;
                break;
        }
        switch (obj) {
            case 0:
                // 470 is the fallback height. For example, a null eventParams or a pageHeight of 0
                // keeps 470, while a pageHeight of 520 is used as given.
                int mHeight = 470;
                if (!(eventParams == null || eventParams.pageHeight <= 0)) {
                    mHeight = eventParams.pageHeight;
                }
                this.activity.showMethodFragmentForInsufficient(confirmResponseBean == null ? null : confirmResponseBean.msg, mHeight);
                return;
            case 1:
                // For CD005006 the flow returns to confirmation using the button_info carried by
                // the response.
                this.activity.backToConfirmWithShowButtonInfo(confirmResponseBean.button_info);
                return;
            case 2:
                // For CD005008 the response's process_info is saved through access$1002 first.
                // CJPayCheckoutCounterActivity$7 and $8 then prefer this saved value over the
                // checkout bean's own process_info.
                CJPayCheckoutCounterActivity.access$1002(this.activity, confirmResponseBean.process_info);
                // The card id comes from the access$1100 object and the message from the
                // response's hint_info, which is then also passed whole to access$1300.
                CJPayCheckoutCounterActivity.access$1200(this.activity, CJPayCheckoutCounterActivity.access$1100(this.activity).bank_card_id, confirmResponseBean.hint_info.status_msg);
                CJPayCheckoutCounterActivity.access$1300(this.activity, confirmResponseBean.hint_info);
                return;
            default:
                return;
        }
    }

    @Override
    public void onLoginFailed() {
        if (PatchProxy.proxy(new Object[0], (Object) this, changeQuickRedirect, false, "dd1d1d105ab2a6549ccdaef9f396bdb9") != null) {
            return;
        }
        // Result code 108 is set on the shared callback center and reported before finishAll
        // closes the activities, with this activity passed in.
        CJPayCallBackCenter.getInstance().setResultCode(108).notifyPayResult();
        CJPayActivityManager.INSTANCE.finishAll(this.activity);
    }

    @Override
    public void onLimitError(CJPayTradeConfirmResponseBean confirmBean, VerifyBaseVM vm) {
        if (PatchProxy.proxy(new Object[]{confirmBean, vm}, (Object) this, changeQuickRedirect, false, "74c661e66c0eb5a40ed911b440bd1811") != null) {
            return;
        }
        // Limit errors go to the view model's default confirm handling; with a null vm the
        // callback has no effect.
        if (vm != null) {
            vm.onConfirmDefault(confirmBean);
        }
    }

    @Override
    public void toConfirm() {
    }
}
