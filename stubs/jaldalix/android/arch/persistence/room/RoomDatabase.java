// Stand-in for Room's RoomDatabase. A database class (annotated with @Database, with its version) is made by
// Room.databaseBuilder(...).build() as its "<name>_Impl" subclass when there is one, else itself; that class creates
// and drops its own tables, and its DAOs work on getOpenHelper().getWritableDatabase(). After writing a table a DAO
// calls invalidate(table); LiveData made by createLiveData for that table then queries again.
package jaldalix.android.arch.persistence.room;

import android.database.sqlite.SQLiteOpenHelper;
import android.os.AsyncTask;

import java.util.Arrays;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.CopyOnWriteArrayList;

import jaldalix.android.arch.lifecycle.LiveData;
import jaldalix.android.arch.persistence.db.SupportSQLiteDatabase;

public abstract class RoomDatabase {
    private OpenHelper mOpenHelper;
    private final List<TableLiveData<?>> mLiveData = new CopyOnWriteArrayList<>();

    void init(OpenHelper openHelper) {
        mOpenHelper = openHelper;
    }

    public OpenHelper getOpenHelper() {
        return mOpenHelper;
    }

    /** Creates every table of the current version on a new database. */
    protected abstract void createAllTables(SupportSQLiteDatabase db);

    /** Drops every table, before a destructive migration recreates them. */
    protected abstract void dropAllTables(SupportSQLiteDatabase db);

    /** LiveData of a query over the given tables: computed off the main thread while observed, and again after
     *  each invalidate of one of them. */
    public <T> LiveData<T> createLiveData(String[] tableNames, Callable<T> computeFunction) {
        return new TableLiveData<>(this, tableNames, computeFunction);
    }

    public void invalidate(String... tableNames) {
        for (TableLiveData<?> liveData : mLiveData) {
            for (String table : tableNames) {
                if (Arrays.asList(liveData.mTables).contains(table)) {
                    liveData.compute();
                    break;
                }
            }
        }
    }

    public void close() {
        mOpenHelper.close();
    }

    /** The open database of a RoomDatabase. */
    public static class OpenHelper {
        private final SQLiteOpenHelper mHelper;
        private SupportSQLiteDatabase mDatabase;

        OpenHelper(SQLiteOpenHelper helper) {
            mHelper = helper;
        }

        public synchronized SupportSQLiteDatabase getWritableDatabase() {
            if (mDatabase == null) {
                mDatabase = new SupportSQLiteDatabase(mHelper.getWritableDatabase());
            }
            return mDatabase;
        }

        synchronized void close() {
            mHelper.close();
            mDatabase = null;
        }
    }

    private static class TableLiveData<T> extends LiveData<T> {
        private final RoomDatabase mDatabase;
        final String[] mTables;
        private final Callable<T> mCompute;

        TableLiveData(RoomDatabase database, String[] tables, Callable<T> compute) {
            mDatabase = database;
            mTables = tables;
            mCompute = compute;
        }

        @Override
        protected void onActive() {
            mDatabase.mLiveData.add(this);
            compute();
        }

        @Override
        protected void onInactive() {
            mDatabase.mLiveData.remove(this);
        }

        void compute() {
            AsyncTask.THREAD_POOL_EXECUTOR.execute(new Runnable() {
                @Override
                public void run() {
                    try {
                        postValue(mCompute.call());
                    } catch (Exception e) {
                        throw new RuntimeException("Exception while computing database live data.", e);
                    }
                }
            });
        }
    }
}
