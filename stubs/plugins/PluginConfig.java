// Stand-in for the closed push SDK's configuration parts under renamed packages (no registry serves it).
package plugins;

import configure.ConfigBuilder;

import java.util.ArrayList;
import java.util.List;

/** A push configuration with its plugins. */
public class PluginConfig implements ConfigBuilder {
    public final List<Object> plugins = new ArrayList<>();
}
