/*
 * Gives the service framework a way to build the privacy service and to name both sides of the
 * binding. newInstance is the entry point and hands off to newInstance_2, which builds a new
 * PrivacyService. Each of the two first asks PatchProxy, and a non-null answer's result is
 * returned in place of the method's own body.
 */
package com.bytedance.ttgame.tob.optional.union.privacy.api;

import com.bytedance.ttgame.tob.framework.service.annotation.IServiceConfig;
import com.bytedance.ttgame.tob.optional.union.privacy.impl.PrivacyService;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

/**
 * Binds IPrivacyService to PrivacyService for the service framework.
 */
public class IPrivacyService__ServiceConfig implements IServiceConfig<IPrivacyService> {
    /**
     * Static and public so a PatchProxy redirect can be installed from outside. While it is unset,
     * both newInstance methods run their own bodies.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Returns Object rather than IPrivacyService, so callers that go through this entry point cast
     * the result themselves.
     */
    public Object newInstance(){
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{}, this, changeQuickRedirect, false, "28c31d937675974575c428e078b0ac1c");
        if(proxy != null){
            return proxy.result;
        }
        return newInstance_2();
    }

    public IPrivacyService newInstance_2(){
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{}, this, changeQuickRedirect, false, "28c31d937675974575c428e078b0ac1c");
        if(proxy != null){
            return (IPrivacyService) proxy.result;
        }
        return new PrivacyService();
    }

    /**
     * Must equal the interface's fully qualified name, since the framework matches on the string
     * rather than the class.
     */
    public String getApiName(){
        return "com.bytedance.ttgame.tob.optional.union.privacy.api.IPrivacyService";
    }

    public String getImplName(){
        return "com.bytedance.ttgame.tob.optional.union.privacy.impl.PrivacyService";
    }

    /**
     * True marks the built instance as a lifecycle service, which IPrivacyService is as a subtype
     * of ILifecycleService.
     */
    public boolean isLifecycle(){
        return true;
    }

}
