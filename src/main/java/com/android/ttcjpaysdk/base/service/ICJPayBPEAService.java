package com.android.ttcjpaysdk.base.service;

import android.app.Activity;
import android.content.ClipboardManager;
import java.util.List;

/**
 * The host's privacy-guarded access service: permission requests and clipboard writes go through it
 * when the host registers one.
 */
public interface ICJPayBPEAService extends ICJPayService {
    void requestEzPermission(Activity activity, String[] permissions, String token, PermissionCallback callback);

    void setClipboardText(ClipboardManager clipboardManager, String text);

    interface PermissionCallback {
        void onEzPermissionResult(boolean granted, List<String> grantedList, List<String> deniedList);

        void onRequestPermissions();
    }
}
