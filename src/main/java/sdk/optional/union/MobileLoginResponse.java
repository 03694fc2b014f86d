package sdk.optional.union;

import com.google.gson.annotations.SerializedName;

/**
 * Answer of the SMS-code login: a login ticket the SDK login exchanges for the user.
 */
public class MobileLoginResponse extends BaseApiResponse {
    @SerializedName("ticket")
    public String loginTicket;

    @SerializedName("mobile")
    public String mobile;
}
