/*
 * Watches for intents that view an APK and reports an event when that APK seems to be this app
 * under another package name. handleIntent accepts only ACTION_VIEW with the APK MIME type and a
 * data URI, then queues an ApkParseTask on the disk-IO executor. The task resolves a file path,
 * compares the APK's package name and label with the running app, and then deletes the converted
 * file. reportEvent sends user ids, APK metadata, the file's MD5, a stack trace and milliseconds
 * since recordStartTime. Service connections pass through unchanged.
 */
package sdk.optional.union

import android.content.Context
import android.content.Intent
import android.net.Uri
import com.bytedance.ttgame.tob.common.host.framework.network.AppExecutors
import com.volcengine.zeus.transform.ZeusTransformUtils
import org.json.JSONObject
import java.io.File

object ApkInstallAntiHelper: AntiHelper {
    private const val LOG_TAG = "Anti_ApkInstallAntiHelper"
    private const val MIME_APK = "application/vnd.android.package-archive"
    private const val EVENT_ANTI_CHANGE_PKG_REPORT = "anti_change_pkg_report"
    private const val KEY_PASSPORT_UID = "passport_uid"
    private const val KEY_SDK_OPEN_ID = "sdk_open_id"
    private const val KEY_NEW_PKG_NAME = "new_pkg_name"
    private const val KEY_NEW_APP_NAME = "new_app_name"
    private const val KEY_NEW_VERSION_NAME = "new_version_name"
    private const val KEY_NEW_VERSION_CODE = "new_version_code"
    private const val KEY_NEW_APK_PATH = "new_apk_path"
    private const val KEY_NEW_APK_MD5 = "new_apk_md5"
    private const val KEY_STACK_TRACE = "stack_trace"
    private const val KEY_TIME_FROM_INIT = "time_from_init"

    /**
     * Set by recordStartTime; if that is never called it stays 0, and time_from_init is then just
     * the current nanoTime divided by a million.
     */
    private var startTimeNanos: Long = 0

    fun recordStartTime() {
        startTimeNanos = System.nanoTime()
    }

    override fun handleIntent(context: Context, intent: Intent?) {
        val appContext = ZeusTransformUtils.wrapperContextForParams(context, Context::class.java, "jaldalix.plugin.union") as Context
        // Both action and type must be present; the equality checks below then narrow this to
        // viewing an APK with a data URI.
        if (null == intent?.action || null == intent.type) return
        val action = intent.action
        val type = intent.type
        val apkUri = intent.data

        if (action != Intent.ACTION_VIEW) return
        if (type != MIME_APK) return
        if (null == apkUri) return
        parseApkFromUri(appContext, apkUri)
    }

    override fun wrapServiceConnection(intent: Intent?, conn: Any?): Any? {
        // APK installs need no connection wrapping, so the object is returned as given.
        return conn
    }

    private fun reportEvent(newPkgName: String, newAppName: String, newVersionName: String, newVersionCode: Int, newApkPath: String, newApkPathContent: String) {
        try {
            val dataJson = JSONObject()
            dataJson.put(KEY_PASSPORT_UID, UnionCoreData.getInstance().userId)
            dataJson.put(KEY_SDK_OPEN_ID, UnionCoreData.getInstance().openId)
            dataJson.put(KEY_NEW_PKG_NAME, newPkgName)
            dataJson.put(KEY_NEW_APP_NAME, newAppName)
            dataJson.put(KEY_NEW_VERSION_NAME, newVersionName)
            dataJson.put(KEY_NEW_VERSION_CODE, newVersionCode)
            dataJson.put(KEY_NEW_APK_PATH, newApkPathContent)
            // The MD5 is taken from the resolved local file, while new_apk_path holds the original
            // URI string.
            dataJson.put(KEY_NEW_APK_MD5, DebugUtils2.fileMd5(File(newApkPath)))
            dataJson.put(KEY_STACK_TRACE, DebugUtils2.getStackTrace2())
            // Nanoseconds to milliseconds: for example, 2,500,000,000 ns since start is reported
            // as 2500.
            dataJson.put(KEY_TIME_FROM_INIT, (System.nanoTime() - startTimeNanos) / 1000000L)

            UnionCoreData.getInstance().sendLog(EVENT_ANTI_CHANGE_PKG_REPORT, dataJson)
            DebugUtils2.info(LOG_TAG, "reportEvent: osdk_anti_change_pkg_report \n $dataJson")
        } catch (e: Exception) {
            DebugUtils2.warn(LOG_TAG, "reportEvent, failed ${e.message}")
        }
    }

