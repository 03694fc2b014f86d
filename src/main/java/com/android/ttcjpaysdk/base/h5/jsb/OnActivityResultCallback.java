package com.android.ttcjpaysdk.base.h5.jsb;

import android.content.Intent;

/**
 * Result of an activity started for a bridge call.
 */
public interface OnActivityResultCallback {
    void onActivityResult(int requestCode, int resultCode, Intent data);
}
