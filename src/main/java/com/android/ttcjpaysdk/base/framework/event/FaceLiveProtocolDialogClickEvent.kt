package com.android.ttcjpaysdk.base.framework.event

import com.android.ttcjpaysdk.base.eventbus.BaseEvent

/**
 * The user agreed in the face-check protocol dialog.
 */
class FaceLiveProtocolDialogClickEvent : BaseEvent()
