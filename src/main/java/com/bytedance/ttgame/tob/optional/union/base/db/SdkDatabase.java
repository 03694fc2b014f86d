/*
 * Declares the Room database over three entity tables at schema version 10, the three DAO getters
 * that SdkDatabase_Impl implements, and one migration per version step from 1 up to 10. Room
 * applies the steps in sequence, so a file at version 6 goes through 6_7, 7_8, 8_9 and 9_10 in
 * that order. The first seven steps extend user_info through addColumns; the last two run
 * SdkDatabase_Impl's CREATE statements, so a fresh install and an upgraded file share one
 * definition of those two tables.
 */
package com.bytedance.ttgame.tob.optional.union.base.db;

import com.bytedance.ttgame.tob.optional.union.base.db.entity.GameLoginAccountData;
import com.bytedance.ttgame.tob.optional.union.base.db.entity.RequestCloudData;
import com.bytedance.ttgame.tob.optional.union.base.db.entity.UserInfoData;

import jaldalix.android.arch.persistence.db.SupportSQLiteDatabase;
import jaldalix.android.arch.persistence.room.Database;
import jaldalix.android.arch.persistence.room.RoomDatabase;
import jaldalix.android.arch.persistence.room.migration.Migration;

import sdk.optional.union.CloudDataDao;
import sdk.optional.union.GameLoginAccountDao;
import sdk.optional.union.UserInfoDao;

/**
 * The plug-in's database (union_sdk.db): stored users, game-mode accounts since version 9 and the users' cloud values
 * since version 10. Each migration adds the columns or the table its version brought.
 */
@Database(entities = {UserInfoData.class, GameLoginAccountData.class, RequestCloudData.class}, version = 10, exportSchema = false)
public abstract class SdkDatabase extends RoomDatabase {
    public abstract UserInfoDao loadUserInfoDao();

    public abstract GameLoginAccountDao loadGameLoginAccountDao();

    public abstract CloudDataDao loadCloudDataDao();

    // Columns added here must match CREATE_USER_INFO in name, type and default, because a fresh
    // install gets that statement instead of this chain; a NOT NULL column also needs its DEFAULT,
    // since SQLite rejects adding one without it to an existing table.
    public static final Migration MIGRATION_1_2 = new Migration(1, 2) {
        @Override
        public void migrate(SupportSQLiteDatabase database) {
            addColumns(database, "has_pwd INTEGER NOT NULL DEFAULT 0", "mobile TEXT");
        }
    };

    public static final Migration MIGRATION_2_3 = new Migration(2, 3) {
        @Override
        public void migrate(SupportSQLiteDatabase database) {
            addColumns(database, "sdk_open_id TEXT", "passport_uid INTEGER NOT NULL DEFAULT 0");
        }
    };

    public static final Migration MIGRATION_3_4 = new Migration(3, 4) {
        @Override
        public void migrate(SupportSQLiteDatabase database) {
            // is_aweme_new, is_toutiao_new and can_bind_device default to 1, so every row that
            // existed before version 4 reads those flags as true.
            addColumns(database, "email TEXT", "aweme_name TEXT", "is_aweme_new INTEGER NOT NULL DEFAULT 1",
                    "toutiao_name TEXT", "is_toutiao_new INTEGER NOT NULL DEFAULT 1", "can_bind_device INTEGER NOT NULL DEFAULT 1");
        }
    };

    public static final Migration MIGRATION_4_5 = new Migration(4, 5) {
        @Override
        public void migrate(SupportSQLiteDatabase database) {
            addColumns(database, "login_way INTEGER NOT NULL DEFAULT 0", "age_type INTEGER NOT NULL DEFAULT 0",
                    "login_type INTEGER NOT NULL DEFAULT 0");
        }
    };

    public static final Migration MIGRATION_5_6 = new Migration(5, 6) {
        @Override
        public void migrate(SupportSQLiteDatabase database) {
            addColumns(database, "is_current_login INTEGER NOT NULL DEFAULT 0", "last_login_game_name TEXT",
                    "is_device_upgrade INTEGER NOT NULL DEFAULT 0");
        }
    };

    public static final Migration MIGRATION_6_7 = new Migration(6, 7) {
        @Override
        public void migrate(SupportSQLiteDatabase database) {
            addColumns(database, "create_time TEXT", "access_token TEXT", "is_new_user INTEGER NOT NULL DEFAULT 0",
                    "is_package_new_user INTEGER NOT NULL DEFAULT 0");
        }
    };

    public static final Migration MIGRATION_7_8 = new Migration(7, 8) {
        @Override
        public void migrate(SupportSQLiteDatabase database) {
            addColumns(database, "health_info TEXT", "open_auth_info TEXT",
                    "is_aweme_identity_verified INTEGER NOT NULL DEFAULT 0", "identity_verified_aid INTEGER NOT NULL DEFAULT 0");
        }
    };

    public static final Migration MIGRATION_8_9 = new Migration(8, 9) {
        @Override
        public void migrate(SupportSQLiteDatabase database) {
            // The statement uses CREATE TABLE IF NOT EXISTS, so running this on a file that
            // already has game_login_account changes nothing.
            database.execSQL(SdkDatabase_Impl.CREATE_GAME_LOGIN_ACCOUNT);
        }
    };

    public static final Migration MIGRATION_9_10 = new Migration(9, 10) {
        @Override
        public void migrate(SupportSQLiteDatabase database) {
            database.execSQL(SdkDatabase_Impl.CREATE_CLOUD_DATA);
        }
    };

    // SQLite's ALTER TABLE adds one column per statement, so each definition gets its own
    // statement; the table is always user_info and each string is a whole column definition of
    // name, type and constraints.
    static void addColumns(SupportSQLiteDatabase database, String... columns) {
        for (String column : columns) {
            database.execSQL("ALTER TABLE user_info ADD COLUMN " + column);
        }
    }
}
