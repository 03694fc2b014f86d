// Stand-in for the game host's download service: one download on the host's (renamed) socialbase downloader, whose
// types are those of the com.ss.android.socialbase stand-in.
package com.bytedance.ttgame.tob.common.host.base.api.download.instance;

import com.ss.android.socialbase.appdownloader.AppTaskBuilder;
import com.ss.android.socialbase.downloader.model.DownloadInfo;

public interface IDownloadInstance {
    /** The current record, or null before the first start. */
    DownloadInfo getDownloadInfo();

    /** A builder preset with the url and save path, for start(). */
    AppTaskBuilder getBaseAppTaskBuilder();

    int start(AppTaskBuilder builder);

    void pause();

    boolean canResume();

    void resume();

    void restart();

    void cancel(boolean deleteTargetFile);

    void clearDownloadData(boolean deleteTargetFile);

    boolean startInstall();
}
