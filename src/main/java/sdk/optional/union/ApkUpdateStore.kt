/*
 * Keeps, for each update type, the saved state of an APK update in one preferences file: the
 * skipped version, the last and smallest versions seen, a show time per version, and the download
 * task id with its target and temp file paths. Each key ends with the type's typeValue, so the
 * three singleton stores at the bottom never share entries, and forType picks one. Download state
 * is loaded into fields when the store is built and written through on every change. When
 * recordLastVersion or recordShown sees a new version, reset clears the old task and files before
 * the new version is stored.
 */
package sdk.optional.union

import com.bytedance.ttgame.tob.common.host.framework.alog.ALogger
import com.bytedance.ttgame.tob.common.host.framework.cache.CachedDataUtils
import com.bytedance.ttgame.tob.framework.service.common.ServiceManager
import com.bytedance.ttgame.tob.optional.union.download.api.IDownloadService
import com.bytedance.ttgame.tob.optional.union.update.api.ApkUpdateType
import java.io.File

abstract class ApkUpdateStore(private val updateType: ApkUpdateType) {

    companion object {
        private const val logTag = "ApkFileUtils"

        const val APK_MIME_TYPE = "application/vnd.android.package-archive"

        private const val DOWNLOAD_DIR = "osdk_download/update"

        // SharedPreferences 相关配置
        private const val SP_NAME = "sp_name_osdk_download_update"
        private const val SP_KEY_SKIP_VERSION_PREFIX = "sp_key_skip_version_"
        private const val SP_KEY_LAST_VERSION_PREFIX = "sp_key_last_version_"
        private const val SP_KEY_MIN_VERSION_PREFIX = "sp_key_min_version_"
        private const val SP_KEY_DOWNLOAD_ID_PREFIX = "sp_key_download_id_"
        private const val SP_KEY_TARGET_FILE_PATH_PREFIX = "sp_key_target_file_path_"
        private const val SP_KEY_TEMP_FILE_PATH_PREFIX = "sp_key_temp_file_path_"

        //----------------------------------------------------------------------------------------//
        // 创建工厂类型
        //----------------------------------------------------------------------------------------//

        fun getUpdateDir(): String {
            // Returns the absolute path of the update folder under the app's external files dir.
            // It returns an empty string when that dir is null or reading it throws, so callers
            // must treat "" as no directory.
            try {
                val filesDir = UnionCoreData.getInstance().context.getExternalFilesDir(DOWNLOAD_DIR)
                return if (filesDir == null) {
                    ""
                } else {
                    filesDir.absolutePath ?: ""
                }
            } catch (e: Exception) {

            }
            return ""
        }

        /**
         * Any type other than self or official, including the unknown one, shares
         * UnknownUpdateStore.
         */
        fun forType(apkUpdateType: ApkUpdateType): ApkUpdateStore {
            return when (apkUpdateType) {
                ApkUpdateType.UPDATE_TYPE_SELF -> SelfUpdateStore
                ApkUpdateType.UPDATE_TYPE_OFFICIAL -> OfficialUpdateStore
                else -> UnknownUpdateStore
            }
        }
    }

    //----------------------------------------------------------------------------------------//
    // 相关属性存储
    //----------------------------------------------------------------------------------------//

    private val skipVersionKey = "$SP_KEY_SKIP_VERSION_PREFIX${updateType.typeValue}"

    private val lastVersionKey = "$SP_KEY_LAST_VERSION_PREFIX${updateType.typeValue}"

    private val minVersionKey = "$SP_KEY_MIN_VERSION_PREFIX${updateType.typeValue}"

    private val downloadIdKey = "$SP_KEY_DOWNLOAD_ID_PREFIX${updateType.typeValue}"

    private val targetFilePathKey = "$SP_KEY_TARGET_FILE_PATH_PREFIX${updateType.typeValue}"

    private val tempFilePathKey = "$SP_KEY_TEMP_FILE_PATH_PREFIX${updateType.typeValue}"

    /**
     * This key ends with an underscore because each call appends a version code. For type value T
     * and version 300 the key is "sp_key_last_show_time_T_300", so each version keeps its own show
     * time.
     */
    private val lastShowTimeKey = "sp_key_last_show_time_${updateType.typeValue}_"


    // 最后保存的下载 ID
    private var downloadId = CachedDataUtils.getInt(SP_NAME, downloadIdKey, 0)

    // APK 最终存储地址
    private var targetFilePath: String = CachedDataUtils.getString(SP_NAME, targetFilePathKey, "")

    // APK 临时下载地址
    private var tempFilePath: String = CachedDataUtils.getString(SP_NAME, tempFilePathKey, "")

    //----------------------------------------------------------------------------------------//
    // 跳过版本相关逻辑
    //----------------------------------------------------------------------------------------//

    /** 设置跳过的版本号 */
    fun setSkipVersion(versionCode: Long) {
        CachedDataUtils.putLong(SP_NAME, skipVersionKey, versionCode)
    }

    /** 判断准备下载的版本是否需要跳过 */
    fun isSkipVersion(versionCode: Long): Boolean {
        // Only an exact match with the stored value counts. An older or newer version than the
        // skipped one is not skipped.
        val skipVersionCode = CachedDataUtils.getLong(SP_NAME, skipVersionKey, -1L)
        return skipVersionCode == versionCode
    }

    //----------------------------------------------------------------------------------------//
    // 版本变化相关逻辑
    //----------------------------------------------------------------------------------------//

