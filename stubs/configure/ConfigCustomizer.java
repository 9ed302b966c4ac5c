// Stand-in for the closed push SDK's configuration parts under renamed packages (no registry serves it).
package configure;

/** Changes a push configuration as it is built. */
public interface ConfigCustomizer {
    void apply(ConfigBuilder builder);
}
