/*
 * Resolves display titles and texts for payment screens, letting server-driven brand-promotion
 * settings override the caller's default. Every getter reads the settings from
 * CJPaySettingsManager on each call, with no caching. It returns the configured string when it is
 * non-empty, otherwise the fallback argument unchanged. So a null argument combined with an empty
 * setting yields null.
 */
package com.android.ttcjpaysdk.base.ui.Utils

import com.android.ttcjpaysdk.base.settings.CJPaySettingsManager

class CJPayBrandPromotionUtils {
    companion object {
        /**
         * The settings field is used without a null check, so it is treated as a non-null string.
         * Only emptiness decides whether the fallback is used.
         */
        fun getInputPasswordTitle(middleTitle: String?): String? {
            val inputPassword =
                    CJPaySettingsManager.getInstance().getBrandPromotion().half_input_password_title.takeIf { it.isNotEmpty() }
                            ?: middleTitle
            return inputPassword
        }

        /**
         * Example: with cashier_title empty and title "Pay", the result is "Pay". With
         * cashier_title "Brand Pay", the argument is ignored and "Brand Pay" is returned.
         */
        fun getMiddleTitle(title: String?): String? {
            val middleTitle =
                    CJPaySettingsManager.getInstance().getBrandPromotion().cashier_title.takeIf { it.isNotEmpty() }
                            ?: title
            return middleTitle
        }

        /**
         * Takes no fallback argument. An empty add_card_title yields an empty string rather than
         * null, so the result is never null.
         */
        fun getAddNewCardTitle(): String {
            val addNewCardTitle =
                    CJPaySettingsManager.getInstance().getBrandPromotion().add_card_title.takeIf { it.isNotEmpty() }
                            ?: ""
            return addNewCardTitle
        }

        fun getAddNewCardText(newCardText: String?): String? {
            val addNewCardText =
                    CJPaySettingsManager.getInstance().getBrandPromotion().add_card_h1.takeIf { it.isNotEmpty() }
                            ?: newCardText
            return addNewCardText
        }

        fun getVerifyPasswordTitle(title: String?): String? {
            val fullTitle =
                    CJPaySettingsManager.getInstance().getBrandPromotion().full_verify_password_title.takeIf { it.isNotEmpty() }
                            ?: title
            return fullTitle

        }

        fun getFullSetPasswordTitle(passwordTitle: String?): String? {
            val fullSetPasswordTitle =
                    CJPaySettingsManager.getInstance().getBrandPromotion().full_set_password_title.takeIf { it.isNotEmpty() }
                            ?: passwordTitle
            return fullSetPasswordTitle
        }

        /**
         * Reads a setting separate from getFullSetPasswordTitle. Configuring only one of the two
         * leaves the other returning its fallback.
         */
        fun getFullSetPasswordTitleAgain(passwordTitle: String?): String? {
            val fullSetPasswordTitleAgain =
                    CJPaySettingsManager.getInstance().getBrandPromotion().full_set_password_title_again.takeIf { it.isNotEmpty() }
                            ?: passwordTitle
            return fullSetPasswordTitleAgain
        }

        /**
         * The safe variants read the full_safe_set_password_title fields, which are independent of
         * the non-safe fields above. One group can be overridden while the other keeps its
         * fallbacks.
         */
        fun getSafeFullSetPasswordTitle(passwordTitle: String?): String? {
            val safeFullSetPasswordTitle =
                    CJPaySettingsManager.getInstance().getBrandPromotion().full_safe_set_password_title.takeIf { it.isNotEmpty() }
                            ?: passwordTitle
            return safeFullSetPasswordTitle
        }

        fun getSafeFullSetPasswordTitleAgain(passwordTitle: String?): String? {
            val safeFullSetPasswordTitleAgain =
                    CJPaySettingsManager.getInstance().getBrandPromotion().full_safe_set_password_title_again.takeIf { it.isNotEmpty() }
                            ?: passwordTitle
            return safeFullSetPasswordTitleAgain

        }

        fun getOneKeyCashierTitle(oneKeyTitle: String?): String? {
            val oneKeyCashierTitle =
                    CJPaySettingsManager.getInstance().getBrandPromotion().one_key_quick_cashier_title.takeIf { it.isNotEmpty() }
                            ?: oneKeyTitle
            return oneKeyCashierTitle

        }
    }

}
