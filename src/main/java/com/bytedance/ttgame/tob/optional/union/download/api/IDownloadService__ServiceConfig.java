/*
 * Tells the service framework how to build IDownloadService: creation yields a new
 * DownloadService, and the name methods return the fully qualified interface and implementation
 * class names. Both creation methods first consult PatchProxy.proxy through the shared
 * changeQuickRedirect field, and they return its result when it has one. isLifecycle answers true,
 * as the pay binding does.
 */
package com.bytedance.ttgame.tob.optional.union.download.api;

import com.bytedance.ttgame.tob.framework.service.annotation.IServiceConfig;
import com.bytedance.ttgame.tob.optional.union.download.impl.DownloadService;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

/**
 * Binds IDownloadService to DownloadService for the service framework.
 */
public class IDownloadService__ServiceConfig implements IServiceConfig<IDownloadService> {
    public static ChangeQuickRedirect changeQuickRedirect;

    public Object newInstance(){
        // newInstance only reaches newInstance_2 when this proxy call returns null; both calls use
        // the same key string.
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{}, this, changeQuickRedirect, false, "aede3131b1fa4b89c68022afa869462b");
        if(proxy != null){
            return proxy.result;
        }
        return newInstance_2();
    }

    public IDownloadService newInstance_2(){
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{}, this, changeQuickRedirect, false, "aede3131b1fa4b89c68022afa869462b");
        if(proxy != null){
            return (IDownloadService) proxy.result;
        }
        return new DownloadService();
    }

    public String getApiName(){
        return "com.bytedance.ttgame.tob.optional.union.download.api.IDownloadService";
    }

    public String getImplName(){
        return "com.bytedance.ttgame.tob.optional.union.download.impl.DownloadService";
    }

    public boolean isLifecycle(){
        return true;
    }

}
