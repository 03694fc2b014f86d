package com.android.ttcjpaysdk.thirdparty.fingerprint;

import com.android.ttcjpaysdk.base.framework.BaseFragmentListener;

/** The page hosting the enable-fingerprint password pages: told whether the result was already reported. */
public interface CJPayInputPasswordListener extends BaseFragmentListener {
    void setIsNotify(boolean isNotify);
}
