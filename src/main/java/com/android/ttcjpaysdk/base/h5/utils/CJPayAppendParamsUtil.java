package com.android.ttcjpaysdk.base.h5.utils;

import android.net.Uri;

/**
 * Query parameters added to the url of a modal cashier page.
 */
public class CJPayAppendParamsUtil {
    /**
     * Adds fullpage (0 half screen, 1 full screen, 2 popup) unless the url carries it already.
     */
    public static String appendParamsForModalWV(String url, int fullPage) {
        Uri uri = Uri.parse(url);
        if (uri.getQueryParameter("fullpage") != null) {
            return url;
        }
        return uri.buildUpon().appendQueryParameter("fullpage", String.valueOf(fullPage)).build().toString();
    }
}
