/*
 * Generates a login code off the main thread and hands the outcome to an ICallback on the main
 * thread. fetchLoginCode queues a LoginCodeFetchTask on the network IO pool. Holding a lock on the
 * helper, that task cancels any pending worker, submits a new one to the same pool and stores it
 * in pendingFuture. It then waits for the worker with a timeout taken from GameConfig. The
 * worker's posts, the timeout path and the cancellation path each check one per-task
 * AtomicBoolean, so only the first of them posts a result. Each method first offers its call to
 * PatchProxy and skips its own body when that returns non-null.
 */
package sdk.optional.union

import android.os.Handler
import android.os.Looper

import com.bytedance.ttgame.tob.common.host.framework.alog.ALogger
import com.bytedance.ttgame.tob.common.host.framework.callback.ICallback
import com.bytedance.ttgame.tob.common.host.framework.network.AppExecutors
import com.bytedance.ttgame.tob.framework.service.common.ServiceManager
import com.bytedance.ttgame.tob.optional.cloudgame.api.service.ICloudGameService
import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy
import com.volcengine.zeus.transform.ZeusTransformUtils

import java.util.concurrent.CancellationException
import java.util.concurrent.ExecutionException
import java.util.concurrent.Future
import java.util.concurrent.ThreadPoolExecutor
import java.util.concurrent.TimeUnit
import java.util.concurrent.TimeoutException
import java.util.concurrent.atomic.AtomicBoolean

/**
 * 异步生成游戏 Code 的辅助类
 */
class AsyncGameCodeHelper {

    /**
     * patchRedirect is the redirect that the outer class passes to each PatchProxy.proxy call, and
     * TAG prefixes every ALogger line in this class.
     */
    companion object {
        @JvmField
        var patchRedirect: ChangeQuickRedirect? = null

        private const val TAG = "AsyncGameCodeHelper"
    }

    /**
     * Future of the most recently submitted code-generation worker, shared by all fetch tasks of
     * this helper. It is replaced inside synchronized(helper) in LoginCodeFetchTask.run and
     * cleared by handleFutureCancel, which is reached from that same block.
     */
    private var pendingFuture: Future<*>? = null

    /**
     * 主线程的Handler，用于发送Task到主线程执行
     */
    private val mainHandler = Handler(Looper.getMainLooper())

    /**
     * Cancels the pending worker with interruption and forgets it. Only when a callback is given
     * does it post a failure to the main thread: a TimeoutException failure normally, or the
     * caught InterruptedException or ExecutionException in its matching task. With a null callback
     * nothing is posted.
     */
    private fun handleFutureCancel(loginCallback: ICallback<LoginResult>?) {
        if (PatchProxy.proxy(arrayOf(loginCallback), this, patchRedirect, false, "43dcf7e5da61acaba33918d9c6bca237") != null) {
            return
        }
        var callback: ICallback<LoginResult>? = ZeusTransformUtils.wrapperContextForParams(loginCallback, ICallback::class.java, "jaldalix.plugin.union") as ICallback<LoginResult>?
        try {
            ALogger.i(TAG, "handleFutureCancel")
            // cancel(true) interrupts a running worker and has no effect on one that already
            // finished. Nulling the field leaves room for the next submit.
            pendingFuture?.cancel(true)
            pendingFuture = null
        } catch (interruptedException: InterruptedException) {
            ALogger.i(TAG, "handleFutureCancel fail resultCallback==null " + (callback == null) + ",interruptedException=" + interruptedException.message)
            if (callback == null) {
                return
            }
            val task = InterruptedFailureTask(callback, this, interruptedException)
            mainHandler.post(ZeusTransformUtils.preCheckCast(task, Runnable::class.java, "jaldalix.plugin.union") as Runnable)
            return
        } catch (executionException: ExecutionException) {
            ALogger.i(TAG, "handleFutureCancel fail resultCallback==null " + (callback == null) + ",executionException=" + executionException.message)
            if (callback == null) {
                return
            }
            val task = ExecutionFailureTask(callback, this, executionException)
            mainHandler.post(ZeusTransformUtils.preCheckCast(task, Runnable::class.java, "jaldalix.plugin.union") as Runnable)
            return
        }
        // After a completed cancel, the callback gets TimeoutFailureTask's fresh TimeoutException
        // on the main thread.
        if (callback == null) {
            return
        }
        val task = TimeoutFailureTask(callback)
        mainHandler.post(ZeusTransformUtils.preCheckCast(task, Runnable::class.java, "jaldalix.plugin.union") as Runnable)
    }

