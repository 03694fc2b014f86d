/*
 * Handles the stored user rows once, then writes each row back through UserInfoRepository. The row
 * whose userId matches gets the new ageType and is marked verified, but only when ageType is
 * positive.
 */
package sdk.optional.union

import com.bytedance.ttgame.tob.optional.union.base.db.entity.UserInfoData

import jaldalix.android.arch.lifecycle.LiveData
import jaldalix.android.arch.lifecycle.Observer

class UserInfoObserver(
    private val liveData: LiveData<List<UserInfoData>>, private val userId:Long, private val ageType: Int
):Observer<List<UserInfoData>> {
    override fun onChanged(list: List<UserInfoData>?) {
        // Removing itself first means only the first emission is handled, even if saving the rows
        // changes the list again.
        liveData.removeObserver(this)
        if (!list.isNullOrEmpty()) {
            list.forEach {
                if (it.userId == userId) {
                    if (ageType > 0) {
                        it.ageType = ageType
                        it.isVerified = true
                        UserInfoRepository().saveUserInfo(it, false)
                    } else {
                        UserInfoRepository().saveUserInfo(it, false)
                    }
                } else {
                    UserInfoRepository().saveUserInfo(it, false)
                }
            }
        }
    }
}
