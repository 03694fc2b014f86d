/*
 * Turns a coupon count into display text: zero or negative gives "0", counts below 10000 give
 * plain digits, and larger counts give ten-thousands to one decimal place with a "w" suffix.
 */
package sdk.optional.union

import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy

/**
 * 优惠券数量格式化工具类
 * 支持超过1万的数量显示为"xxw"格式，例如：10000显示为1.0w，15000显示为1.5w
 */
class CouponCountFormatter {
    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null

        /**
         * 格式化优惠券数量显示
         *
         * @param count 优惠券数量
         * @return 格式化后的字符串
         *         - count <= 0: "0"
         *         - count < 10000: 原始数字
         *         - count >= 10000: 转换为"xxw"格式
         */
        @JvmStatic
        fun formatCount(count: Int): String {
            val proxy = PatchProxy.proxy(
                arrayOf<Any?>(count),
                this,
                changeQuickRedirect,
                false,
                "29faaa87bccc24c4e77586e73e3a4edd"
            )
            if (proxy != null) {
                return proxy.result as String
            } else {
                return when {
                    count <= 0 -> "0"
                    count < 10000 -> count.toString()
                    else -> {
                        // Float division and then one-decimal formatting, so 15000 gives 1.5 and
                        // "1.5w", and 12345 gives 1.2345, printed as "1.2w". String.format uses
                        // the default locale, so the decimal separator can differ by device.
                        val wValue = count / 10000.0f
                        String.format("%.1f", wValue) + "w"
                    }
                }
            }
        }
    }
}
