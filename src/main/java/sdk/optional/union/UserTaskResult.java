package sdk.optional.union;

/**
 * Result of the user-task entry: 0 when the task page opened, else an error code.
 */
public class UserTaskResult {
    public int code;
    public String message;
}
