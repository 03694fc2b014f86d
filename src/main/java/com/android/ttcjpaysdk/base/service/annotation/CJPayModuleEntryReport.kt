package com.android.ttcjpaysdk.base.service.annotation

/**
 * Marks a module's entry method (reported when the module is entered).
 */
@Target(AnnotationTarget.FUNCTION)
@Retention(AnnotationRetention.RUNTIME)
annotation class CJPayModuleEntryReport
