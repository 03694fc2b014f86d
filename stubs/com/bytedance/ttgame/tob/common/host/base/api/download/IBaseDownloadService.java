// Stand-in for the game host's download service (present only in hosts that ship the renamed socialbase downloader;
// the host example registers none, so the plug-in falls back to its own downloader).
package com.bytedance.ttgame.tob.common.host.base.api.download;

import android.content.Context;

import com.bytedance.ttgame.tob.common.host.base.api.download.instance.IDownloadInstance;
import com.bytedance.ttgame.tob.framework.service.annotation.IService;

public interface IBaseDownloadService extends IService {
    /** The host's download of url into savePath. */
    IDownloadInstance getDownloadInstance(Context context, String url, String savePath);
}
