/*
 * Converts between pixels and density-independent pixels using the display density, which is read
 * again on every call and raised to at least 1.0.
 */
package sdk.optional.union

import android.content.Context

/**
 * Description:  密度换算工具
 */
internal object DensityUtils {

    /**
     * px转dp
     */
    fun pxToDp(context: Context, pxValue: Int): Float {
        val scale: Float = getDensity(context)
        return pxValue / scale
    }

    /**
     * dp转px
     */
    fun dpToPx(context: Context, dpValue: Float): Int {
        val scale: Float = getDensity(context)
        // Adding 0.5 before truncating rounds positive results to the nearest pixel: for example,
        // 10dp at density 2.75 gives 27.5 + 0.5 = 28.0, which becomes 28px.
        return (dpValue * scale + 0.5f).toInt()
    }

    /**
     * 获取屏幕密度，取不到或小于默认值时使用默认密度 1.0
     */
    private fun getDensity(context: Context): Float {
        val metrics = context.resources?.displayMetrics ?: return 1.0F
        val density = metrics.density
        // Densities below 1.0, including zero, are raised to 1.0, so pxToDp cannot divide by zero
        // and low-density screens convert as if at 1.0.
        if (density < DEFAULT_DENSITY) {
            return DEFAULT_DENSITY
        }
        return density
    }

    private const val DEFAULT_DENSITY = 1.0F
}
