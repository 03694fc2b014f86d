// Stand-in for the game host's runtime-permission helper: answers at once when all are granted, otherwise asks the
// system through a headless fragment added to the activity and answers with the user's choice.
package com.bytedance.ttgame.tob.common.host.framework.permission;

import android.app.Activity;
import android.app.Fragment;
import android.content.pm.PackageManager;
import android.os.Build;

import java.util.ArrayList;
import java.util.List;

public class PermissionController {
    private static final String TAG = "host_permission_request";

    public static void checkPermission(Activity activity, String[] permissions, IPermissionReqListener listener) {
        int[] results = new int[permissions.length];
        boolean allGranted = true;
        for (int i = 0; i < permissions.length; i++) {
            results[i] = activity.checkSelfPermission(permissions[i]);
            allGranted &= results[i] == PackageManager.PERMISSION_GRANTED;
        }
        if (allGranted) {
            listener.onPermissionRequest(true, permissions, results);
            return;
        }
        RequestFragment fragment = new RequestFragment();
        fragment.permissions = permissions;
        fragment.listener = listener;
        activity.getFragmentManager().beginTransaction().add(fragment, TAG).commitAllowingStateLoss();
    }

    /** From Android 11 on, writing to shared storage needs no permission, so WRITE_EXTERNAL_STORAGE is dropped. */
    public static void checkPermissionCompatTarget30(Activity activity, String[] permissions, IPermissionReqListener listener) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            List<String> needed = new ArrayList<>();
            for (String permission : permissions) {
                if (!"android.permission.WRITE_EXTERNAL_STORAGE".equals(permission)) {
                    needed.add(permission);
                }
            }
            if (needed.isEmpty()) {
                listener.onPermissionRequest(true, permissions, new int[permissions.length]);
                return;
            }
            permissions = needed.toArray(new String[0]);
        }
        checkPermission(activity, permissions, listener);
    }

    public static class RequestFragment extends Fragment {
        String[] permissions;
        IPermissionReqListener listener;

        @Override
        public void onStart() {
            super.onStart();
            if (permissions != null) {
                requestPermissions(permissions, 1);
            }
        }

        @Override
        public void onRequestPermissionsResult(int requestCode, String[] perms, int[] grantResults) {
            boolean allGranted = grantResults.length > 0;
            for (int result : grantResults) {
                allGranted &= result == PackageManager.PERMISSION_GRANTED;
            }
            IPermissionReqListener l = listener;
            permissions = null;
            listener = null;
            getFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
            if (l != null) {
                l.onPermissionRequest(allGranted, perms, grantResults);
            }
        }
    }
}
