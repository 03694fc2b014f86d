/*
 * Tells the service framework how to build IFloatingService: creation yields a new
 * FloatingService, the name methods return the fully qualified interface and implementation class
 * names, and isLifecycle answers false. Each creation method asks PatchProxy.proxy first, using
 * the shared changeQuickRedirect field. A non-null proxy result replaces the normal return value.
 */
package com.bytedance.ttgame.tob.optional.union.floating.api;

import com.bytedance.ttgame.tob.framework.service.annotation.IServiceConfig;
import com.bytedance.ttgame.tob.optional.union.floating.impl.FloatingService;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

/**
 * Binds IFloatingService to FloatingService for the service framework.
 */
public class IFloatingService__ServiceConfig implements IServiceConfig<IFloatingService> {
    public static ChangeQuickRedirect changeQuickRedirect;

    public Object newInstance(){
        // A null result here leads on to newInstance_2, which repeats the proxy check with the
        // same key string.
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{}, this, changeQuickRedirect, false, "71cf292603a08acf4297025999d8bf8a");
        if(proxy != null){
            return proxy.result;
        }
        return newInstance_2();
    }

    public IFloatingService newInstance_2(){
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{}, this, changeQuickRedirect, false, "71cf292603a08acf4297025999d8bf8a");
        if(proxy != null){
            return (IFloatingService) proxy.result;
        }
        return new FloatingService();
    }

    public String getApiName(){
        return "com.bytedance.ttgame.tob.optional.union.floating.api.IFloatingService";
    }

    public String getImplName(){
        return "com.bytedance.ttgame.tob.optional.union.floating.impl.FloatingService";
    }

    public boolean isLifecycle(){
        return false;
    }

}
