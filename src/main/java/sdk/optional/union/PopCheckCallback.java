package sdk.optional.union;

/**
 * Result of a captcha check: passed, or not with a JSON message such as {"result":3}.
 */
public interface PopCheckCallback {
    void onFinish(boolean success, String message);
}
