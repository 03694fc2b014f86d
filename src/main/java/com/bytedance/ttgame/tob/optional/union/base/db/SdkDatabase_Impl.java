/*
 * Implements the database by hand on top of SQLite: it creates and drops the three tables and
 * provides three DAOs that write with execSQL and read by walking a Cursor. Every DAO call goes
 * through db(), so they all use the open helper's writable connection. Writes to user_info and
 * game_login_account call invalidate with the table name, and the list queries for those tables
 * come back as LiveData built from that same name with a Callable that reruns the query; the
 * cloud_data DAO reads and writes directly and returns plain values. The DAOs are made lazily, one
 * per database object.
 */
package com.bytedance.ttgame.tob.optional.union.base.db;

import android.database.Cursor;

import com.bytedance.ttgame.tob.optional.union.base.db.entity.GameLoginAccountData;
import com.bytedance.ttgame.tob.optional.union.base.db.entity.RequestCloudData;
import com.bytedance.ttgame.tob.optional.union.base.db.entity.UserInfoData;
import com.bytedance.ttgame.tob.optional.union.base.db.utils.AntiAddictionInfoConverter;
import com.bytedance.ttgame.tob.optional.union.base.db.utils.AwemeOAuthConverter;

import jaldalix.android.arch.lifecycle.LiveData;
import jaldalix.android.arch.persistence.db.SupportSQLiteDatabase;

import sdk.optional.union.CloudDataDao;
import sdk.optional.union.GameLoginAccountDao;
import sdk.optional.union.UserInfoDao;

import com.google.gson.JsonParser;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

/**
 * The database's tables (version 10) and its DAOs over SQLite. Room.databaseBuilder makes this class.
 */
public class SdkDatabase_Impl extends SdkDatabase {
    /**
     * Carries all 33 user_info columns of version 10; it must list the same columns, types and
     * defaults that the migration chain in SdkDatabase adds, since a new install gets this
     * statement and an upgraded file gets the chain.
     */
    static final String CREATE_USER_INFO = "CREATE TABLE IF NOT EXISTS user_info (user_id INTEGER NOT NULL PRIMARY KEY, "
            + "nickname TEXT, avatar_url TEXT, token TEXT, is_verified INTEGER NOT NULL DEFAULT 0, "
            + "user_type INTEGER NOT NULL DEFAULT 0, is_pay INTEGER NOT NULL DEFAULT 0, is_bound INTEGER NOT NULL DEFAULT 0, "
            + "login_time INTEGER NOT NULL DEFAULT 0, has_pwd INTEGER NOT NULL DEFAULT 0, mobile TEXT, sdk_open_id TEXT, "
            + "passport_uid INTEGER NOT NULL DEFAULT 0, email TEXT, aweme_name TEXT, is_aweme_new INTEGER NOT NULL DEFAULT 1, "
            + "toutiao_name TEXT, is_toutiao_new INTEGER NOT NULL DEFAULT 1, can_bind_device INTEGER NOT NULL DEFAULT 1, "
            + "login_way INTEGER NOT NULL DEFAULT 0, age_type INTEGER NOT NULL DEFAULT 0, login_type INTEGER NOT NULL DEFAULT 0, "
            + "is_current_login INTEGER NOT NULL DEFAULT 0, last_login_game_name TEXT, is_device_upgrade INTEGER NOT NULL DEFAULT 0, "
            + "create_time TEXT, access_token TEXT, is_new_user INTEGER NOT NULL DEFAULT 0, "
            + "is_package_new_user INTEGER NOT NULL DEFAULT 0, health_info TEXT, open_auth_info TEXT, "
            + "is_aweme_identity_verified INTEGER NOT NULL DEFAULT 0, identity_verified_aid INTEGER NOT NULL DEFAULT 0)";
    /**
     * No unique key besides the AUTOINCREMENT id, so the same game_user_id and sdk_open_id pair
     * can be stored more than once.
     */
    static final String CREATE_GAME_LOGIN_ACCOUNT = "CREATE TABLE IF NOT EXISTS game_login_account ("
            + "id INTEGER PRIMARY KEY AUTOINCREMENT, game_user_id TEXT, is_verified INTEGER NOT NULL DEFAULT 0, nickname TEXT, "
            + "avatar_url TEXT, login_time INTEGER NOT NULL DEFAULT 0, user_type INTEGER NOT NULL DEFAULT 0, "
            + "age_type INTEGER NOT NULL DEFAULT 0, sdk_open_id TEXT, access_token TEXT, create_time TEXT, "
            + "is_new_user INTEGER NOT NULL DEFAULT 0, is_package_new_user INTEGER NOT NULL DEFAULT 0, "
            + "need_anti_addiction INTEGER NOT NULL DEFAULT 0, health_info TEXT)";
    /**
     * user_id is the primary key, so each user has at most one row and the DAO's INSERT OR REPLACE
     * overwrites it.
     */
    static final String CREATE_CLOUD_DATA = "CREATE TABLE IF NOT EXISTS cloud_data (user_id INTEGER NOT NULL PRIMARY KEY, data TEXT)";

