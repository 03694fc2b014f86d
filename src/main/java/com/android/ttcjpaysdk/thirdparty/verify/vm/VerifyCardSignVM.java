/*
 * Runs a card sign through the session's SMS step. firstStart marks a sign as pending, reports its
 * start and starts the SMS step, and the next confirm reply resolves it into success or failure
 * for the listener. The isSigning flag ties each start to one reply, and a confirm that fails
 * outright clears it too.
 */
package com.android.ttcjpaysdk.thirdparty.verify.vm;

import com.android.ttcjpaysdk.thirdparty.data.CJPayTradeConfirmResponseBean;
import com.android.ttcjpaysdk.thirdparty.verify.base.VerifyBaseManager;
import com.android.ttcjpaysdk.thirdparty.verify.base.VerifyBaseVM;
import com.android.ttcjpaysdk.thirdparty.verify.base.VerifyVMContext;

/**
 * Card sign (VERIFY_TYPE_CARD_SIGN): the chosen card is not activated, so the SMS step sends the
 * code with bytepay.cashdesk.card_sign and the code then confirms the trade. This VM opens that
 * SMS step and reports the card sign to the host.
 */
public class VerifyCardSignVM extends VerifyBaseVM {

    public interface OnCardSignListener {
        void onCardSignStart();

        void onCardSignSuccess();

        void onCardSignFailed(String msg);

        void onTradeConfirmStart();

        void onTradeConfirmFailed(String msg);
    }

    private OnCardSignListener listener;
    private boolean isSigning;

    public VerifyCardSignVM(VerifyVMContext vmContext) {
        super(vmContext);
    }

    public OnCardSignListener getCardSignListener() {
        return listener;
    }

    public void setOnCardSignListener(OnCardSignListener listener) {
        this.listener = listener;
    }

    @Override
    public void firstStart(int type, int inAnim, int outAnim, boolean hasMask) {
        if (type != VerifyBaseManager.VERIFY_TYPE_CARD_SIGN || getVMContext().mContext == null) {
            return;
        }
        VerifySmsVM smsVM = null;
        // There is no break, so if several SMS steps are listed, the last one is used.
        for (VerifyBaseVM vm : getVMContext().mManage.getVMS()) {
            if (vm instanceof VerifySmsVM) {
                smsVM = (VerifySmsVM) vm;
            }
        }
        // Without an SMS step nothing happens: no flag, no check name and no listener call.
        if (smsVM == null) {
            return;
        }
        isSigning = true;
        getVMContext().setCheckName("补签约");
        if (listener != null) {
            listener.onCardSignStart();
        }
        smsVM.start(inAnim, outAnim, hasMask);
    }

    @Override
    public int getVMType() {
        return 2;
    }

    @Override
    public String getVMName() {
        return "补签约";
    }

    /** The SMS step's confirm of a card sign: success activates the card. */
    @Override
    public boolean onConfirmResponse(CJPayTradeConfirmResponseBean response) {
        // Only the first reply after a start is reported, and later replies pass through with no
        // listener call.
        if (!isSigning) {
            return false;
        }
        isSigning = false;
        if (listener != null) {
            // Comparing from the constant keeps a null code from throwing. Any other code, null
            // included, reports a failure with the server message.
            if ("CD000000".equals(response.code)) {
                listener.onCardSignSuccess();
            } else {
                listener.onCardSignFailed(response.msg);
            }
        }
        // Returns false on both paths.
        return false;
    }

    @Override
    public boolean onConfirmIntercept(CJPayTradeConfirmResponseBean response, VerifyBaseVM nextVM) {
        return false;
    }

    @Override
    public void onConfirmDefault(CJPayTradeConfirmResponseBean response) {
        // Leaves isSigning as it is, unlike onConfirmFailed.
        if (listener != null) {
            listener.onTradeConfirmFailed(response.msg);
        }
    }

    @Override
    public void onConfirmFailed() {
        isSigning = false;
        if (listener != null) {
            // No server reply exists here, so the failure carries an empty message.
            listener.onCardSignFailed("");
        }
    }
}
