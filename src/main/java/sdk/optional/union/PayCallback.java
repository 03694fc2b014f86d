package sdk.optional.union;

import java.util.Map;

/**
 * Receives the cashier's result. onResult sorts the cashier's result code into one of the
 * outcome methods; logCallback and reportEvent see the raw code and the cashier's events.
 */
public abstract class PayCallback {

    public abstract void onPaySuccess();

    public abstract void onPayFailed();

    public abstract void onPayNetworkError();

    public abstract void onPayVerifyFailed();

    public abstract void onPayTimeoutError();

    public abstract void onPayUnknownError();

    public abstract void onPayInterrupted();

    public abstract void onPayUserCancel();

    public abstract void onPayRiskBlocked();

    public abstract void onPayParamError();

    public abstract void logCallback(Integer code, Map<String, String> info);

    public abstract void reportEvent(String eventName, Map<String, String> info);

    /**
     * Cashier result codes: 0 paid, 101 bad params, 102 failed, 103 and 109 timed out, 104
     * cancelled by the user, 105 network error, 108 verification or login failed, 112 blocked by
     * risk control, 113 left for another pay method; any other code is unknown.
     */
    public void onResult(int code, Map<String, String> info) {
        logCallback(code, info);
        switch (code) {
            case 0:
                onPaySuccess();
                break;
            case 101:
                onPayParamError();
                break;
            case 102:
                onPayFailed();
                break;
            case 103:
            case 109:
                onPayTimeoutError();
                break;
            case 104:
                onPayUserCancel();
                break;
            case 105:
                onPayNetworkError();
                break;
            case 108:
                onPayVerifyFailed();
                break;
            case 112:
                onPayRiskBlocked();
                break;
            case 113:
                onPayInterrupted();
                break;
            default:
                onPayUnknownError();
                break;
        }
    }
}