    /**
     * Cached DAO instances, each made on first request by its synchronized getter.
     */
    private UserInfoDao userInfoDao;
    private GameLoginAccountDao gameLoginAccountDao;
    private CloudDataDao cloudDataDao;

    @Override
    protected void createAllTables(SupportSQLiteDatabase db) {
        // All three statements use IF NOT EXISTS, so running this against a file that already has
        // some of the tables only adds the missing ones.
        db.execSQL(CREATE_USER_INFO);
        db.execSQL(CREATE_GAME_LOGIN_ACCOUNT);
        db.execSQL(CREATE_CLOUD_DATA);
    }

    @Override
    protected void dropAllTables(SupportSQLiteDatabase db) {
        // Drops the same three tables createAllTables makes; a table added to one method needs a
        // matching line in the other.
        db.execSQL("DROP TABLE IF EXISTS user_info");
        db.execSQL("DROP TABLE IF EXISTS game_login_account");
        db.execSQL("DROP TABLE IF EXISTS cloud_data");
    }

    @Override
    public synchronized UserInfoDao loadUserInfoDao() {
        if (userInfoDao == null) {
            userInfoDao = new UserInfoDaoImpl();
        }
        return userInfoDao;
    }

    @Override
    public synchronized GameLoginAccountDao loadGameLoginAccountDao() {
        if (gameLoginAccountDao == null) {
            gameLoginAccountDao = new GameLoginAccountDaoImpl();
        }
        return gameLoginAccountDao;
    }

    @Override
    public synchronized CloudDataDao loadCloudDataDao() {
        if (cloudDataDao == null) {
            cloudDataDao = new CloudDataDao() {
                @Override
                public void insert(RequestCloudData data) {
                    // One row per user: writing userId 7 twice leaves a single row holding the
                    // second data. A null cloudData stores SQL NULL, which query turns back into a
                    // null cloudData; otherwise the JSON text from toString is stored.
                    db().execSQL("INSERT OR REPLACE INTO cloud_data (user_id, data) VALUES (?, ?)",
                            new Object[]{data.userId, data.cloudData == null ? null : data.cloudData.toString()});
                }

                @Override
                public RequestCloudData query(long userId) {
                    // Returns null when the user has no row, and a RequestCloudData with null
                    // cloudData when the row's data is NULL; the try-with-resources closes the
                    // cursor on every path.
                    try (Cursor c = db().query("SELECT data FROM cloud_data WHERE user_id = ?", new String[]{String.valueOf(userId)})) {
                        if (!c.moveToFirst()) {
                            return null;
                        }
                        RequestCloudData data = new RequestCloudData();
                        data.userId = userId;
                        // Parsing throws if the stored text is malformed or is valid JSON that is
                        // not an object, such as an array.
                        data.cloudData = c.isNull(0) ? null : JsonParser.parseString(c.getString(0)).getAsJsonObject();
                        return data;
                    }
                }
            };
        }
        return cloudDataDao;
    }

