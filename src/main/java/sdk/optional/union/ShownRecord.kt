/*
 * Holds one reminder's id, last shown time and do-not-show flag, which toString renders as
 * id:shownTime:focusNotShow.
 */
package sdk.optional.union

/**
 * 游戏更新提醒的展示记录
 */
data class ShownRecord(
        val id: Long,
        var shownTime: Long,
        // 是否不再展示
        var focusNotShow: Boolean = false
) {

    override fun toString(): String {
        return "$id:$shownTime:$focusNotShow"
    }
}
