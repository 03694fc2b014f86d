package com.android.ttcjpaysdk.thirdparty.verify.base;

import com.android.ttcjpaysdk.thirdparty.base.CJPayBaseFragment;

/**
 * A verify panel: VerifyStackManager stacks these in the host page, animates them with their in
 * and out styles, and asks the top one about back presses and screenshots.
 */
public abstract class VerifyBaseFragment extends CJPayBaseFragment {
    private int inAnim = 1;
    private int outAnim = 1;

    /** True when the panel handled the back press itself. */
    public boolean onBackPressed() {
        return false;
    }

    /** True when a back press on this panel should end the whole verify session. */
    public boolean whenBackPressedExit() {
        return false;
    }

    public int getInAnim() {
        return inAnim;
    }

    public void setInAnim(int inAnim) {
        this.inAnim = inAnim;
    }

    public int getOutAnim() {
        return outAnim;
    }

    public void setOutAnim(int outAnim) {
        this.outAnim = outAnim;
    }

    public void showLoading() {
    }

    public void hideLoading() {
    }

    /** Panels that show no secret may be captured; the others block screenshots. */
    public boolean getIsAllowCaptureScreen() {
        return false;
    }
}
