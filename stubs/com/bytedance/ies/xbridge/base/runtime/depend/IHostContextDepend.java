// Stand-in for the XBridge runtime's host-context dependency (com.bytedance.ies.xbridge.base.runtime.depend):
// the host app's ids that bridge methods add to their calls.
package com.bytedance.ies.xbridge.base.runtime.depend;

public interface IHostContextDepend {
    String getDeviceId();

    String getAppId();

    String getChannel();
}
