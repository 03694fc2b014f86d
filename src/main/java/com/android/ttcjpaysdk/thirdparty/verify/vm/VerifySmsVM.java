/*
 * Runs the half-screen SMS verification step of a payment verify flow. It opens an SMS fragment
 * from one of three entry paths, feeds it data through getter callbacks, and sends the entered
 * code to trade confirmation. The entry path stored in from (0 from an intercepted confirm
 * response, 1 from start, 2 from startByFastPay) decides where the mobile mask, bank name and card
 * mask come from, and it tags every analytics event. Entered codes go into the context's
 * shareParams next to the password values. The confirm result comes back through
 * onConfirmResponse, onConfirmFailed or onConfirmDefault, which update the fragment and clear the
 * connecting flag. Most methods first ask PatchProxy and return its result instead of running
 * their body when it gives one.
 */
package com.android.ttcjpaysdk.thirdparty.verify.vm;

import android.content.res.Resources;
import android.text.TextUtils;
import android.view.View;

import com.android.ttcjpaysdk.base.SourceManager;
import com.android.ttcjpaysdk.base.framework.BaseActivity;
import com.android.ttcjpaysdk.base.ui.data.CJPayButtonInfo;
import com.android.ttcjpaysdk.base.utils.CJPayBasicUtils;
import com.android.ttcjpaysdk.thirdparty.data.CJPayCardSignBizContentParams;
import com.android.ttcjpaysdk.thirdparty.data.CJPayProcessInfo;
import com.android.ttcjpaysdk.thirdparty.data.CJPayRiskInfo;
import com.android.ttcjpaysdk.thirdparty.data.CJPayTradeConfirmResponseBean;
import com.android.ttcjpaysdk.thirdparty.data.CJPayUserAgreement;
import com.android.ttcjpaysdk.thirdparty.verify.base.VerifyBaseFragment;
import com.android.ttcjpaysdk.thirdparty.verify.base.VerifyBaseVM;
import com.android.ttcjpaysdk.thirdparty.verify.base.VerifyVMContext;
import com.android.ttcjpaysdk.thirdparty.verify.params.VerifyCommonParams;
import com.android.ttcjpaysdk.thirdparty.verify.params.VerifyNoPwdPayParams;
import com.android.ttcjpaysdk.thirdparty.verify.utils.UploadEventUtils;
import com.android.ttcjpaysdk.thirdparty.verify.view.VerifyAgreementDetailFragment;
import com.android.ttcjpaysdk.thirdparty.verify.view.VerifyAgreementListFragment;
import com.android.ttcjpaysdk.thirdparty.verify.view.VerifySmsFragment;
import com.android.ttcjpaysdk.thirdparty.verify.view.VerifySmsHelpFragment;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.volcengine.zeus.transform.ZeusTransformUtils;

import jaldalix.plugin.union.R;

import java.util.ArrayList;

import org.json.JSONObject;

