package app.bridge;

/** The result of a share: whether it succeeded. */
public class ShareResult {
    public boolean success;
}
