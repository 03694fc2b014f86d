/*
 * Runs a picker or camera intent for a caller that can't receive activity results itself. The
 * static starter stores the callback and launches this step with the target intent, onCreate
 * starts the target, and deliver hands the result back once and closes the step.
 */
package com.android.ttcjpaysdk.base.h5;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.android.ttcjpaysdk.base.h5.jsb.OnActivityResultCallback;

/**
 * A window-less step that starts a media picker or camera for a bridge call made outside the H5 page
 * (an XBridge page) and hands the result to the call's callback.
 */
public class CJPayChooseMediaCallBackActivity extends Activity {
    private static final String EXTRA_TARGET = "target_intent";
    private static final String EXTRA_REQUEST_CODE = "request_code";
    /**
     * Only one callback is held at a time; a second start before the first result arrives replaces
     * it.
     */
    private static OnActivityResultCallback pendingCallback;

    public static void startActivityForResultWithCallback(Activity activity, Intent intent, int requestCode, OnActivityResultCallback callback) {
        pendingCallback = callback;
        Intent step = new Intent(activity, CJPayChooseMediaCallBackActivity.class);
        step.putExtra(EXTRA_TARGET, intent);
        step.putExtra(EXTRA_REQUEST_CODE, requestCode);
        activity.startActivity(step);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A recreated step has already launched its target, so it waits for onActivityResult
        // instead of starting the target a second time.
        if (savedInstanceState != null) {
            return;
        }
        Intent target = getIntent().getParcelableExtra(EXTRA_TARGET);
        if (target == null) {
            // With no target intent the callback still gets an answer: cancelled, with no data.
            deliver(getIntent().getIntExtra(EXTRA_REQUEST_CODE, 0), RESULT_CANCELED, null);
            return;
        }
        startActivityForResult(target, getIntent().getIntExtra(EXTRA_REQUEST_CODE, 0));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        deliver(requestCode, resultCode, data);
    }

    private void deliver(int requestCode, int resultCode, Intent data) {
        // The field is cleared before the call, so each stored callback runs at most once.
        OnActivityResultCallback callback = pendingCallback;
        pendingCallback = null;
        if (callback != null) {
            callback.onActivityResult(requestCode, resultCode, data);
        }
        finish();
    }
}
