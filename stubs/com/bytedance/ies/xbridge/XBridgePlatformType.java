// Stand-in for the XBridge runtime's platform tag (com.bytedance.ies.xbridge.XBridgePlatformType): which
// kind of page made the call.
package com.bytedance.ies.xbridge;

public enum XBridgePlatformType {
    ALL, WEB, LYNX, NONE
}
