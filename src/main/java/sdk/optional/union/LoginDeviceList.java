package sdk.optional.union;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * The devices the account is logged in on (answer of the login-device list).
 */
public class LoginDeviceList {
    @SerializedName("devices")
    public List<LoginDeviceInfo> devices;

    @Override
    public String toString() {
        return "LoginDeviceList" + devices;
    }
}
