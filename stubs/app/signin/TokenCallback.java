// Stand-in for the google_sign_in plugin's result callback of getTokens (a plugin no registry serves).
package app.signin;

public interface TokenCallback {
    void onError(Throwable error);
}
