/*
 * Receives the outcome of a file download. A response stream goes to a worker-thread runnable
 * along with this callback, which holds the target directory, file name and listener. A failure
 * reports false to the listener at once.
 */
package com.android.ttcjpaysdk.base.h5.jsb;

import com.android.ttcjpaysdk.base.network.ICJPayDownloadFileCallback;
import com.android.ttcjpaysdk.base.utils.CJPayThreadUtils;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.volcengine.zeus.transform.ZeusTransformUtils;

import java.io.File;
import java.io.InputStream;

public class CJJSBModuleDownloadCallback implements ICJPayDownloadFileCallback {
    public static ChangeQuickRedirect changeQuickRedirect;
    final CJJSBModule jsbModule;
    final File saveDir;
    final String fileName;
    final CJJSBModule.OnDownloadFileListener listener;

    CJJSBModuleDownloadCallback(CJJSBModule jsbModule, File saveDir, String fileName, CJJSBModule.OnDownloadFileListener listener) {
        this.jsbModule = jsbModule;
        this.saveDir = saveDir;
        this.fileName = fileName;
        this.listener = (CJJSBModule.OnDownloadFileListener) ZeusTransformUtils.wrapperContextForParams(listener, CJJSBModule.OnDownloadFileListener.class, "jaldalix.plugin.union");
    }

    @Override
    public void onResponse(InputStream inputStream) {
        // Same patch guard as the other callbacks; a non-null proxy result skips the hand-off
        // below.
        if (PatchProxy.proxy(new Object[]{inputStream}, this, changeQuickRedirect, false, "332a6b505a1dbe63a982d03eefa950e8") != null) {
            return;
        }
        // The stream is not read here; it is passed, with this callback, to
        // CJJSBModuleDownloadRunnable on a work thread.
        CJPayThreadUtils.getInstance().runOnWorkThread(new CJJSBModuleDownloadRunnable(this, inputStream));
    }

    @Override
    public void onFailure() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "e226681752dd46aab964151c588bce52") != null) {
            return;
        }
        // Failure goes to the listener on the thread that called onFailure, with no switch to a
        // worker thread.
        listener.onResult(false);
    }
}
