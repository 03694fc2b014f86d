package com.bytedance.ttgame.tob.optional.union.customer.api;

import android.content.Context;

import com.bytedance.ttgame.tob.framework.service.annotation.IService;

/**
 * Customer service: the contact details shown in the customer service center and its online page.
 */
public interface ICustomerService extends IService {

    String getCustomerEmail();

    String getCustomerServicePhone();

    String getOnlineServiceTime();

    /**
     * Opens the online customer service page.
     */
    void openCustomerService(Context context);
}
