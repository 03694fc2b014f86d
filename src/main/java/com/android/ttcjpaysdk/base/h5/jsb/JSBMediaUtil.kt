/*
 * Handles JS-bridge requests for picking media in an H5 page: chooseMedia routes a request to
 * album picking, photo capture or video capture, and uploadMedia decodes an encrypted file path
 * and starts an upload. Most flows build a deferred () -> Unit action from a helper and pass it to
 * askForPermission, so the real work runs only after PermissionUtil reports back. Failures and
 * cancellations answer the bridge through error(), which packs a result code and a message into a
 * JsbResponse. Activities, contexts and callbacks are passed through ZeusTransformUtils wrappers
 * before use. Captured images go to a per-context cache directory, which clearImageCache deletes.
 */
package com.android.ttcjpaysdk.base.h5.jsb

import android.Manifest
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.database.Cursor
import android.graphics.BitmapFactory
import android.hardware.Camera
import android.net.Uri
import android.os.Parcelable
import android.provider.MediaStore
import com.android.ttcjpaysdk.base.h5.CJPayChooseMediaCallBackActivity
import com.android.ttcjpaysdk.base.h5.CJPayH5Activity
import com.volcengine.zeus.transform.ZeusProviderTransform
import com.volcengine.zeus.transform.ZeusTransformUtils
import sdk.optional.union.BridgeContext
import sdk.optional.union.JsbResponse
import sdk.optional.union.PermissionUtil
import java.io.File
import kotlin.jvm.functions.Function0
import kotlin.jvm.functions.Function1
import kotlin.jvm.internal.Ref

object JSBMediaUtil {

    /**
     * Video size ceiling of 20 * 1024 * 1024 = 20,971,520 bytes, used by createCameraIntent both
     * as the default limit and as the cap.
     */
    private const val TT_CJ_PAY_CHOOSE_MEDIA_VIDEO_MAX_SIZE = 20 * 1024 * 1024L

    /**
     * Marker in the cache directory name; isImgInCache checks a path for this substring to see
     * whether a file lies in that cache.
     */
    private const val TT_CJ_PAY_JSB_IMG_PATH = "jsb_img_cache_"

    const val TT_CJ_PAY_CHOOSE_MEDIA_FROM_CAMERA = 3721

    const val TT_CJ_PAY_CHOOSE_MEDIA_FROM_ALBUM = 9981

    /**
     * Result codes sent back to the page: 0 for success, 1 for failure, -1 when the user produced
     * no file.
     */
    const val JsbCode_Success = 0

    private const val JsbCode_Fail = 1

    private const val JsbCode_Canceled = -1

    private const val JsbCode_NoPermission = -2

    private fun error(bridgeContext: BridgeContext, code: Int, message: String) {
        // Every exit that reports a problem ends here, so the page always gets a callback with a
        // code instead of waiting forever.
        val context = ZeusTransformUtils.wrapperContextForParams(bridgeContext, BridgeContext::class.java, "jaldalix.plugin.union") as BridgeContext
        val jsbResponse = JsbResponse.create(message)
        jsbResponse.code = code
        context.callback(jsbResponse)
    }

    private fun getCacheDir(ctx: Context): String {
        val context = ZeusTransformUtils.wrapperContextForParams(ctx, Context::class.java, "jaldalix.plugin.union") as Context
        // Prefers external cache storage and falls back to internal cache when it is unavailable,
        // then appends the marker and the context's hash code, giving one directory per context
        // object, for example ".../cache/jsb_img_cache_12345".
        return "${(context.externalCacheDir ?: context.cacheDir).path}/$TT_CJ_PAY_JSB_IMG_PATH${context.hashCode()}"
    }

    private fun isImgInCache(path: String?): Boolean {
        // A null path counts as not cached, so uploadMedia then asks for the storage permission.
        return if (path != null) {
            path.contains(TT_CJ_PAY_JSB_IMG_PATH)
        } else {
            false
        }
    }

    fun clearImageCache(activity: Activity) {
        val act = ZeusTransformUtils.wrapperContextForParams(activity, Activity::class.java, "jaldalix.plugin.union") as Activity
        // Builds the same hash-based path as getCacheDir, so it removes only the directory that
        // belongs to this activity object.
        val file = File(getCacheDir(act))
        if (file.exists()) {
            file.deleteRecursively()
        }
    }

