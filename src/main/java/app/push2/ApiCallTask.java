/*
 * Holds one push API request and delivers its outcome to a ResultCallback. The constructor records
 * the tag, request and numeric type, and derives a PushType key from the tag. The listener is
 * assigned after construction. onResponse then picks the expected result class from the type and
 * passes either the result or an error to that listener.
 */
package app.push2;

import android.util.Log;

import app.bridge.ResultCallback;

import app.entity.BooleanResult;
import app.entity.PushRequest;
import app.entity.PushTokenResult;
import app.entity.RequestHandle;

public final class ApiCallTask
{
    /**
     * onResponse treats a null listener as a cancelled task and only logs the tag.
     */
    public ResultCallback listener;
    public RequestHandle handle;
    public final int type;
    public final String tag;
    public final ApiRequest result;
    public final PushType key;
    
    public ApiCallTask(final String tag, final PushRequest request, final int type) {
        this.type = type;
        this.tag = tag;
        this.result = request;
        // The key groups tasks by push type, so several status and token tags produce equal keys.
        this.key = new PushType(tag);
    }
    
    /**
     * error must be non-null, because its code is read before any check, and code 0 means success.
     * A success carrying the wrong result class becomes an internal error: type 0 with code 0 and
     * a PushTokenResult ends in setError with ERROR_INTERNAL_ERROR.
     */
    public final void onResponse(PushException error, final Object o) {
        if (this.listener != null) {
            // Type 0 expects a boolean result, any other type a push token result.
            switch (this.type) {
                case 0: {
                    final int code = error.code;
                    final PushErrorCode noAppId = PushErrorCode.ERROR_NO_APPID;
                    if (code == 0) {
                        if (o instanceof BooleanResult) {
                            this.listener.setResult((BooleanResult) o);
                            break;
                        }
                        error = PushErrorCode.ERROR_INTERNAL_ERROR.toException();
                    }
                    Log.e("BooleanTask", "task execute failed. error:" + error.code);
                    this.listener.setError(error);
                    break;
                }
                default: {
                    final int code = error.code;
                    final PushErrorCode noAppId = PushErrorCode.ERROR_NO_APPID;
                    if (code == 0) {
                        if (o instanceof PushTokenResult) {
                            final PushTokenResult tokenResult = (PushTokenResult) o;
                            this.listener.setResult(tokenResult);
                            break;
                        }
                        error = PushErrorCode.ERROR_INTERNAL_ERROR.toException();
                    }
                    Log.e("GetPushTokenTask", "task execute failed. error:" + error.code);
                    this.listener.setError(error);
                    break;
                }
            }
            return;
        }
        Log.e("TaskApiCall", "This Task has been canceled, uri:".concat(this.tag));
    }
}
