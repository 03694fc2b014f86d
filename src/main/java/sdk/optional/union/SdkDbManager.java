/*
 * Lazily builds and holds one Room database for the SDK, stored in the file named by
 * DATABASE_NAME. The first getInstance call runs the constructor. The constructor fetches the app
 * context from the core data service and hands that context to a helper class by reflection. It
 * then builds the database with the migration chain. After that, getDatabase returns that same
 * instance on every call.
 */
package sdk.optional.union;

import android.content.Context;

import com.bytedance.ttgame.tob.common.host.base.api.core.ICoreDataService;
import com.bytedance.ttgame.tob.common.host.framework.alog.ALogger;
import com.bytedance.ttgame.tob.framework.service.common.ServiceManager;
import com.bytedance.ttgame.tob.optional.union.base.db.SdkDatabase;

import jaldalix.android.arch.persistence.room.Room;

import java.lang.reflect.Method;

public class SdkDbManager {
    public static String DATABASE_NAME = "union_sdk.db";

    private SdkDatabase database;

    /**
     * volatile lets the double-checked lock in getInstance publish a fully constructed manager to
     * other threads.
     */
    private static volatile SdkDbManager instance;
    public static  SdkDbManager getInstance(){
        if(instance == null){
            synchronized (SdkDbManager.class){
                if(instance == null){
                    instance = new SdkDbManager();
                }
            }
        }
        return instance;
    }

    private SdkDbManager(){
        Context context = ServiceManager.getService(ICoreDataService.class).getAppContext();

        try {
            // Looked up by name, so a missing helper class or method only logs an error and
            // database setup still continues.
            Class toastUtilClass = Class.forName("com.bytedance.ttgame.tob.gradle.room.ToastUtil");
            Method setContext = toastUtilClass.getDeclaredMethod("setContext", Context.class);
            setContext.invoke(null, context);
        } catch (Exception e) {
            ALogger.e("SdkDbManager", "Failed to invoke ToastUtil#setContext() for room_helper", e);
        }

        // Migrations cover versions 1 to 10. Any upgrade outside this chain falls back to dropping
        // and recreating tables, which loses stored data. A new schema version needs its migration
        // added here.
        database = Room.databaseBuilder(context, SdkDatabase.class, DATABASE_NAME)
                .addMigrations(SdkDatabase.MIGRATION_1_2)
                .addMigrations(SdkDatabase.MIGRATION_2_3)
                .addMigrations(SdkDatabase.MIGRATION_3_4)
                .addMigrations(SdkDatabase.MIGRATION_4_5)
                .addMigrations(SdkDatabase.MIGRATION_5_6)
                .addMigrations(SdkDatabase.MIGRATION_6_7)
                .addMigrations(SdkDatabase.MIGRATION_7_8)
                .addMigrations(SdkDatabase.MIGRATION_8_9)
                .addMigrations(SdkDatabase.MIGRATION_9_10)
                .fallbackToDestructiveMigration()
                .build();
    }

    /**
     * Non-null once the manager exists, because the constructor only completes after build
     * returns.
     */
    public SdkDatabase getDatabase(){
        return database;
    }
}
