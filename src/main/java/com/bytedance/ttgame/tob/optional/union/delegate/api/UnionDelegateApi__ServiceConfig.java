/*
 * Tells the service framework how to build UnionDelegateApi: creation yields a new
 * TobUnionDelegateImpl, the two name methods return the fully qualified interface and
 * implementation class names, and isLifecycle answers false. Before their normal body, both
 * creation methods call PatchProxy.proxy with the shared changeQuickRedirect field. A non-null
 * proxy result is returned instead of a new instance.
 */
package com.bytedance.ttgame.tob.optional.union.delegate.api;

import com.bytedance.ttgame.tob.framework.service.annotation.IServiceConfig;
import com.bytedance.ttgame.tob.optional.union.delegate.impl.TobUnionDelegateImpl;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

/**
 * Binds UnionDelegateApi to TobUnionDelegateImpl for the service framework.
 */
public class UnionDelegateApi__ServiceConfig implements IServiceConfig<UnionDelegateApi> {
    public static ChangeQuickRedirect changeQuickRedirect;

    public Object newInstance(){
        // If the proxy gives no result, newInstance falls through to newInstance_2, which passes
        // the same key string.
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{}, this, changeQuickRedirect, false, "b6cecce363af9e4ddc605c3ae35e5975");
        if(proxy != null){
            return proxy.result;
        }
        return newInstance_2();
    }

    public UnionDelegateApi newInstance_2(){
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{}, this, changeQuickRedirect, false, "b6cecce363af9e4ddc605c3ae35e5975");
        if(proxy != null){
            return (UnionDelegateApi) proxy.result;
        }
        return new TobUnionDelegateImpl();
    }

    public String getApiName(){
        return "com.bytedance.ttgame.tob.optional.union.delegate.api.UnionDelegateApi";
    }

    public String getImplName(){
        return "com.bytedance.ttgame.tob.optional.union.delegate.impl.TobUnionDelegateImpl";
    }

    public boolean isLifecycle(){
        return false;
    }

}
