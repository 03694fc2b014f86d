package com.android.ttcjpaysdk.base.json

/**
 * A field with this mark is left out by [CJPayJsonParser] in both directions.
 */
@Target(AnnotationTarget.FIELD)
@Retention(AnnotationRetention.RUNTIME)
annotation class CJPayIgnore
