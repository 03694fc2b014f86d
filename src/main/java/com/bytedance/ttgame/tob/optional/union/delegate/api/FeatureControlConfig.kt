/*
 * Immutable switches for game protection (deprecated), the privacy dialog's confirmation box and a
 * toast shown when login fails.
 */
package com.bytedance.ttgame.tob.optional.union.delegate.api

data class FeatureControlConfig(
        /**
         * 游戏保护
         */
        @Deprecated("GameProtectSDK Deprecated")
        val enableGameProtect: Boolean,

        /**
         * 是否开启隐私弹窗的确认框
         */
        val enablePrivacyConfirm: Boolean,

        /**
         * 是否打开登录失败的Toast提示
         */
        val enableLoginFailToast: Boolean
)
