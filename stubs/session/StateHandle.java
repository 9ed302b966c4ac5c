// Stand-in for a media3 internal under a renamed package (its DRM session and clock parts are not public).
package session;

import crypto.CryptoSettings;
import drm.SessionError;
import drm.SessionEvents;

import java.util.UUID;

public interface StateHandle {
    int getState();

    SessionError getSessionError();

    UUID getUuid();

    CryptoSettings getCryptoSettings();

    void attach(SessionEvents events);

    void detach(SessionEvents events);

    boolean matches(String type);
}
