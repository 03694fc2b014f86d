package sdk.optional.union;

import com.google.gson.annotations.SerializedName;

/**
 * The sign-in server's answer to a real-name sync: code 0 with the verified user's age type.
 */
public class VerifyConfirmResponse {
    public int code;
    public String message;
    public VerifyData data;

    public static class VerifyData {
        @SerializedName("age_type")
        private int ageType;

        public int getAgeType() {
            return ageType;
        }
    }
}
