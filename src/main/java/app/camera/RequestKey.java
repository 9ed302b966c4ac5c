package app.camera;

/** The pending camera request that a saved picture's path (or the error) is answered to. */
public abstract class RequestKey implements app.plugin.ResultSink {
}
