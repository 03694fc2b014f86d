// Stand-in for the socialbase downloader library (com.ss.android.socialbase): the download engine. Each task is
// fetched over HTTP with okhttp into "<name>.tp" beside its target, continuing from that file's length with a Range
// request after a pause; when complete (and its md5 matches, if one was given) the file is renamed to the target.
// Failures are retried retryCount times, then each backup URL backUpUrlRetryCount times. Records are kept by id
// (from url and save path) for the process's life. Listener events run on the main thread.
package com.ss.android.socialbase.downloader.downloader;

import android.content.Context;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;

import com.ss.android.socialbase.appdownloader.AppTaskBuilder;
import com.ss.android.socialbase.downloader.depend.AbsDownloadListener;
import com.ss.android.socialbase.downloader.exception.BaseException;
import com.ss.android.socialbase.downloader.model.DownloadInfo;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

public class Downloader {
    public static final int ERROR_NETWORK = 1000;
    public static final int ERROR_HTTP = 1001;
    public static final int ERROR_MD5 = 1002;
    public static final int ERROR_FILE = 1003;

    private static final Downloader INSTANCE = new Downloader();
    private static final OkHttpClient CLIENT = new OkHttpClient();

    private final ExecutorService executor = Executors.newCachedThreadPool();
    private final Handler main = new Handler(Looper.getMainLooper());
    private final Map<Integer, Task> tasks = new ConcurrentHashMap<>();

    private static final class Task {
        final DownloadInfo info;
        volatile AppTaskBuilder builder;
        volatile boolean stopRequested;
        volatile int stopStatus;
        volatile boolean running;

        Task(DownloadInfo info, AppTaskBuilder builder) {
            this.info = info;
            this.builder = builder;
        }
    }

    public static void init(DownloaderBuilder builder) {
        // one engine per process; nothing to set up beyond it
    }

    public static Downloader getInstance(Context context) {
        return INSTANCE;
    }

    public static int idOf(String url, String savePath) {
        // Ids come from the url plus the absolute save path, so the same pair always maps to one
        // record. A hash of 0 is bumped to 1, and two different pairs whose hashes collide share
        // one record.
        int id = (url + "|" + new File(savePath).getAbsolutePath()).hashCode();
        return id == 0 ? 1 : id;
    }

    /** Starts the task the builder describes, or continues its record; gives the id. */
    public int addTask(AppTaskBuilder builder) {
        String name = builder.saveName != null && !builder.saveName.isEmpty() ? builder.saveName : nameOf(builder.url);
        int id = idOf(builder.url, builder.savePath);
        Task task = tasks.get(id);
        if (task == null) {
            task = new Task(new DownloadInfo(id, builder.url, builder.savePath, name), builder);
            tasks.put(id, task);
        } else {
            task.builder = builder;
        }
        // A finished record whose target file still exists is reported as a success again without
        // any fetch. If the target was deleted, the download runs again.
        if (task.info.getStatus() == DownloadInfo.STATUS_SUCCESSED && new File(task.info.getTargetFilePath()).exists()) {
            post(task, DownloadInfo.STATUS_SUCCESSED, null);
        } else {
            run(task);
        }
        return id;
    }

    public DownloadInfo getDownloadInfo(String url, String savePath) {
        Task task = tasks.get(idOf(url, savePath));
        return task == null ? null : task.info;
    }

    public DownloadInfo getDownloadInfo(int id) {
        Task task = tasks.get(id);
        return task == null ? null : task.info;
    }

    public AppTaskBuilder getTaskBuilder(int id) {
        Task task = tasks.get(id);
        return task == null ? null : task.builder;
    }

    /** Downloads even when the free space looks short (this engine never checks it). */
    public void forceDownloadIngoreRecommendSize(int id) {
    }

    public void pause(int id) {
        stop(tasks.get(id), DownloadInfo.STATUS_PAUSED);
    }

    public boolean canResume(int id) {
        Task task = tasks.get(id);
        if (task == null || task.running) {
            return false;
        }
        int status = task.info.getStatus();
        return status == DownloadInfo.STATUS_PAUSED || status == DownloadInfo.STATUS_FAILED;
    }

    public void resume(int id) {
        Task task = tasks.get(id);
        if (task != null && canResume(id)) {
            run(task);
        }
    }