    /**
     * Starts one asynchronous code request whose outcome reaches loginCallback on the main thread.
     * If networkIO() is not a ThreadPoolExecutor, the method returns without running anything or
     * calling the callback. Calling it again before the earlier request finishes cancels the
     * earlier worker. That earlier request's waiting task then reports a CancellationException
     * failure, unless its result was already delivered.
     */
    fun fetchLoginCode(loginOptions: GameLoginOptions?, loginCallback: ICallback<LoginResult>) {
        if (PatchProxy.proxy(arrayOf(loginOptions, loginCallback), this, patchRedirect, false, "c123802e5a7fd82f33d25c9a70324990") != null) {
            return
        }
        val callback = ZeusTransformUtils.wrapperContextForParams(loginCallback, ICallback::class.java, "jaldalix.plugin.union") as ICallback<LoginResult>
        ALogger.i(TAG, "onLoginCodeGet call")
        val executor = AppExecutors.getInstance().networkIO()
        val postExecutor: ThreadPoolExecutor? = if (executor is ThreadPoolExecutor) executor else null
        if (postExecutor == null) {
            return
        }
        // The pool is handed to the task, which submits its worker to this same pool.
        val task = LoginCodeFetchTask(postExecutor, this, loginOptions, callback)
        postExecutor.execute(ZeusTransformUtils.preCheckCast(task, Runnable::class.java, "jaldalix.plugin.union") as Runnable)
    }

    /**
     * Runs on a pool thread, launches the generation worker and blocks until the worker finishes
     * or the timeout expires. delivered is shared between the worker and the waiting code of this
     * one task, and whichever side wins compareAndSet(false, true) posts. For example, if the
     * timeout fires first, the timeout failure is posted; if the cancelled worker still finishes
     * afterwards, it loses the flag and stays silent.
     */
    private class LoginCodeFetchTask(postExecutor: ThreadPoolExecutor, private val helper: AsyncGameCodeHelper, private val loginOptions: GameLoginOptions?, loginCallback: ICallback<LoginResult>?) : Runnable {
        private val callback: ICallback<LoginResult> = ZeusTransformUtils.wrapperContextForParams(loginCallback, ICallback::class.java, "jaldalix.plugin.union") as ICallback<LoginResult>
        private val executor = postExecutor
        private val delivered = AtomicBoolean(false)
        companion object {
            @JvmField
            var patchRedirect: ChangeQuickRedirect? = null
        }

