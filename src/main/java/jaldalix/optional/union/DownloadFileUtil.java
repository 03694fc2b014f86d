/*
 * Decides whether a URL is a download link by matching its path suffix against the configured
 * download entries, then drives a download task from the download service according to that task's
 * current status. isDownloadableUrl stores the matched entry's mime type in the static mimeType
 * field, and startDownloadTask reads it next, so the check must run before each task is built.
 * Depending on the task's status, it shows progress, resumes, installs, restarts or starts the
 * download, and user feedback goes through showToast, which always shows toasts on the main
 * thread.
 */
package jaldalix.optional.union;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.net.Uri;
import android.os.Build;
import android.os.Looper;
import android.widget.Toast;

import com.bytedance.ttgame.tob.common.host.framework.alog.ALogger;
import com.bytedance.ttgame.tob.common.host.framework.lifecycle.ActivityLifecycleManager;
import com.bytedance.ttgame.tob.common.host.framework.network.AppExecutors;
import com.bytedance.ttgame.tob.common.host.framework.permission.PermissionController;
import com.bytedance.ttgame.tob.common.host.framework.util.StringUtil;
import com.bytedance.ttgame.tob.framework.service.common.ServiceManager;
import com.bytedance.ttgame.tob.optional.union.download.api.DownloadTaskConfig;
import com.bytedance.ttgame.tob.optional.union.download.api.DownloadTaskInfo;
import com.bytedance.ttgame.tob.optional.union.download.api.IDownloadService;
import com.bytedance.ttgame.tob.optional.union.download.api.IDownloadTask;
import com.bytedance.ttgame.tob.optional.union.download.api.IDownloadTaskListener;
import com.volcengine.zeus.transform.ZeusTransformUtils;

import java.util.List;
import sdk.optional.union.UnionCoreData;
import sdk.optional.union.WebViewConfig;

/**
 * @brief 下载文件工具类，处理下载文件请求
 */
public class DownloadFileUtil {

    public static final String LOG_TAG = "DownloadFileUtil";
    //文件mime类型
    private static String mimeType = "";

    // 尝试下载，如果不是下载链接返回false
    public static boolean startDownload(String url) {
        // Returns false without side effects; when it returns true, mimeType has just been
        // overwritten by the matching entry.
        if (!isDownloadableUrl(url)) {
            return false;
        }
        ALogger.d(LOG_TAG, "go download file and the url is " + url);
        startDownloadTask(url);
        return true;
    }

    /**
     * The URL is rejected if it is null or empty, if the configured list is null or empty, if the
     * path is empty, or if Uri parsing throws. mimeType changes only on a match, so a failed check
     * leaves the previous value in place.
     */
    private static boolean isDownloadableUrl(String url) {
        if (StringUtil.isNullOrEmpty(url)) {
            return false;
        }
        List<WebViewConfig.DownloadInfo> downloadInfoList = WebViewConfig.getConfig().downloadInfoList;
        if (downloadInfoList == null || downloadInfoList.size() == 0) {
            return false;
        }
        try {
            String uriPath = Uri.parse(url).getPath();
            if (StringUtil.isNullOrEmpty(uriPath)) {
                return false;
            }
            for (WebViewConfig.DownloadInfo downloadInfo : downloadInfoList) {
                if (downloadInfo == null || downloadInfo.isIncomplete()) {
                    continue;
                }
                // The first complete entry whose suffix matches wins, so list order decides the
                // mime type when several suffixes overlap.
                if (uriPath.endsWith(downloadInfo.downloadSuffix)) {
                    mimeType = downloadInfo.mimeType;
                    return true;
                }
            }
        } catch (Exception error) {
            // 链接解析失败，视为非下载链接
        }
        return false;
    }

