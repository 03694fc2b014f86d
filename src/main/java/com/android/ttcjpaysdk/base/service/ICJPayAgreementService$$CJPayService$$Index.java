/*
 * CJPayServiceManager finds this hook by name and calls it reflectively with its shared map. The
 * hook puts one entry, keyed by ICJPayAgreementService, holding the provider or null.
 */
package com.android.ttcjpaysdk.base.service;

import com.volcengine.zeus.transform.ZeusTransformUtils;

import java.util.Map;

/** Registers the service implementation for ICJPayAgreementService (null when it cannot be made). */
public class ICJPayAgreementService$$CJPayService$$Index {

    public static void initService(Map<Class, ICJPayService> mapList) {
        mapList.put(ICJPayAgreementService.class,
                createService("com.android.ttcjpaysdk.thirdparty.agreement.utils.CJPayAgreementProvider"));
    }

    private static ICJPayService createService(String className) {
        try {
            Class<?> clazz = ZeusTransformUtils.forName(className, "jaldalix.plugin.union");
            // A class that loads but is not an ICJPayService fails the cast, which also ends as
            // null.
            return (ICJPayService) clazz.newInstance();
        } catch (Exception exception) {
        }
        return null;
    }
}
