// Stand-in for the OPPO push SDK's client holder (closed SDK, no registry serves it).
package pushsdk;

public class PushAdapterHolder {
    public static final PushAdapter instance = new PushAdapter();
}
