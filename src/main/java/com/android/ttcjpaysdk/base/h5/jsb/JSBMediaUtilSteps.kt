/*
 * Continuations for the bridge's media methods. Each function returns a lambda or a permission
 * callback that, once access is granted, starts a picker, the camera or an upload and answers the
 * page through its BridgeContext. Picked content is copied into the app cache by pathOf. Camera
 * photos go into a file made beforehand, whose path is kept in a Ref until the camera returns.
 * Failures answer through fail with code -1 for a cancel, -2 for a denied permission or 1 for
 * other errors. Uploads run on their own thread and answer on the UI thread.
 */
package com.android.ttcjpaysdk.base.h5.jsb

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.provider.MediaStore
import jaldalix.android.support.v4.content.FileProvider
import okhttp3.MediaType
import okhttp3.MultipartBody
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody
import org.json.JSONObject
import sdk.optional.union.BridgeContext
import sdk.optional.union.BridgeResult
import sdk.optional.union.JsbResponse
import sdk.optional.union.PermissionUtil
import java.io.File
import kotlin.jvm.internal.Ref

// The steps of JSBMediaUtil's media flows that run once a permission is granted or a picker returns.

private const val CODE_FAIL = 1
private const val CODE_CANCELED = -1
private const val CODE_NO_PERMISSION = -2

/**
 * One client is shared by every upload and built on first use.
 */
private val uploadClient by lazy { OkHttpClient() }

/**
 * The message is wrapped by JsbResponse.create and given the chosen code, so a page can tell a
 * cancel from a denial.
 */
private fun fail(context: BridgeContext, code: Int, message: String) {
    val response = JsbResponse.create(message)
    response.code = code
    context.callback(response)
}

internal fun askForPermissionCallback(activity: Activity, context: BridgeContext, onGranted: () -> Unit): PermissionUtil.PermissionCallback {
    return object : PermissionUtil.PermissionCallback {
        override fun onGranted() {
            onGranted()
        }

        /**
         * The denied permission names are not passed on; the page only gets code -2.
         */
        override fun onDenied(deniedPermissions: Array<String>) {
            fail(context, CODE_NO_PERMISSION, "permission denied")
        }
    }
}

/** Picks a picture from the gallery and answers with its path. */
internal fun getImageFromAlbumOnFinished(activity: Activity, context: BridgeContext, jsMediaContextId: Int): () -> Unit = {
    val intent = Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI)
    JSBMediaUtil.getActivityResultData(activity, intent, JSBMediaUtil.TT_CJ_PAY_CHOOSE_MEDIA_FROM_ALBUM, object : OnActivityResultCallback {
        override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
            val uri = data?.data
            // A non-OK result, a missing data uri and a failed copy all end as the same cancel
            // answer.
            val path = if (resultCode == Activity.RESULT_OK && uri != null) pathOf(activity, uri, "picked_") else null
            if (path == null) {
                fail(context, CODE_CANCELED, "user canceled")
            } else {
                JSBMediaUtil.sendChooseMediaResult(activity, context, path, jsMediaContextId, false)
            }
        }
    })
}

/** Takes a picture with the camera into a new file and answers with its path. */
internal fun getImageFromCameraOnGranted(
    isPicture: Boolean,
    activity: Activity,
    cacheDir: Ref.ObjectRef<String>,
    useFrontCamera: Boolean,
    jsMediaContextId: Int,
    context: BridgeContext
): () -> Unit = {
    try {
        val onPath = object : kotlin.jvm.functions.Function1<String, Unit> {
            override fun invoke(path: String) {
                // The camera returns no data for a photo written to an output uri, so the file's
                // path is kept here for the result callback.
                cacheDir.element = path
            }
        }
        val file = JSBMediaUtil.createImageFile(activity, "cj_pay_", onPath)
        // getUriForFile needs a provider declared with this authority that covers the file's
        // directory; otherwise it throws, and the page gets camera unavailable.
        val uri = FileProvider.getUriForFile(activity, activity.packageName + ".ttcjpay.fileprovider", file)
        val intent = JSBMediaUtil.createCameraIntent(useFrontCamera, uri, 0, true)
        JSBMediaUtil.getActivityResultData(activity, intent, JSBMediaUtil.TT_CJ_PAY_CHOOSE_MEDIA_FROM_CAMERA, object : OnActivityResultCallback {
            override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
                if (resultCode == Activity.RESULT_OK) {
                    JSBMediaUtil.sendChooseMediaResult(activity, context, cacheDir.element, jsMediaContextId, isPicture)
                } else {
                    fail(context, CODE_CANCELED, "user canceled")
                }
            }
        })
    } catch (e: Exception) {
        // Only the setup above is guarded; errors inside the later result callback are not caught
        // here.
        fail(context, CODE_FAIL, "camera unavailable")
    }
}

