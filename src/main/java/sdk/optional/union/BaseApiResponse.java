package sdk.optional.union;

import com.google.gson.annotations.SerializedName;

/**
 * A sign-in client answer: success, or the server's error code and message.
 */
public class BaseApiResponse {
    public boolean success;

    @SerializedName("error_code")
    public int errorCode;

    @SerializedName("message")
    public String errorMessage;
}
