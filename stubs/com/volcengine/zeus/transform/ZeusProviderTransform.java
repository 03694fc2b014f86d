// Stand-in for the plug-in framework's content-provider bridge (com.volcengine.zeus): in one process
// the plug-in queries the app's own resolver.
package com.volcengine.zeus.transform;

import android.content.ContentResolver;
import android.database.Cursor;
import android.net.Uri;

public class ZeusProviderTransform {
    public static Cursor query(ContentResolver resolver, Uri uri, String[] projection, String selection,
            String[] selectionArgs, String sortOrder, String pluginKey) {
        return resolver.query(uri, projection, selection, selectionArgs, sortOrder);
    }
}
