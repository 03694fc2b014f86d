/*
 * Reads the id from a vendor content provider. isSupported only checks that the authority
 * resolves, and getOaid queries the OAID path and takes the "value" column of the first row.
 */
package jaldalix.optional.union;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

/**
 * Reads the OAID from the vendor id provider (content://com.vivo.vms.IdProvider).
 */
public final class OaidHelper {
    static final String AUTHORITY = "com.vivo.vms.IdProvider";
    static final Uri OAID_URI = Uri.parse("content://" + AUTHORITY + "/IdentifierId/OAID");

    private OaidHelper() {
    }

    public static boolean isSupported(Context context) {
        return context.getPackageManager().resolveContentProvider(AUTHORITY, 0) != null;
    }

    public static String getOaid(Context context) {
        try (Cursor cursor = context.getContentResolver().query(OAID_URI, null, null, null, null)) {
            // The result is null when the cursor is null or empty, when the column is absent, or
            // when the query throws; try-with-resources closes the cursor in every case.
            if (cursor != null && cursor.moveToFirst()) {
                int column = cursor.getColumnIndex("value");
                return column < 0 ? null : cursor.getString(column);
            }
        } catch (RuntimeException e) {
            UnionLogger.logException(e);
        }
        return null;
    }
}
