package com.android.ttcjpaysdk.base.service.annotation.bean;

/**
 * A router entry: the page class a route opens, and whether it is an activity or a fragment.
 */
public class CJRouterBean {
    public enum Type {
        ACTIVITY,
        FRAGMENT
    }

    public Type type;
    public Class<?> targetClz;

    public CJRouterBean(Type type, Class<?> targetClz) {
        this.type = type;
        this.targetClz = targetClz;
    }
}
