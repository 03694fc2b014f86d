// Stand-in for the XBridge runtime's base method class (com.bytedance.ies.xbridge.bridgeInterfaces): gives a
// method the objects its caller provided (provideContext) and shapes its answers as
// {"code": 1 or the failure code, "msg": ..., "data": ...}.
package com.bytedance.ies.xbridge.bridgeInterfaces;

import com.bytedance.ies.xbridge.XBridgeMethod;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

public abstract class XCoreBridgeMethod implements XBridgeMethod {
    private Map<Class<?>, Object> contextProviders = new HashMap<>();

    public void setContextProviders(Map<Class<?>, Object> providers) {
        this.contextProviders = providers == null ? new HashMap<Class<?>, Object>() : providers;
    }

    public <T> T provideContext(Class<T> clazz) {
        Object value = contextProviders.get(clazz);
        if (value == null) {
            for (Object candidate : contextProviders.values()) {
                if (clazz.isInstance(candidate)) {
                    value = candidate;
                    break;
                }
            }
        }
        return clazz.isInstance(value) ? clazz.cast(value) : null;
    }

    public void onSuccess(XBridgeMethod.Callback callback, Map<String, Object> data) {
        onSuccess(callback, data, "");
    }

    public void onSuccess(XBridgeMethod.Callback callback, Map<String, Object> data, String msg) {
        Map<String, Object> result = new LinkedHashMap<>();
        result.put("code", 1);
        result.put("msg", msg);
        result.put("data", data);
        callback.invoke(result);
    }

    public void onFailure(XBridgeMethod.Callback callback, int code, String msg, Map<String, Object> data) {
        Map<String, Object> result = new LinkedHashMap<>();
        result.put("code", code);
        result.put("msg", msg);
        result.put("data", data);
        callback.invoke(result);
    }
}
