/*
 * Tells the service framework how to build IPayService: creation yields a new PayService, and the
 * name methods return the fully qualified interface and implementation class names. Both creation
 * methods call PatchProxy.proxy first with the shared changeQuickRedirect field and return its
 * result when it gives one. isLifecycle answers true, which fits PayService extending
 * AbsLifecycleService.
 */
package com.bytedance.ttgame.tob.optional.union.pay.api;

import com.bytedance.ttgame.tob.framework.service.annotation.IServiceConfig;
import com.bytedance.ttgame.tob.optional.union.pay.impl.PayService;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

/**
 * Binds IPayService to PayService for the service framework.
 */
public class IPayService__ServiceConfig implements IServiceConfig<IPayService> {
    public static ChangeQuickRedirect changeQuickRedirect;

    public Object newInstance(){
        // Only a null proxy result lets newInstance go on to newInstance_2, which checks again
        // with the same key.
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{}, this, changeQuickRedirect, false, "97384dd5155c8d3adce00c9da90a1856");
        if(proxy != null){
            return proxy.result;
        }
        return newInstance_2();
    }

    public IPayService newInstance_2(){
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{}, this, changeQuickRedirect, false, "97384dd5155c8d3adce00c9da90a1856");
        if(proxy != null){
            return (IPayService) proxy.result;
        }
        return new PayService();
    }

    public String getApiName(){
        return "com.bytedance.ttgame.tob.optional.union.pay.api.IPayService";
    }

    public String getImplName(){
        return "com.bytedance.ttgame.tob.optional.union.pay.impl.PayService";
    }

    public boolean isLifecycle(){
        return true;
    }

}
