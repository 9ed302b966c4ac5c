package crypto;

import com.google.crypto.tink.config.internal.TinkFipsUtil;

import java.util.logging.Logger;

/** Whether Tink runs in FIPS-only mode, and the log of the FIPS checks. */
public final class FipsUtil {
    public static final Logger logger = Logger.getLogger(FipsUtil.class.getName());

    public static boolean isFipsRequired() {
        return TinkFipsUtil.useOnlyFips();
    }
}
