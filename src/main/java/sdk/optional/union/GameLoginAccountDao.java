package sdk.optional.union;

import com.bytedance.ttgame.tob.optional.union.base.db.entity.GameLoginAccountData;

import jaldalix.android.arch.lifecycle.LiveData;

import java.util.List;

/*
 * 本地账号数据库操作类
 */
public interface GameLoginAccountDao {

    /*
     * 新增本地三方登录账号
     */
    int insert(GameLoginAccountData GameLoginAccountData);

    /**
     * @param openId 查询本地三方登录账号
     */
    LiveData<List<GameLoginAccountData>> queryAccounts(String openId);

    /**
     * 删除本地三方登录账号
     */
    void delete(GameLoginAccountData oldGameLoginAccount);

}
