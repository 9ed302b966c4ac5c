// Stand-in for the vivo push SDK's support registry (closed SDK, no registry serves it).
package vivoregistry;

import vivoutil.VivoFeatureQuery;

public class VivoSupportRegistry {
    public static final VivoSupportRegistry instance = new VivoSupportRegistry();

    public final Object featureQuery = new VivoFeatureQuery();
}
