/*
 * Queues a popup that, when shown, opens ApkUpdateActivity and passes it the update info, the
 * popup id and a start-again flag as intent extras. The companion holds one pending version code
 * shared by all popups. markUpdatePending sets or clears it, and show uses it to choose the
 * default for startAgain.
 */
package sdk.optional.union

import android.app.Activity
import android.content.Context
import android.content.Intent
import sdk.optional.union.UpdateResponse.GameUpdateInfo
import com.bytedance.ttgame.tob.common.host.framework.lifecycle.ActivityLifecycleManager
import com.bytedance.ttgame.tob.common.host.framework.popup.PopupManager
import com.bytedance.ttgame.tob.optional.union.update.impl.ui.ApkUpdateActivity
import java.io.Serializable

/**
 * Description: 主动更新 - 游戏更新弹窗
 */
internal class GameUpdatePopup(
        private val gameUpdateInfo: GameUpdateInfo,
        private val startAgain: Boolean
) : PopupManager.IPopupWindow {

    override fun onShow(id: Int) {
        // 获取栈顶 Activity，如果为空则使用全局 Context
        val context: Context? = ActivityLifecycleManager.instance.topActivity
                ?: UnionCoreData.getInstance().appContext
        // If there is neither a top activity nor an app context, nothing is started.
        context?.let {
            val intent = Intent(context, ApkUpdateActivity::class.java)
            // The info is cast to Serializable, so the cast throws if GameUpdateInfo does not
            // implement it.
            intent.putExtra("key_game_update_info", gameUpdateInfo as Serializable)
            intent.putExtra("key_popup_window_id", id)
            intent.putExtra("key_start_again", startAgain)
            // 保护性兼容，上下文为全局 Context 的时候，新建一个 Activity 栈
            if (context !is Activity) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            }
            context.startActivity(intent)
        }
    }

    companion object {
        /**
         * Null means nothing is pending. Otherwise the Long is compared by value against
         * newVersionCode.
         */
        private var pendingVersionCode: Long? = null

        /**
         * Remembers an update whose screen closed without an exit, so that showing it again counts
         * as a start again.
         */
        fun markUpdatePending(gameUpdateInfo: GameUpdateInfo, pending: Boolean) {
            pendingVersionCode = if (pending) gameUpdateInfo.newVersionCode else null
        }

        /**
         * 展示游戏更新弹窗
         */
        fun show(gameUpdateInfo: GameUpdateInfo, startAgain: Boolean = pendingVersionCode == gameUpdateInfo.newVersionCode) {
            // Only the popup is queued here, and the activity is started later from onShow. For
            // example, after markUpdatePending(info, true) with newVersionCode 120, show(info)
            // passes startAgain as true. After markUpdatePending(info, false), the pending code is
            // cleared and startAgain is false.
            PopupManager.addPopupWindow(99,
                    GameUpdatePopup(gameUpdateInfo, startAgain))
        }
    }
}
