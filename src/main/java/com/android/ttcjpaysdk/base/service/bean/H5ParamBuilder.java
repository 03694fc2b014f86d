/*
 * Gathers the options for opening a cashier web page. Every setter stores its argument in the
 * matching public field without checks and returns this, so calls chain. The fields can also be
 * read or written directly.
 */
package com.android.ttcjpaysdk.base.service.bean;

import android.content.Context;

import org.json.JSONObject;

import java.util.Map;

/**
 * What a web page of the cashier is opened with.
 */
public class H5ParamBuilder {
    /**
     * Unset fields keep Java defaults: null for objects, 0 for screenType, false for the flags.
     */
    public Context context;
    public String url;
    public String title;
    public JSONObject hostInfo;
    public String enterFrom;
    public String referer;
    public String navigationBarColor;
    public int screenType;
    public boolean hideWebView;
    public boolean needTransparentActivity;
    /**
     * Holds the caller's map itself, not a copy, so later changes to that map show here.
     */
    public Map<String, ?> extendParams;
    public boolean disableH5History;

    public H5ParamBuilder setContext(Context context) {
        this.context = context;
        return this;
    }

    /**
     * A null url is stored without complaint; nothing here checks its form.
     */
    public H5ParamBuilder setUrl(String url) {
        this.url = url;
        return this;
    }

    public H5ParamBuilder setTitle(String title) {
        this.title = title;
        return this;
    }

    /**
     * Stores the given JSONObject reference as is; null is accepted.
     */
    public H5ParamBuilder setHostInfo(JSONObject hostInfo) {
        this.hostInfo = hostInfo;
        return this;
    }

    public H5ParamBuilder setEnterFrom(String enterFrom) {
        this.enterFrom = enterFrom;
        return this;
    }

    public H5ParamBuilder setReferer(String referer) {
        this.referer = referer;
        return this;
    }

    public H5ParamBuilder setNavigationBarColor(String navigationBarColor) {
        this.navigationBarColor = navigationBarColor;
        return this;
    }

    /**
     * Any int is accepted; no range is checked.
     */
    public H5ParamBuilder setScreenType(int screenType) {
        this.screenType = screenType;
        return this;
    }

    public H5ParamBuilder setHideWebView(boolean hideWebView) {
        this.hideWebView = hideWebView;
        return this;
    }

    public H5ParamBuilder setNeedTransparentActivity(boolean needTransparentActivity) {
        this.needTransparentActivity = needTransparentActivity;
        return this;
    }

    public H5ParamBuilder setExtendParams(Map<String, ?> extendParams) {
        this.extendParams = extendParams;
        return this;
    }

    public H5ParamBuilder setDisableH5History(boolean disableH5History) {
        this.disableH5History = disableH5History;
        return this;
    }
}
