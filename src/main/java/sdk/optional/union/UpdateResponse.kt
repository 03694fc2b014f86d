/*
 * Maps the update-check reply with Gson: BaseResponse supplies the common envelope and data holds
 * one GameUpdateInfo, which GameUpdateReporter reads to fill its log fields. GameUpdateInfo
 * supplies a default for every field, so a reply missing a key still yields a usable object.
 */
package sdk.optional.union

import com.bytedance.ttgame.tob.common.host.base.api.pojo.BaseResponse
import com.bytedance.ttgame.tob.optional.union.update.api.ApkUpdateType
import com.google.gson.annotations.SerializedName
import java.io.Serializable

class UpdateResponse : BaseResponse() {

    @SerializedName("data")
    var data: GameUpdateInfo? = null

    /**
     * Result codes -1, 0 and 1, kept apart from the reply's own fields.
     */
    object UpdateResultCode {
        const val UNKNOWN = -1
        const val SUCCESS = 0
        const val FAILURE = 1
    }

    /**
     * Serializable, so the whole update description can be passed on through Java serialization as
     * one object.
     */
    class GameUpdateInfo : Serializable {
        // 公共参数
        @SerializedName("new_version_code") var newVersionCode: Long = 0L // 新版本号（versionCode）
        @SerializedName("pkg_size")     var pkgSize: Long = 0             // 安装包大小
        @SerializedName("has_migrate")  var hasMigrate: Boolean = false   // 是否需要迁移资源
        /**
         * updateType, isCover, lastShowTime and isCurrentPackage have no SerializedName, unlike
         * the fields around them, and keep these defaults unless they are set.
         */
        var updateType: ApkUpdateType = ApkUpdateType.UPDATE_TYPE_UNKNOWN
        var isCover: Boolean = true                                       // 是否覆盖更新
        /**
         * -1 is the default when the reply gives no value. GameUpdateReporter logs it and passes
         * it to IDownloadService.isInstalled for other packages.
         */
        @SerializedName("min_support_version") var minSupportVersion: Long = -1        // 最低支持版本

        // DialogParams
        @SerializedName("game_name")        var gameName: String = ""
        @SerializedName("game_icon")        var gameIcon: String = ""
        @SerializedName("update_title")     var updateTitle: String = ""
        @SerializedName("update_desc")      var updateDesc: String = ""
        /**
         * The three gravity fields all default to -1.
         */
        @SerializedName("update_gravity")   var updateGravity: Int = -1
        @SerializedName("install_title")    var installTitle: String = ""
        @SerializedName("install_desc")     var installDesc: String = ""
        @SerializedName("install_gravity")  var installGravity: Int = -1
        @SerializedName("has_install_title") var hasInstallTitle: String = ""
        @SerializedName("has_install_desc") var hasInstallDesc: String = ""
        @SerializedName("has_install_gravity") var hasInstallGravity: Int = -1

        @SerializedName("new_version_name")   var newVersionName: String = ""

        /**
         * Defaults to true, so a reply without is_force_update is treated as forced and logged
         * with if_force 1.
         */
        @SerializedName("is_force_update")   var forceUpdate: Boolean = true   // 是否强制更新
        @SerializedName("main_download_url") var mainDownloadUrl: String = ""
        @SerializedName("bk_download_url")   var backupDownloadUrl: String = ""
        /**
         * An empty pkgName makes GameUpdateReporter judge the install against this app's own
         * version code.
         */
        @SerializedName("pkg_name")     var pkgName: String = ""
        var lastShowTime: Long = -1L                                      // 本版本上次展示时间
        var isCurrentPackage: Boolean = true                              // 是否为当前包
    }
}
