package sdk.optional.union

import android.util.Pair

/**
 * Display info the game set through the user-info editor, by user.
 */
object ApiUpdateHelper {
    /** The user id and the nickname the game gave that user (null when it gave none). */
    fun getNickname(userId: Long): Pair<Long, String?> {
        val user = UserInfoManager.getInstance().currentUser
        val edited = if (user != null && user.userId == userId && UserInfoHolder.editor.isUpdated) user.nickname else null
        return Pair(userId, edited)
    }
}
