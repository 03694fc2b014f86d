/*
 * Holds the parsed reply of a create-order call: a "data" object carrying a schema string, a
 * "log_id", and the code and message inherited from BaseResponse. Success and each listed error
 * case are decided by comparing that code with a fixed value.
 */
package sdk.optional.union;

import com.bytedance.ttgame.tob.common.host.base.api.pojo.BaseResponse;
import com.google.gson.annotations.SerializedName;

public class CreateOrderResponse extends BaseResponse {
    @SerializedName("data")
    public OrderData data;

    @SerializedName("log_id")
    public String logId;

    @Override
    public boolean isSuccess() {
        // Only a code of exactly 0 counts as success; any other value, positive or negative, is a
        // failure.
        return code == 0;
    }

    public boolean isErrorCodeMinus2023() {
        return code == -2023;
    }

    public boolean isErrorCodeMinus2022() {
        return code == -2022;
    }

    public boolean isErrorCodeMinus2019() {
        return code == -2019;
    }

    public boolean isErrorCodeMinus2025() {
        return code == -2025;
    }

    public boolean isErrorCodeMinus2026() {
        return code == -2026;
    }

    public boolean isErrorCodeMinus2027() {
        return code == -2027;
    }

    /**
     * True for either of two codes, so callers can treat them as one case.
     */
    public boolean isErrorCodeMinus1012Or1013() {
        return code == -1013 || code == -1012;
    }

    public boolean isErrorCodeMinus4203() {
        return code == -4203;
    }

    @Override
    public String toString() {
        return "CreateOrderResponse{" +
                "logId='" + logId + '\'' +
                ", data=" + data +
                ", code=" + code +
                ", message='" + message + '\'' +
                '}';
    }

    /**
     * Filled from the JSON "data" object; Gson leaves the field null when that key is absent.
     */
    public static class OrderData {
        @SerializedName("schema")
        public String schema;
    }
}
