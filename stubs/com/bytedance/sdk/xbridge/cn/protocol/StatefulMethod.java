// Stand-in for the XBridge marker of stateful methods (com.bytedance.sdk.xbridge.cn.protocol.StatefulMethod):
// XBridge makes a fresh instance of such a method for every call.
package com.bytedance.sdk.xbridge.cn.protocol;

public interface StatefulMethod {
}
