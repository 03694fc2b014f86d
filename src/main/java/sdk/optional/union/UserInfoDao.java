package sdk.optional.union;

import com.bytedance.ttgame.tob.optional.union.base.db.entity.UserInfoData;

import jaldalix.android.arch.lifecycle.LiveData;

import java.util.List;

/**
 * Users stored by earlier logins (table user_info), newest login first.
 */
public interface UserInfoDao {
    /** Inserts or replaces the user with the same user id. */
    void insert(UserInfoData userInfoData);

    LiveData<List<UserInfoData>> loadAll();

    LiveData<List<UserInfoData>> getAllUserInfo();

    /** The stored users now, read on the calling thread. */
    List<UserInfoData> queryAll();

    void delete(long userId);
}
