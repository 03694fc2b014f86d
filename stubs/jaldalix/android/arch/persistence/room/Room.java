// Stand-in for Room's Room: builds a RoomDatabase on the platform's SQLite, running the migrations from the file's
// version to the class's @Database version (or, when allowed and no path exists, dropping and recreating the tables).
package jaldalix.android.arch.persistence.room;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.ArrayList;
import java.util.List;

import jaldalix.android.arch.persistence.db.SupportSQLiteDatabase;
import jaldalix.android.arch.persistence.room.migration.Migration;

public class Room {

    public static <T extends RoomDatabase> Builder<T> databaseBuilder(Context context, Class<T> klass, String name) {
        if (name == null || name.trim().length() == 0) {
            throw new IllegalArgumentException("Cannot build a database with null or empty name.");
        }
        return new Builder<>(context, klass, name);
    }

    public static class Builder<T extends RoomDatabase> {
        private final Context mContext;
        private final Class<T> mClass;
        private final String mName;
        private final List<Migration> mMigrations = new ArrayList<>();
        private boolean mDestructive;

        Builder(Context context, Class<T> klass, String name) {
            mContext = context;
            mClass = klass;
            mName = name;
        }

        public Builder<T> addMigrations(Migration... migrations) {
            for (Migration migration : migrations) {
                mMigrations.add(migration);
            }
            return this;
        }

        public Builder<T> fallbackToDestructiveMigration() {
            mDestructive = true;
            return this;
        }

        public T build() {
            Database database = mClass.getAnnotation(Database.class);
            if (database == null) {
                throw new IllegalArgumentException(mClass.getName() + " is not annotated with @Database");
            }
            final T db = instantiate();
            // The helper opens the file with only create, upgrade and downgrade callbacks. Room
            // also records a schema identity hash in room_master_table and throws on open when it
            // does not match.
            db.init(new RoomDatabase.OpenHelper(new SQLiteOpenHelper(mContext.getApplicationContext(), mName, null,
                    database.version()) {
                @Override
                public void onCreate(SQLiteDatabase sqLiteDatabase) {
                    db.createAllTables(new SupportSQLiteDatabase(sqLiteDatabase));
                }

                @Override
                public void onUpgrade(SQLiteDatabase sqLiteDatabase, int oldVersion, int newVersion) {
                    migrate(db, new SupportSQLiteDatabase(sqLiteDatabase), oldVersion, newVersion);
                }

                @Override
                public void onDowngrade(SQLiteDatabase sqLiteDatabase, int oldVersion, int newVersion) {
                    migrate(db, new SupportSQLiteDatabase(sqLiteDatabase), oldVersion, newVersion);
                }
            }));
            return db;
        }

        @SuppressWarnings("unchecked")
        private T instantiate() {
            Class<?> implClass;
            try {
                implClass = Class.forName(mClass.getName() + "_Impl", true, mClass.getClassLoader());
            } catch (ClassNotFoundException e) {
                // Without a <name>_Impl class, this stub creates the annotated class itself. Room
                // instead throws RuntimeException when the generated implementation cannot be
                // found.
                implClass = mClass;
            }
            try {
                return (T) implClass.newInstance();
            } catch (InstantiationException | IllegalAccessException e) {
                throw new RuntimeException("Cannot create an instance of " + implClass.getName(), e);
            }
        }

        private void migrate(RoomDatabase db, SupportSQLiteDatabase sqLite, int from, int to) {
            List<Migration> path = findPath(from, to);
            if (path == null) {
                if (!mDestructive) {
                    throw new IllegalStateException("A migration from " + from + " to " + to + " was required but not found.");
                }
                db.dropAllTables(sqLite);
                db.createAllTables(sqLite);
                return;
            }
            for (Migration migration : path) {
                migration.migrate(sqLite);
            }
        }

        /** Steps from one version to the other, each going as far as it can (as Room picks them). */
        private List<Migration> findPath(int from, int to) {
            List<Migration> path = new ArrayList<>();
            boolean upgrade = to > from;
            while (upgrade ? from < to : from > to) {
                Migration best = null;
                for (Migration migration : mMigrations) {
                    if (migration.startVersion != from) {
                        continue;
                    }
                    int end = migration.endVersion;
                    boolean fits = upgrade ? end > from && end <= to : end < from && end >= to;
                    if (fits && (best == null || (upgrade ? end > best.endVersion : end < best.endVersion))) {
                        best = migration;
                    }
                }
                if (best == null) {
                    return null;
                }
                path.add(best);
                from = best.endVersion;
            }
            return path;
        }
    }
}
