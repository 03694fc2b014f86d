// Stand-in for the socialbase downloader library (com.ss.android.socialbase): one download record: where it
// goes, its status (the library's codes below) and its byte counts.
package com.ss.android.socialbase.downloader.model;

import java.io.File;

public class DownloadInfo {
    public static final int STATUS_FAILED = -1;
    public static final int STATUS_PAUSED = -2;
    public static final int STATUS_SUCCESSED = -3;
    public static final int STATUS_CANCELED = -4;
    public static final int STATUS_IDLE = 0;
    public static final int STATUS_PREPARE = 1;
    public static final int STATUS_START = 2;
    public static final int STATUS_DOWNLOADING = 4;

    private final int id;
    private final String url;
    private final String savePath;
    private final String name;
    volatile int status;
    volatile long curBytes;
    volatile long totalBytes;

    public DownloadInfo(int id, String url, String savePath, String name) {
        this.id = id;
        this.url = url;
        this.savePath = savePath;
        this.name = name;
    }

    public int getId() {
        return id;
    }

    public String getUrl() {
        return url;
    }

    public String getSavePath() {
        return savePath;
    }

    public String getName() {
        return name;
    }

    public int getStatus() {
        return status;
    }

    public long getCurBytes() {
        return curBytes;
    }

    public long getTotalBytes() {
        return totalBytes;
    }

    public String getTargetFilePath() {
        return new File(savePath, name).getAbsolutePath();
    }

    /**
     * The partial file sits beside the target: savePath /a with name b.apk gives /a/b.apk.tp.
     */
    public String getTempFilePath() {
        return getTargetFilePath() + ".tp";
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public void setBytes(long curBytes, long totalBytes) {
        this.curBytes = curBytes;
        this.totalBytes = totalBytes;
    }
}
