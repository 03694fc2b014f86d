/*
 * Encodes a local video file as Base64 and uploads it, reporting every outcome as a tracking
 * event. uploadVideo checks the path on the caller's thread, then reads and checks the file on a
 * CJPayThreadPool thread. It passes the encoded text to uploadRequest, whose network callback
 * reports the server result. Each early exit and each callback reports through logEvent under one
 * event name, so the error_code field tells the cases apart.
 */
package com.android.ttcjpaysdk.facelive.utils

import android.text.TextUtils
import android.util.Base64
import com.android.ttcjpaysdk.base.CJPayCallBackCenter
import com.android.ttcjpaysdk.base.ktextension.safePut
import com.android.ttcjpaysdk.base.network.ICJPayNetWorkCallback
import com.android.ttcjpaysdk.base.utils.CJPayBasicUtils
import com.android.ttcjpaysdk.base.utils.CJPayThreadPool
import com.android.ttcjpaysdk.facelive.data.CJPayFaceLivePresenter
import com.android.ttcjpaysdk.facelive.data.UploadVideoResponse
import org.json.JSONObject
import java.io.File

object CJPayUploadVideoUtil {

    /**
     * Event name shared by every report from this object, whether success or failure.
     */
    const val EVENT_WALLET_RD_TRACK_UPLOAD = "wallet_rd_face_upload_track"

    /**
     * Local failure codes are negative strings so they stay apart from codes the server returns,
     * which uploadRequest passes through unchanged.
     */
    const val ERROR_CODE_FILE_PATH_NULL_OR_EMPTY = "-997"
    const val ERROR_CODE_HAS_NO_PATH = "-994"
    const val ERROR_CODE_JSONOBJECT_IS_NULL = "-993"
    const val ERROR_CODE_REQUEST_FAILURE = "-995"
    const val ERROR_CODE_RESPONSE_IS_NULL = "-996"
    const val ERROR_CODE_EXCEPTION = "-998"
    const val ERROR_CODE_FILE_NOT_EXIST = "-999"
    const val ERROR_CODE_FILE_SIZE_ZERO = "-1000"

    /**
     * Returns at once; the file work and the upload run on a pool thread. Only an empty or null
     * path is reported on the caller's thread.
     */
    fun uploadVideo(path: String?, from: String = "native") {
        if (!TextUtils.isEmpty(path)) {
            CJPayThreadPool.startThread(Runnable {
                try {
                    // TextUtils.isEmpty has no Kotlin contract, so path is still nullable here;
                    // the throw branch is only reached if path is null, which the check above
                    // excludes.
                    val file = File(path ?: throw NullPointerException())

                    // 检查文件是否存在，如果不存在，直接返回
                    if (!file.exists()) {
                        logEvent(isSuccess = false,
                            msg = "file not exist",
                            code = ERROR_CODE_FILE_NOT_EXIST,
                            from = from)
                        return@Runnable
                    }

                    // 检查文件大小是否为0
                    if (file.length() == 0L) {
                        logEvent(isSuccess = false,
                            msg = "file size is 0",
                            code = ERROR_CODE_FILE_SIZE_ZERO,
                            from = from)
                        return@Runnable
                    }

                    // Reads the whole file into memory. NO_WRAP gives one line without breaks, and
                    // the text is about 4/3 the file size, so 3 bytes become 4 characters.
                    val content = Base64.encodeToString(file.readBytes(), Base64.NO_WRAP)

                    uploadRequest(content, from)
                } catch (e: Exception) {
                    // 捕获异常，直接返回
                    logEvent(isSuccess = false,
                        msg = "exception,  info is: ${e.message}",
                        code = ERROR_CODE_EXCEPTION,
                        from = from)
                }
            })
        } else {
            logEvent(isSuccess = false,
                msg = "file path is null or empty",
                code = ERROR_CODE_FILE_PATH_NULL_OR_EMPTY,
                from = from)
        }
    }

    /**
     * Builds a new presenter for each upload and reports the result from the network callback.
     */
    private fun uploadRequest(data: String, from: String) {
        val presenter = CJPayFaceLivePresenter()
        presenter.uploadFaceVideo(data, from, object : ICJPayNetWorkCallback<UploadVideoResponse> {
            override fun onSuccess(result: UploadVideoResponse?) {
                if (result != null) {
                    // A good response is logged with code "0". Otherwise the server's own code and
                    // message are logged.
                    if (result.isResponseOk()) {
                        logEvent(isSuccess = true,
                            msg = "upload success",
                            code = "0",
                            from = from)
                    } else {
                        logEvent(isSuccess = false,
                            msg = "upload failed, info is ${result.msg}",
                            code = result.code,
                            from = from)
                    }
                } else {
                    logEvent(isSuccess = false,
                        msg = "UploadVideoResponse is null",
                        code = ERROR_CODE_RESPONSE_IS_NULL,
                        from = from)
                }
            }

            // A null errorCode falls back to ERROR_CODE_REQUEST_FAILURE.
            override fun onFailure(errorCode: String?, errorMessage: String?) {
                logEvent(isSuccess = false,
                    msg = "request failure, info is $errorMessage",
                    code = errorCode ?: ERROR_CODE_REQUEST_FAILURE,
                    from = from)
            }
        })
    }

    /**
     * Builds the event payload from fixed platform fields plus the outcome fields, then sends it
     * through CJPayCallBackCenter.
     */
    fun logEvent(
        isSuccess: Boolean,
        msg: String = "",
        code: String = "",
        from: String = ""
    ) {
        CJPayCallBackCenter.getInstance().onEvent(
            EVENT_WALLET_RD_TRACK_UPLOAD,
            JSONObject().apply {
                safePut("os_name", "android")
                safePut("app_platform", "native")
                safePut("cjpay_sdk_version", CJPayBasicUtils.getRealVersion())
                safePut("params_for_special", "tppp")
                safePut("is_chaselight", 1)
                // The flag is inverted: "0" means success and "1" means failure.
                safePut("is_success", if (isSuccess) "0" else "1")
                safePut("error_message", msg)
                safePut("error_code", code)

                // Records which caller started the upload. uploadVideo defaults it to "native".
                safePut("from", from)
            }
        )
    }
}
