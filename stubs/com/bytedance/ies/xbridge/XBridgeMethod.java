// Stand-in for the XBridge runtime's method contract (com.bytedance.ies.xbridge.XBridgeMethod): a named
// native method that the page calls through the XBridge registry (XBridge) and answers through Callback.
package com.bytedance.ies.xbridge;

import java.util.Map;

public interface XBridgeMethod {
    String getName();

    Access getAccess();

    void handle(XReadableMap params, Callback callback, XBridgePlatformType type);

    enum Access {
        PUBLIC, PROTECT, PRIVATE, SECURE
    }

    interface Callback {
        void invoke(Map<String, Object> data);
    }
}
