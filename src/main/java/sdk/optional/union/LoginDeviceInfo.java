/*
 * Holds one device entry as Gson fills it from the server's JSON keys; loginTime keeps whatever
 * number the server sends, and toString prints all four fields for logs.
 */
package sdk.optional.union;

import com.google.gson.annotations.SerializedName;

/**
 * One device the account is logged in on.
 */
public class LoginDeviceInfo {
    @SerializedName("bd_did")
    public String deviceId;

    @SerializedName("device_name")
    public String deviceName;

    @SerializedName("login_time")
    public long loginTime;

    @SerializedName("is_current")
    public boolean isCurrent;

    @Override
    public String toString() {
        return "LoginDeviceInfo{deviceId='" + deviceId + "', deviceName='" + deviceName + "', loginTime=" + loginTime
                + ", isCurrent=" + isCurrent + "}";
    }
}
