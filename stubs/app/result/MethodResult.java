package app.result;

/** Stand-in for the Flutter embedding's method-call result, under the name the app uses: the success reply. */
public interface MethodResult {
    void success(Object result);
}