    fun recordLastVersion(versionCode: Long) {
        // A stored 5 followed by a new 6 triggers reset, which cancels the saved download and
        // deletes both files, so a version 5 APK is never kept for 6. setLastVersion runs after
        // reset, so the next call with 6 finds it compatible.
        if (!isLastVersionCompatible(versionCode)) {
            // is not compatible, should reset local APK resource
            reset()
        }
        // save latest versionCode
        setLastVersion(versionCode)
    }

    fun recordShown(versionCode: Long) {
        recordLastVersion(versionCode)
        // The timestamp is stored per version, so showing 300 leaves the show time of 301
        // unchanged.
        CachedDataUtils.putLong(SP_NAME, "$lastShowTimeKey$versionCode", System.currentTimeMillis())
    }

    fun getLastShowTime(versionCode: Long): Long {
        // Returns -1 for a version that was never shown.
        return CachedDataUtils.getLong(SP_NAME, "$lastShowTimeKey$versionCode", -1L)
    }

    private fun setLastVersion(versionCode: Long) {
        CachedDataUtils.putLong(SP_NAME, lastVersionKey, versionCode)
    }

    private fun isLastVersionCompatible(versionCode: Long): Boolean {
        val lastVersionCode = CachedDataUtils.getLong(SP_NAME, lastVersionKey, -1L)
        // -1L is the default for an empty entry, so the first recorded version always counts as
        // compatible.
        return (lastVersionCode == -1L || lastVersionCode == versionCode)
    }

    /**
     * Keeps the smallest version code ever passed in and returns it. With history 120 and input
     * 100, it stores and returns 100. With history 100 and input 120, it keeps 100. With no
     * history (-1), the input itself is stored.
     */
    fun updateMinVersion(versionCode: Long): Long {
        var minVersionCode = versionCode
        val historyMinVersion = CachedDataUtils.getLong(SP_NAME, minVersionKey, -1L)
        if (historyMinVersion != -1L) {
            minVersionCode = historyMinVersion.coerceAtMost(versionCode)
        }
        CachedDataUtils.putLong(SP_NAME, minVersionKey, minVersionCode)
        return minVersionCode
    }

    //----------------------------------------------------------------------------------------//
    // 下载状态相关逻辑
    //----------------------------------------------------------------------------------------//

    /**
     * 调用本方法时将最新的 APK 下载状态保存
     * 如果 APK 下载任务与已存储的 ID 不一致，删除原有的下载任务
     */
    fun saveDownloadState(id: Int, targetPath: String, tempPath: String) {
        // An id of 0 or a blank path means "unchanged" here, so this method never clears a value;
        // only reset does. When the id differs, the old task is cancelled before the new id is
        // saved.
        if (id != 0 && id != downloadId) {
            cancelDownloadTask(downloadId)
            setDownloadId(id)
        }
        if (targetPath.isNotBlank() && targetPath != targetFilePath) {
            // delete
            deleteFile(targetFilePath)
            setTargetFilePath(targetPath)
        }
        if (tempPath.isNotBlank() && tempPath != tempFilePath) {
            // delete
            deleteFile(tempFilePath)
            setTempFilePath(tempPath)
        }
    }

    /**
     * 重置当前 APK 下载状态及存储资源
     * - 删除当前 APK 下载任务
     * - 重置 DownloadId
     * - 删除保存的 APK 资源
     * - 重置存储的目录信息
     */
    fun reset() {
        // Each old value is used for cleanup before its field is cleared. Clearing first would
        // lose the id or path the cleanup needs.
        cancelDownloadTask(downloadId)
        setDownloadId(0)
        deleteFile(targetFilePath)
        setTargetFilePath("")
        deleteFile(tempFilePath)
        setTempFilePath("")
    }

    private fun cancelDownloadTask(id: Int) {
        // 0 means no task, so the download service is not called when nothing was saved.
        if (id != 0) {
            ServiceManager.getService(
                IDownloadService::class.java
            ).deleteDownloadTask(id)
        }
    }

    private fun deleteFile(path: String) {
        // Blank paths are ignored, and a missing file is not treated as an error. An exception
        // during the delete is only logged.
        if (path.isNotBlank()) {
            try {
                val file = File(path)
                if (file.exists()) {
                    file.delete()
                }
            } catch (e: Exception) {
                ALogger.d(logTag, "delete file error, filePath = $path", e)
            }
        }
    }

    /**
     * Each setter updates both the field and the preference together, so the cached value matches
     * what the next process start will load.
     */
    private fun setDownloadId(id: Int) {
        downloadId = id
        CachedDataUtils.putInt(SP_NAME, downloadIdKey, id)
    }

    private fun setTargetFilePath(path: String) {
        targetFilePath = path
        CachedDataUtils.putString(SP_NAME, targetFilePathKey, path)
    }

    private fun setTempFilePath(path: String) {
        tempFilePath = path
        CachedDataUtils.putString(SP_NAME, tempFilePathKey, path)
    }

    /**
     * Each object passes its own type, so its keys differ from those of the other two.
     */
    object UnknownUpdateStore : ApkUpdateStore(ApkUpdateType.UPDATE_TYPE_UNKNOWN)

    object SelfUpdateStore : ApkUpdateStore(ApkUpdateType.UPDATE_TYPE_SELF)

    object OfficialUpdateStore : ApkUpdateStore(ApkUpdateType.UPDATE_TYPE_OFFICIAL)
}
