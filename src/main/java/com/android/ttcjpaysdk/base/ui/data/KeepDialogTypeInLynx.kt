/*
 * from returns the constant whose type string matches; unknown or null input gives null.
 */
package com.android.ttcjpaysdk.base.ui.data

enum class KeepDialogTypeInLynx(var type: String) {
    CHANGE_PAY_METHOD("retain_type_other_pay_type");

    companion object {
        fun from(value: String?): KeepDialogTypeInLynx? = KeepDialogTypeInLynx.values().find { it.type == value }
    }
}
