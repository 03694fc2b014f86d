package com.android.ttcjpaysdk.base.framework.event

import com.android.ttcjpaysdk.base.eventbus.BaseEvent

/**
 * A nationality was picked on a page: country_name and country_code.
 */
class CJPaySelectCountryNameEvent(val countryInfo: Map<String, String>) : BaseEvent()
