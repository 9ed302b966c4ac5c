package sharing;

import java.util.HashMap;

/** The parameters of a one-key share. */
public class ShareConfig {
    public final HashMap params = new HashMap();
}
