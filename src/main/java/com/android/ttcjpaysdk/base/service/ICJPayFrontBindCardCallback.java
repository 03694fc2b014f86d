package com.android.ttcjpaysdk.base.service;

import com.android.ttcjpaysdk.base.service.bean.CJPayFrontBindCardParams;

/**
 * A payment that needs a new card first hands the card-binding parameters back to its page.
 */
public interface ICJPayFrontBindCardCallback {
    void onResult(CJPayFrontBindCardParams params);
}
