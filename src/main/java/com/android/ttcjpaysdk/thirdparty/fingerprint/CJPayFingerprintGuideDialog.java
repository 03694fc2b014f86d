package com.android.ttcjpaysdk.thirdparty.fingerprint;

import android.content.Context;

/**
 * The "enable fingerprint pay" guide dialog. CJPayFingerprintGuideHelper shows it as the plain
 * CJPayFingerprintDialog (which carries the guide's style methods); this names its buttons.
 */
public class CJPayFingerprintGuideDialog extends CJPayFingerprintDialog {
    /** The back button at the top left, as reported in the dialog's tap events. */
    public static final String BUTTON_BACKPACK = "back";

    public CJPayFingerprintGuideDialog(Context context, int theme, boolean isSingleBtn, boolean isFingerprintIconWithGrayCircle) {
        super(context, theme, isSingleBtn, isFingerprintIconWithGrayCircle);
    }
}