    /** Starts again from the first byte. */
    public void restart(int id) {
        Task task = tasks.get(id);
        if (task == null) {
            return;
        }
        stop(task, DownloadInfo.STATUS_PAUSED);
        new File(task.info.getTempFilePath()).delete();
        task.info.setBytes(0, 0);
        run(task);
    }

    public void cancel(int id, boolean deleteTargetFile) {
        Task task = tasks.get(id);
        if (task == null) {
            return;
        }
        if (task.running) {
            stop(task, DownloadInfo.STATUS_CANCELED);
        } else {
            post(task, DownloadInfo.STATUS_CANCELED, null);
        }
        new File(task.info.getTempFilePath()).delete();
        if (deleteTargetFile) {
            new File(task.info.getTargetFilePath()).delete();
        }
        task.info.setBytes(0, 0);
    }

    /** Forgets the record (and deletes its files). */
    public void clearDownloadData(int id, boolean deleteTargetFile) {
        Task task = tasks.remove(id);
        if (task == null) {
            return;
        }
        task.stopStatus = DownloadInfo.STATUS_CANCELED;
        task.stopRequested = true;
        new File(task.info.getTempFilePath()).delete();
        if (deleteTargetFile) {
            new File(task.info.getTargetFilePath()).delete();
        }
    }

    private void stop(Task task, int status) {
        if (task == null) {
            return;
        }
        if (task.running) {
            task.stopStatus = status;
            task.stopRequested = true;
        } else if (task.info.getStatus() != DownloadInfo.STATUS_SUCCESSED) {
            post(task, status, null);
        }
    }

    private void run(final Task task) {
        synchronized (task) {
            if (task.running) {
                return;
            }
            task.running = true;
            task.stopRequested = false;
        }
        post(task, DownloadInfo.STATUS_PREPARE, null);
        executor.execute(new Runnable() {
            @Override
            public void run() {
                int status;
                BaseException error = null;
                try {
                    status = download(task);
                } catch (BaseException e) {
                    status = DownloadInfo.STATUS_FAILED;
                    error = e;
                }
                synchronized (task) {
                    task.running = false;
                }
                post(task, status, error);
            }
        });
    }

    /** Runs on a worker; gives the final status (success, paused or cancelled) or throws the failure. */
    private int download(Task task) throws BaseException {
        AppTaskBuilder builder = task.builder;
        List<String> urls = new ArrayList<>();
        List<Integer> tries = new ArrayList<>();
        urls.add(builder.url);
        // Each URL gets one attempt plus its retry count, and a negative count counts as 0. For
        // example, retryCount 2 and two backups with backUpUrlRetryCount 1 give 3 + 2 + 2 = 7
        // attempts.
        tries.add(1 + Math.max(0, builder.retryCount));
        if (builder.backUpUrls != null) {
            for (String backup : builder.backUpUrls) {
                urls.add(backup);
                tries.add(1 + Math.max(0, builder.backUpUrlRetryCount));
            }
        }
        BaseException last = null;
        for (int u = 0; u < urls.size(); u++) {
            for (int attempt = 0; attempt < tries.get(u); attempt++) {
                if (last != null) {
                    post(task, DownloadInfo.STATUS_DOWNLOADING, last, true);
                }
                try {
                    return fetch(task, urls.get(u));
                } catch (BaseException e) {
                    // MD5 and file errors end the download at once. Only network and HTTP errors
                    // move on to the next attempt or URL.
                    if (e.getErrorCode() == ERROR_MD5 || e.getErrorCode() == ERROR_FILE) {
                        throw e;
                    }
                    last = e;
                }
                if (task.stopRequested) {
                    return task.stopStatus;
                }
            }
        }
        throw last;
    }

