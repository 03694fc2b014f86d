/*
 * Routes a download bridge interface onto the socialbase Downloader and AppDownloader. init has to
 * run first, because it picks the context and sets up both downloaders, and the later calls depend
 * on that setup. createTask returns a fresh OriginalDownloadTask for each config, and
 * cancelDownload stops a task by its numeric id.
 */
package sdk.optional.union

import android.content.Context
import com.bytedance.ttgame.tob.optional.union.download.api.DownloadTaskConfig
import com.bytedance.ttgame.tob.optional.union.download.api.IDownloadTask
import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy
import com.meituan.robust.PatchProxyResult
import com.ss.android.socialbase.appdownloader.AppDownloader
import com.ss.android.socialbase.downloader.downloader.Downloader
import com.ss.android.socialbase.downloader.downloader.DownloaderBuilder
import com.volcengine.zeus.transform.ZeusTransformUtils

class DownloadBridgeImpl private constructor() : DownloadBridge {
    override fun init(context: Context) {
        // A non-null PatchProxy result means the call was handled through changeQuickRedirect, so
        // the body is skipped. Every method here except isAvailable opens with this check.
        if (PatchProxy.proxy(
                arrayOf<Any?>(context), this, changeQuickRedirect,
                false, "4374644b8d80e131979438636135ba87"
            ) != null
        ) {
            return
        }
        val originContext: Context = ZeusTransformUtils.wrapperContextForParams(
            context,
            Context::class.java,
            "jaldalix.plugin.union"
        ) as Context
        // The context stored in UnionCoreData is preferred. The caller's context is used only when
        // that lookup casts to null.
        val applicationContext: Context? = ZeusTransformUtils.preCheckCast(
            ZeusTransformUtils.wrapperContext(UnionCoreData.getInstance().getContext(), "jaldalix.plugin.union"),
            Context::class.java,
            "jaldalix.plugin.union"
        ) as Context?
        val c: Any? = UnionDownloadUtils.unwrapOriginContext(
            if (applicationContext != null) applicationContext else originContext
        )
        // If the unwrapped object is not a Context, neither downloader is initialized and init
        // returns without any signal.
        if (ZeusTransformUtils.instanceOf(
                c,
                Context::class.java
            )
        ) {
            Downloader.init(
                DownloaderBuilder(
                    ZeusTransformUtils.preCheckCast(
                        c,
                        Context::class.java,
                        "jaldalix.plugin.union"
                    ) as Context?
                )
            )
            // The authority is the host package name plus a fixed suffix. For example, package
            // com.example.game gives com.example.game.osdkcommon.fileprovider.
            val fileProviderAuthority: String =
                (ZeusTransformUtils.preCheckCast(
                    c,
                    Context::class.java,
                    "jaldalix.plugin.union"
                ) as Context?)!!.getPackageName() + ".osdkcommon.fileprovider"
            AppDownloader.getInstance().init(
                ZeusTransformUtils.preCheckCast(
                    c,
                    Context::class.java,
                    "jaldalix.plugin.union"
                ) as Context?, fileProviderAuthority
            )
        }
    }

    override fun createTask(config: DownloadTaskConfig): IDownloadTask {
        val result: PatchProxyResult? = PatchProxy.proxy(
            arrayOf<Any?>(config), this, changeQuickRedirect,
            false, "546090228458ea31817b671dda630726"
        )
        if (result != null) {
            // Whatever the redirect returns is cast to IDownloadTask, so a value of any other type
            // throws ClassCastException here.
            return result.result as IDownloadTask
        }
        // Nothing is cached, so two calls with the same config produce two separate task objects.
        return ZeusTransformUtils.preCheckCast(
            OriginalDownloadTask(config),
            IDownloadTask::class.java,
            "jaldalix.plugin.union"
        ) as IDownloadTask
    }

    override fun cancelDownload(context: Context, downloadId: Int) {
        if (PatchProxy.proxy(
                arrayOf<Any?>(context, downloadId), this,
                changeQuickRedirect, false, "f0ab6276390e77faad6f3049fd2eae1f"
            ) != null
        ) {
            return
        }
        val wrappedContext: Context = ZeusTransformUtils.wrapperContextForParams(
            context,
            Context::class.java,
            "jaldalix.plugin.union"
        ) as Context
        // Id 0 is treated as no task and ignored. For any other id, every Throwable from the
        // downloader is swallowed, so callers cannot tell whether the cancel took effect.
        if (downloadId != 0) {
            try {
                Downloader.getInstance(wrappedContext)
                    .cancel(downloadId, true)
            } catch (ignored: Throwable) {
            }
        }
    }

    override fun removeTask(config: DownloadTaskConfig) {
        if (PatchProxy.proxy(
                arrayOf<Any?>(config), this, changeQuickRedirect,
                false, "26eb120ca599794f6684fb8c9f51f8a1"
            ) != null
        ) {
            return
        }
    }

    override fun isAvailable(): Boolean {
        return false
    }

    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null

        /**
         * The private constructor makes this eagerly created field the only instance.
         */
        @JvmField
        val instance: DownloadBridgeImpl = DownloadBridgeImpl()
    }
}
