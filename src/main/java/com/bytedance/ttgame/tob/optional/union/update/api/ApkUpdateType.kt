/*
 * Lists the update channels; each renders as its typeValue string, e.g. SELF as "self".
 */
package com.bytedance.ttgame.tob.optional.union.update.api

public enum class ApkUpdateType(val typeValue: String) {
    UPDATE_TYPE_UNKNOWN("unknown"),
    UPDATE_TYPE_SELF("self"),
    UPDATE_TYPE_OFFICIAL("official");

    public override fun toString(): String {
        return this.typeValue
    }
}
