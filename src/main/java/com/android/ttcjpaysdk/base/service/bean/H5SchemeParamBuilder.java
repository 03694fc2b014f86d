/*
 * Gathers the context, url and host info for opening a page named by a scheme; each setter stores
 * its argument without checks and returns this for chaining.
 */
package com.android.ttcjpaysdk.base.service.bean;

import android.content.Context;

import org.json.JSONObject;

/**
 * What a page named by a scheme is opened with.
 */
public class H5SchemeParamBuilder {
    public Context context;
    public String url;
    public JSONObject hostInfo;

    public H5SchemeParamBuilder setContext(Context context) {
        this.context = context;
        return this;
    }

    public H5SchemeParamBuilder setUrl(String url) {
        this.url = url;
        return this;
    }

    public H5SchemeParamBuilder setHostInfo(JSONObject hostInfo) {
        this.hostInfo = hostInfo;
        return this;
    }
}
