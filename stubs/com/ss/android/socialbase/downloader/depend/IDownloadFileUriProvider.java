// Stand-in for the socialbase downloader library (com.ss.android.socialbase): the content Uri under which a finished
// file is handed to the installer.
package com.ss.android.socialbase.downloader.depend;

import android.net.Uri;

public interface IDownloadFileUriProvider {
    Uri getUriForFile(String authority, String filePath);
}
