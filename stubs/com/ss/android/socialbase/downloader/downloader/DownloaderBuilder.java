// Stand-in for the socialbase downloader library (com.ss.android.socialbase): the settings Downloader.init takes.
package com.ss.android.socialbase.downloader.downloader;

import android.content.Context;

public class DownloaderBuilder {
    final Context context;

    public DownloaderBuilder(Context context) {
        this.context = context;
    }
}
