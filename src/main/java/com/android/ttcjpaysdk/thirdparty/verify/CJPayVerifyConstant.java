package com.android.ttcjpaysdk.thirdparty.verify;

/** Constants of the verify module. */
public class CJPayVerifyConstant {

    /** How a password-free (one-step) payment shows its loading, as reported in the events. */
    public enum OneStepPayMethods {
        DEFAULT(0),
        OLD_DIALOG(1),
        NEW_DIALOG(2),
        OLD_HALF_PAGE(3),
        NEW_HALF_PAGE(4),
        DIRECT_PAY(5),
        PAY_AGAIN_SKIP_CONFIRM(6);

        public final int type;

        OneStepPayMethods(int type) {
            this.type = type;
        }
    }
}
