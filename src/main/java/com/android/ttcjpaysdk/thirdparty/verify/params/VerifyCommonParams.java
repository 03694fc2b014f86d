package com.android.ttcjpaysdk.thirdparty.verify.params;

import com.android.ttcjpaysdk.base.service.ICJPayPaymentMethodService;
import com.android.ttcjpaysdk.base.ui.data.CJPayPayInfo;
import com.android.ttcjpaysdk.thirdparty.data.CJPayPreBioGuideInfo;
import com.android.ttcjpaysdk.thirdparty.data.ShowConfirmBioGuideInfo;

import org.json.JSONObject;

/**
 * Everything a verify session (VerifyBaseManager) gets from its host: the order and how to
 * confirm and query it, the user, the look, and the flags of the kind of payment.
 */
public class VerifyCommonParams {
    public VerifyRequestParams requestParams;
    public VerifyTradeQueryParams tradeQueryParams;
    public VerifyResponseParams responseParams;
    public VerifyThemeParams themeParams;
    public VerifySmsParams smsParams;
    public VerifyIdParams idParams;
    public VerifyButtonInfoParams buttonInfoParams;
    public VerifyOneStepParams oneStepParams;
    public VerifyLogParams logParams;
    public VerifyKeepDialogParams keepDialogParams;
    public VerifyForgetPwdParams forgetPwdParams;
    public VerifyNoPwdPayParams noPwdPayParams;
    public VerifyPwdPayParams pwdPayParams;
    public VerifyTokenPayParams verifyTokenPayParams;
    public VerifyNewPwdParams newPwdParams;
    public VerifyFingerprintPayParams fingerprintPayParams = new VerifyFingerprintPayParams();
    public PayAgainParams payAgainParams;
    public FastPayParams fastPayParams;
    public PayTypeParams payTypeParams;
    public JumpTradeConfirmResponse jumpTradeConfirmResponse;
    public CJPayPreBioGuideInfo preBioGuideInfo;
    public ShowConfirmBioGuideInfo showConfirmBioGuideInfo;
    public CJPayPayInfo mPayInfo;

    /** Front (standalone) counter, and its standard variant. */
    public boolean mIsFront;
    public boolean mIsFrontStandard;
    /** Verify-and-pay in one call (bytepay.cashdesk.verify_and_one_key_pay). */
    public boolean mIsFastPay;
    public boolean mIsBalance;
    public boolean mIsBioPay;
    public boolean mIsBioDegrade;
    public boolean mIsBioSwitchPwd;
    public boolean mIsPwdFreeDegrade;
    public boolean mIsTokenPay;
    public boolean mIsOneStepPay;
    public boolean mIsCreditPayChangeCopyWriting;
    public boolean mIsNeedResultPage;
    public boolean mShowLeftClose;

    /** Pay again after a failed payment (the continue-pay guide). */
    public interface PayAgainParams {
        boolean getIsPayAgainScene();

        boolean getIsFromPayAgainGuide();

        boolean getIsPayAgainGuideDialog();

        boolean getIsFromFrontMethod();
    }

    /** The card and texts of a fast payment. */
    public static class FastPayParams {
        public String bankName = "";
        public String cardNoMask = "";
        public String mobileMask = "";
        public String jumpUrl = "";
        public String pwdMsg = "";
        public String outTradeNo = "";
        public String verifyChannel = "";
        public String faceScene = "";

        public String getBankName() {
            return bankName;
        }

        public String getCardNoMask() {
            return cardNoMask;
        }

        public String getMobileMask() {
            return mobileMask;
        }

        public String getJumpUrl() {
            return jumpUrl;
        }

        public String getPwdMsg() {
            return pwdMsg;
        }
    }

    /** How the "change payment method" page is opened from the password panel. */
    public interface PayTypeParams {
        JSONObject getHostInfo();

        JSONObject getBindCardInfo();

        ICJPayPaymentMethodService.FromScene getFromScene();

        String getSource();

        ICJPayPaymentMethodService.IPaymentMethodBindCardCallback getBindCardCallback();
    }

    /** A trade_confirm reply the host already has, used instead of a request. */
    public interface JumpTradeConfirmResponse {
        JSONObject getTradeConfirmResponse();
    }
}
