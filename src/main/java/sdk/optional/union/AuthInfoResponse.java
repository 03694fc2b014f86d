/*
 * Gson fills authInfo from the JSON field data; the other response fields come from BaseResponse.
 */
package sdk.optional.union;

import com.bytedance.ttgame.tob.common.host.base.api.pojo.BaseResponse;
import com.bytedance.ttgame.tob.optional.union.base.db.entity.UserInfoData;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class AuthInfoResponse extends BaseResponse implements Serializable {

    @SerializedName("data")
    public UserInfoData.OpenAuthInfo authInfo;

}
