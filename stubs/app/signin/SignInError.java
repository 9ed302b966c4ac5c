// Stand-in for the google_sign_in plugin's error sent back to Dart (a plugin no registry serves).
package app.signin;

public class SignInError extends RuntimeException {
    public final String code;

    public SignInError(String code, String message) {
        super(message);
        this.code = code;
    }
}
