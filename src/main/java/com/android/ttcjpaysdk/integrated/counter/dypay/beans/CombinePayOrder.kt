package com.android.ttcjpaysdk.integrated.counter.dypay.beans

import com.android.ttcjpaysdk.base.json.CJPayObject
import java.io.Serializable

/**
 * The order of a combined pay.
 */
class CombinePayOrder : CJPayObject, Serializable
