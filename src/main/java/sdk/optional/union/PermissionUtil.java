/*
 * Runs runtime permission requests through one shared instance, answering at once when nothing is
 * missing or no activity can ask. Otherwise it files the callback under a fresh request code and
 * asks the activity. The activity's own onRequestPermissionsResult must then call
 * onRequestPermissionsResult here, which looks up and removes that callback and reports whether
 * every permission was granted. The callback variant gives onGranted or onDenied, built on the raw
 * variant.
 */
package sdk.optional.union;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.util.SparseArray;

import java.util.ArrayList;
import java.util.List;

/**
 * Runtime permission requests of bridge methods. Permissions already held are answered at once; the
 * others are asked of the user through the activity, whose onRequestPermissionsResult must hand the
 * answer to onRequestPermissionsResult here.
 */
public class PermissionUtil {
    /**
     * Single shared instance, so the pending table below is shared by every caller that passes
     * results back here.
     */
    private static final PermissionUtil INSTANCE = new PermissionUtil();
    /**
     * Request codes fall in 0x4a00 to 0x4afe, so the activity can tell these results apart from
     * its other permission requests.
     */
    private static final int BASE_REQUEST_CODE = 0x4a00;

    /**
     * Maps each outstanding request code to its callback; every read and write synchronizes on
     * this map.
     */
    private final SparseArray<PermissionResultCallback> pending = new SparseArray<>();
    private int nextRequest = 0;

    public interface PermissionResultCallback {
        void onResult(boolean granted, String[] permissions, int[] grantResults);
    }

    public interface PermissionCallback {
        void onGranted();

        void onDenied(String[] deniedPermissions);
    }

    public static PermissionUtil getInstance() {
        return INSTANCE;
    }

    public static boolean hasWritePermission(Context context) {
        return hasPermission(context, Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    /**
     * Android 13 and later read pictures and videos with READ_MEDIA_* instead of the storage permission.
     */
    public static boolean usesReadMediaPermissions(Context context) {
        // Both the device and the app's target must be at 33 or above; for example, an app
        // targeting 32 on an Android 13 device gets false.
        return Build.VERSION.SDK_INT >= 33 && context.getApplicationInfo().targetSdkVersion >= 33;
    }

    private static boolean hasPermission(Context context, String permission) {
        return context.checkSelfPermission(permission) == PackageManager.PERMISSION_GRANTED;
    }

    public void requestPermissions(Context context, String[] permissions, PermissionResultCallback callback) {
        // Collects only the permissions not yet held, in request order; only these are shown to
        // the user.
        List<String> missing = new ArrayList<>();
        for (String permission : permissions) {
            if (!hasPermission(context, permission)) {
                missing.add(permission);
            }
        }
        if (missing.isEmpty()) {
            // A new int array is all zeros, which equals PERMISSION_GRANTED, so every entry reads
            // as granted.
            int[] results = new int[permissions.length];
            callback.onResult(true, permissions, results);
            return;
        }
        // Without an activity no dialog can be shown, so the request ends here: held permissions
        // report granted, missing ones denied, and the overall result is false.
        if (!(context instanceof Activity)) {
            int[] results = new int[permissions.length];
            for (int i = 0; i < permissions.length; i++) {
                results[i] = missing.contains(permissions[i]) ? PackageManager.PERMISSION_DENIED : PackageManager.PERMISSION_GRANTED;
            }
            callback.onResult(false, permissions, results);
            return;
        }
        // The code cycles through 255 values, so the 256th request reuses 0x4a00 and replaces any
        // callback still filed there; the request goes out for the missing permissions only.
        int requestCode;
        synchronized (pending) {
            requestCode = BASE_REQUEST_CODE + (nextRequest++ % 0xff);
            pending.put(requestCode, callback);
        }
        ((Activity) context).requestPermissions(missing.toArray(new String[0]), requestCode);
    }

    /**
     * The rationale texts are shown by the system dialog itself; scene is the caller's request id.
     */
    public void requestPermissions(Context context, int scene, String[] permissions, String[] rationales, final PermissionCallback callback) {
        requestPermissions(context, permissions, new PermissionResultCallback() {
            @Override
            public void onResult(boolean granted, String[] asked, int[] grantResults) {
                if (granted) {
                    callback.onGranted();
                    return;
                }
                List<String> denied = new ArrayList<>();
                // On the activity path, asked holds only the permissions that were missing, so
                // onDenied lists a subset of the original request.
                for (int i = 0; i < asked.length && i < grantResults.length; i++) {
                    if (grantResults[i] != PackageManager.PERMISSION_GRANTED) {
                        denied.add(asked[i]);
                    }
                }
                callback.onDenied(denied.toArray(new String[0]));
            }
        });
    }

    /**
     * Returns true when requestCode belongs to a request made here.
     */
    public boolean onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        PermissionResultCallback callback;
        synchronized (pending) {
            callback = pending.get(requestCode);
            // The entry is removed so each code is answered once; a repeated or unknown code
            // returns false and leaves the result to other handlers.
            pending.remove(requestCode);
        }
        if (callback == null) {
            return false;
        }
        // Empty results count as not granted, so an interrupted request reaches onDenied with an
        // empty list.
        boolean granted = grantResults.length > 0;
        for (int result : grantResults) {
            granted &= result == PackageManager.PERMISSION_GRANTED;
        }
        callback.onResult(granted, permissions, grantResults);
        return true;
    }
}
