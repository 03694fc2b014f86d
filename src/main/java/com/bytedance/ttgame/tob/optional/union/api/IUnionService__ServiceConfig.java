/*
 * Tells the service framework which class implements IUnionService and builds that class on
 * request. Both factory methods first offer the call to PatchProxy and return its result when it
 * gives one; otherwise newInstance hands off to newInstance_2, which constructs a new UnionService
 * on every call.
 */
package com.bytedance.ttgame.tob.optional.union.api;

import com.bytedance.ttgame.tob.framework.service.annotation.IServiceConfig;
import com.bytedance.ttgame.tob.optional.union.impl.UnionService;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

/**
 * Binds IUnionService to UnionService for the service framework.
 */
public class IUnionService__ServiceConfig implements IServiceConfig<IUnionService> {
    /**
     * Static and not initialised here, so it stays null until assigned; each factory call passes
     * it to PatchProxy.proxy.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    public Object newInstance(){
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{}, this, changeQuickRedirect, false, "9e31b6d56b9affe78a30a7151772f57e");
        if(proxy != null){
            return proxy.result;
        }
        return newInstance_2();
    }

    public IUnionService newInstance_2(){
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{}, this, changeQuickRedirect, false, "9e31b6d56b9affe78a30a7151772f57e");
        if(proxy != null){
            return (IUnionService) proxy.result;
        }
        return new UnionService();
    }

    /**
     * Both names are string literals, so renaming or moving either class does not update them and
     * they must be edited by hand.
     */
    public String getApiName(){
        return "com.bytedance.ttgame.tob.optional.union.api.IUnionService";
    }

    public String getImplName(){
        return "com.bytedance.ttgame.tob.optional.union.impl.UnionService";
    }

    public boolean isLifecycle(){
        return true;
    }

}
