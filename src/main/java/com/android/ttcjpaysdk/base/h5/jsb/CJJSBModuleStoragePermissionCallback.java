/*
 * Acts on the result of a storage permission request for a pending download. If permission was
 * granted, the download goes ahead with the stored URL, file name and listener. Otherwise a toast
 * with the storage-permission text is shown.
 */
package com.android.ttcjpaysdk.base.h5.jsb;

import com.android.ttcjpaysdk.base.utils.CJPayBasicUtils;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.volcengine.zeus.transform.ZeusTransformUtils;

import sdk.optional.union.PermissionHelper;
import jaldalix.plugin.union.R;

public class CJJSBModuleStoragePermissionCallback implements  PermissionHelper.PermissionCheckCallback{
    public static ChangeQuickRedirect changeQuickRedirect;
    final CJJSBModule jsbModule;
    final String downloadUrl;
    final String fileName;
    final CJJSBModule.OnDownloadFileListener listener;

    CJJSBModuleStoragePermissionCallback(CJJSBModule jsbModule, String downloadUrl, String fileName, CJJSBModule.OnDownloadFileListener listener) {
        this.jsbModule = jsbModule;
        this.downloadUrl = downloadUrl;
        this.fileName = fileName;
        this.listener = (CJJSBModule.OnDownloadFileListener) ZeusTransformUtils.wrapperContextForParams(listener, CJJSBModule.OnDownloadFileListener.class, "jaldalix.plugin.union");
    }

    @Override
    public void onPermissionCheckCallback(String[] permissions, int[] grantResults, boolean isGranted) {
        if (PatchProxy.proxy(new Object[]{permissions, grantResults, new Byte(isGranted ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, "a08e1b1bd64af56b96c65aec107a63eb") != null) {
            return;
        }
        if (isGranted) {
            // Continues the download through CJJSBModule.access$200 with the values captured when
            // the permission was requested.
            CJJSBModule.access$200(jsbModule, downloadUrl, fileName, listener);
        } else {
            // On denial the listener is not called here; only the toast appears, its text read
            // through ZeusTransformUtils.getResources on the module's context.
            CJPayBasicUtils.displayToast(jsbModule.context, ZeusTransformUtils.getResources(jsbModule.context,"jaldalix.plugin.union").getString(ZeusTransformUtils.mapRes(R.string.cj_pay_permission_storage_title,"string","cj_pay_permission_storage_title")));
        }
    }
}
