package link;

import java.lang.ref.Reference;

/** The link scene's activity and how often the consent poll ran. */
public class LinkState {
    public static int retryCount;
    public Reference activityRef;
}
