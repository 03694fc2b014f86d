// Stand-in for the captcha SDK (BdTuring) under the package the code imports it from: the outcome of one check.
package sdk.optional.union;

public interface BdTuringListener {
    /** The check could not run or was closed; code is one of BdTuringApi.ERROR_*. */
    void onError(int code);

    /** The check ran: result 0 passed, 1 failed; token and extra are the request's. */
    void onResult(int result, String token, String extra);
}
