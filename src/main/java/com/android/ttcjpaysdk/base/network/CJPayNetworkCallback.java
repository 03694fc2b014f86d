package com.android.ttcjpaysdk.base.network;

import org.json.JSONObject;

/**
 * A request's JSON answer (onResponse) or its failure description (onFailed).
 */
public abstract class CJPayNetworkCallback implements ICJPayCallback {
    public abstract void onFailed(JSONObject json);

    @Override
    public void onFailure(JSONObject json) {
        onFailed(json);
    }
}
