/*
 * CJPayServiceManager finds this hook by name and calls it reflectively. It registers the H5
 * provider, or null when the provider cannot be made.
 */
package com.android.ttcjpaysdk.base.service;

import com.volcengine.zeus.transform.ZeusTransformUtils;

import java.util.Map;

/**
 * Registers the service implementation for ICJPayH5Service.
 */
public class ICJPayH5Service$$CJPayService$$Index {

    public static void initService(Map<Class, ICJPayService> mapList) {
        mapList.put(ICJPayH5Service.class, createService("com.android.ttcjpaysdk.base.h5.CJPayH5Provider"));
    }

    private static ICJPayService createService(String className) {
        try {
            Class<?> clazz = ZeusTransformUtils.forName(className, "jaldalix.plugin.union");
            return (ICJPayService) clazz.newInstance();
        } catch (Exception exception) {
        }
        // A stored null still counts as registered, so the manager never loads this index again.
        return null;
    }
}
