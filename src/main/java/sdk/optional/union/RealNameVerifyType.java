package sdk.optional.union;

/**
 * What a real-name verification call verifies: the user, the user's guardian, or the guardian's
 * confirmation of a guardian the server recognised.
 */
public enum RealNameVerifyType {
    SELF(0),
    GUARDIAN(1),
    CONFIRM(2);

    public final int value;

    RealNameVerifyType(int value) {
        this.value = value;
    }

    /** The type of a server value; unknown values count as SELF. */
    public static RealNameVerifyType fromValue(int value) {
        for (RealNameVerifyType type : values()) {
            if (type.value == value) {
                return type;
            }
        }
        return SELF;
    }
}
