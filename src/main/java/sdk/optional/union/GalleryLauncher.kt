/*
 * Starts the gallery activity from the caller's context, passing a copy of the URIs under "data"
 * and the starting position under "index".
 */
package sdk.optional.union

import android.content.Context
import android.content.Intent
import android.net.Uri
import com.bytedance.ttgame.tob.optional.union.webview.impl.gallery.widget.GalleryViewPagerActivity

/**
 * 图片预览启动器：负责拉起图片浏览页面。
 */
class GalleryLauncher {
    fun openGallery(context: Context, list: List<Uri>, index: Int) {
        val intent = Intent(context, GalleryViewPagerActivity::class.java)
        // The list is copied into an ArrayList because putParcelableArrayListExtra accepts only
        // that type.
        intent.putParcelableArrayListExtra(
            "data",
            ArrayList(list)
        )
        intent.putExtra("index", index)
        context.startActivity(intent)
    }
}
