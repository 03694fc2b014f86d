/*
 * Maps numeric user types to report names: 1 phone, 2 game, 3 device, anything else unknown.
 */
package sdk.optional.union;

/**
 * Names of the account types for reports.
 */
public class UserTypeUtils {
    public static String getTypeName(int userType) {
        switch (userType) {
            case 1:
                return "phone";
            case 2:
                return "game";
            case 3:
                return "device";
            default:
                return "unknown";
        }
    }
}
