package sdk.optional.union;

/**
 * The SDK login (a login ticket for the SDK user).
 */
public interface LoginService {
    interface Callback {
        void onSuccess(LoginResult2 result);

        void onFailure(int errorCode, String errorMessage);

        void onFailureWithAccountId(int errorCode, String errorMessage, long accountId);
    }
}