    private fun parseApkFromUri(context: Context, apkUri: Uri) {
        val appContext = ZeusTransformUtils.wrapperContextForParams(context, Context::class.java, "jaldalix.plugin.union") as Context
        // Parsing runs on the disk-IO executor rather than the calling thread, because it reads
        // the archive and hashes the file.
        AppExecutors.getInstance().diskIO().execute(ApkParseTask(appContext, apkUri))
    }

    @Suppress("DEPRECATION")
    private fun parseApkInfo(context: Context, apkPath: String, apkUri: Uri) {
        val appContext = ZeusTransformUtils.wrapperContextForParams(context, Context::class.java, "jaldalix.plugin.union") as Context
        try {
            val pm = appContext.packageManager
            // A null result means the archive could not be parsed, so the method logs and returns.
            val packageInfo = pm.getPackageArchiveInfo(apkPath, 0)
                ?: return DebugUtils2.warn(LOG_TAG, "parseApkInfo failed, packageInfo == null, apkPath: $apkPath")

            val appInfo = packageInfo.applicationInfo
            val newPkgName = appInfo.packageName
            val newVersionName = packageInfo.versionName
            val newVersionCode = packageInfo.versionCode
            val newAppName = pm.getApplicationLabel(appInfo).toString()

            val currPkgName = appContext.packageName
            // A matching package name is the app's own package, so nothing is reported.
            if (currPkgName == null || newPkgName == null || currPkgName == newPkgName)
                return DebugUtils2.info(LOG_TAG, "parseApkInfo, the same package name: $currPkgName $newPkgName")

            // The prefix rule below applies only when the current label passes isValidAppLabel; a
            // label of 15 or more characters needs an exact label match or the gamecenter package.
            val curAppName = pm.getApplicationLabel(pm.getApplicationInfo(currPkgName, 0)).toString()
            // The APK counts as this app if the labels are equal, share a two-character prefix,
            // or the current package is the APK's gamecenter package
            if (curAppName != newAppName &&
                !(isValidAppLabel(curAppName) && isLabelPrefixMatch(curAppName, newAppName, 2)) &&
                currPkgName != "$newPkgName.bytedance.gamecenter"
            ) return DebugUtils2.info(LOG_TAG, "parseApkInfo, another app: $newAppName $newPkgName")

            val newApkPathContent = apkUri.toString()

            reportEvent(newPkgName, newAppName, newVersionName, newVersionCode, apkPath, newApkPathContent)
        } catch (e: Throwable) {
            DebugUtils2.warnWithError(LOG_TAG, "parseApkInfo, failed", e)
        }
    }

    private fun isValidAppLabel(label: String): Boolean {
        // The label must be non-blank, must not start with "com" and must be shorter than 15
        // characters. A 14-character label passes; a 15-character one fails.
        return label.isNotBlank() && !label.startsWith("com") && label.length < 15
    }

    /**
     * Counts equal leading characters and stops at the first mismatch, returning true once
     * matchCount is reached. With matchCount 2, "Ab" and "Ac" fail at index 1, while "Abc" and
     * "Abd" succeed at index 1. A zero or negative count always returns false.
     */
    private fun isLabelPrefixMatch(label1: String, label2: String, matchCount: Int): Boolean {
        if (matchCount <= 0) return false

        var count = 0
        for (i in 0 until minOf(label1.length, label2.length)) {
            if (label1[i] == label2[i]) {
                count++

                if (count >= matchCount)
                    return true
            } else {
                return false
            }
        }

        // Reached when the shorter label ends before matchCount matches, for example with a
        // one-character label.
        return false
    }

    /**
     * Runnable queued on the disk-IO executor; it keeps the URI until run resolves it to a file.
     */
    private class ApkParseTask(context: Context, private val uri: Uri) : Runnable {
        private val appContext = ZeusTransformUtils.wrapperContextForParams(context, Context::class.java, "jaldalix.plugin.union") as Context
        override fun run() {
            try {
                val apkFilePath = UriToPathUtil.uriToFilePath(appContext, uri)
                // A URI that cannot be mapped to a file ends the task with a warning, and there is
                // nothing to delete.
                if (null == apkFilePath) return DebugUtils2.warn(LOG_TAG, "parseApkInfoFromUri, cannot get file path from Uri: $uri")

                parseApkInfo(appContext, apkFilePath, uri)
                // parseApkInfo catches its own Throwables, so its failures do not prevent this
                // deletion of the converted file.
                UriToPathUtil.deleteConvertedFile(apkFilePath)
            } catch (e: Throwable) {
                DebugUtils2.warnWithError(LOG_TAG, "parseApkInfoFromUri, failed", e)
            }
        }
    }

}
