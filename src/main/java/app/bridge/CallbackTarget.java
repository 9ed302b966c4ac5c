package app.bridge;

/** Something that waits for a callback's answer in its result. */
public interface CallbackTarget {
    Object getResult();
}
