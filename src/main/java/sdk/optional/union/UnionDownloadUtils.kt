package sdk.optional.union

import android.content.Context
import android.content.ContextWrapper
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Build
import org.json.JSONObject
import java.io.File

/**
 * Helpers of the download tasks: save paths, installed-package checks, opening apps.
 */
object UnionDownloadUtils {

    /** A blank path becomes the app's external (or internal) download folder. */
    @JvmStatic
    fun resolveSavePath(context: Context, savePath: String): String {
        if (savePath.isNotBlank()) {
            return savePath
        }
        val dir = context.getExternalFilesDir("osdk_download") ?: File(context.filesDir, "osdk_download")
        return dir.absolutePath
    }

    /** The JSON object in the text, or an empty one. */
    @JvmStatic
    fun parseJson(text: String?): JSONObject {
        return runCatching { JSONObject(text ?: "") }.getOrDefault(JSONObject())
    }

    /** Brings the app's own launch activity back to the front. */
    @JvmStatic
    fun startOriginalActivity(context: Context): Boolean {
        val intent = context.packageManager.getLaunchIntentForPackage(context.packageName) ?: return false
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED)
        return runCatching { context.startActivity(intent) }.isSuccess
    }

    /** Whether the package is installed with at least the given version code. */
    @JvmStatic
    fun isPackageInstalled(context: Context, pkgName: String, minVersionCode: Long): Boolean {
        if (pkgName.isBlank()) {
            return false
        }
        return try {
            val info = context.packageManager.getPackageInfo(pkgName, 0)
            val versionCode = if (Build.VERSION.SDK_INT >= 28) info.longVersionCode else info.versionCode.toLong()
            versionCode >= minVersionCode
        } catch (e: PackageManager.NameNotFoundException) {
            false
        }
    }

    /** Starts the package's launch activity; false when it has none. */
    @JvmStatic
    fun openApp(context: Context, pkgName: String): Boolean {
        val intent = context.packageManager.getLaunchIntentForPackage(pkgName) ?: return false
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        return runCatching { context.startActivity(intent) }.isSuccess
    }

    /** The innermost base context of a chain of wrappers. */
    @JvmStatic
    fun unwrapOriginContext(context: Context?): Any? {
        var current = context
        while (current is ContextWrapper && current.baseContext != null) {
            current = current.baseContext
        }
        return current
    }
}
