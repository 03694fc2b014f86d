/*
 * Declares a plugin activity whose onCreate finishes it before calling super, so it never shows
 * content of its own.
 */
package com.android.ttcjpaysdk.base.framework;

import android.os.Bundle;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.volcengine.zeus.activity.GeneratePluginAppCompatActivity;

/**
 * 支付宝签约后的回跳页面，打开后立即关闭
 */
public class CJPayAlipaySignReturnActivity extends GeneratePluginAppCompatActivity {
    public static ChangeQuickRedirect changeQuickRedirect;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        if (PatchProxy.proxy(new Object[]{savedInstanceState}, this, changeQuickRedirect, false,
                "f343b8314741555839619e5db5571bc3") != null) {
            return;
        }
        // finish only asks for the activity to close, so super.onCreate must still run to complete
        // creation.
        finish();
        super.onCreate(savedInstanceState);
    }

    public String getPluginPkgName() {
        return "jaldalix.plugin.union";
    }

}
