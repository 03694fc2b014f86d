package sdk.optional.union;

import com.bytedance.ttgame.tob.optional.union.base.db.entity.RequestCloudData;

/**
 * The users' stored cloud values.
 */
public interface CloudDataDao {
    void insert(RequestCloudData data);

    /** The user's stored cloud values, null when none are stored. */
    RequestCloudData query(long userId);
}
