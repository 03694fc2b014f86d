/*
 * Answers the contact queries by reading fields of the CustomerConfig singleton on every call, so
 * each answer reflects whatever that object holds at that moment. Opening the online service asks
 * ServiceManager for the IWebViewService and has it show UrlConstants.BASE_URL.
 */
package com.bytedance.ttgame.tob.optional.union.customer.impl;

import android.content.Context;

import com.bytedance.ttgame.tob.framework.service.common.ServiceManager;
import com.bytedance.ttgame.tob.optional.union.customer.api.ICustomerService;
import com.bytedance.ttgame.tob.optional.union.webview.api.IWebViewService;

import sdk.optional.union.CustomerConfig;
import sdk.optional.union.UrlConstants;

/**
 * Customer service: contact details from the customer_config setting; the online service is the customer
 * service web page.
 */
public class CustomerService implements ICustomerService {

    @Override
    public String getCustomerEmail() {
        return CustomerConfig.getInstance().contactEmail;
    }

    @Override
    public String getCustomerServicePhone() {
        return CustomerConfig.getInstance().contactPhone;
    }

    @Override
    public String getOnlineServiceTime() {
        return CustomerConfig.getInstance().onlineServiceTime;
    }

    @Override
    public void openCustomerService(Context context) {
        // The web-view service is looked up on each call; null goes as the second argument and the
        // base URL as the page.
        ServiceManager.getService(IWebViewService.class).showWebView(context, null, UrlConstants.BASE_URL);
    }
}
