// Stand-in for the XBridge runtime's host dependencies holder (com.bytedance.ies.xbridge.base.runtime.depend):
// INSTANCE is the process-wide one; a host can also hand a runtime to one call through the call's contexts.
package com.bytedance.ies.xbridge.base.runtime.depend;

public class XBaseRuntime {
    public static XBaseRuntime INSTANCE = new XBaseRuntime();

    private IHostContextDepend hostContextDepend;
    private IHostLogDepend hostLogDepend;

    public IHostContextDepend getHostContextDepend() {
        return hostContextDepend;
    }

    public XBaseRuntime setHostContextDepend(IHostContextDepend depend) {
        this.hostContextDepend = depend;
        return this;
    }

    public IHostLogDepend getHostLogDepend() {
        return hostLogDepend;
    }

    public XBaseRuntime setHostLogDepend(IHostLogDepend depend) {
        this.hostLogDepend = depend;
        return this;
    }
}
