package app.method;

/** Stand-in for the Flutter embedding's method-call result, under the name the app uses: the error reply. */
public interface ErrorReporter {
    void error(String code, String message, Object details);
}