/** Records a video with the camera and answers with its path. */
internal fun getVideoFromCameraOnGranted(activity: Activity, useFrontCamera: Boolean, jsMediaContextId: Int, context: BridgeContext): () -> Unit = {
    val intent = JSBMediaUtil.createCameraIntent(useFrontCamera, null, 0, false)
    JSBMediaUtil.getActivityResultData(activity, intent, JSBMediaUtil.TT_CJ_PAY_CHOOSE_MEDIA_FROM_CAMERA, object : OnActivityResultCallback {
        // No output uri is given for video, so the recording's uri must come back in the result
        // data, and it is copied with the video_ prefix.
        override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
            val uri = data?.data
            val path = if (resultCode == Activity.RESULT_OK && uri != null) pathOf(activity, uri, "video_") else null
            if (uri == null || path == null) {
                fail(context, CODE_CANCELED, "user canceled")
            } else {
                JSBMediaUtil.sendChooseMediaResultForVideo(activity, context, uri, path)
            }
        }
    })
}

/** Answers a picture: its path (encoded, as pages pass it back to uploadMedia), size and context id. */
internal fun sendChooseMediaResultCallback(path: String, jsMediaContextId: Int, file: File, context: BridgeContext): () -> Unit = {
    val data = JSONObject()
    data.put("file_path", AES256Util.encode(path))
    data.put("media_type", if (JSBMediaUtil.isPicture(file)) "image" else "file")
    data.put("size", file.length())
    data.put("_js_media_context_id", jsMediaContextId)
    context.callback(BridgeResult.DEFAULT.success(data, JSBMediaUtil.JsbCode_Success, "success"))
}

/**
 * Like the picture answer, but always typed video and with no context id.
 */
internal fun sendChooseMediaResultForVideoCallback(file: File, path: String, context: BridgeContext): () -> Unit = {
    val data = JSONObject()
    data.put("file_path", AES256Util.encode(path))
    data.put("media_type", "video")
    data.put("size", file.length())
    context.callback(BridgeResult.DEFAULT.success(data, JSBMediaUtil.JsbCode_Success, "success"))
}

/**
 * Uploads the file as multipart "file" to host with the page's extra fields and answers with the server's
 * JSON. The upload runs off the main thread.
 */
internal fun uploadMediaMethod(
    path: String?,
    context: BridgeContext,
    activity: Activity,
    isecKey: String,
    publicKey: String,
    extraInfo: String?,
    hostInfo: String?,
    host: String?,
    jsContextId: Int
): () -> Unit = {
    val file = if (path == null) null else File(path)
    if (file == null || !file.exists() || host.isNullOrEmpty()) {
        // A null path, a missing file and an empty host all give code 1 with this same message.
        fail(context, CODE_FAIL, "file not found")
    } else {
        // A plain thread per upload keeps the blocking execute call off the main thread.
        Thread {
            val answer: BridgeResult = try {
                val body = MultipartBody.Builder().setType(MultipartBody.FORM)
                    .addFormDataPart("file", file.name, RequestBody.create(MediaType.parse("application/octet-stream"), file))
                // extraInfo must be a JSON object. Each key becomes a form field whose value is
                // optString's text, so nested objects are sent as JSON text, and invalid JSON
                // throws and ends as an upload failed answer.
                val extra = if (extraInfo.isNullOrEmpty()) JSONObject() else JSONObject(extraInfo)
                extra.keys().forEach { key -> body.addFormDataPart(key, extra.optString(key)) }
                val request = Request.Builder().url(host).post(body.build()).build()
                // use closes the response whether or not its body was read.
                uploadClient.newCall(request).execute().use { response ->
                    val text = response.body()?.string()
                    // Success needs a 2xx status and a non-empty body that parses as a JSON
                    // object. A 500 gives upload failed: 500, and a body that is not an object
                    // throws and is reported with the exception's message.
                    if (response.isSuccessful && !text.isNullOrEmpty()) {
                        BridgeResult.DEFAULT.success(JSONObject(text), JSBMediaUtil.JsbCode_Success, "success")
                    } else {
                        JsbResponse.create("upload failed: " + response.code())
                    }
                }
            } catch (e: Exception) {
                JsbResponse.create("upload failed: " + e.message)
            }
            // The answer is built off the main thread but delivered on the UI thread.
            activity.runOnUiThread { context.callback(answer) }
        }.start()
    }
}

/** A readable file for a picked content uri: copied into the app's cache. */
private fun pathOf(activity: Activity, uri: Uri, prefix: String): String? {
    // A file uri already names a readable path, so it is returned without a copy.
    if (uri.scheme == "file") {
        return uri.path
    }
    return try {
        // Each copy goes to a new cache file named by the prefix and the current millisecond
        // count, for example picked_ followed by the time.
        val target = File(activity.cacheDir, prefix + System.currentTimeMillis())
        // A provider that returns no stream makes pathOf return null, which callers treat as a
        // cancel.
        activity.contentResolver.openInputStream(uri)?.use { input ->
            target.outputStream().use { output -> input.copyTo(output) }
        } ?: return null
        target.path
    } catch (e: Exception) {
        null
    }
}
