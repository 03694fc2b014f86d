package com.android.ttcjpaysdk.base.json

/**
 * Marks a bean that [CJPayJsonParser] reads from and writes to JSON, field by field.
 */
interface CJPayObject
