/*
 * Tells the service framework how to build ICustomerService: creation yields a new
 * CustomerService, the two name methods return the fully qualified interface and implementation
 * class names, and isLifecycle answers false. Both creation methods first call PatchProxy.proxy
 * with the shared changeQuickRedirect field and a key string. When that call yields a result, the
 * result is returned in place of the normal body.
 */
package com.bytedance.ttgame.tob.optional.union.customer.api;

import com.bytedance.ttgame.tob.framework.service.annotation.IServiceConfig;
import com.bytedance.ttgame.tob.optional.union.customer.impl.CustomerService;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

/**
 * Binds ICustomerService to CustomerService for the service framework.
 */
public class ICustomerService__ServiceConfig implements IServiceConfig<ICustomerService> {
    public static ChangeQuickRedirect changeQuickRedirect;

    public Object newInstance(){
        // Unless the proxy answers, newInstance delegates to newInstance_2; both methods pass the
        // same key string.
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{}, this, changeQuickRedirect, false, "58e3823b4ef4f406159ab92ff9cc95b3");
        if(proxy != null){
            return proxy.result;
        }
        return newInstance_2();
    }

    public ICustomerService newInstance_2(){
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{}, this, changeQuickRedirect, false, "58e3823b4ef4f406159ab92ff9cc95b3");
        if(proxy != null){
            return (ICustomerService) proxy.result;
        }
        return new CustomerService();
    }

    public String getApiName(){
        return "com.bytedance.ttgame.tob.optional.union.customer.api.ICustomerService";
    }

    public String getImplName(){
        return "com.bytedance.ttgame.tob.optional.union.customer.impl.CustomerService";
    }

    /**
     * False here, whereas the download and pay bindings answer true.
     */
    public boolean isLifecycle(){
        return false;
    }

}
