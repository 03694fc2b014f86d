/*
 * CJPayServiceManager finds this class by name and calls initService reflectively with its shared
 * map, keyed by ICJPayIntegratedCounterService.
 */
package com.android.ttcjpaysdk.base.service;

import com.volcengine.zeus.transform.ZeusTransformUtils;

import java.util.Map;

/**
 * Registers the service implementation for ICJPayIntegratedCounterService.
 */
public class ICJPayIntegratedCounterService$$CJPayService$$Index {

    public static void initService(Map<Class, ICJPayService> mapList) {
        mapList.put(ICJPayIntegratedCounterService.class, createService("com.android.ttcjpaysdk.integrated.counter.provider.CJPayIntegratedCounterProvider"));
    }

    private static ICJPayService createService(String className) {
        try {
            Class<?> clazz = ZeusTransformUtils.forName(className, "jaldalix.plugin.union");
            return (ICJPayService) clazz.newInstance();
        } catch (Exception exception) {
        }
        // A null result is still put into the map, so getIService returns null for this interface
        // and does not retry the load.
        return null;
    }
}
