// Stand-in for the XBridge runtime's host-log dependency (com.bytedance.ies.xbridge.base.runtime.depend):
// fills the host's common log parameters into a map.
package com.bytedance.ies.xbridge.base.runtime.depend;

import java.util.Map;

public interface IHostLogDepend {
    void putCommonParams(Map<String, Object> params, boolean forceUseSdk);
}
