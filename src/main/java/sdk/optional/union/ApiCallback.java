package sdk.optional.union;

/**
 * Result of a sign-in client call, on the main thread.
 */
public interface ApiCallback {
    void onSuccess(BaseApiResponse payload);

    void onError(BaseApiResponse errorPayload, int errorCode);
}
