/*
 * Opens a page for a bridge call, either in an outside app that can view the url or in a new
 * cashier H5 activity with the given host info.
 */
package com.android.ttcjpaysdk.base.h5;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import com.android.ttcjpaysdk.base.CJPayHostInfo;
import com.android.ttcjpaysdk.base.h5.bean.CJWebviewInfoBean;

/**
 * ttcjpay.openPage: goto_type "1" opens the url in the system browser, any other type in a new cashier
 * H5 page.
 */
public class CJPayOpenPageUtils {
    public static final String GOTO_TYPE_BROWSER = "1";

    public static void openPage(Activity activity, String gotoType, String url, CJPayHostInfo hostInfo) {
        if (activity == null) {
            return;
        }
        // A null goto type, or any value other than this one, falls through to the cashier page.
        if (GOTO_TYPE_BROWSER.equals(gotoType)) {
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
            // When no app can view the url, nothing starts and the call returns without any sign.
            if (intent.resolveActivity(activity.getPackageManager()) != null) {
                activity.startActivity(intent);
            }
            return;
        }
        CJWebviewInfoBean bean = new CJWebviewInfoBean();
        bean.url = url;
        activity.startActivity(CJPayH5Activity.getIntent(activity, bean, hostInfo));
    }
}
