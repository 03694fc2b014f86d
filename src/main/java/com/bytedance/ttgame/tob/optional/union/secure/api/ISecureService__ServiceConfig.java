/*
 * Supplies the service framework with the factory and the names that bind ISecureService to
 * SecureService. newInstance delegates to newInstance_2, which creates a new SecureService each
 * time it runs. Both methods let a non-null PatchProxy result stand in for their own body.
 */
package com.bytedance.ttgame.tob.optional.union.secure.api;

import com.bytedance.ttgame.tob.framework.service.annotation.IServiceConfig;
import com.bytedance.ttgame.tob.optional.union.secure.impl.SecureService;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

/**
 * Binds ISecureService to SecureService for the service framework.
 */
public class ISecureService__ServiceConfig implements IServiceConfig<ISecureService> {
    /**
     * Public static hook read by both factory methods; with no redirect set, PatchProxy lets the
     * plain body run.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Untyped entry point used by the framework; the typed work happens in newInstance_2.
     */
    public Object newInstance(){
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{}, this, changeQuickRedirect, false, "78eb1789e966f7d6c24c855b7509bfab");
        if(proxy != null){
            return proxy.result;
        }
        return newInstance_2();
    }

    public ISecureService newInstance_2(){
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{}, this, changeQuickRedirect, false, "78eb1789e966f7d6c24c855b7509bfab");
        if(proxy != null){
            // A patched result is cast to ISecureService, so a redirect must yield that type.
            return (ISecureService) proxy.result;
        }
        return new SecureService();
    }

    /**
     * The API and implementation names are plain strings, so they must be kept in step with the
     * classes if either is moved or renamed.
     */
    public String getApiName(){
        return "com.bytedance.ttgame.tob.optional.union.secure.api.ISecureService";
    }

    public String getImplName(){
        return "com.bytedance.ttgame.tob.optional.union.secure.impl.SecureService";
    }

    /**
     * Reports the bound service as lifecycle-aware.
     */
    public boolean isLifecycle(){
        return true;
    }

}
