/*
 * Tells the service framework how to build the update service. It gives the interface and
 * implementation names as strings, creates a new UpdateService when asked, and returns true from
 * isLifecycle.
 */
package com.bytedance.ttgame.tob.optional.union.update.api;

import com.bytedance.ttgame.tob.framework.service.annotation.IServiceConfig;
import com.bytedance.ttgame.tob.optional.union.update.impl.UpdateService;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

public class IUpdateService__ServiceConfig implements IServiceConfig<IUpdateService> {
    /**
     * PatchProxy checks this hook at the start of each method. When it returns a result, that
     * result replaces the method's own work.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    public Object newInstance(){
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{}, this, changeQuickRedirect, false, "e61708c672cb80429df090b68fc18e50");
        if(proxy != null){
            return proxy.result;
        }
        // Without a patch, creation goes through newInstance_2, which repeats the same patch check
        // before building.
        return newInstance_2();
    }

    public IUpdateService newInstance_2(){
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{}, this, changeQuickRedirect, false, "e61708c672cb80429df090b68fc18e50");
        if(proxy != null){
            return (IUpdateService) proxy.result;
        }
        // No instance is cached here, so each unpatched call gives a separate UpdateService.
        return new UpdateService();
    }

    /**
     * These literals must match the real package and class names of IUpdateService and
     * UpdateService.
     */
    public String getApiName(){
        return "com.bytedance.ttgame.tob.optional.union.update.api.IUpdateService";
    }

    public String getImplName(){
        return "com.bytedance.ttgame.tob.optional.union.update.impl.UpdateService";
    }

    public boolean isLifecycle(){
        return true;
    }

}
