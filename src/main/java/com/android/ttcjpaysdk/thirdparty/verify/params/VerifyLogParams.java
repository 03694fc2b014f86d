package com.android.ttcjpaysdk.thirdparty.verify.params;

import org.json.JSONObject;

/** The host's common fields of every event the verify session reports. */
public interface VerifyLogParams {
    JSONObject getCommonParams();
}
