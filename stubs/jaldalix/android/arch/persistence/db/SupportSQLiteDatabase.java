// Stand-in for the support library's SupportSQLiteDatabase: the database handed to Room migrations and DAOs,
// over the platform SQLiteDatabase.
package jaldalix.android.arch.persistence.db;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

/**
 * This stub is a concrete wrapper class, while the library's SupportSQLiteDatabase is an
 * interface.
 */
public class SupportSQLiteDatabase {
    private final SQLiteDatabase mDatabase;

    public SupportSQLiteDatabase(SQLiteDatabase database) {
        mDatabase = database;
    }

    public void execSQL(String sql) {
        mDatabase.execSQL(sql);
    }

    public void execSQL(String sql, Object[] bindArgs) {
        mDatabase.execSQL(sql, bindArgs);
    }

    public Cursor query(String sql, String[] selectionArgs) {
        return mDatabase.rawQuery(sql, selectionArgs);
    }

    public void beginTransaction() {
        mDatabase.beginTransaction();
    }

    public void setTransactionSuccessful() {
        mDatabase.setTransactionSuccessful();
    }

    public void endTransaction() {
        mDatabase.endTransaction();
    }

    public int getVersion() {
        return mDatabase.getVersion();
    }
}
