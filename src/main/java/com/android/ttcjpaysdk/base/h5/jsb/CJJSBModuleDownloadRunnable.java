package com.android.ttcjpaysdk.base.h5.jsb;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Worker-thread half of a download. It writes the response body into saveDir and reports the
 * outcome through the callback's listener.
 */
public class CJJSBModuleDownloadRunnable implements Runnable {
    public static ChangeQuickRedirect changeQuickRedirect;

    final CJJSBModuleDownloadCallback downloadCallback;
    final InputStream inputStream;

    CJJSBModuleDownloadRunnable(CJJSBModuleDownloadCallback downloadCallback, InputStream inputStream) {
        this.downloadCallback = downloadCallback;
        this.inputStream = inputStream;
    }

    @Override
    public void run() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "a17cad52ae7204d69f10ce2efa774de1") != null) {
            return;
        }
        // Any Throwable ends in onResult(false). That covers a null fileName, a directory that
        // cannot be created and a rejected path.
        try {
            byte[] bytes = CJJSBModule.access$300(downloadCallback.jsbModule, inputStream);
            if (!downloadCallback.saveDir.exists()) {
                // mkdir creates only the last level. If the parent is missing, the
                // FileOutputStream below throws and the download reports false.
                downloadCallback.saveDir.mkdir();
            }
            String mFilaName;
            if (downloadCallback.fileName.isEmpty()) {
                // An empty name falls back to a timestamped one, e.g. "12345-协议.pdf".
                mFilaName = System.currentTimeMillis() + "-协议.pdf";
            } else {
                mFilaName = downloadCallback.fileName;
            }

            File file = new File(downloadCallback.saveDir + File.separator + mFilaName);
            // A name like "../x" under saveDir "/a/b" resolves to "/a/x" and is refused before any
            // file is opened.
            if (!isInsideDir(downloadCallback.saveDir, file)) {
                throw new IOException("file name resolves outside the save directory");
            }
            FileOutputStream fos = new FileOutputStream(file);
            fos.write(bytes);
            fos.close();
            if (inputStream != null) {
                inputStream.close();
            }
            downloadCallback.listener.onResult(true);
            CJJSBModule.access$400(downloadCallback.jsbModule, file);
        } catch (Throwable e) {
            downloadCallback.listener.onResult(false);
        }
    }

    private static boolean isInsideDir(File dir, File file) throws IOException {
        String base = dir.getCanonicalPath();
        String target = file.getCanonicalPath();
        // The trailing separator stops "/a/bc" from matching base "/a/b". The length check refuses
        // a name that resolves to the directory itself, such as ".".
        String prefix = base.endsWith(File.separator) ? base : base + File.separator;
        return target.startsWith(prefix) && target.length() > prefix.length();
    }
}
