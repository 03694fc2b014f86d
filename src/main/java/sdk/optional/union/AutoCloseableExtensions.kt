/*
 * Provides a use-style helper that runs a block on a closeable receiver and then closes it through
 * closeFinally. If closing fails after the block has already thrown, the close failure is attached
 * to the block's exception as suppressed. Each function first asks the patch proxy and returns
 * early when it yields a result.
 */
package sdk.optional.union

import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy
import com.meituan.robust.PatchProxyResult

// 热修复补丁重定向
@JvmField
var changeQuickRedirect: ChangeQuickRedirect? = null

// 执行 block 后关闭资源；关闭时的异常附加到 block 抛出的异常上
private fun <T : AutoCloseable?, R> T.use(block: (T) -> R): R {
  val patchResult: PatchProxyResult? = PatchProxy.proxy(arrayOf<Any?>(this, block), null, changeQuickRedirect, true,
          "f633aca5541f2c4d27cd80a37c7e32c5")
  if (patchResult != null) {
      @Suppress("UNCHECKED_CAST")
      return patchResult.result as R
  }
  // Records the block's failure so closeFinally can tell a normal exit, where a close error
  // propagates, from a failing one, where it is suppressed.
  var exception: Throwable? = null
  try {
      return block(this)
  } catch (e: Throwable) {
      exception = e
      throw e
  } finally {
      this.closeFinally(exception)
  }
}

fun AutoCloseable?.closeFinally(cause: Throwable?) {
  if (PatchProxy.proxy(arrayOf<Any?>(this, cause), null, changeQuickRedirect, true,
          "55d7137c2c6ed117dfbabc692ae18844") != null) {
      return
  }
  // A null receiver is skipped, so nullable resources can be used without checks.
  if (this != null) {
      if (cause == null) {
          close()
      } else {
          try {
              close()
          } catch (closeException: Throwable) {
              cause.addSuppressed(closeException)
          }
      }
  }
}