    fun chooseMedia(bridgeContext: BridgeContext,
                    cameraType: String, sourceType: String, jsMediaContextId: Int, saveToDCIM: String) {

        val context = ZeusTransformUtils.wrapperContextForParams(bridgeContext, BridgeContext::class.java, "jaldalix.plugin.union") as BridgeContext
        val activity: Activity? = ZeusTransformUtils.preCheckCast(
            ZeusTransformUtils.wrapperContext(context.activity, "jaldalix.plugin.union"),
            Activity::class.java, "jaldalix.plugin.union") as Activity?
        if (activity == null) {
            error(context, JsbCode_Fail, "null activity")
            return
        }

        // Only the exact string "front" selects the front camera; any other value, including an
        // empty one, means the back camera.
        val isFrontCamera = cameraType == "front"

        // Any sourceType other than "album" or "video" falls through to photo capture.
        when (sourceType) {
            "album" -> getImageFromAlbum(activity, context, jsMediaContextId)
            "video" -> getVideoFromCamera(isFrontCamera, activity, context, jsMediaContextId)
            else -> getImageFromCamera(
                isFrontCamera,
                activity,
                context,
                jsMediaContextId,
                saveToDCIM == "1"
            )
        }
    }

    private fun getImageFromAlbum(activity: Activity, bridgeContext: BridgeContext, jsMediaContextId: Int) {
        val act = ZeusTransformUtils.wrapperContextForParams(activity, Activity::class.java, "jaldalix.plugin.union") as Activity
        val context = ZeusTransformUtils.wrapperContextForParams(bridgeContext, BridgeContext::class.java, "jaldalix.plugin.union") as BridgeContext
        val getFromAlbum = ZeusTransformUtils.preCheckCast(getImageFromAlbumOnFinished(act, context, jsMediaContextId), Function0::class.java, "jaldalix.plugin.union") as () -> Unit
        // When PermissionUtil.usesReadMediaPermissions returns false, the album is opened only
        // after WRITE_EXTERNAL_STORAGE is granted; otherwise the album action runs at once without
        // any request.
        if (!PermissionUtil.usesReadMediaPermissions(ZeusTransformUtils.preCheckCast(act, Context::class.java, "jaldalix.plugin.union") as Context)) {
            askForPermission(act, context, arrayOf(Manifest.permission.WRITE_EXTERNAL_STORAGE), getFromAlbum)
            return
        }
        getFromAlbum()
    }

    private fun getImageFromCamera(useFrontCamera: Boolean,
                                   activity: Activity,
                                   bridgeContext: BridgeContext,
                                   jsMediaContextId: Int, isPicture: Boolean = true) {
        val act = ZeusTransformUtils.wrapperContextForParams(activity, Activity::class.java, "jaldalix.plugin.union") as Activity
        val context = ZeusTransformUtils.wrapperContextForParams(bridgeContext, BridgeContext::class.java, "jaldalix.plugin.union") as BridgeContext

        // CAMERA is always requested; WRITE_EXTERNAL_STORAGE is added only when isPicture is true.
        val permissions = if (isPicture) arrayOf(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE) else arrayOf(Manifest.permission.CAMERA)

        // A mutable box starting as an empty string, handed to the granted callback so the
        // callback can set the directory value after this method has returned.
        val cacheDir = Ref.ObjectRef<String>()
        cacheDir.element = ""

        val getFromCamera = ZeusTransformUtils.preCheckCast(getImageFromCameraOnGranted(isPicture, act, cacheDir, useFrontCamera, jsMediaContextId, context), Function0::class.java, "jaldalix.plugin.union") as () -> Unit
        askForPermission(act, context, permissions, getFromCamera)
    }

    internal fun createImageFile(context: Context, fileName: String, onChangePhotoPath: Function1<String, Unit>): File {
        val mContext = ZeusTransformUtils.wrapperContextForParams(context, Context::class.java, "jaldalix.plugin.union") as Context
        val mOnChangePhotoPath = ZeusTransformUtils.wrapperContextForParams(onChangePhotoPath, Function1::class.java, "jaldalix.plugin.union") as (String) -> Unit
        // getExternalFilesDir can return null when external storage is unavailable; createTempFile
        // then falls back to the default temporary directory.
        val storageDir = mContext.getExternalFilesDir("caijing/images")
        if (storageDir != null && !storageDir.exists()) {
            // mkdir creates only the last path level, so the parent must already exist for it to
            // succeed.
            storageDir.mkdir()
        }
        // createTempFile appends a random part and ".jpg" to fileName and throws
        // IllegalArgumentException if fileName is shorter than three characters.
        val image = File.createTempFile(fileName, ".jpg", storageDir)
        // The caller is given the absolute path before the File is returned, so it can store the
        // path that the camera will later write to.
        mOnChangePhotoPath(image.absolutePath)
        return image
    }

