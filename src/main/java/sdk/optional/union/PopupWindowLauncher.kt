/*
 * Popup window for PopupManager. When it is shown, it starts the web popup activity with the
 * window id, popup type and item id as extras.
 */
package sdk.optional.union

import android.content.Intent
import com.bytedance.ttgame.tob.common.host.framework.popup.PopupManager
import com.bytedance.ttgame.tob.optional.union.webview.impl.popup.ui.WebPopupActivity

/**
 * 弹窗展示启动器：负责启动弹窗Activity。
 */
class PopupWindowLauncher(
    override val type: Int,
    val itemId: Long
) : PopupManager.IPopupWindow {

    override fun onShow(id: Int) {
        val context = UnionCoreData.getInstance().appContext
        val intent = Intent(context, WebPopupActivity::class.java)
        // NEW_TASK is needed because the activity is started from the application context, not
        // from an activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        intent.putExtra("popup_window_id", id)
        intent.putExtra("popup_type", type)
        intent.putExtra("popup_item_id", itemId)
        context.startActivity(intent)
    }
}