        override fun run() {
            if (PatchProxy.proxy(arrayOf(), this, patchRedirect, false, "50763f96377346936077f3edee8ee48b") != null) {
                return
            }
            // 先取消上一次未完成的任务
            val future = synchronized(this.helper) {
            // Passing null cancels and clears the previous worker without posting anything. The
            // older request learns of this through its own waiting task.
            this.helper.cancelFutureFor(null)
            // The worker goes to the pool this task is running on, so it needs another pool thread
            // to start while this thread waits in get.
            this.helper.pendingFuture = this.executor.submit(ZeusTransformUtils.preCheckCast(object : Runnable {
                var patchRedirect: ChangeQuickRedirect? = null

                override fun run() {
                    if (PatchProxy.proxy(arrayOf(), this, patchRedirect, false, "9b7c1045a81e6c9a0aa211c5bed89cca") != null) {
                        return
                    }
                    try {
                        //方法执行失败有可能抛错
                        val cloudGameService: ICloudGameService? = ZeusTransformUtils.preCheckCast(ServiceManager.getService(ICloudGameService::class.java), ICloudGameService::class.java, "jaldalix.plugin.union") as ICloudGameService?
                        // 如果 cloudGameService 为 null 或 getRiskControlInfo() 返回 null，确保不传入 null 到 generateCode
                        val riskControlInfo = cloudGameService?.getRiskControlInfo() ?: ""
                        // generateCode is called with the fixed argument 1 and the risk info. A
                        // null loginOptions or a null result both become an empty code, which is
                        // still reported as success.
                        var value = if (loginOptions != null) loginOptions.generateCode(1, riskControlInfo) else null
                        if (value == null) {
                            value = ""
                        }
                        ALogger.i(TAG, "onLoginCodeGet success codeLength=" + value.length + ",riskInfo=" + riskControlInfo)
                        val code: String = value
                        // Posting only after winning the flag keeps a worker that finishes after a
                        // timeout or cancellation report from sending a second result.
                        if (delivered.compareAndSet(false, true)) helper.mainHandler.post(ZeusTransformUtils.preCheckCast(object : Runnable {
                            var patchRedirect: ChangeQuickRedirect? = null

                            override fun run() {
                                if (PatchProxy.proxy(arrayOf(), this, patchRedirect, false, "0be94129921d6dd9c66e073e3c7877c7") != null) {
                                    return
                                }
                                callback.onSuccess(LoginResult(true, code, null))
                            }
                        }, Runnable::class.java, "jaldalix.plugin.union") as Runnable)
                    } catch (throwable: Exception) {
                        // Any Exception from the service lookup, getRiskControlInfo or
                        // generateCode becomes a failure carrying that exception, posted under the
                        // same flag.
                        ALogger.i(TAG, "onLoginCodeGet fail code=" + throwable.message)
                        if (delivered.compareAndSet(false, true)) helper.mainHandler.post(ZeusTransformUtils.preCheckCast(object : Runnable {
                            var patchRedirect: ChangeQuickRedirect? = null

                            override fun run() {
                                if (PatchProxy.proxy(arrayOf(), this, patchRedirect, false, "54fbb047b3ac7a806f26d028e8f87b15") != null) {
                                    return
                                }
                                callback.onFailed(LoginResult(false, "", throwable))
                            }
                        }, Runnable::class.java, "jaldalix.plugin.union") as Runnable)
                    }
                }

            }, Runnable::class.java, "jaldalix.plugin.union") as Runnable)
            // The block's value is the future just stored, read while the lock is still held.
            this.helper.pendingFuture
            }
            try {
                ALogger.i(TAG, " genCodeTimeout=" + GameConfig.getInstance().genCodeTimeout)
                // genCodeTimeout is in seconds and is scaled to milliseconds, so 5 becomes 5000
                // ms. A normal return means the worker has finished and has already handled
                // delivery itself.
                future?.get(GameConfig.getInstance().genCodeTimeout * 1000L, TimeUnit.MILLISECONDS)
            } catch (timeoutException: TimeoutException) {
                ALogger.i(TAG, "onLoginCodeGet fail timeoutException=" + timeoutException.message)
                // Interrupts a worker that is still running; the flag then decides whether the
                // timeout failure is posted.
                future?.cancel(true)
                if (delivered.compareAndSet(false, true)) helper.mainHandler.post(ZeusTransformUtils.preCheckCast(TimeoutFailureTask(callback), Runnable::class.java, "jaldalix.plugin.union") as Runnable)
            } catch (executionException: ExecutionException) {
                // The worker catches every Exception itself, so this branch sees only throwables
                // outside Exception. The failure it posts carries the ExecutionException wrapper.
                ALogger.i(TAG, "onLoginCodeGet fail executionException exception=" + executionException.message)
                helper.mainHandler.post(ZeusTransformUtils.preCheckCast(object : Runnable {
                    var patchRedirect: ChangeQuickRedirect? = null

                    override fun run() {
                        if (PatchProxy.proxy(arrayOf(), this, patchRedirect, false, "b027aa34c65a032509586a96df32bc32") != null) {
                            return
                        }
                        callback.onFailed(LoginResult(false, "", executionException))
                    }
                }, Runnable::class.java, "jaldalix.plugin.union") as Runnable)
            } catch (cancellationException: CancellationException) {
                // This means a newer fetch cancelled this worker through pendingFuture before the
                // worker completed.
                ALogger.i(TAG, "onLoginCodeGet fail cancellationException=" + cancellationException.message)
                if (delivered.compareAndSet(false, true)) helper.mainHandler.post(ZeusTransformUtils.preCheckCast(Runnable { callback.onFailed(LoginResult(false, "", cancellationException)) }, Runnable::class.java, "jaldalix.plugin.union") as Runnable)
            }
        }
    }

