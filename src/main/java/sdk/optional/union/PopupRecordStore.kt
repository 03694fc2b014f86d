/*
 * Records which popup items have been shown, keeping announcements (type 0) and activities (any
 * other type) in separate lists with separate keys. Each list is persisted as strings through
 * CachedDataUtils and reloaded when the object is first used. markShown refreshes a record's time
 * or appends a new record. setItemFlag sets the hide flag on a record that already exists.
 * shouldShow weighs the item's time window, the hide flag, showType and the last shown day to
 * decide whether to display it.
 */
package sdk.optional.union

import android.content.Context
import android.text.format.DateUtils
import com.bytedance.ttgame.tob.common.host.framework.cache.CachedDataUtils
import com.bytedance.ttgame.tob.optional.union.webview.impl.popup.pojo.PopupItem

/**
 * 弹窗展示记录存储（CachedDataUtils 持久化）。
 */
object PopupRecordStore {
    private const val SHOWN_ANNOUNCEMENT_KEY = "key_popup_shown_announcement_list"
    private const val SHOWN_ACTIVITY_KEY = "key_popup_shown_activity_list"
    /**
     * Caps each list: when a new record pushes the size past 10, entries are dropped from the
     * front, so the oldest-added go first.
     */
    private const val MAX_RECORDS = 10

    private val appContext: Context = UnionCoreData.getInstance().appContext
    private val announcementRecords = ArrayList<ShownRecord>()
    private val activityRecords = ArrayList<ShownRecord>()

    /**
     * Property initializers run in declaration order, so both lists already exist when this block
     * fills them.
     */
    init {
        loadRecords(SHOWN_ANNOUNCEMENT_KEY, announcementRecords)
        loadRecords(SHOWN_ACTIVITY_KEY, activityRecords)
    }

    // type 为 0 时为公告，其余为活动
    fun markShown(item: PopupItem, type: Int) {
        if (type == 0) {
            recordShown(item, SHOWN_ANNOUNCEMENT_KEY, announcementRecords)
        } else {
            recordShown(item, SHOWN_ACTIVITY_KEY, activityRecords)
        }
    }

    fun shouldShow(item: PopupItem, type: Int): Boolean {
        return if (type == 0) {
            shouldShowPopup(item, announcementRecords)
        } else {
            shouldShowPopup(item, activityRecords)
        }
    }

    fun setItemFlag(id: Long, type: Int, hide: Boolean): Boolean {
        return if (type == 0) {
            updateRecord(id, hide, SHOWN_ANNOUNCEMENT_KEY, announcementRecords)
        } else {
            updateRecord(id, hide, SHOWN_ACTIVITY_KEY, activityRecords)
        }
    }

    private fun loadRecords(key: String, cache: MutableList<ShownRecord>) {
        val records = CachedDataUtils.getList(key, true)
        records?.forEach { item ->
            try {
                // An entry needs at least three colon-separated fields: id, shown time and hide
                // flag. Shorter entries are skipped, and an entry that fails to parse is dropped
                // alone.
                val arr = item.split(":")
                if (arr.size < 3) return@forEach
                val record = ShownRecord(arr[0].toLong(), arr[1].toLong(), arr[2].toBoolean())
                cache.add(record)
            } catch (_: Exception) { }
        }
    }

    private fun recordShown(item: PopupItem, key: String, cache: MutableList<ShownRecord>) {
        val existed = cache.firstOrNull { it.id == item.id }
        if (existed != null) {
            // An existing record keeps its list position, so showing it again does not protect it
            // from eviction.
            existed.shownTime = System.currentTimeMillis()
        } else {
            cache.add(ShownRecord(item.id, System.currentTimeMillis()))
            while (cache.size > MAX_RECORDS) {
                cache.removeAt(0)
            }
        }
        val data = cache.map { it.toString() }
        CachedDataUtils.setList(key, data, true)
    }

    private fun updateRecord(
        id: Long,
        hide: Boolean,
        key: String,
        cache: MutableList<ShownRecord>
    ): Boolean {
        val existed = cache.firstOrNull { it.id == id }
        if (existed != null) {
            // Every change rewrites the whole list under its key.
            existed.focusNotShow = hide
            val data = cache.map { it.toString() }
            CachedDataUtils.setList(key, data, true)
            return true
        }
        // Returns false when there is no record, so the flag can only be set on items that were
        // already marked shown.
        return false
    }

    private fun shouldShowPopup(item: PopupItem, records: List<ShownRecord>): Boolean {
        // Converted to seconds for comparison with startTime and expireTime. shownTime stays in
        // milliseconds, as DateUtils.isToday expects.
        val now = System.currentTimeMillis() / 1000
        if (now < item.startTime || now > item.expireTime) return false
        val existed = records.firstOrNull { it.id == item.id }
        if (existed?.focusNotShow == true) return false
        // showType 为 2 时每次都展示
        if (item.showType == 2) return true
        if (existed != null) {
            // showType 为 0 时只展示一次，其余每天展示一次
            if (item.showType == 0) return false
            // Any other showType means once per day: a record shown earlier today blocks the
            // popup, while one from yesterday allows it.
            if (DateUtils.isToday(existed.shownTime)) return false
        }
        return true
    }
}
