/*
 * Tells the service framework which class implements IThirdPartyAuthInnerService and how to create
 * it. Both creation methods first ask PatchProxy and use its result when it returns one. Otherwise
 * a new ThirdPartyOAuthInnerService is created.
 */
package com.bytedance.ttgame.tob.optional.union.api;

import com.bytedance.ttgame.tob.framework.service.annotation.IServiceConfig;
import com.bytedance.ttgame.tob.optional.union.account.impl.ThirdPartyOAuthInnerService;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

/**
 * Binds IThirdPartyAuthInnerService to ThirdPartyOAuthInnerService for the service framework.
 */
public class IThirdPartyAuthInnerService__ServiceConfig implements IServiceConfig<IThirdPartyAuthInnerService> {
    public static ChangeQuickRedirect changeQuickRedirect;

    public Object newInstance(){
        // A non-null proxy result replaces the normal path; otherwise creation goes on to
        // newInstance_2.
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{}, this, changeQuickRedirect, false, "65fdf774a4d71e942800b52a71d89e98");
        if(proxy != null){
            return proxy.result;
        }
        return newInstance_2();
    }

    public IThirdPartyAuthInnerService newInstance_2(){
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{}, this, changeQuickRedirect, false, "65fdf774a4d71e942800b52a71d89e98");
        if(proxy != null){
            return (IThirdPartyAuthInnerService) proxy.result;
        }
        // A new instance is made on each call that reaches this line.
        return new ThirdPartyOAuthInnerService();
    }

    public String getApiName(){
        return "com.bytedance.ttgame.tob.optional.union.api.IThirdPartyAuthInnerService";
    }

    public String getImplName(){
        return "com.bytedance.ttgame.tob.optional.union.account.impl.ThirdPartyOAuthInnerService";
    }

    /**
     * Reports false here, unlike the IAccountService binding, which reports true.
     */
    public boolean isLifecycle(){
        return false;
    }

}
