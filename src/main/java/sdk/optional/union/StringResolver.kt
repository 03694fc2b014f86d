/*
 * Catches any Throwable, including failures while getting the app context, so callers cannot tell
 * a failed lookup from an empty string.
 */
package sdk.optional.union

// 读取字符串资源，失败时返回空串
object StringResolver {

    fun getString(resId: Int): String {
        return try {
            UnionCoreData.getInstance().appContext.getString(resId)
        } catch (ignore: Throwable) {
            ""
        }
    }
}