public class VerifySmsVM extends VerifyBaseVM {
    /**
     * Checked by every PatchProxy.proxy call in this class. Each anonymous listener below declares
     * its own copy, so each listener is checked separately from the outer class.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    private static final int FROM_TYPE_CARD_SIGN = 1;
    private static final int FROM_TYPE_FAST_PAY = 2;
    private static final int FROM_TYPE_SMS = 0;
    /**
     * Entry path of the current SMS page, one of the FROM_TYPE_* values. It is set before the
     * fragment starts and is read by getMobile, getBank, getCardNo and every analytics upload, so
     * it must be assigned before any of these run.
     */
    private int from;
    private VerifyAgreementDetailFragment mAgreementDetailFragment;
    private VerifyAgreementListFragment mAgreementListFragment;
    /**
     * Counts confirm attempts since the SMS page last opened. Each entry path resets it to 0, and
     * onConfirm pre-increments it, so the first submitted code is reported as 1.
     */
    private int mInputCount;
    private VerifySmsFragment mSmsFragment;
    private VerifySmsHelpFragment mSmsHelpFragment;
    /**
     * Mobile taken from the confirm response in onConfirmIntercept. getMobile uses it only when
     * from is FROM_TYPE_SMS.
     */
    private String mobile;
    /**
     * Owned list that both GetParams callbacks hand out by reference. setCJPayUserAgreement
     * refills it in place, so fragments holding the list see later updates.
     */
    private ArrayList<CJPayUserAgreement> mUserAgreement = new ArrayList<>();
    /**
     * These three start as empty strings, and their setters ignore null, so getBank, getCardNo and
     * getMobile never return null from them on the card-sign path.
     */
    private String cardNoMask = "";
    private String mobileMask = "";
    private String bankName = "";
    /**
     * Handed to the help, agreement list and single agreement detail pages so that they can give
     * input focus back to the SMS fragment. The null check covers the case where no SMS fragment
     * has been created yet.
     */
    private VerifySmsFragment.OnRequestFocusListener mFocusListener = new VerifySmsFragment.OnRequestFocusListener() {
        public static ChangeQuickRedirect changeQuickRedirect;

        @Override
        public void onRequestFocus() {
            if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "65f51a97a23d8661314643c45f8d0d1e") != null) {
                return;
            }
            if (VerifySmsVM.this.mSmsFragment != null) {
                VerifySmsVM.this.mSmsFragment.requestFocus();
            }
        }
    };
    /**
     * Receives the SMS fragment's user actions: navigation to help or agreement pages, analytics
     * for clicks, and submission of the entered code.
     */
    private VerifySmsFragment.OnActionListener mSmsActionLister = new VerifySmsFragment.OnActionListener() {
        public static ChangeQuickRedirect changeQuickRedirect;

        @Override
        public void processButtonInfo(CJPayButtonInfo cJPayButtonInfo) {
            if (PatchProxy.proxy(new Object[]{cJPayButtonInfo}, this, changeQuickRedirect, false, "1c1b69418b5bf0bcea300bfd55c40251") != null) {
                return;
            }
            VerifySmsVM.this.processButtonInfo(cJPayButtonInfo);
        }

        @Override
        public void gotoSmsHelp() {
            if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "0e491a7bea3b197737dbf36bd7d1dcb0") != null) {
                return;
            }
            VerifySmsVM verifySmsVM = VerifySmsVM.this;
            // The help fragment is created once and then reused, so a second tap shows the same
            // instance with the same params and focus listener.
            verifySmsVM.getVMContext().startFragment(verifySmsVM.getSmsHelpFragment(), true, 1, 1, false);
            UploadEventUtils.walletSmsCheckHalfScreenPageClick(VerifySmsVM.this.getVMContext(), "帮助'问号'", VerifySmsVM.this.from);
        }

        @Override
        public void gotoAgreement() {
            if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "49ec7940067102066f7e896b5f291ed3") != null) {
                return;
            }
            // Exactly one agreement skips the list and opens its detail page directly, using that
            // entry's content_url and title. Zero or several agreements fall through to the list
            // page, which builds its rows from mUserAgreement.
            if (VerifySmsVM.this.mUserAgreement != null && VerifySmsVM.this.mUserAgreement.size() == 1) {
                VerifyAgreementDetailFragment agreementDetailFragment = VerifySmsVM.this.getAgreementDetailFragment();
                ((VerifyAgreementDetailFragment) agreementDetailFragment).setAgreementInfo(((CJPayUserAgreement) ZeusTransformUtils.preCheckCast(VerifySmsVM.this.mUserAgreement.get(0), CJPayUserAgreement.class, "jaldalix.plugin.union")).content_url, ((CJPayUserAgreement) ZeusTransformUtils.preCheckCast(VerifySmsVM.this.mUserAgreement.get(0), CJPayUserAgreement.class, "jaldalix.plugin.union")).title);
                ((VerifyAgreementDetailFragment) agreementDetailFragment).setRequestFocusListener(VerifySmsVM.this.mFocusListener);
                VerifySmsVM.this.getVMContext().startFragment(agreementDetailFragment, true, 1, 1, false);
            } else {
                VerifySmsVM verifySmsVM = VerifySmsVM.this;
                verifySmsVM.getVMContext().startFragment(verifySmsVM.getAgreementListFragment(), true, 1, 1, false);
            }
        }

        @Override
        public void onResendSms() {
            if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "72b32df679e9cb4a7ca8df7f5b9ce659") != null) {
                return;
            }
            UploadEventUtils.walletSmsCheckHalfScreenPageClick(VerifySmsVM.this.getVMContext(), "重新发送", VerifySmsVM.this.from);
        }

        @Override
        public void onClosePage() {
            if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "a60236293613dcddb0f0c2edf9d408d4") != null) {
                return;
            }
            UploadEventUtils.walletSmsCheckHalfScreenPageClick(VerifySmsVM.this.getVMContext(), "关闭", VerifySmsVM.this.from);
        }

        @Override
        public void onKeepDialogClick(JSONObject jSONObject) {
            if (PatchProxy.proxy(new Object[]{jSONObject}, this, changeQuickRedirect, false, "a2ff65e4e149b8d48c0db767203c7dc1") != null) {
                return;
            }
            UploadEventUtils.walletRiskControlKeepPopClick(VerifySmsVM.this.getVMContext(), jSONObject);
        }

        @Override
        public void onKeepDialogShow(int i, JSONObject jSONObject) {
            if (PatchProxy.proxy(new Object[]{Integer.valueOf(i), jSONObject}, this, changeQuickRedirect, false, "da6a6a53c1d530d19c340c333e8bcfe7") != null) {
                return;
            }
            // The context manager records that the keep dialog was shown only when the flow is not
            // front. In front flows, eventUpload and the show analytics still run.
            if (!VerifySmsVM.this.getVMContext().getVerifyParams().mIsFront) {
                VerifySmsVM.this.getVMContext().mManage.setHasShowedKeepDialog();
            }
            VerifySmsVM.this.eventUpload(i);
            UploadEventUtils.walletRiskControlKeepPopShow(VerifySmsVM.this.getVMContext(), jSONObject);
        }

        @Override
        public void onConfirm(String str) {
            if (PatchProxy.proxy(new Object[]{str}, this, changeQuickRedirect, false, "f2127b42aaeca28e72a96dd88f5f595d") != null) {
                return;
            }
            // The code is stored in shareParams before the request is built, so doConfirmAgain can
            // resend the same code later without asking for it again.
            VerifySmsVM.this.getVMContext().shareParams.put("sms", str);
            String str2 = (String) ZeusTransformUtils.preCheckCast(VerifySmsVM.this.getVMContext().shareParams.get("one_time_pwd"), String.class, "jaldalix.plugin.union");
            JSONObject jSONObject = new JSONObject();
            try {
                // Password defaults to an empty string rather than null, so the pwd key is always
                // present in the request body even when no password was entered.
                Object obj2 = "";
                if (!TextUtils.isEmpty((CharSequence) ZeusTransformUtils.preCheckCast(VerifySmsVM.this.getVMContext().shareParams.get("pwd"), CharSequence.class, "jaldalix.plugin.union"))) {
                    obj2 = (String) ZeusTransformUtils.preCheckCast(VerifySmsVM.this.getVMContext().shareParams.get("pwd"), String.class, "jaldalix.plugin.union");
                }
                jSONObject.put("pwd", obj2);
                if (!TextUtils.isEmpty(str2)) {
                    // one_time_pwd is held as a JSON string and is sent as a nested object. If the
                    // string is not valid JSON, the constructor throws, and the catch skips the
                    // request, the loading state and the connecting flag.
                    jSONObject.put("one_time_pwd", new JSONObject(str2));
                }
                jSONObject.put("sms", str);
                // req_type is "4" for an inactive card and "1" otherwise. doConfirmAgain uses the
                // same rule.
                jSONObject.put("req_type", VerifySmsVM.this.getVMContext().getVerifyParams().smsParams.isCardInactive() ? "4" : "1");
                jSONObject.put("selected_open_nopwd", VerifySmsVM.this.getVMContext().shareParams.get("selected_open_nopwd"));
                // Passes this VM as the callback, so the result arrives in onConfirmResponse,
                // onConfirmIntercept, onConfirmFailed or onConfirmDefault. Loading and the
                // connecting flag are set only after the request call returns without throwing.
                VerifySmsVM.this.getVMContext().mMode.doTradeConfirm(jSONObject, VerifySmsVM.this);
                VerifySmsVM.this.getSmsFragment().showLoading();
                VerifySmsVM.this.setQueryConnecting(true);
            } catch (Exception e) {
            }
            // Sits outside the try, so the input event is uploaded and the counter advances even
            // when building the request failed.
            UploadEventUtils.walletSmsCheckHalfScreenPageInput(VerifySmsVM.this.getVMContext(), ++VerifySmsVM.this.mInputCount, VerifySmsVM.this.from);
        }
    };
    /**
     * Data source the SMS fragment pulls from on demand. Every getter reads the current context or
     * VM state at call time instead of a snapshot, so values reflect whatever changed since the
     * fragment was created.
     */
    private VerifySmsFragment.GetParams mSmsParams = new VerifySmsFragment.GetParams() {
        public static ChangeQuickRedirect changeQuickRedirect;

        @Override
        public String getButtonColor() {
            PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "1feb0ab39155d659b1bc809ded713faa");
            return proxy != null ? (String) proxy.result : VerifySmsVM.this.getVMContext().getVerifyParams().themeParams.getButtonColor();
        }

        @Override
        public ArrayList<CJPayUserAgreement> getUserAgreement() {
            PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "3c043f750aca349080d574b8bbd7aed7");
            return proxy != null ? (ArrayList) proxy.result : VerifySmsVM.this.mUserAgreement;
        }

        @Override
        public String getMerchantId() {
            PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "dc9bf0b61f328c15f6afdcab65039459");
            return proxy != null ? (String) proxy.result : VerifySmsVM.this.getVMContext().getVerifyParams().requestParams.getMerchantId();
        }

        @Override
        public String getAppId() {
            PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "120f38d9d218da8d3abd4fb4f8237d4c");
            return proxy != null ? (String) proxy.result : VerifySmsVM.this.getVMContext().getVerifyParams().requestParams.getAppId();
        }

        @Override
        public CJPayProcessInfo getProcessInfo() {
            PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "ca87fe04b02e08d3374125f41c0a8820");
            return proxy != null ? (CJPayProcessInfo) proxy.result : VerifySmsVM.this.getVMContext().getVerifyParams().requestParams.getProcessInfo();
        }

        @Override
        public CJPayRiskInfo getRiskInfo() {
            PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "1a023e8110ad92bcd45cda497b01589a");
            return proxy != null ? (CJPayRiskInfo) proxy.result : VerifySmsVM.this.getVMContext().getVerifyParams().requestParams.getHttpRiskInfo(false);
        }

        @Override
        public String getMobileMask() {
            PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "0aa47cdc04a8f0c00ede8a487feea1a1");
            // Depends on from: response mobile for 0, the set mask for 1, and the fast-pay params
            // for 2.
            return proxy != null ? (String) proxy.result : VerifySmsVM.this.getMobile();
        }

        @Override
        public boolean isCardInactive() {
            PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "300d47d91bf90939220f0a8c614be099");
            return proxy != null ? ((Boolean) proxy.result).booleanValue() : VerifySmsVM.this.getVMContext().getVerifyParams().smsParams.isCardInactive();
        }

        @Override
        public CJPayCardSignBizContentParams getCardSignBizContentParams() {
            PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "b740ba6a2f9013c1d23982ad5a47ed8a");
            return proxy != null ? (CJPayCardSignBizContentParams) proxy.result : VerifySmsVM.this.getVMContext().getVerifyParams().requestParams.getCardSignBizContentParams();
        }

        @Override
        public boolean isFastPay() {
            PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "9fc73068918df689a7a0479d1180fd53");
            return proxy != null ? ((Boolean) proxy.result).booleanValue() : VerifySmsVM.this.getVMContext().getVerifyParams().mIsFastPay;
        }

        @Override
        public VerifyNoPwdPayParams getNoPwdPayParams() {
            PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "0e6000f5718fe9c3cb5cbd8295276146");
            return proxy != null ? (VerifyNoPwdPayParams) proxy.result : VerifySmsVM.this.getVMContext().getVerifyParams().noPwdPayParams;
        }

        @Override
        public boolean isNeedVerifyRetain() {
            PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "c0b5e8a7b763190549f271bebfda5e6e");
            if (proxy != null) {
                return ((Boolean) proxy.result).booleanValue();
            }
            // Walks the chain from the context to retain_info and returns false if any link is
            // null. Only a fully present chain returns the need_verify_retain flag.
            if (VerifySmsVM.this.getVMContext() == null || VerifySmsVM.this.getVMContext().getVerifyParams() == null || VerifySmsVM.this.getVMContext().getVerifyParams().noPwdPayParams == null || VerifySmsVM.this.getVMContext().getVerifyParams().noPwdPayParams.getPayInfo() == null || VerifySmsVM.this.getVMContext().getVerifyParams().noPwdPayParams.getPayInfo().retain_info == null) {
                return false;
            }
            return VerifySmsVM.this.getVMContext().getVerifyParams().noPwdPayParams.getPayInfo().retain_info.need_verify_retain;
        }

        @Override
        public boolean isShowSecurityLoading() {
            PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "39822068d001491e767752c92b08ab78");
            if (proxy != null) {
                return ((Boolean) proxy.result).booleanValue();
            }
            // True only for a front flow that is not front-standard. Any null context or params
            // gives false.
            return VerifySmsVM.this.getVMContext() != null && VerifySmsVM.this.getVMContext().getVerifyParams() != null && VerifySmsVM.this.getVMContext().getVerifyParams().mIsFront && !VerifySmsVM.this.getVMContext().getVerifyParams().mIsFrontStandard;
        }

        @Override
        public boolean isCreditPayChangeCopyWriting() {
            PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "41822cfb3ba3dda87c92d4166da0ed31");
            return proxy != null ? ((Boolean) proxy.result).booleanValue() : VerifySmsVM.this.getVMContext() != null && VerifySmsVM.this.getVMContext().getVerifyParams() != null && VerifySmsVM.this.getVMContext().getVerifyParams().mIsCreditPayChangeCopyWriting;
        }

        @Override
        public boolean isPwdFreeDegrade() {
            PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "1847734bc2a9163a48cde1059023dcf9");
            return proxy != null ? ((Boolean) proxy.result).booleanValue() : VerifySmsVM.this.getVMContext() != null && VerifySmsVM.this.getVMContext().getVerifyParams() != null && VerifySmsVM.this.getVMContext().getVerifyParams().mIsPwdFreeDegrade;
        }

        @Override
        public boolean isPayTypeChanged() {
            PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "6916a3b63e810b988a161132777e9f8f");
            return proxy != null ? ((Boolean) proxy.result).booleanValue() : VerifySmsVM.this.isPayTypeChanged();
        }
    };
    /**
     * Feeds the help page. All three values depend on from through getMobile, getBank and
     * getCardNo, so the help page shows empty bank and card text on the FROM_TYPE_SMS path.
     */
    private VerifySmsHelpFragment.GetParams mSmsHelpParams = new VerifySmsHelpFragment.GetParams() {
        public static ChangeQuickRedirect changeQuickRedirect;

        @Override
        public String getMobileMask() {
            PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "bf72163d7b80eeef60d26a141eeb5d23");
            return proxy != null ? (String) proxy.result : VerifySmsVM.this.getMobile();
        }

        @Override
        public String getBankName() {
            PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "11fc64f049743d351a0dfeffa6f2197d");
            return proxy != null ? (String) proxy.result : VerifySmsVM.this.getBank();
        }

        @Override
        public String getCardNoMask() {
            PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "8ac97e0d409283661be238c29b9b5441");
            return proxy != null ? (String) proxy.result : VerifySmsVM.this.getCardNo();
        }
    };
    private VerifyAgreementListFragment.OnActionListener mAgreementListActionLister = new VerifyAgreementListFragment.OnActionListener() {
        public static ChangeQuickRedirect changeQuickRedirect;

        @Override
        public void onItemClick(int i, String str, String str2) {
            if (PatchProxy.proxy(new Object[]{Integer.valueOf(i), str, str2}, this, changeQuickRedirect, false, "18bfccd359d03037eaf36c3e8063458b") != null) {
                return;
            }
            // The detail fragment is the shared lazy instance, so its content is overwritten with
            // the tapped row's values before it is shown again.
            VerifySmsVM.this.getAgreementDetailFragment().setAgreementInfo(str, str2);
            VerifySmsVM verifySmsVM = VerifySmsVM.this;
            verifySmsVM.getVMContext().startFragment(verifySmsVM.getAgreementDetailFragment(), true, 1, 1, false);
        }
    };
    private VerifyAgreementListFragment.GetParams mAgreementListParams = new VerifyAgreementListFragment.GetParams() {
        public static ChangeQuickRedirect changeQuickRedirect;

        @Override
        public ArrayList<CJPayUserAgreement> getUserAgreement() {
            PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "daa9e2882079fff97a0258d0bf78c1fe");
            return proxy != null ? (ArrayList) proxy.result : VerifySmsVM.this.mUserAgreement;
        }
    };

    /**
     * Returns null until createSmsFragment has run. The confirm callbacks below call methods on
     * this result without a null check, so they assume an SMS page was opened first.
     */
    public VerifySmsFragment getSmsFragment() {
        return this.mSmsFragment;
    }

    /**
     * Unlike the other page getters, this builds a new fragment on every call and replaces the
     * stored one. Each entry path therefore gets fresh view state, while listeners and params stay
     * the shared VM-owned objects.
     */
    public VerifySmsFragment createSmsFragment() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "e099847d46923097dffd0f33e689aa76");
        if (proxy != null) {
            return (VerifySmsFragment) proxy.result;
        }
        this.mSmsFragment = new VerifySmsFragment();
        this.mSmsFragment.setOnActionListener(this.mSmsActionLister);
        this.mSmsFragment.setParams(this.mSmsParams);
        return this.mSmsFragment;
    }

    /**
     * Created on first use and kept for the life of this VM.
     */
    public VerifySmsHelpFragment getSmsHelpFragment() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "b21b06a3ccce3285102b9a9bf9686bf2");
        if (proxy != null) {
            return (VerifySmsHelpFragment) proxy.result;
        }
        if (this.mSmsHelpFragment == null) {
            this.mSmsHelpFragment = new VerifySmsHelpFragment();
            this.mSmsHelpFragment.setParams(this.mSmsHelpParams);
            this.mSmsHelpFragment.setRequestFocusListener(this.mFocusListener);
        }
        return this.mSmsHelpFragment;
    }

    /**
     * Created on first use. Its listener opens the detail page for the tapped row, and its params
     * read the same mUserAgreement list as the SMS fragment.
     */
    public VerifyAgreementListFragment getAgreementListFragment() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "9ddc5f2f46a15b978b82a18a9b3f346e");
        if (proxy != null) {
            return (VerifyAgreementListFragment) proxy.result;
        }
        if (this.mAgreementListFragment == null) {
            this.mAgreementListFragment = new VerifyAgreementListFragment();
            this.mAgreementListFragment.setOnActionListener(this.mAgreementListActionLister);
            this.mAgreementListFragment.setmParams(this.mAgreementListParams);
            this.mAgreementListFragment.setRequestFocusListener(this.mFocusListener);
        }
        return this.mAgreementListFragment;
    }

    /**
     * Only created here. Agreement info and the focus listener are set by the caller,
     * gotoAgreement or the list's onItemClick, before the page is started.
     */
    public VerifyAgreementDetailFragment getAgreementDetailFragment() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "fe76f1a061dc48884472e9e93c2fc2d9");
        if (proxy != null) {
            return (VerifyAgreementDetailFragment) proxy.result;
        }
        if (this.mAgreementDetailFragment == null) {
            this.mAgreementDetailFragment = new VerifyAgreementDetailFragment();
        }
        return this.mAgreementDetailFragment;
    }

    @Override
    public void startByFastPay(String str, int i, int i2, boolean z) {
        if (PatchProxy.proxy(new Object[]{str, Integer.valueOf(i), Integer.valueOf(i2), new Byte(z ? (byte) 1 : 0)}, this, changeQuickRedirect, false, "18be46ec17421e79a2561215232d4267") != null) {
            return;
        }
        // Only the "CD002001" code opens the SMS page here. Any other code is ignored and leaves
        // from and the counter unchanged.
        if ("CD002001".equals(str)) {
            this.mInputCount = 0;
            // FROM_TYPE_FAST_PAY, so the mobile, bank and card masks are read from fastPayParams.
            this.from = 2;
            SourceManager.setSource("验证-短验（半屏）");
            getVMContext().setCheckName("短验");
            // The animation and mask arguments come straight from the caller, unlike
            // onConfirmIntercept, which uses getPageConfig.
            getVMContext().startFragment(createSmsFragment(), true, i, i2, z);
            UploadEventUtils.walletSmsCheckHalfScreenPageImp(getVMContext(), this.from);
        }
    }

    @Override
    public void onConfirmFailed() {
        // Returns early without touching the fragment when the context has no Android context,
        // because the error text needs resources.
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "87617bb923e0334c19473ed04de267b0") != null || getVMContext().mContext == null) {
            return;
        }
        VerifySmsFragment verifySmsFragment = getSmsFragment();
        Resources resources = ZeusTransformUtils.getResources(getVMContext().mContext, "jaldalix.plugin.union");
        // Shows the network error string on the SMS fragment, then clears the connecting flag. The
        // result is reported with code "-1" and status 0.
        verifySmsFragment.processViewStatus(true, resources.getString(ZeusTransformUtils.mapRes(R.string.cj_pay_network_error, "string", "cj_pay_network_error")), true);
        setQueryConnecting(false);
        UploadEventUtils.walletSmsCheckHalfScreenResult(getVMContext(), 0, "-1", "网络异常", this.from);
    }

    @Override
    public boolean onConfirmResponse(CJPayTradeConfirmResponseBean cJPayTradeConfirmResponseBean) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{cJPayTradeConfirmResponseBean}, this, changeQuickRedirect, false, "beb27b488177f1fdbd54ab44d82fbc6c");
        if (proxy != null) {
            return ((Boolean) proxy.result).booleanValue();
        }
        // "CD000000" is the only code reported as success (status 1). Every other code is reported
        // as failure with the response's code and msg.
        if ("CD000000".equals(cJPayTradeConfirmResponseBean.code)) {
            UploadEventUtils.walletSmsCheckHalfScreenResult(getVMContext(), 1, cJPayTradeConfirmResponseBean.code, cJPayTradeConfirmResponseBean.msg, this.from);
        } else {
            UploadEventUtils.walletSmsCheckHalfScreenResult(getVMContext(), 0, cJPayTradeConfirmResponseBean.code, cJPayTradeConfirmResponseBean.msg, this.from);
        }
        // Cleared before the view update on every path, so the next submission is not blocked by a
        // stale connecting state.
        setQueryConnecting(false);
        if ("CD000000".equals(cJPayTradeConfirmResponseBean.code)) {
            getSmsFragment().processViewStatus(false, "", false);
            return false;
        } else if (cJPayTradeConfirmResponseBean.button_info == null || !"1".equals(cJPayTradeConfirmResponseBean.button_info.button_status)) {
            getSmsFragment().processViewStatusDelay(true, "", false, 300);
            return false;
        } else {
            getSmsFragment().processViewStatus(true, "", false);
            processButtonInfo(cJPayTradeConfirmResponseBean.button_info);
            return true;
        }
    }

    /**
     * Button type "4" is shown inline as an error tip with page_desc, and an empty page_desc shows
     * nothing. Every other type opens showErrorDialog, which requires mContext to be a
     * BaseActivity because of the cast.
     */
    private void processButtonInfo(CJPayButtonInfo cJPayButtonInfo) {
        if (PatchProxy.proxy(new Object[]{cJPayButtonInfo}, this, changeQuickRedirect, false, "7b3d3e4f550fd246167cd529d004a3af") != null || getVMContext().mContext == null) {
            return;
        }
        if ("4".equals(cJPayButtonInfo.button_type)) {
            if (TextUtils.isEmpty(cJPayButtonInfo.page_desc)) {
                return;
            }
            getSmsFragment().updateErrorTipViewStatus(true, cJPayButtonInfo.page_desc);
            return;
        }
        showErrorDialog((BaseActivity) ZeusTransformUtils.preCheckCast(getVMContext().mContext, BaseActivity.class, "jaldalix.plugin.union"), cJPayButtonInfo);
    }

    @Override
    public boolean onConfirmIntercept(CJPayTradeConfirmResponseBean cJPayTradeConfirmResponseBean, VerifyBaseVM verifyBaseVM) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{cJPayTradeConfirmResponseBean, verifyBaseVM}, this, changeQuickRedirect, false, "fd0a9839ccb401a3512ebbb4d373bea9");
        if (proxy != null) {
            return ((Boolean) proxy.result).booleanValue();
        } else if (!"CD002001".equals(cJPayTradeConfirmResponseBean.code) || verifyBaseVM.isFullScreen()) {
            return false;
        } else {
            // A one-step payment always shows the fixed resource string toast. Otherwise the
            // server msg is shown, but only if it is not empty.
            if (getVMContext().mContext != null && verifyBaseVM.isOneStepPayment()) {
                CJPayBasicUtils.displayToastInternal(getVMContext().mContext, ZeusTransformUtils.getResources(getVMContext().mContext, "jaldalix.plugin.union").getString(ZeusTransformUtils.mapRes(R.string.cj_pay_not_risk_info, "string", "cj_pay_not_risk_info")), 0);
            } else if (!TextUtils.isEmpty(cJPayTradeConfirmResponseBean.msg)) {
                CJPayBasicUtils.displayToast(getVMContext().mContext, cJPayTradeConfirmResponseBean.msg);
            }
            this.mInputCount = 0;
            // FROM_TYPE_SMS: the mobile to show comes from this response, and the bank and card
            // texts are empty.
            this.from = 0;
            this.mobile = cJPayTradeConfirmResponseBean.mobile;
            SourceManager.setSource("验证-短验（半屏）");
            getVMContext().setCheckName("短验");
            VerifySmsVM verifySmsVM = VerifySmsVM.this;
            // Uses getPageConfig for animations and mask, so front or balance flows with one-step,
            // token or bio pay slide in with type 2 and a mask.
            verifySmsVM.getVMContext().startFragment(verifySmsVM.createSmsFragment(), true, getPageConfig().inAnim, getPageConfig().outAnim, getPageConfig().hasMask);
            UploadEventUtils.walletSmsCheckHalfScreenPageImp(VerifySmsVM.this.getVMContext(), VerifySmsVM.this.from);
            return true;
        }
    }

    @Override
    public void onConfirmDefault(CJPayTradeConfirmResponseBean cJPayTradeConfirmResponseBean) {
        if (PatchProxy.proxy(new Object[]{cJPayTradeConfirmResponseBean}, this, changeQuickRedirect, false, "ae6b6a5bbfdff4ff2cd8c23c75db418c") != null || getVMContext().mContext == null) {
            return;
        }
        // Shows the server msg as the error, clears the connecting flag and uploads no analytics.
        // Returns early when mContext is null.
        getSmsFragment().processViewStatus(true, cJPayTradeConfirmResponseBean.msg, true);
        setQueryConnecting(false);
    }

    @Override
    public void doConfirmAgain(JSONObject jSONObject) {
        if (PatchProxy.proxy(new Object[]{jSONObject}, this, changeQuickRedirect, false, "1054201a776463cf495945e55a2308a6") != null) {
            return;
        }
        if (jSONObject == null) {
            jSONObject = new JSONObject();
        }
        String str = (String) ZeusTransformUtils.preCheckCast(getVMContext().shareParams.get("one_time_pwd"), String.class, "jaldalix.plugin.union");
        try {
            jSONObject.put("pwd", getVMContext().shareParams.get("pwd"));
            if (!TextUtils.isEmpty(str)) {
                jSONObject.put("one_time_pwd", new JSONObject(str));
            }
            jSONObject.put("sms", getVMContext().shareParams.get("sms"));
            jSONObject.put("req_type", getVMContext().getVerifyParams().smsParams.isCardInactive() ? "4" : "1");
            getVMContext().mMode.doTradeConfirm(jSONObject, this);
            getSmsFragment().showLoading();
            setQueryConnecting(true);
        } catch (Exception e) {
        }
    }

    private String getMobile() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "8f4ca4547bfc158b382f628385553af3");
        if (proxy != null) {
            return (String) proxy.result;
        }
        int i = this.from;
        // The ternary chain maps 0, 1 and 2 to their sources. Any other value of from yields an
        // empty string.
        return i == FROM_TYPE_SMS ? this.mobile : i == FROM_TYPE_CARD_SIGN ? this.mobileMask : i == FROM_TYPE_FAST_PAY ? getVMContext().getVerifyParams().fastPayParams.getMobileMask() : "";
    }

    private String getBank() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "2ad129674a0fc4ecce5c7890ae114ddd");
        if (proxy != null) {
            return (String) proxy.result;
        }
        int i = this.from;
        // Yields bankName for 1 and the fast-pay bank name for 2. For 0 or any other value it
        // returns an empty string.
        return (i == 0 || !(FROM_TYPE_CARD_SIGN == i || 2 == i)) ? "" : this.from == FROM_TYPE_CARD_SIGN ? this.bankName : getVMContext().getVerifyParams().fastPayParams.getBankName();
    }

    private String getCardNo() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "2b304682449e64fa491f29e066271dda");
        if (proxy != null) {
            return (String) proxy.result;
        }
        int i = this.from;
        // Same selection rule as getBank, returning cardNoMask for 1 and the fast-pay card mask
        // for 2.
        return (i == 0 || !(FROM_TYPE_CARD_SIGN == i || 2 == i)) ? "" : this.from == FROM_TYPE_CARD_SIGN ? this.cardNoMask : getVMContext().getVerifyParams().fastPayParams.getCardNoMask();
    }

    public VerifySmsVM(VerifyVMContext verifyVMContext) {
        super(verifyVMContext);
    }

    public void setCardNoMask(String str) {
        if (str != null) {
            this.cardNoMask = str;
        }
    }

    public void setMobileMask(String str) {
        if (str != null) {
            this.mobileMask = str;
        }
    }

    public void setBankName(String str) {
        if (str != null) {
            this.bankName = str;
        }
    }

    public void setCJPayUserAgreement(ArrayList<CJPayUserAgreement> arrayList) {
        if (PatchProxy.proxy(new Object[]{arrayList}, this, changeQuickRedirect, false, "1447d60771048b794ce46ec20a4e3bb7") != null) {
            return;
        }
        // A null argument keeps the previous list. A non-null one replaces its contents in place,
        // so the shared list reference stays valid.
        if (arrayList != null) {
            this.mUserAgreement.clear();
            this.mUserAgreement.addAll(arrayList);
        }
    }

    /**
     * Card-sign entry: sets from to FROM_TYPE_CARD_SIGN, so the masks and bank name passed to the
     * setters are the ones displayed. Those setters should therefore be called before this.
     */
    public void start(int i, int i2, boolean z) {
        if (PatchProxy.proxy(new Object[]{Integer.valueOf(i), Integer.valueOf(i2), new Byte(z ? (byte) 1 : 0)}, this, changeQuickRedirect, false, "43f24a90083f72aa9f67a624db70604a") != null) {
            return;
        }
        this.mInputCount = 0;
        this.from = 1;
        SourceManager.setSource("验证-短验（半屏）");
        getVMContext().setCheckName("短验");
        // The animation and mask arguments come from the caller, as in startByFastPay.
        getVMContext().startFragment(createSmsFragment(), true, i, i2, z);
        UploadEventUtils.walletSmsCheckHalfScreenPageImp(getVMContext(), this.from);
    }

    @Override
    public String getVMName() {
        return "短验";
    }

    @Override
    public int getVMType() {
        // Type code reported for this VM, paired with the name below, which matches the check name
        // set on each entry path.
        return 1;
    }

    @Override
    public VerifyBaseFragment getFragment() {
        return this.mSmsFragment;
    }

    @Override
    public VerifyBaseVM.PageConfig getPageConfig() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "5a7dc604227bce498512cea588ca629a");
        if (proxy != null) {
            return (VerifyBaseVM.PageConfig) proxy.result;
        }
        VerifyCommonParams verifyParams = getVMContext().getVerifyParams();
        // Three branches build the same config (inAnim 2, outAnim 2, mask on), all requiring a
        // front or balance flow. They are one-step pay, token pay, or bio pay that is neither
        // degraded nor switched to password. Every other case uses the base class config.
        if ((verifyParams.mIsFront || verifyParams.mIsBalance) && verifyParams.mIsOneStepPay) {
            VerifyBaseVM.PageConfig pageConfig = new VerifyBaseVM.PageConfig();
            pageConfig.inAnim = 2;
            pageConfig.outAnim = 2;
            pageConfig.hasMask = true;
            return pageConfig;
        } else if ((verifyParams.mIsFront || verifyParams.mIsBalance) && verifyParams.mIsTokenPay) {
            VerifyBaseVM.PageConfig pageConfig2 = new VerifyBaseVM.PageConfig();
            pageConfig2.inAnim = 2;
            pageConfig2.outAnim = 2;
            pageConfig2.hasMask = true;
            return pageConfig2;
        } else if ((!verifyParams.mIsFront && !verifyParams.mIsBalance) || !verifyParams.mIsBioPay || verifyParams.mIsBioDegrade || verifyParams.mIsBioSwitchPwd) {
            return super.getPageConfig();
        } else {
            VerifyBaseVM.PageConfig pageConfig3 = new VerifyBaseVM.PageConfig();
            pageConfig3.inAnim = 2;
            pageConfig3.outAnim = 2;
            pageConfig3.hasMask = true;
            return pageConfig3;
        }
    }

    @Override
    public int getPageHeight() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "d0ee29ae4d97348ace505f926ea45f3b");
        if (proxy != null) {
            return ((Integer) proxy.result).intValue();
        }
        VerifySmsFragment verifySmsFragment = this.mSmsFragment;
        // Falls back to 470 before any SMS fragment exists, so callers get a fixed height without
        // a created view.
        return verifySmsFragment != null ? verifySmsFragment.getPanelHeight() : 470;
    }

    public int getFromType() {
        return this.from;
    }

    @Override
    public View getPanelView() {
        // Null until createSmsFragment has run. After that it is the root view of the most
        // recently created SMS fragment.
        VerifySmsFragment verifySmsFragment = this.mSmsFragment;
        if (verifySmsFragment != null) {
            return verifySmsFragment.mRootView;
        }
        return null;
    }
}
