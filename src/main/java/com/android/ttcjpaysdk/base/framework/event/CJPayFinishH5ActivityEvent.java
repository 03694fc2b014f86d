package com.android.ttcjpaysdk.base.framework.event;

import com.android.ttcjpaysdk.base.eventbus.BaseEvent;

/**
 * Closes the cashier H5 pages; the flags tell which flow the closing page belonged to (the H5 or native
 * face check, or a bullet container page).
 */
public class CJPayFinishH5ActivityEvent extends BaseEvent {
    private final boolean fromFaceH5;
    private final boolean fromFaceNative;
    private final boolean fromBullet;

    public CJPayFinishH5ActivityEvent(boolean fromFaceH5, boolean fromFaceNative, boolean fromBullet) {
        this.fromFaceH5 = fromFaceH5;
        this.fromFaceNative = fromFaceNative;
        this.fromBullet = fromBullet;
    }

    public boolean isFromFaceH5() {
        return fromFaceH5;
    }

    public boolean isFromFaceNative() {
        return fromFaceNative;
    }

    public boolean isFromBullet() {
        return fromBullet;
    }
}
