// Stand-in for a Tink internal under a renamed package (the primitive registry types are not public in tink-android).
package app.registry;

/** A registry whose content is refreshed later. */
public interface Registry {
    void scheduleUpdate();
}
