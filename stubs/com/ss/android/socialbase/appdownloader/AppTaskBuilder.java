// Stand-in for the socialbase downloader library (com.ss.android.socialbase): the description of one app download
// that AppDownloader.addDownloadTask starts. Notification settings are kept but no notification is shown.
package com.ss.android.socialbase.appdownloader;

import android.content.Context;

import com.ss.android.socialbase.downloader.depend.AbsDownloadListener;
import com.ss.android.socialbase.downloader.depend.IDownloadFileUriProvider;
import com.ss.android.socialbase.downloader.depend.INotificationClickCallback;
import com.ss.android.socialbase.downloader.downloader.IChunkCntCalculator;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

public class AppTaskBuilder {
    public final Context context;
    public final String url;
    public String savePath = "";
    public String saveName = "";
    public List<String> backUpUrls = new ArrayList<>();
    public String mimeType = "";
    public String md5 = "";
    public boolean autoInstall;
    public boolean showNotification;
    public boolean autoInstallWithNotification;
    public String name = "";
    public String iconUrl = "";
    public boolean needIndependentProcess;
    public boolean needWifi;
    public JSONObject downloadSetting = new JSONObject();
    public IChunkCntCalculator chunkStrategy;
    public int minProgressTimeMsInterval = 500;
    public int retryCount;
    public int backUpUrlRetryCount;
    public IDownloadFileUriProvider fileUriProvider;
    public INotificationClickCallback notificationClickCallback;
    public AbsDownloadListener mainThreadListener;

    public AppTaskBuilder(Context context, String url) {
        this.context = context;
        this.url = url;
    }

    public AppTaskBuilder savePath(String savePath) {
        this.savePath = savePath;
        return this;
    }

    public AppTaskBuilder saveName(String saveName) {
        this.saveName = saveName;
        return this;
    }

    public AppTaskBuilder backUpUrls(List<String> backUpUrls) {
        this.backUpUrls = backUpUrls == null ? new ArrayList<String>() : backUpUrls;
        return this;
    }

    public AppTaskBuilder mimeType(String mimeType) {
        this.mimeType = mimeType;
        return this;
    }

    public AppTaskBuilder md5(String md5) {
        this.md5 = md5;
        return this;
    }

    public AppTaskBuilder autoInstall(boolean autoInstall) {
        this.autoInstall = autoInstall;
        return this;
    }

    public AppTaskBuilder showNotification(boolean showNotification) {
        this.showNotification = showNotification;
        return this;
    }

    public AppTaskBuilder autoInstallWithNotification(boolean autoInstallWithNotification) {
        this.autoInstallWithNotification = autoInstallWithNotification;
        return this;
    }

    public AppTaskBuilder name(String name) {
        this.name = name;
        return this;
    }

    public AppTaskBuilder iconUrl(String iconUrl) {
        this.iconUrl = iconUrl;
        return this;
    }

    public AppTaskBuilder needIndependentProcess(boolean needIndependentProcess) {
        this.needIndependentProcess = needIndependentProcess;
        return this;
    }

    public AppTaskBuilder needWifi(boolean needWifi) {
        this.needWifi = needWifi;
        return this;
    }

    public AppTaskBuilder downloadSetting(JSONObject downloadSetting) {
        this.downloadSetting = downloadSetting;
        return this;
    }

    public AppTaskBuilder chunkStrategy(IChunkCntCalculator chunkStrategy) {
        this.chunkStrategy = chunkStrategy;
        return this;
    }

    public AppTaskBuilder minProgressTimeMsInterval(int minProgressTimeMsInterval) {
        this.minProgressTimeMsInterval = minProgressTimeMsInterval;
        return this;
    }

    public AppTaskBuilder retryCount(int retryCount) {
        this.retryCount = retryCount;
        return this;
    }

    public AppTaskBuilder backUpUrlRetryCount(int backUpUrlRetryCount) {
        this.backUpUrlRetryCount = backUpUrlRetryCount;
        return this;
    }

    public AppTaskBuilder fileUriProvider(IDownloadFileUriProvider fileUriProvider) {
        this.fileUriProvider = fileUriProvider;
        return this;
    }

    public AppTaskBuilder notificationClickCallback(INotificationClickCallback notificationClickCallback) {
        this.notificationClickCallback = notificationClickCallback;
        return this;
    }

    public AppTaskBuilder mainThreadListener(AbsDownloadListener mainThreadListener) {
        this.mainThreadListener = mainThreadListener;
        return this;
    }
}
