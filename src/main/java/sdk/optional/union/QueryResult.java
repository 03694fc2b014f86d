package sdk.optional.union;

import com.google.gson.annotations.SerializedName;

/**
 * Answer of an account query: whether a phone number already has an account.
 */
public class QueryResult {
    @SerializedName("code")
    public int code;

    @SerializedName("message")
    public String message;

    @SerializedName("is_registered")
    public boolean isRegistered;
}
