package channel;

/** Stand-in for the Flutter embedding's method-call result, under the name the app uses: success and error replies. */
public interface ResultSink {
    void success(Object result);

    void error(String code, String message, Object details);
}
