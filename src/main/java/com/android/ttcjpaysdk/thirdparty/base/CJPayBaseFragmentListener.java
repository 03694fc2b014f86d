package com.android.ttcjpaysdk.thirdparty.base;

import com.android.ttcjpaysdk.base.framework.BaseFragmentListener;

/** A page's listener that the counter's fragments report to. */
public interface CJPayBaseFragmentListener extends BaseFragmentListener {
}
