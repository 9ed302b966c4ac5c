// Stand-in for Tink's EngineFactory.Policy, which tink-android keeps private: how an engine
// instance is got for an algorithm.
package crypto;

import java.security.GeneralSecurityException;

public final class EngineFactory {
    public interface Policy<T> {
        T getInstance(String algorithm) throws GeneralSecurityException;
    }
}
