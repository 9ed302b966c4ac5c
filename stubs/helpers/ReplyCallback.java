// Stand-in for a Flutter embedding internal under a renamed package (no registry serves Flutter).
package helpers;

/** Told whether the framework handled a key event. */
public interface ReplyCallback {
    void onHandled(boolean handled);
}
