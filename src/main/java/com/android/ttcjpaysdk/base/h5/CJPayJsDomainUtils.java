package com.android.ttcjpaysdk.base.h5;

import android.net.Uri;
import android.text.TextUtils;

import com.android.ttcjpaysdk.base.settings.CJPaySettingsManager;

/**
 * Which urls a cashier page may hand to native code: those on the cashier's own host (settings
 * hostDomain) or a subdomain of it.
 */
public class CJPayJsDomainUtils {
    public static boolean isWhiteUrl(String url) {
        if (TextUtils.isEmpty(url)) {
            return false;
        }
        String host = Uri.parse(url).getHost();
        String domain = CJPaySettingsManager.getInstance().getHostDomain();
        if (TextUtils.isEmpty(host) || TextUtils.isEmpty(domain)) {
            return false;
        }
        String whiteHost = domain.contains("://") ? Uri.parse(domain).getHost() : domain;
        if (TextUtils.isEmpty(whiteHost)) {
            return false;
        }
        return host.equals(whiteHost) || host.endsWith("." + whiteHost);
    }
}
