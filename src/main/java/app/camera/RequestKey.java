package app.camera;

/** The pending camera request that a saved picture's path is answered to. */
public class RequestKey {
}
