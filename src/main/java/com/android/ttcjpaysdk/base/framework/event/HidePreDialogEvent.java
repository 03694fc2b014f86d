package com.android.ttcjpaysdk.base.framework.event;

import com.android.ttcjpaysdk.base.eventbus.BaseEvent;

/** The password panel is up: a dialog shown before it (a guide or a confirm) should close. */
public class HidePreDialogEvent extends BaseEvent {
}