    private fun getVideoFromCamera(
        useFrontCamera: Boolean,
        activity: Activity,
        bridgeContext: BridgeContext,
        jsMediaContextId: Int
    ) {
        val act = ZeusTransformUtils.wrapperContextForParams(activity, Activity::class.java, "jaldalix.plugin.union") as Activity
        val context = ZeusTransformUtils.wrapperContextForParams(bridgeContext, BridgeContext::class.java, "jaldalix.plugin.union") as BridgeContext
        val getFromCamera = ZeusTransformUtils.preCheckCast(getVideoFromCameraOnGranted(act, useFrontCamera, jsMediaContextId, context), Function0::class.java, "jaldalix.plugin.union") as () -> Unit
        // Video capture always asks for both CAMERA and WRITE_EXTERNAL_STORAGE, whatever the
        // camera facing.
        askForPermission(act, context, arrayOf(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE), getFromCamera)
    }

    internal fun getActivityResultData(activity: Activity, intent: Intent, requestCode: Int, callBack: OnActivityResultCallback) {
        val activity = ZeusTransformUtils.wrapperContextForParams(activity, Activity::class.java, "jaldalix.plugin.union") as Activity
        val callBack = ZeusTransformUtils.wrapperContextForParams(callBack, OnActivityResultCallback::class.java, "jaldalix.plugin.union") as OnActivityResultCallback
        // An H5 activity launches the intent itself and routes the result to callBack; any other
        // activity goes through the CJPayChooseMediaCallBackActivity helper, which receives the
        // same intent, request code and callback.
        if (ZeusTransformUtils.instanceOf(activity, CJPayH5Activity::class.java)) {
            val cjPayH5Activity = ZeusTransformUtils.preCheckCast(activity, CJPayH5Activity::class.java, "jaldalix.plugin.union") as CJPayH5Activity
            cjPayH5Activity.startActivityForResultWithCallback(intent, requestCode, callBack)
        } else {
            CJPayChooseMediaCallBackActivity.startActivityForResultWithCallback(activity, intent, requestCode, callBack)
        }
    }

    internal fun createCameraIntent(useFrontCamera: Boolean, uri: Uri? = null, compressSize: Int, isPicture: Boolean = true): Intent {
        val intent = Intent(
            if (isPicture) MediaStore.ACTION_IMAGE_CAPTURE else MediaStore.ACTION_VIDEO_CAPTURE
        )

        // With a null uri there is no output target, no URI grant flags and no video limits; only
        // the camera-facing extras below are added.
        uri?.let {
            val mUri = ZeusTransformUtils.preCheckCast(it, Parcelable::class.java, "jaldalix.plugin.union") as Parcelable
            intent.putExtra(MediaStore.EXTRA_OUTPUT, mUri)
            if (!isPicture) {
                //压缩相机打开的视频
                intent.putExtra(MediaStore.EXTRA_VIDEO_QUALITY, if (compressSize > 10240) 1 else 0)//MediaStore.EXTRA_VIDEO_QUALITY = "android.intent.extra.videoQuality"
                /**
                 * MediaStore.EXTRA_SIZE_LIMIT = "android.intent.extra.sizeLimit"
                 */
                intent.putExtra(MediaStore.EXTRA_SIZE_LIMIT, if (compressSize == 0 || compressSize * 1024L > TT_CJ_PAY_CHOOSE_MEDIA_VIDEO_MAX_SIZE) TT_CJ_PAY_CHOOSE_MEDIA_VIDEO_MAX_SIZE else compressSize * 1024L)
            }
            // The grant flags let the camera app read and write the output uri.
            intent.addFlags(
                Intent.FLAG_GRANT_READ_URI_PERMISSION or Intent.FLAG_GRANT_WRITE_URI_PERMISSION
            )

        }
        // Three different facing extras are set because camera apps differ in which key they read;
        // none of them is guaranteed to be honoured.
        intent.putExtra("android.intent.extras.CAMERA_FACING", if (useFrontCamera) 1 else 0)
        intent.putExtra("android.intent.extras.LENS_FACING_FRONT", if (useFrontCamera) 1 else 0)
        intent.putExtra("android.intent.extra.USE_FRONT_CAMERA", useFrontCamera)
        return intent
    }

