/*
 * CJPayServiceManager finds this index by name and invokes it reflectively to register the
 * fingerprint provider under ICJPayFingerprintService.
 */
package com.android.ttcjpaysdk.base.service;

import com.volcengine.zeus.transform.ZeusTransformUtils;

import java.util.Map;

/** Registers the service implementation for ICJPayFingerprintService (null when it cannot be made). */
public class ICJPayFingerprintService$$CJPayService$$Index {

    /**
     * Unlike the other indexes, this map is typed by ICJPayFingerprintService. Erasure still
     * leaves the plain Map parameter that the reflective lookup asks for.
     */
    public static void initService(Map<Class, ICJPayFingerprintService> mapList) {
        mapList.put(ICJPayFingerprintService.class, createService("com.android.ttcjpaysdk.thirdparty.fingerprint.CJPayFingerprintService"));
    }

    private static ICJPayFingerprintService createService(String className) {
        try {
            Class<?> clazz = ZeusTransformUtils.forName(className, "jaldalix.plugin.union");
            return (ICJPayFingerprintService) clazz.newInstance();
        } catch (Exception exception) {
        }
        return null;
    }
}
