// Stand-in for the game host's URI helper: adds one query parameter to a URI.
package com.bytedance.ttgame.tob.common.host.base.api.utils;

import android.net.Uri;

public class UriUtils {
    public static Uri addUriParameter(Uri uri, String key, String value) {
        return uri.buildUpon().appendQueryParameter(key, value).build();
    }
}
