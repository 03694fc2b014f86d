package com.android.ttcjpaysdk.base.alipay;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.alipay.sdk.app.PayTask;

/**
 * Calls into the Alipay SDK: the payment itself, whether the Alipay app is there, the SDK version.
 */
public class CJAliPayUtils {

    /**
     * Runs the payment for the signed order string and returns the SDK's raw result
     * ("resultStatus={...};memo={...};result={...}"). Blocks; call it off the main thread.
     */
    public static String pay(Activity activity, String orderInfo) {
        return new PayTask(activity).pay(orderInfo, true);
    }

    public static boolean isAliPayInstalled(Context context) {
        if (context == null) {
            return false;
        }
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("alipays://platformapi/startApp"));
        return intent.resolveActivity(context.getPackageManager()) != null;
    }

    public static String getAliSdkVersion() {
        return new PayTask(null).getVersion();
    }
}
