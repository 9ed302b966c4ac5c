// Stand-in for the closed push SDK's configuration parts under renamed packages (no registry serves it).
package handlers;

/** The plugin that handles pushed messages. */
public class PluginHandler {
}
