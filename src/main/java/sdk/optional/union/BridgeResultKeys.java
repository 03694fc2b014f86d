/*
 * String constants used as keys and values in bridge responses; successKey is the key
 * AbstractTitleBridge passes with its success response.
 */
package sdk.optional.union;

public class BridgeResultKeys {
    public static final String allParamsKey = "__all_params__";
    public static final String codeKey = "code";
    public static final String successKey = "success";
    public static final String errorKey = "error";
    public static final String noPrivilegeKey = "noPrivilege";
    public static final String iconSuccessKey = "icon_success";
    public static final String webScene = "web";
}