    private static void startDownloadTask(String url) {
        ALogger.i(LOG_TAG, "start download, mime: " + mimeType);
        // An empty mime type is only logged, and the task is still built with it.
        if (StringUtil.isNullOrEmpty(mimeType)) {
            ALogger.w(LOG_TAG, "mime type is empty");
        }
        IDownloadService downloadService = ServiceManager.getService(IDownloadService.class);
        // With no service, nothing is shown to the user, even though startDownload has already
        // returned true.
        if (downloadService == null) {
            ALogger.w(LOG_TAG, "get download service fail!!!");
            return;
        }

        IDownloadTask downloadTask = downloadService.getDownloadTask(new DownloadTaskConfig.Builder((Context) ZeusTransformUtils.preCheckCast(ZeusTransformUtils.wrapperContext(UnionCoreData.getInstance().getContext(), "jaldalix.plugin.union"), Context.class, "jaldalix.plugin.union")).downloadInfo(url, "", "").mimeType(mimeType).build());
        DownloadTaskInfo downloadTaskInfo = downloadTask.getDownloadTaskInfo();
        ALogger.i(LOG_TAG, "current download status is " + downloadTask.getStatus());
        WebViewConfig webViewConfig = WebViewConfig.getConfig();
        // The branches are checked in order: an active download only shows a toast. Status -1
        // resumes only when canResume is true. Status -2, logged as success by the listener, stops
        // here only if startInstall returns true; otherwise it falls through to the final start
        // branch.
        if (downloadTaskInfo.isDownloading()) {
            showToast(webViewConfig.isDownloadingToast);
        } else if (downloadTaskInfo.getStatus() == -1 && downloadTask.canResume()) {
            downloadTask.resume();
            showToast(webViewConfig.continueDownloadToast);
        } else if (downloadTaskInfo.getStatus() == -2 && downloadTask.startInstall()) {
            // 已下载完成，startInstall 已触发安装
        } else if (downloadTaskInfo.getStatus() == -3) {
            // Status -3, logged as failure by the listener, restarts the download from the
            // beginning.
            downloadTask.restart();
            showToast(webViewConfig.restartDownloadToast);
        } else {
            // targetSdk >= 33 且SDK版本API >= 33 需要动态申请权限
            Activity activity = (Activity) ZeusTransformUtils.preCheckCast(ZeusTransformUtils.wrapperContext(ActivityLifecycleManager.getInstance().getTopActivity(), "jaldalix.plugin.union"), Activity.class, "jaldalix.plugin.union");
            // A notification permission request is needed only when both the app's target SDK and
            // the device are at API 33 or above. A null top activity skips the request and starts
            // directly.
            boolean targetSdKVersion = activity != null && activity.getApplicationInfo().targetSdkVersion >= 33;
            boolean systemSdKVersion = Build.VERSION.SDK_INT >= 33;
            boolean needNotificationPermission = targetSdKVersion && systemSdKVersion;
            ALogger.i(LOG_TAG, "needNotificationPermission：" + needNotificationPermission + ", activity:" + activity);
            if (needNotificationPermission) {
                // The callback starts the task whether or not the permission was granted, so the
                // start toast appears only after the user answers.
                PermissionController.checkPermission(activity, new String[]{Manifest.permission.POST_NOTIFICATIONS},
                        (isAllGranted, permissions, grantResults) -> {
                            IDownloadTask wrapTask = (IDownloadTask) ZeusTransformUtils.wrapperContextForParams(downloadTask, IDownloadTask.class, "jaldalix.plugin.union");
                            ALogger.i(LOG_TAG, "checkPermission：" + "isAllGranted" + isAllGranted);
                            startTask(wrapTask, webViewConfig);
                            showToast(webViewConfig.startDownloadToast);
                        });
            } else {
                startTask(downloadTask, webViewConfig);
                showToast(webViewConfig.startDownloadToast);
            }
        }

    }

    /**
     * The listener reacts only to statuses -2 and -3. Other progress updates are ignored, and only
     * failure produces a toast.
     */
    private static void startTask(IDownloadTask downloadTask, WebViewConfig webViewConfig) {
        ((IDownloadTask) ZeusTransformUtils.wrapperContextForParams(downloadTask, IDownloadTask.class, "jaldalix.plugin.union")).start(new IDownloadTaskListener() {
            @Override
            public void onDownload(DownloadTaskInfo downloadTaskInfo) {
                if (downloadTaskInfo.getStatus() == -2) {
                    ALogger.i(LOG_TAG, "下载成功");
                } else if (downloadTaskInfo.getStatus() == -3) {
                    ALogger.i(LOG_TAG, "下载失败，错误码：" + downloadTaskInfo.getErrorCode() + "，错误信息：" + downloadTaskInfo.getErrorMsg());
                    showToast(webViewConfig.downloadFailToast);
                }
            }
        });
    }

    private static void showToast(final String message) {
        if (StringUtil.isNullOrEmpty(message)) {
            return;
        }
        // A Toast needs a thread with a Looper, so calls from other threads are posted to the main
        // thread instead of being shown directly.
        if (Looper.getMainLooper() != Looper.myLooper()) {
            AppExecutors.getInstance().mainThread().execute(new Runnable() {
                @Override
                public void run() {
                    Toast.makeText((Context) ZeusTransformUtils.preCheckCast(ZeusTransformUtils.wrapperContext(UnionCoreData.getInstance().getContext(), "jaldalix.plugin.union"), Context.class, "jaldalix.plugin.union"), message, Toast.LENGTH_SHORT).show();
                }
            });
        } else {
            Toast.makeText((Context) ZeusTransformUtils.preCheckCast(ZeusTransformUtils.wrapperContext(UnionCoreData.getInstance().getContext(), "jaldalix.plugin.union"), Context.class, "jaldalix.plugin.union"), message, Toast.LENGTH_SHORT).show();
        }
    }
}
