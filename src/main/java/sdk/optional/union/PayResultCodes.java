package sdk.optional.union;

/**
 * 所有支付结果的错误码
 *
 */
public interface PayResultCodes {

    /************ 支付结果 start *************/

    //成功
    int RESULT_SUCCESS = 0;

    //用户取消支付
    int RESULT_CANCELLED = 101;

    //处理中、未知状态
    int RESULT_PENDING = 104;

    /**
     * The only negative code. 0, 101 and 104 are result codes, and 1101 to 1114 belong to the pay
     * center.
     */
    int ERROR_UNKNOWN = -101;
    /************ 支付结果 end *************/



    /************* 支付中心 start ***************/

    int ERROR_PARAMS = 1101;

    //无网络连接
    int ERROR_NO_NETWORK = 1102;

    //用户未登录
    int ERROR_NOT_LOGIN = 1103;

    //流水号重复
    int ERROR_ORDER_CREATE = 1104;

    //订单失效,支付超时
    int ERROR_PAY_TIMEOUT = 1105;

    //不能重复购买
    int ERROR_ALREADY_PAID = 1106;

    //支付暂不可用
    int ERROR_CHANNEL_UNAVAILABLE = 1107;

    //非法签名
    int ERROR_INVALID_SIGN = 1108;
    //风控限制
    int ERROR_RISK = 1109;

    //服务器异常
    int ERROR_SERVER = 1110;

    //游戏商品版本错误
    int ERROR_CLIENT_VERSION = 1111;

    //用户取消
    int ERROR_CANCEL = 1112;

    //订单处理中
    int ERROR_PROCESSING = 1113;

    //其他错误
    int ERROR_OTHER = 1114;
    /************* 支付中心 end ***************/

}
