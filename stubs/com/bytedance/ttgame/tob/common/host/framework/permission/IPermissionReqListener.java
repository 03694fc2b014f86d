// Stand-in for the game host's permission request callback.
package com.bytedance.ttgame.tob.common.host.framework.permission;

public interface IPermissionReqListener {
    void onPermissionRequest(boolean allGranted, String[] permissions, int[] grantResults);
}
