package sdk.optional.union;

import com.google.gson.annotations.SerializedName;

/**
 * The user's real-name record: whether verified, and the age bracket it gives.
 */
public class RealNameInfo {
    @SerializedName("is_verified")
    public boolean isVerified;

    @SerializedName("age_type")
    public int ageType = -1;

    @SerializedName("age")
    public int age;

    /** In a guardian verification: the RealNameVerifyType value of the next step. */
    @SerializedName("verify_type")
    public int verifyType;

    /** In a guardian verification: the guardian's name, masked, for the guardian to confirm. */
    @SerializedName("name_mask")
    public String nameMask;

    @Override
    public String toString() {
        return "RealNameInfo{isVerified=" + isVerified + ", ageType=" + ageType + ", age=" + age + "}";
    }
}
