/*
 * Response whose JSON data field Gson maps to a RequestCloudData, with the remaining fields from
 * BaseResponse.
 */
package sdk.optional.union;

import com.bytedance.ttgame.tob.common.host.base.api.pojo.BaseResponse;
import com.bytedance.ttgame.tob.optional.union.base.db.entity.RequestCloudData;
import com.google.gson.annotations.SerializedName;

public class CloudDataResponse extends BaseResponse{
    @SerializedName("data")
    public RequestCloudData data;
}
