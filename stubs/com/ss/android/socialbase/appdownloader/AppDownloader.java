// Stand-in for the socialbase downloader library (com.ss.android.socialbase): adds app downloads to the Downloader and
// hands a finished package to the platform's installer (an ACTION_VIEW intent of the package archive type).
package com.ss.android.socialbase.appdownloader;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.ss.android.socialbase.downloader.downloader.Downloader;
import com.ss.android.socialbase.downloader.model.DownloadInfo;

import java.io.File;

public class AppDownloader {
    private static final AppDownloader INSTANCE = new AppDownloader();
    private static final String APK_MIME_TYPE = "application/vnd.android.package-archive";
    private Context context;
    private String fileProviderAuthority;

    public static AppDownloader getInstance() {
        return INSTANCE;
    }

    public void init(Context context, String fileProviderAuthority) {
        this.context = context == null ? null : context.getApplicationContext();
        this.fileProviderAuthority = fileProviderAuthority;
    }

    /** Starts (or continues) the download and gives its id. */
    public int addDownloadTask(AppTaskBuilder builder) {
        return Downloader.getInstance(builder.context).addTask(builder);
    }

    /** Opens the installer for a finished download; false when there is none or no file. */
    public static boolean startInstall(Context context, int id) {
        Downloader downloader = Downloader.getInstance(context);
        DownloadInfo info = downloader.getDownloadInfo(id);
        if (info == null || info.getStatus() != DownloadInfo.STATUS_SUCCESSED) {
            return false;
        }
        File file = new File(info.getTargetFilePath());
        if (!file.exists()) {
            return false;
        }
        AppTaskBuilder builder = downloader.getTaskBuilder(id);
        String authority = INSTANCE.fileProviderAuthority != null ? INSTANCE.fileProviderAuthority
                : context.getPackageName() + ".osdkcommon.fileprovider";
        Uri uri;
        try {
            uri = builder != null && builder.fileUriProvider != null
                    ? builder.fileUriProvider.getUriForFile(authority, file.getAbsolutePath())
                    : Uri.fromFile(file);
        } catch (RuntimeException e) {
            uri = Uri.fromFile(file);
        }
        String mime = builder != null && builder.mimeType != null && !builder.mimeType.isEmpty() ? builder.mimeType : APK_MIME_TYPE;
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(uri, mime);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_GRANT_READ_URI_PERMISSION);
        context.startActivity(intent);
        return true;
    }
}