    private int fetch(Task task, String url) throws BaseException {
        DownloadInfo info = task.info;
        File temp = new File(info.getTempFilePath());
        File target = new File(info.getTargetFilePath());
        File dir = temp.getParentFile();
        if (dir != null && !dir.exists() && !dir.mkdirs()) {
            throw new BaseException(ERROR_FILE, "cannot create " + dir, "");
        }
        long offset = temp.exists() ? temp.length() : 0;
        Request.Builder request = new Request.Builder().url(url);
        if (offset > 0) {
            request.header("Range", "bytes=" + offset + "-");
        }
        post(task, DownloadInfo.STATUS_START, null);
        try (Response response = CLIENT.newCall(request.build()).execute()) {
            if (!response.isSuccessful()) {
                throw new BaseException(ERROR_HTTP, "HTTP " + response.code(), url);
            }
            // A server that ignores the Range header answers 200 with the whole file. The offset
            // then drops to 0, so the temp file is overwritten rather than appended.
            if (response.code() != 206) {
                offset = 0;
            }
            ResponseBody body = response.body();
            long length = body == null ? -1 : body.contentLength();
            // An unknown body length (-1) leaves total at -1. For example, offset 1000 with a
            // 500-byte body gives total 1500.
            long total = length < 0 ? -1 : offset + length;
            info.setBytes(offset, total);
            long lastNotify = 0;
            try (InputStream in = body.byteStream(); OutputStream out = new FileOutputStream(temp, offset > 0)) {
                byte[] buffer = new byte[8192];
                int n;
                while ((n = in.read(buffer)) != -1) {
                    if (task.stopRequested) {
                        return task.stopStatus;
                    }
                    out.write(buffer, 0, n);
                    info.setBytes(info.getCurBytes() + n, total);
                    long now = System.currentTimeMillis();
                    // Progress events are throttled, so an interval of 500 ms posts at most one
                    // per 500 ms. The first goes out at once because lastNotify starts at 0.
                    if (now - lastNotify >= task.builder.minProgressTimeMsInterval) {
                        lastNotify = now;
                        post(task, DownloadInfo.STATUS_DOWNLOADING, null);
                    }
                }
            }
        } catch (IOException e) {
            throw new BaseException(ERROR_NETWORK, String.valueOf(e.getMessage()), url);
        }
        info.setBytes(temp.length(), temp.length());
        String md5 = task.builder.md5;
        if (md5 != null && !md5.isEmpty() && !md5.equalsIgnoreCase(md5Of(temp))) {
            temp.delete();
            info.setBytes(0, 0);
            throw new BaseException(ERROR_MD5, "md5 mismatch", url);
        }
        target.delete();
        if (!temp.renameTo(target)) {
            throw new BaseException(ERROR_FILE, "cannot rename to " + target, "");
        }
        return DownloadInfo.STATUS_SUCCESSED;
    }

    private void post(Task task, int status, BaseException error) {
        post(task, status, error, false);
    }

    /** Sets the status and tells the task's listener on the main thread. */
    private void post(final Task task, final int status, final BaseException error, final boolean retry) {
        // The status is set on the calling thread before the listener runs, so getStatus shows it
        // even when no listener is set.
        task.info.setStatus(status);
        final AbsDownloadListener listener = task.builder == null ? null : task.builder.mainThreadListener;
        if (listener == null) {
            return;
        }
        final DownloadInfo info = task.info;
        main.post(new Runnable() {
            @Override
            public void run() {
                if (retry) {
                    listener.onRetry(info, error);
                    return;
                }
                switch (status) {
                    case DownloadInfo.STATUS_PREPARE:
                        listener.onPrepare(info);
                        break;
                    case DownloadInfo.STATUS_START:
                        listener.onStart(info);
                        break;
                    case DownloadInfo.STATUS_DOWNLOADING:
                        listener.onProgress(info);
                        break;
                    case DownloadInfo.STATUS_PAUSED:
                        listener.onPause(info);
                        break;
                    case DownloadInfo.STATUS_SUCCESSED:
                        listener.onSuccessed(info);
                        break;
                    case DownloadInfo.STATUS_CANCELED:
                        listener.onCanceled(info);
                        break;
                    case DownloadInfo.STATUS_FAILED:
                        listener.onFailed(info, error);
                        break;
                    default:
                        break;
                }
            }
        });
    }

    private static String nameOf(String url) {
        String segment = Uri.parse(url).getLastPathSegment();
        return segment == null || segment.isEmpty() ? "download_" + Integer.toHexString(url.hashCode()) : segment;
    }

    private static String md5Of(File file) {
        try (InputStream in = new FileInputStream(file)) {
            MessageDigest digest = MessageDigest.getInstance("MD5");
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) != -1) {
                digest.update(buffer, 0, n);
            }
            StringBuilder hex = new StringBuilder();
            for (byte b : digest.digest()) {
                hex.append(String.format("%02x", b));
            }
            return hex.toString();
        } catch (Exception e) {
            return "";
        }
    }
}
