/*
 * Fills a service map with the supplementary-sign implementation, made by reflection from its
 * class name.
 */
package com.android.ttcjpaysdk.base.service;

import com.volcengine.zeus.transform.ZeusTransformUtils;

import java.util.Map;

/** Registers the service implementation for ICJPaySupplementarySignService (null when it cannot be made). */
public class ICJPaySupplementarySignService$$CJPayService$$Index {

    /**
     * Map.put replaces any earlier entry, so a failed creation leaves the interface key mapped to
     * null.
     */
    public static void initService(Map<Class, ICJPaySupplementarySignService> mapList) {
        mapList.put(ICJPaySupplementarySignService.class,
                createService("com.android.ttcjpaysdk.thirdparty.supplementarysign.utils.CJPaySupplementarySignProvider"));
    }

    private static ICJPaySupplementarySignService createService(String className) {
        try {
            Class<?> clazz = ZeusTransformUtils.forName(className, "jaldalix.plugin.union");
            // The instance comes from a no-argument constructor; a failed cast also lands in the
            // catch below.
            return (ICJPaySupplementarySignService) clazz.newInstance();
        } catch (Exception exception) {
        }
        return null;
    }
}
