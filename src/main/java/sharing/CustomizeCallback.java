package sharing;

/** Lets the app change the share content per platform. */
public interface CustomizeCallback {
    void onShare(Object platform, java.util.HashMap params);
}
