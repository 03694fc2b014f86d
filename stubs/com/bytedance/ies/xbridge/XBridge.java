// Stand-in for the XBridge registry (com.bytedance.ies.xbridge.XBridge): keeps method classes by name and
// dispatches a page's call to the method of that name. A StatefulMethod gets a fresh instance per call,
// any other method one shared instance.
package com.bytedance.ies.xbridge;

import com.bytedance.ies.xbridge.bridgeInterfaces.XCoreBridgeMethod;
import com.bytedance.sdk.xbridge.cn.protocol.StatefulMethod;

import java.util.LinkedHashMap;
import java.util.Map;

public final class XBridge {
    private static final Map<String, Class<? extends XBridgeMethod>> METHODS = new LinkedHashMap<>();
    private static final Map<String, XBridgeMethod> SHARED = new LinkedHashMap<>();

    private XBridge() {
    }

    public static synchronized void registerMethod(Class<? extends XBridgeMethod> clazz) {
        com.bytedance.sdk.xbridge.annotations.XBridgeMethod annotation =
                clazz.getAnnotation(com.bytedance.sdk.xbridge.annotations.XBridgeMethod.class);
        String name = annotation != null ? annotation.name() : newInstance(clazz).getName();
        METHODS.put(name, clazz);
        SHARED.remove(name);
    }

    public static synchronized void registerMethod(XBridgeMethod method) {
        METHODS.put(method.getName(), method.getClass());
        SHARED.put(method.getName(), method);
    }

    public static synchronized boolean isRegistered(String name) {
        return METHODS.containsKey(name);
    }

    public static synchronized Map<String, Class<? extends XBridgeMethod>> getMethods() {
        return new LinkedHashMap<>(METHODS);
    }

    /**
     * Runs the method registered under name with the page's params. contexts are the objects the caller
     * offers to the method (its Context, a per-call XBaseRuntime...). Returns false when no method has
     * that name; the callback then gets code -2.
     */
    public static boolean handle(String name, XReadableMap params, XBridgePlatformType type,
                                 Map<Class<?>, Object> contexts, XBridgeMethod.Callback callback) {
        XBridgeMethod method = obtain(name);
        if (method == null) {
            Map<String, Object> result = new LinkedHashMap<>();
            result.put("code", -2);
            result.put("msg", "method not found: " + name);
            callback.invoke(result);
            return false;
        }
        if (method instanceof XCoreBridgeMethod) {
            ((XCoreBridgeMethod) method).setContextProviders(contexts);
        }
        method.handle(params, callback, type);
        return true;
    }

    private static synchronized XBridgeMethod obtain(String name) {
        Class<? extends XBridgeMethod> clazz = METHODS.get(name);
        if (clazz == null) {
            return null;
        }
        if (StatefulMethod.class.isAssignableFrom(clazz)) {
            return newInstance(clazz);
        }
        XBridgeMethod method = SHARED.get(name);
        if (method == null) {
            method = newInstance(clazz);
            SHARED.put(name, method);
        }
        return method;
    }

    private static XBridgeMethod newInstance(Class<? extends XBridgeMethod> clazz) {
        try {
            return clazz.getDeclaredConstructor().newInstance();
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("cannot create " + clazz.getName(), e);
        }
    }
}
