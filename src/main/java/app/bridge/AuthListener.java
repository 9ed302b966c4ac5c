/*
 * Callbacks that get the ShareCore and an action code, plus either result data or a Throwable.
 */
package app.bridge;

import java.util.HashMap;

/**
 * 登录授权回调
 */
public interface AuthListener {

    void onComplete(ShareCore shareCore, int action, HashMap data);

    void onError(ShareCore shareCore, int action, Throwable error);
}
