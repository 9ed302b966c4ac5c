// Stand-in for a Flutter embedding or plugin internal under a renamed package (no registry serves Flutter).
package app.plugin;

/** One settings message sent to the engine, numbered. */
public class ConfigGeneration {
    public final int generation;

    public ConfigGeneration(int generation) {
        this.generation = generation;
    }
}
