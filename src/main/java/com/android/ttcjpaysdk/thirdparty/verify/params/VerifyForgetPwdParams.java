package com.android.ttcjpaysdk.thirdparty.verify.params;

import com.android.ttcjpaysdk.base.ui.data.CJPayForgetPwdBtnInfo;

/** What "forgot password" on the password panel leads to. */
public interface VerifyForgetPwdParams {
    CJPayForgetPwdBtnInfo getForgetPwdBtnInfo();
}
