// Stand-in for the closed push SDK's configuration parts under renamed packages (no registry serves it).
package handlers;

/** The configuration a customizer is made for. */
public class HandlerConfig {
}
