/*
 * Connects the fingerprint-guide action to the checkout activity. Showing switches the activity to
 * fragment type 9, adds the guide fragment and hands it the entered balance password plus optional
 * result-guide parameters. Closing hides that fragment, and the panel height is read from it.
 */
package com.android.ttcjpaysdk.thirdparty.counter.activity;

import com.android.ttcjpaysdk.thirdparty.counter.action.IFingerprintAction;
import com.android.ttcjpaysdk.thirdparty.counter.adapter.ResultGuideParamsAdapter;
import com.android.ttcjpaysdk.thirdparty.counter.data.CJPayCounterTradeQueryResponseBean;
import com.android.ttcjpaysdk.thirdparty.counter.fragment.CJPayFingerprintGuideFragment;

public class FingerprintGuideAction implements IFingerprintAction {

    final CJPayCheckoutCounterActivity counterActivity;

    FingerprintGuideAction(CJPayCheckoutCounterActivity counterActivity) {
        this.counterActivity = counterActivity;
    }

    @Override
    public void showGuide(CJPayCounterTradeQueryResponseBean queryResponseBean) {
        // If type 9 is already current, the guide is not added a second time.
        if (counterActivity.getFragmentType() == 9) {
            return;
        }
        counterActivity.setFragmentType(9);
        counterActivity.addFingerprintGuideFragment(true);
        // The fragment is checked after being added because it may still be null, in which case
        // the password and guide parameters are skipped.
        if (counterActivity.cjPayFingerprintGuideFragment != null) {
            counterActivity.cjPayFingerprintGuideFragment.setPwd(counterActivity.selectBalanceInputPassword);
            if (counterActivity.checkIfNeedShowGuideResult(queryResponseBean)) {
                CJPayFingerprintGuideFragment.ResultGuideParams resultGuideParams = new ResultGuideParamsAdapter(queryResponseBean).getGuideParams();
                counterActivity.cjPayFingerprintGuideFragment.setResultBioGuideParams(resultGuideParams, queryResponseBean);
            }
        }
    }

    @Override
    public void closeGuide() {
        counterActivity.hideFragment(counterActivity.cjPayFingerprintGuideFragment, true);
    }

    @Override
    public int getPanelHeight() {
        // Falls back to 470 while no guide fragment exists.
        return counterActivity.cjPayFingerprintGuideFragment != null ? counterActivity.cjPayFingerprintGuideFragment.getPanelHeight() : 470;
    }
}
