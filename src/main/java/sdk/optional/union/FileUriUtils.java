package sdk.optional.union;

import android.content.ContentValues;
import android.content.Context;
import android.net.Uri;
import android.provider.MediaStore;

/** Uris for files the app hands to other apps. */
public final class FileUriUtils {
    private FileUriUtils() {
    }

    /** A new picture entry named fileName in the media store, which a camera app writes its shot into. */
    public static Uri getUri(Context context, String fileName) {
        ContentValues values = new ContentValues();
        values.put(MediaStore.Images.Media.DISPLAY_NAME, fileName);
        values.put(MediaStore.Images.Media.MIME_TYPE, "image/jpeg");
        return context.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
    }
}
