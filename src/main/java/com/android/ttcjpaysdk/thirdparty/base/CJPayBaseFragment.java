package com.android.ttcjpaysdk.thirdparty.base;

import com.android.ttcjpaysdk.base.framework.BaseFragment;

/**
 * The fragment base the checkout counter, verify, fingerprint and supplementary-sign pages extend
 * under this name: it is the cashier's BaseFragment (same hooks, listener and animations).
 */
public abstract class CJPayBaseFragment extends BaseFragment {
}
