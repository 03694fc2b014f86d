package com.android.ttcjpaysdk.base.service;

import com.android.ttcjpaysdk.base.service.annotation.bean.CJRouterBean;

import java.util.HashMap;

/**
 * Route table of the "cashdesk" host, loaded by name by CJPayRouterAPI: sslocal://cjpay/cashdesk/pay
 * opens the checkout counter. The page is looked up by name, so the table lists it only when the
 * counter module is in the build.
 */
public class CJPayRouter$$cashdesk {
    private static final String CHECKOUT_COUNTER =
            "com.android.ttcjpaysdk.thirdparty.counter.activity.CJPayCheckoutCounterActivity";

    public static HashMap<String, CJRouterBean> getRouterMap() {
        HashMap<String, CJRouterBean> map = new HashMap<>();
        try {
            map.put("/cashdesk/pay", new CJRouterBean(CJRouterBean.Type.ACTIVITY, Class.forName(CHECKOUT_COUNTER)));
        } catch (ClassNotFoundException e) {
            // the counter module is not in this build
        }
        return map;
    }
}