    private fun notEmpty(file: File): Boolean {
        // A missing file and a zero-length file are both treated as having no result.
        return file.exists() && file.length() > 0
    }

    internal fun sendChooseMediaResult(activity: Activity, bridgeContext: BridgeContext, path: String, jsMediaContextId: Int, isWriteToAlbum: Boolean = true) {

        val act = ZeusTransformUtils.wrapperContextForParams(activity, Activity::class.java, "jaldalix.plugin.union") as Activity

        val context = ZeusTransformUtils.wrapperContextForParams(bridgeContext, BridgeContext::class.java, "jaldalix.plugin.union") as BridgeContext

        val file = File(path)
        // If the camera or picker left no usable file, the page is told the user cancelled (-1)
        // rather than that an error occurred.
        if (!notEmpty(file)) {
            error(context, JsbCode_Canceled, "user canceled")
            return
        }

        val sendMediaCallBack = ZeusTransformUtils.preCheckCast(sendChooseMediaResultCallback(path, jsMediaContextId, file, context), Function0::class.java, "jaldalix.plugin.union") as () -> Unit
        if (isWriteToAlbum) {
            // When usesReadMediaPermissions returns true, READ_MEDIA_IMAGES is requested along
            // with WRITE_EXTERNAL_STORAGE; otherwise only WRITE_EXTERNAL_STORAGE is requested.
            val permissions = if (PermissionUtil.usesReadMediaPermissions(
                    ZeusTransformUtils.preCheckCast(act, Context::class.java, "jaldalix.plugin.union") as Context)) arrayOf(Manifest.permission.READ_MEDIA_IMAGES, Manifest.permission.WRITE_EXTERNAL_STORAGE) else arrayOf(Manifest.permission.WRITE_EXTERNAL_STORAGE)
            askForPermission(act, context, permissions, sendMediaCallBack)
        } else {
            // Without album writing no permission is needed, so the result is sent at once.
            sendMediaCallBack.invoke()
        }
    }

    internal fun sendChooseMediaResultForVideo(activity: Activity, bridgeContext: BridgeContext, uri: Uri, path: String) {
        val act = ZeusTransformUtils.wrapperContextForParams(activity, Activity::class.java, "jaldalix.plugin.union") as Activity
        val context = ZeusTransformUtils.wrapperContextForParams(bridgeContext, BridgeContext::class.java, "jaldalix.plugin.union") as BridgeContext

        val file = File(path)
        // Unlike sendChooseMediaResult, only existence is checked here, so a zero-length video
        // still continues.
        if (!file.exists()) {
            error(context, JsbCode_Canceled, "user canceled")
            return
        }
        val callback = ZeusTransformUtils.preCheckCast(sendChooseMediaResultForVideoCallback(file, path, context), Function0::class.java, "jaldalix.plugin.union") as () -> Unit

        askForPermission(act, context, arrayOf(Manifest.permission.WRITE_EXTERNAL_STORAGE), callback)
    }

    private fun askForPermission(activity: Activity, bridgeContext: BridgeContext, permissions: Array<String>, function: () -> Unit) {
        val act = ZeusTransformUtils.wrapperContextForParams(activity, Activity::class.java, "jaldalix.plugin.union") as Activity
        val context = ZeusTransformUtils.wrapperContextForParams(bridgeContext, BridgeContext::class.java, "jaldalix.plugin.union") as BridgeContext
        val func = ZeusTransformUtils.wrapperContextForParams(function, Function0::class.java, "jaldalix.plugin.union") as () -> Unit
        val callback = ZeusTransformUtils.preCheckCast(askForPermissionCallback(act, context, func), PermissionUtil.PermissionCallback::class.java, "jaldalix.plugin.union") as PermissionUtil.PermissionCallback

        // Request code 0 is used for every request, and the fourth argument is an array built to
        // match permissions in length; the deferred function runs only through the callback built
        // by askForPermissionCallback.
        PermissionUtil.getInstance().requestPermissions(ZeusTransformUtils.preCheckCast(act, Context::class.java, "jaldalix.plugin.union") as Context, 0, permissions, Array(permissions.size) { "" }, callback)
    }