    private SupportSQLiteDatabase db() {
        // Called per operation instead of cached; the open helper hands back its writable
        // connection, opening it on first use, and reads use that connection as well.
        return getOpenHelper().getWritableDatabase();
    }

    private static int bool(boolean value) {
        // SQLite has no boolean column type, so flags are stored as 1 or 0; the readers turn them
        // back with != 0, so any nonzero value reads as true.
        return value ? 1 : 0;
    }

    private final class UserInfoDaoImpl implements UserInfoDao {
        @Override
        public void insert(UserInfoData u) {
            // INSERT OR REPLACE on the user_id primary key replaces the whole row, so saving user
            // 42 again overwrites every column with the new object's values. The column list, the
            // 33 placeholders and the argument array are matched by position and must change
            // together; passport_uid is fed from ttUserId, and health and OAuth info are stored as
            // JSON text via the converters, or NULL when absent.
            db().execSQL("INSERT OR REPLACE INTO user_info (user_id, nickname, avatar_url, token, is_verified, user_type, is_pay, "
                    + "is_bound, login_time, has_pwd, mobile, sdk_open_id, passport_uid, email, aweme_name, is_aweme_new, "
                    + "toutiao_name, is_toutiao_new, can_bind_device, login_way, age_type, login_type, is_current_login, "
                    + "last_login_game_name, is_device_upgrade, create_time, access_token, is_new_user, is_package_new_user, "
                    + "health_info, open_auth_info, is_aweme_identity_verified, identity_verified_aid) "
                    + "VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)", new Object[]{
                    u.userId, u.nickname, u.avatarUrl, u.token, bool(u.isVerified), u.userType, bool(u.isPay), bool(u.isBound),
                    u.loginTime, bool(u.hasPwd), u.mobile, u.sdkOpenId, u.ttUserId, u.email, u.awemeName, bool(u.isAwemeNew),
                    u.toutiaoName, bool(u.isToutiaoNew), bool(u.canBindDevice), u.loginWay, u.ageType, u.loginType,
                    bool(u.isCurrentLogin), u.lastLoginGameName, bool(u.isDeviceUpgrade), u.createTime, u.accessToken,
                    bool(u.isNewUser), bool(u.isPackageNewUser),
                    u.healthInfo == null ? null : AntiAddictionInfoConverter.tryObjectToHealthInfoJson(u.healthInfo),
                    u.openAuthInfo == null ? null : AwemeOAuthConverter.tryObjectToOAuthJson(u.openAuthInfo),
                    bool(u.isAwemeIdentityVerified), u.identityVerifiedAid});
            // Marks user_info as changed after the write; loadAll's LiveData is built on the same
            // table name.
            invalidate("user_info");
        }

        @Override
        public LiveData<List<UserInfoData>> loadAll() {
            // Each call builds a new LiveData whose Callable reruns queryAll, so its results keep
            // the newest-login-first order.
            return createLiveData(new String[]{"user_info"}, new Callable<List<UserInfoData>>() {
                @Override
                public List<UserInfoData> call() {
                    return queryAll();
                }
            });
        }

        @Override
        public LiveData<List<UserInfoData>> getAllUserInfo() {
            // Same as loadAll, a new LiveData on every call.
            return loadAll();
        }

        @Override
        public List<UserInfoData> queryAll() {
            List<UserInfoData> list = new ArrayList<>();
            // Newest login first by login_time; an empty table yields an empty list, never null.
            try (Cursor c = db().query("SELECT * FROM user_info ORDER BY login_time DESC", null)) {
                while (c.moveToNext()) {
                    list.add(read(c));
                }
            }
            return list;
        }

        @Override
        public void delete(long userId) {
            // Deleting an id with no row changes nothing but still calls invalidate.
            db().execSQL("DELETE FROM user_info WHERE user_id = ?", new Object[]{userId});
            invalidate("user_info");
        }

