/*
 * Lists outer caller kinds, each tagged with an integer code.
 */
package com.android.ttcjpaysdk.base

enum class OuterType(value: Int) {

    TYPE_THIRD_APP(1),
    TYPE_BROWSER(2),
    TYPE_UNKNOWN(-1)
}
