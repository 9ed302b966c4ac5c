// Stand-in for the closed push SDK's configuration parts under renamed packages (no registry serves it).
package configure;

/** A push configuration being built. */
public interface ConfigBuilder {
}
