/*
 * Derives a screen orientation code from the game config: 1 for portrait when the configured
 * orientation is exactly "sensorPortrait", and 2 in every other case. It also offers checks on
 * that code.
 */
package sdk.optional.union

import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy

/**
 * 屏幕方向判断工具类
 */
object OrientationHelper {

    @JvmField
    var changeQuickRedirect: ChangeQuickRedirect? = null

    /**
     * 获取屏幕方向
     * @return 1-竖屏 2-横屏
     */
    fun getOrientationType(): Int {
        val proxy = PatchProxy.proxy(
            arrayOfNulls<Any>(0),
            this,
            changeQuickRedirect,
            false,
            "75ae4b1cd2ef0db218b54c3b2c0a9b4d"
        )
        if (proxy != null) {
            return proxy.result as Int
        }
        val config = UnionCoreData.getInstance().gameConfig
        // A null config, or any other value, even "portrait", counts as landscape and gives 2.
        val isSensorPortrait = config != null && "sensorPortrait" == UnionCoreData.getInstance().gameConfig.screenOrientation
        return if (isSensorPortrait) 1 else 2
    }


    /**
     * 判断是否为竖屏
     */
    fun isPortrait(orientationType: Int): Boolean {
        return orientationType == 1
    }

    /**
     * 判断是否为横屏
     */
    fun isLandscape(orientationType: Int): Boolean {
        return orientationType == 2
    }
}
