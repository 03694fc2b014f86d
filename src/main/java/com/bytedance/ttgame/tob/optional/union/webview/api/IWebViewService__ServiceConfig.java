/*
 * Lets the service framework create the web-view service and look up which class implements it.
 * newInstance passes through to newInstance_2, which builds a new WebViewService on every call.
 * Before running its body, each method consults PatchProxy, and a non-null proxy result is
 * returned instead.
 */
package com.bytedance.ttgame.tob.optional.union.webview.api;

import com.bytedance.ttgame.tob.framework.service.annotation.IServiceConfig;
import com.bytedance.ttgame.tob.optional.union.webview.impl.webview.WebViewService;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

/**
 * Binds IWebViewService to WebViewService for the service framework.
 */
public class IWebViewService__ServiceConfig implements IServiceConfig<IWebViewService> {
    /**
     * The redirect both factory methods pass to PatchProxy. It is public and static so it can be
     * set without an instance.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    public Object newInstance(){
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{}, this, changeQuickRedirect, false, "083759d4b57cacf5cd54d265abcadb2e");
        if(proxy != null){
            return proxy.result;
        }
        // Reached only when PatchProxy gave no result for the untyped call.
        return newInstance_2();
    }

    public IWebViewService newInstance_2(){
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{}, this, changeQuickRedirect, false, "083759d4b57cacf5cd54d265abcadb2e");
        if(proxy != null){
            // A patched instance must be an IWebViewService, or this cast fails.
            return (IWebViewService) proxy.result;
        }
        return new WebViewService();
    }

    public String getApiName(){
        return "com.bytedance.ttgame.tob.optional.union.webview.api.IWebViewService";
    }

    /**
     * Names the impl.webview package, which differs from the api package, so both strings must
     * change if either class moves.
     */
    public String getImplName(){
        return "com.bytedance.ttgame.tob.optional.union.webview.impl.webview.WebViewService";
    }

    /**
     * True matches IWebViewService extending ILifecycleService.
     */
    public boolean isLifecycle(){
        return true;
    }

}
