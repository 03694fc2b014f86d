// Stand-in for the Robust hot-patch runtime (com.meituan.robust). With no redirect set, or one that
// does not support the method id, proxy returns null and the method's own body runs; a redirect
// that supports the id gets the call and its value is returned.
package com.meituan.robust;

public class PatchProxy {
    public static PatchProxyResult proxy(Object[] args, Object thiz, ChangeQuickRedirect redirect, boolean isStatic,
            String methodId) {
        if (redirect == null || !redirect.isSupport(methodId, args)) {
            return null;
        }
        PatchProxyResult result = new PatchProxyResult();
        result.result = redirect.accessDispatch(methodId, args);
        return result;
    }
}
