/*
 * Pre-biometric counterpart of the fingerprint action: showing sets fragment type 13 and adds the
 * guide fragment with false, and closing hides the pre-bio fragment. A repeated show is ignored
 * because the type check returns early.
 */
package com.android.ttcjpaysdk.thirdparty.counter.activity;

import com.android.ttcjpaysdk.thirdparty.counter.action.IPreBioFingerprintAction;

public class PreBioFingerprintGuideAction implements IPreBioFingerprintAction {
    final CJPayCheckoutCounterActivity counterActivity;

    PreBioFingerprintGuideAction(CJPayCheckoutCounterActivity counterActivity) {
        this.counterActivity = counterActivity;
    }

    @Override
    public void showGuide(int fromPage) {
        if (counterActivity.getFragmentType() == 13) {
            return;
        }
        counterActivity.setFragmentType(13);
        counterActivity.addFingerprintGuideFragment(false);
    }

    @Override
    public void closeGuide() {
        counterActivity.hideFragment(counterActivity.cjPayPreBioFingerprintGuideFragment, false);
    }
}
