package privacy;

/** The answer to a privacy-grant query. */
public interface PrivacyCallback {
    void onCallback(Boolean granted);
}