        private UserInfoData read(Cursor c) {
            UserInfoData u = new UserInfoData();
            // getColumnIndexOrThrow throws IllegalArgumentException when a column is missing, so a
            // row from a table lacking any version-10 column fails here instead of reading a
            // default.
            u.userId = c.getLong(c.getColumnIndexOrThrow("user_id"));
            u.nickname = c.getString(c.getColumnIndexOrThrow("nickname"));
            u.avatarUrl = c.getString(c.getColumnIndexOrThrow("avatar_url"));
            u.token = c.getString(c.getColumnIndexOrThrow("token"));
            u.isVerified = c.getInt(c.getColumnIndexOrThrow("is_verified")) != 0;
            u.userType = c.getInt(c.getColumnIndexOrThrow("user_type"));
            u.isPay = c.getInt(c.getColumnIndexOrThrow("is_pay")) != 0;
            u.isBound = c.getInt(c.getColumnIndexOrThrow("is_bound")) != 0;
            u.loginTime = c.getLong(c.getColumnIndexOrThrow("login_time"));
            u.hasPwd = c.getInt(c.getColumnIndexOrThrow("has_pwd")) != 0;
            u.mobile = c.getString(c.getColumnIndexOrThrow("mobile"));
            u.sdkOpenId = c.getString(c.getColumnIndexOrThrow("sdk_open_id"));
            // The column is passport_uid but the field is ttUserId, mirroring insert's argument
            // order.
            u.ttUserId = c.getLong(c.getColumnIndexOrThrow("passport_uid"));
            u.email = c.getString(c.getColumnIndexOrThrow("email"));
            u.awemeName = c.getString(c.getColumnIndexOrThrow("aweme_name"));
            u.isAwemeNew = c.getInt(c.getColumnIndexOrThrow("is_aweme_new")) != 0;
            u.toutiaoName = c.getString(c.getColumnIndexOrThrow("toutiao_name"));
            u.isToutiaoNew = c.getInt(c.getColumnIndexOrThrow("is_toutiao_new")) != 0;
            u.canBindDevice = c.getInt(c.getColumnIndexOrThrow("can_bind_device")) != 0;
            u.loginWay = c.getInt(c.getColumnIndexOrThrow("login_way"));
            u.ageType = c.getInt(c.getColumnIndexOrThrow("age_type"));
            u.loginType = c.getInt(c.getColumnIndexOrThrow("login_type"));
            u.isCurrentLogin = c.getInt(c.getColumnIndexOrThrow("is_current_login")) != 0;
            u.lastLoginGameName = c.getString(c.getColumnIndexOrThrow("last_login_game_name"));
            u.isDeviceUpgrade = c.getInt(c.getColumnIndexOrThrow("is_device_upgrade")) != 0;
            u.createTime = c.getString(c.getColumnIndexOrThrow("create_time"));
            u.accessToken = c.getString(c.getColumnIndexOrThrow("access_token"));
            u.isNewUser = c.getInt(c.getColumnIndexOrThrow("is_new_user")) != 0;
            u.isPackageNewUser = c.getInt(c.getColumnIndexOrThrow("is_package_new_user")) != 0;
            String health = c.getString(c.getColumnIndexOrThrow("health_info"));
            // A NULL column stays null; only non-null text goes through the converter.
            u.healthInfo = health == null ? null : AntiAddictionInfoConverter.tryHealthInfoJsonToObject(health);
            String auth = c.getString(c.getColumnIndexOrThrow("open_auth_info"));
            u.openAuthInfo = auth == null ? null : AwemeOAuthConverter.tryOAuthJsonToObject(auth);
            u.isAwemeIdentityVerified = c.getInt(c.getColumnIndexOrThrow("is_aweme_identity_verified")) != 0;
            u.identityVerifiedAid = c.getInt(c.getColumnIndexOrThrow("identity_verified_aid"));
            return u;
        }
    }

