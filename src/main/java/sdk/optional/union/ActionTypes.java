package sdk.optional.union;

/**
 * @noinspection GrazieInspection, JavadocBlankLines
 */
// 埋点
public class ActionTypes {
    // 登录
    public static final String LOGIN = "login";
    // 支付
    public static final String PAY = "pay";
    // 分享
    public static final String SHARE = "share";
}
