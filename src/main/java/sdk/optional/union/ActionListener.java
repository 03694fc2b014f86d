/*
 * Callbacks for an action's start, errors, messages and finish, with three numeric status
 * constants.
 */
package sdk.optional.union;

public interface ActionListener {
    int STATUS_SUCCESS = 0;
    int STATUS_FAILED = 1;
    int STATUS_CANCELLED = 2;

    /** @noinspection unused*/
    void onStart();

    void onError(int errorCode);

    void onMessage(String msg);

    void onFinish(boolean isSuccess, String msg);
}
