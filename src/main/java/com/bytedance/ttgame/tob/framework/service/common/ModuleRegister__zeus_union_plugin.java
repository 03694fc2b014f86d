/*
 * Builds the service table for the union plugin: registerServices maps each service interface
 * class to a new instance of its generated __ServiceConfig, and getLifecycleServices lists the
 * interface classes that also get lifecycle handling. Both methods first offer the call to
 * PatchProxy through the shared static changeQuickRedirect and return its result when that result
 * is non-null. Every entry sits in its own try block, so an entry whose classes cannot be loaded
 * is dropped while the rest still register. Eight of the twelve registered interfaces appear in
 * the lifecycle list; the auth-inner, delegate, floating and customer services do not.
 */
package com.bytedance.ttgame.tob.framework.service.common;

import com.bytedance.ttgame.tob.framework.service.annotation.IService;
import com.bytedance.ttgame.tob.framework.service.annotation.IServiceConfig;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ModuleRegister__zeus_union_plugin implements IModuleRegister {
    /**
     * Static hook shared by both methods of this class; it is passed to every PatchProxy.proxy
     * call here and is never assigned inside this class.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    @Override
    public Map<Class<? extends IService>, IServiceConfig<? extends IService>> registerServices() {
        // The argument array is empty because the method takes no parameters; the string constant
        // passed here differs from the one getLifecycleServices passes.
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false,
                "eb84910c7ba14ab9a7f6eba6b58f2283");
        // A non-null result short-circuits the method: its result field is cast, unchecked, to the
        // map type and returned, and none of the registrations below run.
        if (result != null) {
            return (Map<Class<? extends IService>, IServiceConfig<? extends IService>>) result.result;
        }
        // A fresh HashMap is built on each call, keyed by interface class; every key below is
        // distinct, so all twelve entries survive when their classes load, and iteration order
        // does not follow the order of the put calls.
        Map<Class<? extends IService>, IServiceConfig<? extends IService>> services = new HashMap<Class<? extends IService>, IServiceConfig<? extends IService>>();
        // Catching Throwable rather than Exception matters here: a class that cannot be resolved
        // at run time surfaces as an Error such as NoClassDefFoundError, which an Exception
        // handler would let escape, aborting every registration that follows.
        try {
            services.put(com.bytedance.ttgame.tob.optional.union.api.IThirdPartyAuthInnerService.class, new com.bytedance.ttgame.tob.optional.union.api.IThirdPartyAuthInnerService__ServiceConfig());
        } catch (Throwable e) {
            // Ignore, for optional feature not included
        }
        try {
            services.put(com.bytedance.ttgame.tob.optional.union.delegate.api.UnionDelegateApi.class, new com.bytedance.ttgame.tob.optional.union.delegate.api.UnionDelegateApi__ServiceConfig());
        } catch (Throwable e) {
            // Ignore, for optional feature not included
        }
        try {
            services.put(com.bytedance.ttgame.tob.optional.union.download.api.IDownloadService.class, new com.bytedance.ttgame.tob.optional.union.download.api.IDownloadService__ServiceConfig());
        } catch (Throwable e) {
            // Ignore, for optional feature not included
        }
        try {
            services.put(com.bytedance.ttgame.tob.optional.union.account.api.IAccountService.class, new com.bytedance.ttgame.tob.optional.union.account.api.IAccountService__ServiceConfig());
        } catch (Throwable e) {
            // Ignore, for optional feature not included
        }
        try {
            services.put(com.bytedance.ttgame.tob.optional.union.api.IUnionService.class, new com.bytedance.ttgame.tob.optional.union.api.IUnionService__ServiceConfig());
        } catch (Throwable e) {
            // Ignore, for optional feature not included
        }
        try {
            services.put(com.bytedance.ttgame.tob.optional.union.floating.api.IFloatingService.class, new com.bytedance.ttgame.tob.optional.union.floating.api.IFloatingService__ServiceConfig());
        } catch (Throwable e) {
            // Ignore, for optional feature not included
        }
        try {
            services.put(com.bytedance.ttgame.tob.optional.union.webview.api.IWebViewService.class, new com.bytedance.ttgame.tob.optional.union.webview.api.IWebViewService__ServiceConfig());
        } catch (Throwable e) {
            // Ignore, for optional feature not included
        }
        try {
            services.put(com.bytedance.ttgame.tob.optional.union.secure.api.ISecureService.class, new com.bytedance.ttgame.tob.optional.union.secure.api.ISecureService__ServiceConfig());
        } catch (Throwable e) {
            // Ignore, for optional feature not included
        }
        try {
            services.put(com.bytedance.ttgame.tob.optional.union.privacy.api.IPrivacyService.class, new com.bytedance.ttgame.tob.optional.union.privacy.api.IPrivacyService__ServiceConfig());
        } catch (Throwable e) {
            // Ignore, for optional feature not included
        }
        try {
            services.put(com.bytedance.ttgame.tob.optional.union.pay.api.IPayService.class, new com.bytedance.ttgame.tob.optional.union.pay.api.IPayService__ServiceConfig());
        } catch (Throwable e) {
            // Ignore, for optional feature not included
        }
        try {
            services.put(com.bytedance.ttgame.tob.optional.union.update.api.IUpdateService.class, new com.bytedance.ttgame.tob.optional.union.update.api.IUpdateService__ServiceConfig());
        } catch (Throwable e) {
            // Ignore, for optional feature not included
        }
        try {
            services.put(com.bytedance.ttgame.tob.optional.union.customer.api.ICustomerService.class, new com.bytedance.ttgame.tob.optional.union.customer.api.ICustomerService__ServiceConfig());
        } catch (Throwable e) {
            // Ignore, for optional feature not included
        }
        // The returned map can hold anywhere from none to all twelve entries, depending on which
        // puts succeeded, but it is never null on this path.
        return services;
    }

    @Override
    public List<Class<? extends IService>> getLifecycleServices() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false,
                "67b71a8aff4c50febbd16fdb3e33487c");
        if (result != null) {
            return (List<Class<? extends IService>>) result.result;
        }
        // Only class literals are added here, with no config objects; the order (download,
        // account, update, privacy, and so on) differs from the put order above, and an entry
        // whose class cannot be resolved is skipped just as in registerServices.
        List<Class<? extends IService>> lifecycleServices = new ArrayList<Class<? extends IService>>();
        try {
            lifecycleServices.add(com.bytedance.ttgame.tob.optional.union.download.api.IDownloadService.class);
        } catch (Throwable e) {
            // Ignore, for optional feature not included
        }
        try {
            lifecycleServices.add(com.bytedance.ttgame.tob.optional.union.account.api.IAccountService.class);
        } catch (Throwable e) {
            // Ignore, for optional feature not included
        }
        try {
            lifecycleServices.add(com.bytedance.ttgame.tob.optional.union.update.api.IUpdateService.class);
        } catch (Throwable e) {
            // Ignore, for optional feature not included
        }
        try {
            lifecycleServices.add(com.bytedance.ttgame.tob.optional.union.privacy.api.IPrivacyService.class);
        } catch (Throwable e) {
            // Ignore, for optional feature not included
        }
        try {
            lifecycleServices.add(com.bytedance.ttgame.tob.optional.union.secure.api.ISecureService.class);
        } catch (Throwable e) {
            // Ignore, for optional feature not included
        }
        try {
            lifecycleServices.add(com.bytedance.ttgame.tob.optional.union.api.IUnionService.class);
        } catch (Throwable e) {
            // Ignore, for optional feature not included
        }
        try {
            lifecycleServices.add(com.bytedance.ttgame.tob.optional.union.webview.api.IWebViewService.class);
        } catch (Throwable e) {
            // Ignore, for optional feature not included
        }
        try {
            lifecycleServices.add(com.bytedance.ttgame.tob.optional.union.pay.api.IPayService.class);
        } catch (Throwable e) {
            // Ignore, for optional feature not included
        }
        // Every class in this list is also a key in the registerServices map, but four of the
        // map's keys are not in this list.
        return lifecycleServices;
    }

}
