package com.android.ttcjpaysdk.thirdparty.verify.params;

import com.android.ttcjpaysdk.base.ui.data.CJPayKeepDialogInfo;

/** The retain dialog the host wants shown when the user leaves a verify panel. */
public interface VerifyKeepDialogParams {
    CJPayKeepDialogInfo getKeepDialog();
}
