// Stand-in for a retrofit internal under a renamed package (OkHttpCall and its helpers are not public in retrofit).
package app.rest;

/** Converts a response body to a value. */
public interface BodyConverter {
    Object convert(Object value) throws java.io.IOException;
}
