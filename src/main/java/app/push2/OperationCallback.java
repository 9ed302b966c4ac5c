/*
 * Receives an operation's outcome: an error code and message on failure, or a result object on
 * success.
 */
package app.push2;

public interface OperationCallback
{
    void onFailure(int code, String message);

    void onSuccess(Object result);
}
