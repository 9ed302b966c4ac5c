package app.plugin;

/** The answer to a camera call that ends with a value, such as a saved picture's path. */
public interface ResultSink extends channel.ResultSink {
}