    /**
     * Reports failure with a newly created TimeoutException. Both LoginCodeFetchTask's timeout
     * path and handleFutureCancel use it.
     */
    private class TimeoutFailureTask(callback: ICallback<LoginResult>) : Runnable {
        private val callback: ICallback<LoginResult> = ZeusTransformUtils.wrapperContextForParams(callback, ICallback::class.java, "jaldalix.plugin.union") as ICallback<LoginResult>

        companion object {
            @JvmField
            var patchRedirect: ChangeQuickRedirect? = null
        }

        override fun run() {
            if (PatchProxy.proxy(arrayOf(), this, patchRedirect, false, "2aa69b229629e48a440fd24a010c96b7") != null) {
                return
            }
            callback.onFailed(LoginResult(false, "", ZeusTransformUtils.preCheckCast(TimeoutException(), Exception::class.java, "jaldalix.plugin.union") as Exception))
        }
    }

    /**
     * Delivers the stored ExecutionException to onFailed as the error of an unsuccessful
     * LoginResult with an empty code.
     */
    private class ExecutionFailureTask(callback: ICallback<LoginResult>, private val helper: AsyncGameCodeHelper?, private val exception: ExecutionException) : Runnable {
        private val callback: ICallback<LoginResult> = ZeusTransformUtils.wrapperContextForParams(callback, ICallback::class.java, "jaldalix.plugin.union") as ICallback<LoginResult>

        companion object {
            @JvmField
            var patchRedirect: ChangeQuickRedirect? = null
        }

        override fun run() {
           if (PatchProxy.proxy(arrayOf(), this, patchRedirect, false, "c0b8a6da920ffec0836d2ce72dde961c") != null) {
                return
            }
            callback.onFailed(LoginResult(false, "", ZeusTransformUtils.preCheckCast(exception, Exception::class.java, "jaldalix.plugin.union") as Exception))
        }
    }
    /**
     * Delivers the stored InterruptedException to onFailed in the same form as
     * ExecutionFailureTask does.
     */
    private class InterruptedFailureTask(callback: ICallback<LoginResult>, private val helper: AsyncGameCodeHelper?, private val exception: InterruptedException) : Runnable {
        private val callback: ICallback<LoginResult> = ZeusTransformUtils.wrapperContextForParams(callback, ICallback::class.java, "jaldalix.plugin.union") as ICallback<LoginResult>

        companion object {
            @JvmField
            var patchRedirect: ChangeQuickRedirect? = null
        }

        override fun run() {
            if (PatchProxy.proxy(arrayOf(), this, patchRedirect, false, "4b61aa44ef8e84cc07c4d67e5c146741") != null) {
                return
            }
            callback.onFailed(LoginResult(false, "", ZeusTransformUtils.preCheckCast(exception, Exception::class.java, "jaldalix.plugin.union") as Exception))
        }
    }

    /**
     * 取消当前的 future，并在 loginCallback 不为空时通知其结果
     */
    private fun cancelFutureFor(loginCallback: ICallback<LoginResult>?) {
        if (PatchProxy.proxy(arrayOf(this, loginCallback), null, patchRedirect, true, "3b1c0fb79a3b5b185c38d277f18b1506") != null) {
            return
        }
        // The one call in this class passes null, so here it only cancels and clears
        // pendingFuture.
        handleFutureCancel(ZeusTransformUtils.wrapperContextForParams(loginCallback, ICallback::class.java, "jaldalix.plugin.union") as ICallback<LoginResult>?)
    }


}