    private fun getImagePath(context: Context, uri: Uri, selection: String = ""): String? {
        var path: String? = null
        ZeusProviderTransform.query((ZeusTransformUtils.wrapperContextForParams(context, Context::class.java, "jaldalix.plugin.union") as Context).contentResolver, uri, null, selection,
                null, null, "jaldalix.plugin.union")?.use { closeable ->
            val cursor = ZeusTransformUtils.preCheckCast(closeable, Cursor::class.java, "jaldalix.plugin.union") as Cursor
            if (cursor.moveToFirst()) {
                val columnIndex = cursor.getColumnIndex(MediaStore.Images.ImageColumns.DATA)
                if (columnIndex != -1)
                    path = cursor.getString(columnIndex)
            }
        }
        return path
    }

    private fun getVideoPath(context: Context, uri: Uri, selection: String = ""): String? {
        var path: String? = null
        ZeusProviderTransform.query((ZeusTransformUtils.wrapperContextForParams(context, Context::class.java, "jaldalix.plugin.union") as Context).contentResolver, uri, null, selection,
                null, null, "jaldalix.plugin.union")?.use { closeable ->
            val cursor = ZeusTransformUtils.preCheckCast(closeable, Cursor::class.java, "jaldalix.plugin.union") as Cursor
            if (cursor.moveToFirst()) {
                val columnIndex = cursor.getColumnIndex(MediaStore.Video.VideoColumns.DATA)
                if (columnIndex != -1)
                    path = cursor.getString(columnIndex)
            }
        }
        return path
    }

    fun uploadMedia(bridgeContext: BridgeContext, encryptImagePath: String?, extraInfo: String?,
                    cjpayHostInfo: String?, publicKey: String, isecKey: String, jsContextId: Int,
                    url: String?) {

        val context = ZeusTransformUtils.wrapperContextForParams(bridgeContext, BridgeContext::class.java, "jaldalix.plugin.union") as BridgeContext

        val act: Activity? = ZeusTransformUtils.preCheckCast(
            ZeusTransformUtils.wrapperContext(context.activity, "jaldalix.plugin.union"),
            Activity::class.java, "jaldalix.plugin.union") as Activity?
        if (act == null) {
            error(context, JsbCode_Fail, "activity null")
            return
        }

        // Checks run in order activity, path, url, and the first one that fails alone is reported,
        // each with code 1.
        if (encryptImagePath.isNullOrEmpty()) {
            error(context, JsbCode_Fail, "empty file path")
            return
        }

        if (url.isNullOrEmpty()) {
            error(context, JsbCode_Fail, "empty url")
            return
        }

        // The page sends the path encrypted, and only the decoded path is used for the cache check
        // and the upload.
        val decodePath = AES256Util.decode(encryptImagePath)

        val uploadMethod = ZeusTransformUtils.preCheckCast(uploadMediaMethod(decodePath, context, act, isecKey, publicKey, extraInfo, cjpayHostInfo, url, jsContextId), Function0::class.java, "jaldalix.plugin.union") as () -> Unit
        // Files inside this app's own cache directories are accessible without storage permission,
        // so only other paths trigger a WRITE_EXTERNAL_STORAGE request.
        if (isImgInCache(decodePath)) {
            uploadMethod()
        } else {
            askForPermission(act, context, arrayOf(Manifest.permission.WRITE_EXTERNAL_STORAGE), uploadMethod)
        }
    }

    internal fun isFrontCameraExist(): Boolean {
        // Uses the legacy Camera API; with zero cameras the loop does not run and the result is
        // false.
        val numberOfCameras = Camera.getNumberOfCameras()
        for (i in 0 until numberOfCameras) {
            val info = Camera.CameraInfo()
            Camera.getCameraInfo(i, info)
            if (info.facing == Camera.CameraInfo.CAMERA_FACING_FRONT) {
                return true
            }
        }
        return false
    }

    internal fun isPicture(file: File): Boolean {
        return try {
            val path = file.toString()
            val options = BitmapFactory.Options()
            BitmapFactory.decodeFile(path, options)
            options.inJustDecodeBounds = true
            // BitmapFactory sets outWidth and outHeight to -1 when it cannot decode the file, so a
            // -1 in either one means the file is not an image.
            options.outWidth != -1 && options.outHeight != -1
        } catch (e: Exception) {
            // Any exception thrown during decoding also counts as not an image.
            false
        }
    }

}
