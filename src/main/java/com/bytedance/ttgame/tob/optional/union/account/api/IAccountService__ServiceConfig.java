/*
 * Tells the service framework which class implements IAccountService and how to create it. Both
 * creation methods first ask PatchProxy; if that returns a result, the result is used in place of
 * the method body.
 */
package com.bytedance.ttgame.tob.optional.union.account.api;

import com.bytedance.ttgame.tob.framework.service.annotation.IServiceConfig;
import com.bytedance.ttgame.tob.optional.union.account.impl.AccountService;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

/**
 * Binds IAccountService to AccountService for the service framework.
 */
public class IAccountService__ServiceConfig implements IServiceConfig<IAccountService> {
    public static ChangeQuickRedirect changeQuickRedirect;

    public Object newInstance(){
        // A non-null proxy result stands in for the normal path; otherwise creation goes on to
        // newInstance_2.
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{}, this, changeQuickRedirect, false, "9fe2a5e3cf5928a2045fe341acd38715");
        if(proxy != null){
            return proxy.result;
        }
        return newInstance_2();
    }

    public IAccountService newInstance_2(){
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{}, this, changeQuickRedirect, false, "9fe2a5e3cf5928a2045fe341acd38715");
        if(proxy != null){
            return (IAccountService) proxy.result;
        }
        // A new AccountService is made on each call of this path.
        return new AccountService();
    }

    public String getApiName(){
        return "com.bytedance.ttgame.tob.optional.union.account.api.IAccountService";
    }

    public String getImplName(){
        return "com.bytedance.ttgame.tob.optional.union.account.impl.AccountService";
    }

    /**
     * This binding reports true here; IThirdPartyAuthInnerService's binding reports false.
     */
    public boolean isLifecycle(){
        return true;
    }

}