    private final class GameLoginAccountDaoImpl implements GameLoginAccountDao {
        @Override
        public int insert(GameLoginAccountData a) {
            // The insert and the last_insert_rowid() read share one transaction on one connection,
            // so the id read belongs to this insert; it is -1 only if the query returns no row.
            SupportSQLiteDatabase database = db();
            int id;
            database.beginTransaction();
            try {
                database.execSQL("INSERT INTO game_login_account (game_user_id, is_verified, nickname, avatar_url, login_time, user_type, "
                        + "age_type, sdk_open_id, access_token, create_time, is_new_user, is_package_new_user, need_anti_addiction, "
                        + "health_info) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?)", new Object[]{
                        a.gameUserId, bool(a.isVerified), a.nickname, a.avatarUrl, a.loginTime, a.userType, a.ageType, a.sdkOpenId,
                        a.accessToken, a.createTime, bool(a.isNewUser), bool(a.isPackageNewUser), bool(a.needAntiAddiction),
                        a.healthInfo == null ? null : AntiAddictionInfoConverter.tryObjectToHealthInfoJson(a.healthInfo)});
                try (Cursor c = database.query("SELECT last_insert_rowid()", null)) {
                    id = c.moveToFirst() ? c.getInt(0) : -1;
                }
                // If anything above throws, this is skipped, endTransaction rolls the insert back,
                // and the exception propagates past invalidate.
                database.setTransactionSuccessful();
            } finally {
                database.endTransaction();
            }
            invalidate("game_login_account");
            return id;
        }

        @Override
        public LiveData<List<GameLoginAccountData>> queryAccounts(final String openId) {
            return createLiveData(new String[]{"game_login_account"}, new Callable<List<GameLoginAccountData>>() {
                @Override
                public List<GameLoginAccountData> call() {
                    List<GameLoginAccountData> list = new ArrayList<>();
                    // Only rows stored under openId come back, newest login first; an openId with
                    // no rows yields an empty list.
                    try (Cursor c = db().query("SELECT * FROM game_login_account WHERE sdk_open_id = ? ORDER BY login_time DESC",
                            new String[]{openId})) {
                        while (c.moveToNext()) {
                            GameLoginAccountData a = new GameLoginAccountData();
                            a.gameUserId = c.getString(c.getColumnIndexOrThrow("game_user_id"));
                            a.isVerified = c.getInt(c.getColumnIndexOrThrow("is_verified")) != 0;
                            a.nickname = c.getString(c.getColumnIndexOrThrow("nickname"));
                            a.avatarUrl = c.getString(c.getColumnIndexOrThrow("avatar_url"));
                            a.loginTime = c.getLong(c.getColumnIndexOrThrow("login_time"));
                            a.userType = c.getInt(c.getColumnIndexOrThrow("user_type"));
                            a.ageType = c.getInt(c.getColumnIndexOrThrow("age_type"));
                            a.sdkOpenId = c.getString(c.getColumnIndexOrThrow("sdk_open_id"));
                            a.accessToken = c.getString(c.getColumnIndexOrThrow("access_token"));
                            a.createTime = c.getString(c.getColumnIndexOrThrow("create_time"));
                            a.isNewUser = c.getInt(c.getColumnIndexOrThrow("is_new_user")) != 0;
                            a.isPackageNewUser = c.getInt(c.getColumnIndexOrThrow("is_package_new_user")) != 0;
                            a.needAntiAddiction = c.getInt(c.getColumnIndexOrThrow("need_anti_addiction")) != 0;
                            String health = c.getString(c.getColumnIndexOrThrow("health_info"));
                            a.healthInfo = health == null ? null : AntiAddictionInfoConverter.tryHealthInfoJsonToObject(health);
                            list.add(a);
                        }
                    }
                    return list;
                }
            });
        }

        @Override
        public void delete(GameLoginAccountData a) {
            // Removes every row matching both ids, so duplicates stored by repeated inserts go
            // together. A null gameUserId or sdkOpenId matches nothing, since SQL's = never holds
            // for NULL.
            db().execSQL("DELETE FROM game_login_account WHERE game_user_id = ? AND sdk_open_id = ?",
                    new Object[]{a.gameUserId, a.sdkOpenId});
            invalidate("game_login_account");
        }
    }
}
