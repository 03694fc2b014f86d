// Stand-in for Room's Migration: moves a database from one schema version to the next.
package jaldalix.android.arch.persistence.room.migration;

import jaldalix.android.arch.persistence.db.SupportSQLiteDatabase;

public abstract class Migration {
    public final int startVersion;
    public final int endVersion;

    public Migration(int startVersion, int endVersion) {
        this.startVersion = startVersion;
        this.endVersion = endVersion;
    }

    public abstract void migrate(SupportSQLiteDatabase database);
}
