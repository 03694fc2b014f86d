package sdk.optional.union;

import com.google.gson.annotations.SerializedName;

/**
 * Identity elements the game already holds for a real-name check (name, id number, phone).
 */
public class ThreeElementInfo {
    @SerializedName("name")
    public String name;

    @SerializedName("id_number")
    public String idNumber;

    @SerializedName("mobile")
    public String mobile;
}
